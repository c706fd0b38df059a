/*
 * Counts the cache hits and misses the image pipeline reports, keeping disk read failures apart
 * from disk misses, and exposes each count through a getter. Puts, staging-area results and cache
 * registration are accepted and ignored. Counts start at zero and are never reset, so they cover
 * the whole life of the tracker.
 */
package ctrip.business.imageloader;

import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.cache.ImageCacheStatsTracker;
import com.facebook.imagepipeline.cache.MemoryCache;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Counts the pipeline's cache hits and misses (bitmap cache, encoded memory cache, disk cache).
 */
public class CtripImageCacheStatsTracker implements ImageCacheStatsTracker {

    /**
     * AtomicLong lets concurrent callbacks increment the counters without losing counts.
     */
    private final AtomicLong bitmapCacheHits = new AtomicLong();
    private final AtomicLong bitmapCacheMisses = new AtomicLong();
    private final AtomicLong memoryCacheHits = new AtomicLong();
    private final AtomicLong memoryCacheMisses = new AtomicLong();
    private final AtomicLong diskCacheHits = new AtomicLong();
    private final AtomicLong diskCacheMisses = new AtomicLong();
    private final AtomicLong diskCacheGetFails = new AtomicLong();

    @Override
    public void onBitmapCachePut(CacheKey cacheKey) {
    }

    @Override
    public void onBitmapCacheHit(CacheKey cacheKey) {
        bitmapCacheHits.incrementAndGet();
    }

    @Override
    public void onBitmapCacheMiss(CacheKey cacheKey) {
        bitmapCacheMisses.incrementAndGet();
    }

    @Override
    public void onMemoryCachePut(CacheKey cacheKey) {
    }

    @Override
    public void onMemoryCacheHit(CacheKey cacheKey) {
        memoryCacheHits.incrementAndGet();
    }

    @Override
    public void onMemoryCacheMiss(CacheKey cacheKey) {
        memoryCacheMisses.incrementAndGet();
    }

    @Override
    public void onStagingAreaHit(CacheKey cacheKey) {
    }

    @Override
    public void onStagingAreaMiss(CacheKey cacheKey) {
    }

    @Override
    public void onDiskCacheHit(CacheKey cacheKey) {
        diskCacheHits.incrementAndGet();
    }

    @Override
    public void onDiskCacheMiss(CacheKey cacheKey) {
        diskCacheMisses.incrementAndGet();
    }

    @Override
    public void onDiskCacheGetFail(CacheKey cacheKey) {
        // This tracker counts a failed disk read separately from diskCacheMisses.
        diskCacheGetFails.incrementAndGet();
    }

    @Override
    public void onDiskCachePut(CacheKey cacheKey) {
    }

    @Override
    public void registerBitmapMemoryCache(MemoryCache<?, ?> memoryCache) {
    }

    @Override
    public void registerEncodedMemoryCache(MemoryCache<?, ?> memoryCache) {
    }

    /**
     * Each getter reads its counter on its own, so a hit count and a miss count read one after the
     * other may come from different moments. For example, a rate worked out from 30 hits and 10
     * misses, 75%, is only approximate.
     */
    public long getBitmapCacheHits() {
        return bitmapCacheHits.get();
    }

    public long getBitmapCacheMisses() {
        return bitmapCacheMisses.get();
    }

    public long getMemoryCacheHits() {
        return memoryCacheHits.get();
    }

    public long getMemoryCacheMisses() {
        return memoryCacheMisses.get();
    }

    public long getDiskCacheHits() {
        return diskCacheHits.get();
    }

    public long getDiskCacheMisses() {
        return diskCacheMisses.get();
    }

    public long getDiskCacheGetFails() {
        return diskCacheGetFails.get();
    }
}
