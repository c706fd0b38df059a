/*
 * Defines a cache for CTHTTPClient responses keyed by URL. It has config-aware get and put, a
 * lookup without a config, and removal by URL.
 */
package unnamed;

import ctrip.android.httpv2.CTHTTPClient;
import ctrip.foundation.ProguardKeep;

@ProguardKeep
public interface HttpCachePolicy {

    /**
     * 从缓存中获取数据
     */
    CTHTTPClient.CacheResponse getResponse(String url, CTHTTPClient.CacheConfig cacheConfig);

    /**
     * 缓存获取请求得到的数据
     */
    boolean putResponse(String url, CTHTTPClient.CacheConfig cacheConfig, CTHTTPClient.CacheResponse cacheResponse);

    /**
     * Unlike getResponse, this lookup takes the URL alone, without a CacheConfig.
     */
    CTHTTPClient.CacheResponse getCachedResponse(String url);

    /**
     * Drops whatever is cached for this URL.
     */
    void removeCache(String url);
}
