/*
 * Holds two cache switches read lazily from the mobile config category "CTHTTPCacheConfig" and
 * builds MD5 cache keys for HTTP requests. Each getter calls loadConfig first, which fetches the
 * JSON only while configLoaded is null. Its finally block fills any switch still null with a
 * default and sets configLoaded, so later calls return the stored values without another fetch.
 * Callers need no set-up order.
 */
package unnamed;

import android.text.TextUtils;

import ctrip.android.httpv2.CTHTTPClient;
import ctrip.foundation.FoundationLibConfig;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.MD5;

import org.json.JSONObject;

public class CacheSwitches {
    /**
     * DiskCache是否根据参数区分
     */
    public static Boolean readDiskCacheByParams;
    public static volatile Boolean configLoaded;
    /**
     * 是否使用DiskLruCache存储磁盘缓存
     */
    public static Boolean enableDiskCacheLru;

    /**
     * Returns null only when both key and req are missing. Otherwise it hashes "_" plus the
     * explicit key, or, when there is no key, "_" + url + "_" + method + "_" + body text.
     */
    public static String generateKey(String key, CTHTTPClient.RequestDetail req) {
        if (TextUtils.isEmpty(key) && req == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("_");
        if (TextUtils.isEmpty(key) && req != null) {
            sb.append(req.url);
            sb.append("_");
            sb.append(req.method);
            sb.append("_");
            sb.append(new String(req.bodyBytes));
        } else {
            sb.append(key);
        }
        return MD5.hex(sb.toString());
    }
    /**
     * Uses the request's own cacheKey when it is set, and otherwise falls back to url, method and
     * body.
     */
    public static String generateKeyFor(CTHTTPClient.RequestDetail req) {
            return generateKey(req.cacheConfig.cacheKey, req);
    }


    public static boolean isEnableDiskCacheLru() {
        loadConfig();
        return enableDiskCacheLru;
    }

    public static boolean isReadDiskCacheByParams() {
        loadConfig();
        return readDiskCacheByParams;
    }

    public static void loadConfig() {
        try {
            if (configLoaded == null) {
                if (FoundationLibConfig.getBaseInfoProvider() != null) {
                    JSONObject json = FoundationLibConfig.getBaseInfoProvider().getMobileConfigModelByCategory("CTHTTPCacheConfig");
                    if (json != null) {
                        readDiskCacheByParams = json.optBoolean("readDiskCacheByParams", true);
                        enableDiskCacheLru = json.optBoolean("enableDiskCacheLru", false);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e("CacheKeyProvider", "readDiskCacheConfig exception", e);
        } finally {
            // The defaults apply even after an exception, or when the provider or JSON is missing:
            // reading by params is on and the LRU disk cache is off.
            if (readDiskCacheByParams == null) {
                readDiskCacheByParams = true;
            }
            if (enableDiskCacheLru == null) {
                enableDiskCacheLru = false;
            }
            configLoaded = true;
        }
    }
}
