/*
 * Keeps business responses in a TimedCache built with the given size. Entries are keyed by an MD5
 * of the current user id joined to the request's cache key. cacheResponse stores a response with
 * its task only when the request has an enabled CacheConfig with a non-empty key. getCache and
 * removeCache take the raw key and hash it the same way, so the user id at lookup must match the
 * one used at store time.
 */
package ctrip.business.cache;

import android.text.TextUtils;

import ctrip.business.BusinessRequestEntity;
import ctrip.business.BusinessResponseEntity;
import ctrip.business.comm.Task;
import ctrip.foundation.FoundationLibConfig;
import ctrip.foundation.cache.TimedCache;
import ctrip.foundation.util.MD5;

import unnamed.LabelIconPair;

public class DefaultMemCachePolicy implements CachePolicy {

    private TimedCache<String, CacheData> responseEntityTimedCache;
    /**
     * Goes only to the TimedCache constructor; cacheResponse passes each entry's own expiry from
     * the request's CacheConfig.
     */
    private long defaultCacheExpire = 10 * 1000;

    public DefaultMemCachePolicy(int cacheSize) {
        responseEntityTimedCache = new TimedCache<>(cacheSize, defaultCacheExpire);
    }

    @Override
    public boolean cacheResponse(Task task, BusinessRequestEntity request, BusinessResponseEntity response) {
        if (request.getCacheConfig() == null || response == null) {
            return false;
        }

        if (!request.getCacheConfig().enableCache) {
            return false;
        }

        String cacheKey = cacheKeyWrap(request);
        if (TextUtils.isEmpty(cacheKey)) {
            return false;
        }

        responseEntityTimedCache.put(cacheKey, new CacheData(response, task), request.getCacheConfig().cacheExpireTime);

        return true;
    }

    @Override
    public CacheData getCache(String originKey) {
        if (TextUtils.isEmpty(originKey)) {
            return null;
        }

        String key = cacheKeyWrap(originKey);
        if (!TextUtils.isEmpty(key)) {
            CacheData data = responseEntityTimedCache.get(key);
            if (data != null) {
                // Age example: if pair.first holds a store time of 1000 ms and now is 4000 ms,
                // cachedTime becomes 3000; with no pair, cachedTime is left unchanged.
                LabelIconPair<Long, Long> pair = responseEntityTimedCache.getCacheTime(key);
                if (pair != null) {
                    data.cachedTime = System.currentTimeMillis() - pair.first;
                }
                // Writes into the cached object itself, so every holder of that entry sees these
                // fields change.
                data.cacheKey = key;
            }
            return data;
        }

        return null;
    }

    @Override
    public void removeCache(String originKey) {
        if (TextUtils.isEmpty(originKey)) {
            return;
        }

        String key = cacheKeyWrap(originKey);
        if (!TextUtils.isEmpty(key)) {
            responseEntityTimedCache.remove(key);
        }
    }


    /**
     * Example: user "u1" and key "list" hash "u1_list", so the same key under another user is a
     * separate entry.
     */
    private static String cacheKeyWrap(String originKey) {
        if (!TextUtils.isEmpty(originKey)) {
            return MD5.hex(FoundationLibConfig.getBaseInfoProvider().getUserId() + "_" + originKey);
        }
        return null;
    }

    public static String cacheKeyWrap(BusinessRequestEntity requestEntity) {
        if (requestEntity != null && requestEntity.getCacheConfig() != null) {
            return cacheKeyWrap(requestEntity.getCacheConfig().cacheKey);
        }
        return null;
    }
}
