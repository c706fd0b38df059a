/*
 * Builds the image pipeline's bitmap memory cache. Entries are weighed by each CloseableImage's
 * own byte size, and the cache is registered with the given producer context. The same instance is
 * then returned to the caller.
 */
package unnamed;

import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.image.CloseableImage;

public class BitmapCacheProvider implements ProducerFactory {
    @Override
    public CacheResult<CacheKey, CloseableImage> createBitmapCache(DataSourceSupplier<CacheParams> bitmapPool, ProducerContext producerContext, CacheConfig.Strategy imageLoadSteps, boolean enableSizeTracking, boolean relaxedSizeCheck, CacheResult.EntryListener<CacheKey> outBitmapCache) {
        SizeEstimator sizeEstimator = new SizeEstimator<CloseableImage>() {
            @Override
            public int getSizeInBytes(CloseableImage closeableImage) {
                return closeableImage.getSizeInBytes();
            }
        };
        // The strategy, supplier, listener and the two size-check flags pass straight through to
        // the cache constructor.
        BitmapMemoryCache result = new BitmapMemoryCache<>(sizeEstimator, imageLoadSteps, bitmapPool,
                outBitmapCache, enableSizeTracking, relaxedSizeCheck);
        producerContext.register(result);
        return result;
    }
}
