/*
 * Turns a DiskCacheConfig into a DiskStorageCache: the injected provider supplies the DiskStorage
 * for the config, and the config's limits, trim strategy, listener, error logger, evictor and
 * external-storage flag go to the cache together with an executor. The default path gives each
 * cache its own new single-thread executor.
 */
package unnamed;

import com.facebook.cache.disk.DiskStorage;
import com.facebook.cache.disk.DiskStorageCache;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DiskStorageFactory implements DiskStorageSupplier {

    public DiskStorageProvider storageSupplier;

    public DiskStorageFactory(DiskStorageProvider storageSupplier) {
        this.storageSupplier = storageSupplier;
    }

    @Override
    public FileCache createDiskStorage(DiskCacheConfig diskCacheConfig) {
        // Each call asks the provider for storage and creates a new executor, so repeated calls
        // yield separate cache objects.
        return createDiskStorageSingleThread(diskCacheConfig, storageSupplier.provide(diskCacheConfig));
    }

    public static DiskStorageCache createDiskStorageSingleThread(DiskCacheConfig diskCacheConfig, DiskStorage storage) {
        return createDiskStorageWithExecutor(
                diskCacheConfig,
                storage,
                Executors.newSingleThreadExecutor());
    }

    public static DiskStorageCache createDiskStorageWithExecutor(
            DiskCacheConfig diskCacheConfig,
            DiskStorage storage,
            Executor executor) {
        // The Params arguments are positional: very-low, low, then default limit; with builder
        // defaults that is 2, 10 and 40 MB.
        DiskStorageCache.Params params =
                new DiskStorageCache.Params(
                        diskCacheConfig.getVeryLowDiskSpaceSizeLimit(),
                        diskCacheConfig.getLowDiskSpaceSizeLimit(),
                        diskCacheConfig.getDefaultSizeLimit());
        return new DiskStorageCache(
                storage,
                diskCacheConfig.getCacheTrimStrategy(),
                params,
                diskCacheConfig.getCacheEventListener(),
                diskCacheConfig.getCacheErrorLogger(),
                diskCacheConfig.getEntryEvictor(),
                executor,
                diskCacheConfig.isExternalStorageAllowed());
    }
}
