/*
 * Per-request cache settings read by a cache policy: whether to cache, for how long in
 * milliseconds, under which key and where. The defaults are memory caching, enabled, for 30 000
 * ms. The three constructors override only the expire time, the enable flag and the location.
 */
package ctrip.business.cache;

/**
 * 业务请求缓存配置
 */
public class CacheConfig {
    public long cacheExpireTime = 30 * 1000;//业务请求缓存实效时间,默认半分钟
    public boolean enableCache = true;//是否缓存业务请求
    public boolean isPreLoad;//是否预加载业务请求
    public boolean removeCacheWhenUsedOnce;// 缓存使用一次后就删除
    public String cacheKey;//缓存key
    public CacheLocation cacheLocation = CacheLocation.MEM;//缓存位置

    public enum CacheLocation {
        MEM,
        MEM_AND_DISK
    }

    public CacheConfig() {
    }

    public CacheConfig(long expireTime) {
        this.cacheExpireTime = expireTime;
    }

    public CacheConfig(long expireTime, boolean enable, CacheLocation location) {
        this.cacheExpireTime = expireTime;
        this.enableCache = enable;
        this.cacheLocation = location;
    }
}
