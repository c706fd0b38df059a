/*
 * Gives ExoPlayer one shared on-disk media cache and the HTTP data sources that fill it, and logs
 * request timing and trace metrics along the way. A lazily created singleton reads remote config
 * once, in its constructor, to set static m3u8 limits and to pick which HTTP factory to use.
 * getCacheDataSourceFactory wraps the SimpleCache around a DefaultDataSourceFactory. Its HTTP
 * layer is either a fresh DefaultHttpDataSource.Factory, with per-factory headers and a
 * TransferMetricsListener, or one memoized legacy factory with its own inline listener. The cache
 * field is guarded by lock: getCache creates it on demand, while release and clearAllCache drop it
 * so that the next getCache builds it again. The query helpers look up bytes, spans and content
 * length by cache key, and each of them goes through getCache.
 */
package ctrip.base.ui.videoplayer.player.core.exo;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.ContentMetadata;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.base.ui.videoplayer.externalapi.VideoPlayerLogApiProvider;
import ctrip.base.ui.videoplayer.externalapi.VideoPlayerStorageApiProvider;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.CTLogUtil;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogPrivateUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class CTExoCacheManager {

    /**
     * Read and written under double-checked locking in getInstance; volatile makes other threads
     * see a fully constructed manager.
     */
    public static volatile CTExoCacheManager instance;
    public final Context context;
    /**
     * Guarded by lock. It is null until the first getCache call, and null again after release or
     * clearAllCache.
     */
    public SimpleCache cache;
    public final Object lock = new Object();
    /**
     * These statics are shared by all instances, and each constructor call that finds the config
     * overwrites them.
     */
    public static volatile boolean enableM3u8Cache = true;
    /**
     * Byte count from megabytes: 0.6 * 1048576 = 629145.6, truncated to 629145.
     */
    public static volatile long m3u8PreloadSize = (long) (0.6 * 1024 * 1024);
    /**
     * 300 MiB = 314572800 bytes, the cap handed to the LRU evictor in createCache.
     */
    public static volatile long m3u8DiskCacheLength = (long) (300 * 1024 * 1024);
    /**
     * Memoized only on the legacy path in getHttpDataSourceFactory.
     */
    public HttpDataSource.Factory httpDataSourceFactory;
    public final String userAgent;
    /**
     * When false, getDataSourceFactory reuses the single legacy factory instead of building a new
     * one on each call.
     */
    public boolean useNewHttpDataSourceFactory = true;

    public static CTExoCacheManager getInstance() {
        if (instance == null) {
            synchronized (CTExoCacheManager.class) {
                if (instance == null) {
                    // Uses the application from FoundationContextHolder, so callers of getInstance
                    // never supply a context.
                    instance = new CTExoCacheManager(FoundationContextHolder.getApplication());
                }
            }
        }
        return instance;
    }

    public CTExoCacheManager(Context context) {
        // Keeps only the application context, so the long-lived singleton never holds on to an
        // Activity.
        this.context = context.getApplicationContext();
        // This user agent feeds only the legacy factory; the new factory sends the sanitized
        // device user agent as a header instead.
        this.userAgent = Util.getUserAgent(this.context, this.context.getApplicationInfo().name);

        // If the "platform" model or its JSON is missing, the defaults in the field initializers
        // stay in effect.
        CtripMobileConfigManager.CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory("platform");
        if (model != null) {
            JSONObject jsonObject = model.configJSON();
            if (jsonObject != null) {
                // The config key is inverted: m3u8Disable=true turns the cache off.
                enableM3u8Cache = !jsonObject.optBoolean("m3u8Disable", false);
                // Config values are in megabytes; for example, 1.5 becomes 1572864 bytes, and 300
                // for the disk length gives 314572800.
                m3u8PreloadSize = (long) (jsonObject.optDouble("m3u8PreloadSize", 0.6f) * 1024 * 1024);
                m3u8DiskCacheLength = (long) (jsonObject.optDouble("m3u8DiskCacheLength", 300) * 1024 * 1024);
                useNewHttpDataSourceFactory = jsonObject.optBoolean("newHttpDataSourceFactory", true);
            }
        }
        CTLogUtil.logInfo("CTExoCacheManager", "CTExoCacheManager: enableM3u8Cache=" + enableM3u8Cache + " m3u8PreloadSize=" + m3u8PreloadSize + " m3u8DiskCacheLength=" + m3u8DiskCacheLength);
    }

    public final HttpDataSource.Factory buildHttpDataSourceFactory() {
        // Every call builds a separate factory with its own headers map and listener, so each
        // factory sends a different file-req-id.
        DefaultHttpDataSource.Factory factory = new DefaultHttpDataSource.Factory();
        factory.setConnectTimeoutMs(8000);
        factory.setReadTimeoutMs(8000);
        // With a connect and read timeout of 8 seconds each, redirects between http and https are
        // followed as well.
        factory.setAllowCrossProtocolRedirects(true);
        Map<String, String> headers = buildRequestHeaders();
        factory.setDefaultRequestProperties(headers);
        // The listener gets the same map the requests send, so it can report the file-req-id that
        // went out.
        factory.setTransferListener(new TransferMetricsListener(headers));
        return factory;
    }

    public final Map<String, String> buildRequestHeaders() {
        Map<String, String> headers = new HashMap<>();
        // A random id shared by all requests from one factory; TransferMetricsListener logs it
        // next to the server's echoed id.
        headers.put("file-req-id", UUID.randomUUID().toString());

        Map<String, String> pageInfo = UBTLogPrivateUtil.getCurrentPageInfo();
        String page = pageInfo != null ? pageInfo.get("page") : null;
        // The Referer header is only added when the current page name is known and non-empty.
        if (!TextUtils.isEmpty(page)) {
            headers.put("Referer", page);
        }

        headers.put("VideoFrom", "AndroidClient");

        String userAgent = sanitizeUserAgent(DeviceUtil.getUserAgent());
        // If sanitizing leaves an empty string, for example when the first character is non-ASCII,
        // no User-Agent header is set.
        if (!TextUtils.isEmpty(userAgent)) {
            headers.put("User-Agent", userAgent);
        }
        return headers;
    }

    // Cuts the user agent at the first control or non-ASCII character, which is not allowed in a header value
    public final String sanitizeUserAgent(String userAgent) {
        if (TextUtils.isEmpty(userAgent)) {
            return userAgent;
        }
        try {
            int length = userAgent.length();
            for (int i = 0; i < length; i++) {
                char c = userAgent.charAt(i);
                // Tab is the one control character kept; 0x00–0x1F and everything from DEL (0x7F)
                // up ends the string. "Mozilla/5.0 ñx" becomes "Mozilla/5.0 ".
                if ((c <= 0x1f && c != '\t') || c >= 0x7f) {
                    return userAgent.substring(0, i);
                }
            }
        } catch (Exception ignore) {
        }
        return userAgent;
    }

    /**
     * Times each network request from initialization to start and logs both a first-package metric
     * and an id trace metric.
     */
    public static class TransferMetricsListener implements TransferListener {
        public final java.util.Map<String, String> requestHeaders;
        /**
         * Set by the first network request this listener sees and never reset, so the
         * first-package metric fires for that URL only.
         */
        public String firstRequestUrl = "";
        /**
         * Keyed by URL string: a second initialization of the same URL overwrites the earlier
         * time, and onTransferStart removes the entry.
         */
        public final java.util.Map<String, Long> requestStartTimes = new ConcurrentHashMap<>();

        public TransferMetricsListener(java.util.Map<String, String> requestHeaders) {
            this.requestHeaders = requestHeaders;
        }

        @Override
        public void onTransferInitializing(DataSource source, DataSpec dataSpec, boolean isNetwork) {
            // Cache and local reads are skipped, so only network requests are timed.
            if (isNetwork && dataSpec != null) {
                Uri uri = dataSpec.uri;
                if (uri != null) {
                    String requestUrl = uri.toString();
                    requestStartTimes.put(requestUrl, System.currentTimeMillis());
                    if (TextUtils.isEmpty(firstRequestUrl)) {
                        firstRequestUrl = requestUrl;
                    }
                }
            }
        }

        @Override
        public void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork) {
            if (!isNetwork || dataSpec == null) {
                return;
            }
            try {
                Uri uri = dataSpec.uri;
                if (uri == null) {
                    return;
                }
                String requestUrl = uri.toString();
                // Removing the entry makes each start time count once. Initializing at 1000 ms and
                // starting at 1350 ms gives 0.35 s; with no matching entry the duration is 0.
                Long startTime = requestStartTimes.remove(requestUrl);
                float duration = startTime != null ? (System.currentTimeMillis() - startTime) / 1000f : 0f;

                if (requestUrl.equals(firstRequestUrl)) {
                    Map<String, Object> logVariables = new HashMap<>();
                    logVariables.put("url", requestUrl);
                    VideoPlayerLogApiProvider.logMetric("o_bbz_video_server_first_package", duration, logVariables);
                }

                String fileReqId = requestHeaders.get("file-req-id");
                // Header names are looked up with exactly the case used here; only the first value
                // of each header is logged.
                Map<String, List<String>> responseHeaders = source.getResponseHeaders();
                List<String> fileReqIds = responseHeaders.get("file-req-id");
                List<String> fileTraces = responseHeaders.get("file-trace");
                
                String fileRespId = null;
                if (fileReqIds != null && !fileReqIds.isEmpty()) {
                    fileRespId = fileReqIds.get(0);
                }
                
                String fileTrace = null;
                if (fileTraces != null && !fileTraces.isEmpty()) {
                    fileTrace = fileTraces.get(0);
                }

                // When the headers came from buildRequestHeaders, file-req-id is always present,
                // so this metric is logged on every network start.
                if (!TextUtils.isEmpty(fileReqId)) {
                    Map<String, Object> logVariables = new HashMap<>();
                    logVariables.put("file_req_id", fileReqId);
                    if (!TextUtils.isEmpty(fileRespId)) {
                        logVariables.put("file_resp_id", fileRespId);
                    }
                    if (!TextUtils.isEmpty(fileTrace)) {
                        logVariables.put("file_trace", fileTrace);
                    }
                    logVariables.put("duration", duration);
                    logVariables.put("url", requestUrl);
                    VideoPlayerLogApiProvider.logMetric("c_bbz_itb_hls_file_trace", duration, logVariables);
                }
            } catch (Exception ignore) {
            }
        }

        /**
         * Byte progress and transfer end are not tracked.
         */
        @Override
        public void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork, int bytesTransferred) {
        }

        @Override
        public void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork) {
        }
    }

    /**
     * Makes sure the directory exists, then opens a SimpleCache with an LRU evictor capped at
     * m3u8DiskCacheLength.
     */
    public final SimpleCache createCache() {
        File cacheDir = getCacheDirectory();
        
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        CTLogUtil.logInfo("CTExoCacheManager", "createCache: " + m3u8DiskCacheLength);

        try {
            return new SimpleCache(cacheDir, new LeastRecentlyUsedCacheEvictor(m3u8DiskCacheLength), new ExoDatabaseProvider(context));
        } catch (Exception e) {
            LogUtil.e("CTExoCacheManager", "Failed to create SimpleCache", e);
            deleteRecursively(cacheDir);
            cacheDir.mkdirs();
            return new SimpleCache(cacheDir, new LeastRecentlyUsedCacheEvictor(m3u8DiskCacheLength), new ExoDatabaseProvider(context));
        }
    }

    /**
     * Deletes depth-first because File.delete does not remove a non-empty directory; failed
     * deletions are ignored.
     */
    public final void deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return;
        }

        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        file.delete();
    }

    public void clearAllCache() {
        // Releasing before deleting closes SimpleCache's hold on the directory. The next getCache
        // builds a fresh, empty cache, and errors are logged rather than thrown.
        synchronized (lock) {
            try {
                SimpleCache currentCache = this.cache;
                if (currentCache != null) {
                    currentCache.release();
                    this.cache = null;
                }

                deleteRecursively(getCacheDirectory());
                LogUtil.d("CTExoCacheManager", "All cache cleared");
            } catch (Exception e) {
                LogUtil.e("CTExoCacheManager", "Failed to clear all cache", e);
            }
        }
    }

    public final File getCacheDirectory() {
        // The path is read from the storage provider on every call rather than stored.
        return new File(VideoPlayerStorageApiProvider.getVideoCacheDirPath());
    }

    /**
     * Creating under lock keeps this manager at one SimpleCache at a time, which every query
     * helper below shares.
     */
    public Cache getCache() {
        synchronized (lock) {
            if (cache == null) {
                cache = createCache();
            }
            return cache;
        }
    }

    /**
     * Each call returns a new factory, but all of them read and write the same shared cache, with
     * getDataSourceFactory as upstream.
     */
    public DataSource.Factory getCacheDataSourceFactory() {
        return new CacheDataSourceFactory(
            getCache(),
            getDataSourceFactory(),
            2 // ignore the cache on read errors
        );
    }

    public DataSource.Factory getDataSourceFactory() {
        HttpDataSource.Factory factory;
        if (useNewHttpDataSourceFactory) {
            factory = buildHttpDataSourceFactory();
        } else {
            factory = getHttpDataSourceFactory();
        }
        // DefaultDataSourceFactory serves non-HTTP URIs itself and hands http(s) requests to the
        // chosen factory.
        return new DefaultDataSourceFactory(context, factory);
    }

    /**
     * Built on first use and then reused; unlike getCache, it is not guarded by lock.
     */
    public HttpDataSource.Factory getHttpDataSourceFactory() {
        if (httpDataSourceFactory == null) {
            httpDataSourceFactory = new DefaultHttpDataSourceFactory(
                userAgent,
                new TransferListener() {
                    // One start time and URL shared by all requests, so only the most recent m3u8
                    // request is tracked.
                    public long transferStartTime = System.currentTimeMillis();
                    public String requestUrl = "";

                    @Override
                    public void onTransferInitializing(DataSource source, DataSpec dataSpec, boolean isNetwork) {
                        // Only network URLs containing "m3u8" start the timer.
                        if (isNetwork && dataSpec != null && dataSpec.uri.toString().contains("m3u8")) {
                            requestUrl = dataSpec.uri.toString();
                            transferStartTime = System.currentTimeMillis();
                        }
                    }

                    @Override
                    public void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork) {
                        // The start is matched by URL equality, and the URL is not cleared, so a
                        // repeated start of the same URL logs again against the last
                        // initialization time.
                        if (dataSpec == null || !dataSpec.uri.toString().equals(requestUrl)) {
                            return;
                        }
                        if (isNetwork) {
                            Map<String, Object> logVariables = new HashMap<>();
                            logVariables.put("url", dataSpec.uri.toString());
                            VideoPlayerLogApiProvider.logMetric("o_bbz_video_server_first_package", (System.currentTimeMillis() - transferStartTime) / 1000.0, logVariables);
                        }
                    }

                    @Override
                    public void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork, int bytesTransferred) {}

                    @Override
                    public void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork) {}
                },
                8000, 8000, true
            );
        }
        return httpDataSourceFactory;
    }

    public long getCachedBytes(String cacheKey) {
        Cache currentCache = getCache();
        if (currentCache == null) return 0;
        // Counts bytes cached from position 0 over the whole possible range, so the result is 0
        // when nothing is stored.
        return currentCache.getCachedBytes(cacheKey, 0, Long.MAX_VALUE);
    }

    public boolean isCached(String cacheKey) {
        Cache currentCache = getCache();
        if (currentCache == null) return false;
        // True only when at least one span is stored under the key; partial content counts as
        // cached.
        return currentCache.getCachedSpans(cacheKey) != null && !currentCache.getCachedSpans(cacheKey).isEmpty();
    }

    public long getContentLength(String cacheKey) {
        Cache currentCache = getCache();
        if (currentCache == null) return -1;
        ContentMetadata metadata = currentCache.getContentMetadata(cacheKey);
        if (metadata != null) {
            // Returns -1 when the cache holds no recorded length for the key.
            return metadata.get(ContentMetadata.KEY_CONTENT_LENGTH, -1);
        }
        return -1;
    }

    public void removeCache(String url) {
        try {
            Cache currentCache = getCache();
            if (currentCache != null) {
                // The argument is used directly as the cache key, and every span stored under it
                // is dropped; failures are logged, not thrown.
                currentCache.removeResource(url);
            }
        } catch (Exception e) {
            LogUtil.e("CTExoCacheManager", "Failed to remove cache for url: " + url, e);
        }
    }

    public long getCurrentCacheSize() {
        Cache cache = getCache();
        if (cache != null) {
            // Total bytes of all cached content under this cache, across every key.
            return cache.getCacheSpace();
        }
        return 0;
    }

    public String getCacheDirectoryPath() {
        return getCacheDirectory().getAbsolutePath();
    }

    /**
     * Unlike clearAllCache, this keeps the files on disk, so the next getCache reopens the
     * existing directory with its content.
     */
    public void release() {
        synchronized (lock) {
            if (cache != null) {
                try {
                    cache.release();
                } catch (Exception e) {
                    LogUtil.e("CTExoCacheManager", "Failed to release cache", e);
                }
                cache = null;
            }
        }
    }
}
