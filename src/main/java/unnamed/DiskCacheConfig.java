/*
 * Immutable settings for a disk image cache, built in two steps: the nested builder collects
 * values over its defaults, and the config constructor reads them back through static accessors,
 * fills in fallbacks and freezes them in final fields. The base directory comes either from a
 * supplier set on the builder or, when none is set, from a supplier that resolves the application
 * cache directory of the given Context at the moment get() is called. The constructor checks that
 * a context or a directory supplier is present before anything else is read.
 */
package unnamed;

import android.content.Context;

import com.facebook.cache.common.CacheErrorLogger;
import com.facebook.cache.common.CacheEventListener;
import com.facebook.cache.common.NoOpCacheErrorLogger;
import com.facebook.cache.disk.DefaultEntryEvictionComparatorSupplier;

import java.io.File;

public class DiskCacheConfig {

    public final Context context;
    public final int version;
    public final String baseDirectoryName;
    public final ValueSupplier<File> baseDirectoryPathSupplier;
    public final CacheErrorLogger cacheErrorLogger;
    public final CacheEventListener cacheEventListener;

    public final long defaultSizeLimit;
    public final long lowDiskSpaceSizeLimit;
    public final long veryLowDiskSpaceSizeLimit;

    public final EntryEvictor entryEvictor;

    public final CacheTrimStrategy cacheTrimStrategy;

    public final boolean externalStorageAllowed;

    /**
     * Order matters: the fallback supplier is installed into the builder before the fields are
     * read, so baseDirectoryPathSupplier below sees either the caller's supplier or the
     * context-based one.
     */
    public DiskCacheConfig(DiskCacheConfigBuilder builder) {
        this.context = DiskCacheConfigBuilder.getContext(builder);

        DrawableReleaser.checkArgument(DiskCacheConfigBuilder.getBaseDirectoryPathSupplier(builder) != null || this.context != null,
                "Either a non-null context or a base directory path or supplier must be provided.");
        // A caller-set supplier wins; the context fallback applies only when no supplier was set
        // and the context is non-null.
        if (DiskCacheConfigBuilder.getBaseDirectoryPathSupplier(builder) == null && this.context != null) {
            // This writes into the builder itself, so a second build() from the same builder finds
            // a non-null supplier and reuses this one, which reads the context of the first
            // config. The lookup is deferred, so getCacheDir runs on each get() rather than once
            // here.
            DiskCacheConfigBuilder.setBaseDirectoryPathSupplier(builder, new ValueSupplier<File>() {
                @Override
                public File get() {
                    DrawableReleaser.checkNotNull(DiskCacheConfig.getContext(DiskCacheConfig.this));
                    return DiskCacheConfig.getContext(DiskCacheConfig.this).getApplicationContext().getCacheDir();
                }
            });
        }
        this.version = DiskCacheConfigBuilder.getVersion(builder);
        // Name and supplier both pass through DrawableReleaser.checkNotNull before being stored,
        // so setBaseDirectoryName(null) reaches that check here.
        this.baseDirectoryName = DrawableReleaser.checkNotNull(DiskCacheConfigBuilder.getBaseDirectoryName(builder));
        this.baseDirectoryPathSupplier = DrawableReleaser
                .checkNotNull(DiskCacheConfigBuilder.getBaseDirectoryPathSupplier(builder));
        this.defaultSizeLimit = DiskCacheConfigBuilder.getDefaultSizeLimit(builder);
        this.lowDiskSpaceSizeLimit = DiskCacheConfigBuilder.getLowDiskSpaceSizeLimit(builder);
        this.veryLowDiskSpaceSizeLimit = DiskCacheConfigBuilder.getVeryLowDiskSpaceSizeLimit(builder);
        this.cacheTrimStrategy = DrawableReleaser
                .checkNotNull(DiskCacheConfigBuilder.getCacheTrimStrategy(builder));
        // A null error logger becomes NoOpCacheErrorLogger's shared instance, a null event
        // listener becomes NoOpCacheEventListener.getInstance(), and a null evictor below becomes
        // DefaultEntryEvictor.create().
        this.cacheErrorLogger = DiskCacheConfigBuilder.getCacheErrorLogger(builder) == null ? NoOpCacheErrorLogger.getInstance()
                : DiskCacheConfigBuilder.getCacheErrorLogger(builder);
        this.cacheEventListener = DiskCacheConfigBuilder.getCacheEventListener(builder) == null ? NoOpCacheEventListener
                .getInstance() : DiskCacheConfigBuilder.getCacheEventListener(builder);
        this.entryEvictor = DiskCacheConfigBuilder.getEntryEvictor(builder) == null
                ? DefaultEntryEvictor.create()
                : DiskCacheConfigBuilder.getEntryEvictor(builder);
        this.externalStorageAllowed = DiskCacheConfigBuilder.isExternalStorageAllowed(builder);
    }

    public static DiskCacheConfigBuilder newBuilder(Context context) {
        return new DiskCacheConfigBuilder(context);
    }

    public String getBaseDirectoryName() {
        return this.baseDirectoryName;
    }

    public ValueSupplier<File> getBaseDirectoryPathSupplier() {
        return this.baseDirectoryPathSupplier;
    }

    public CacheErrorLogger getCacheErrorLogger() {
        return this.cacheErrorLogger;
    }

    public CacheEventListener getCacheEventListener() {
        return this.cacheEventListener;
    }

    public long getDefaultSizeLimit() {
        return this.defaultSizeLimit;
    }

    public EntryEvictor getEntryEvictor() {
        return this.entryEvictor;
    }

    public CacheTrimStrategy getCacheTrimStrategy() {
        return this.cacheTrimStrategy;
    }

    public boolean isExternalStorageAllowed() {
        return this.externalStorageAllowed;
    }

    public long getLowDiskSpaceSizeLimit() {
        return this.lowDiskSpaceSizeLimit;
    }

    public long getVeryLowDiskSpaceSizeLimit() {
        return this.veryLowDiskSpaceSizeLimit;
    }

    public int getVersion() {
        return this.version;
    }

    /**
     * Mutable collector for DiskCacheConfig; each setter returns this for chaining. Only four
     * fields have setters here; the others are public and otherwise keep the constructor defaults,
     * or null and false where none is given.
     */
    public static final class DiskCacheConfigBuilder {

        public final Context context;
        public int version;
        public String baseDirectoryName;

        public ValueSupplier<File> baseDirectoryPathSupplier;
        public CacheErrorLogger cacheErrorLogger;
        public CacheEventListener cacheEventListener;

        public long defaultSizeLimit;
        public long lowDiskSpaceSizeLimit;
        public long veryLowDiskSpaceSizeLimit;

        public EntryEvictor entryEvictor;

        public CacheTrimStrategy cacheTrimStrategy;

        public boolean externalStorageAllowed;

        /**
         * The three limits descend from default to low to very low disk space, in binary
         * megabytes: 41943040 is 40 × 1024 × 1024. The context may be null only if a directory
         * path is set before build().
         */
        public DiskCacheConfigBuilder(Context context) {
            this.version = 1;
            this.baseDirectoryName = "image_cache";
            this.defaultSizeLimit = 41943040; // 40 MB
            this.lowDiskSpaceSizeLimit = 10485760; // 10 MB
            this.veryLowDiskSpaceSizeLimit = 2097152; // 2 MB
            this.cacheTrimStrategy = new DefaultEntryEvictionComparatorSupplier();
            this.context = context;
        }

        public DiskCacheConfig build() {
            return new DiskCacheConfig(this);
        }

        /**
         * The File is captured now via Suppliers.of, so the config uses this directory instead of
         * the context cache dir and skips the context fallback.
         */
        public DiskCacheConfigBuilder setBaseDirectoryPath(final File directory) {
            this.baseDirectoryPathSupplier = Suppliers.of(directory);
            return this;
        }

        public DiskCacheConfigBuilder setBaseDirectoryName(String baseDirectoryName) {
            this.baseDirectoryName = baseDirectoryName;
            return this;
        }

        public DiskCacheConfigBuilder setCacheEventListener(CacheEventListener cacheEventListener) {
            this.cacheEventListener = cacheEventListener;
            return this;
        }

        public DiskCacheConfigBuilder setDefaultSizeLimit(long defaultSizeLimit) {
            this.defaultSizeLimit = defaultSizeLimit;
            return this;
        }

        /**
         * These static accessors let DiskCacheConfig read the builder's fields;
         * setBaseDirectoryPathSupplier is the one writer, used only for the context fallback.
         */
        public static String getBaseDirectoryName(DiskCacheConfigBuilder builder) {
            return builder.baseDirectoryName;
        }

        public static Context getContext(DiskCacheConfigBuilder builder) {
            return builder.context;
        }

        public static ValueSupplier getBaseDirectoryPathSupplier(DiskCacheConfigBuilder builder) {
            return builder.baseDirectoryPathSupplier;
        }

        public static void setBaseDirectoryPathSupplier(DiskCacheConfigBuilder builder, ValueSupplier supplier) {
            builder.baseDirectoryPathSupplier = supplier;
        }

        public static int getVersion(DiskCacheConfigBuilder builder) {
            return builder.version;
        }

        public static long getDefaultSizeLimit(DiskCacheConfigBuilder builder) {
            return builder.defaultSizeLimit;
        }

        public static long getLowDiskSpaceSizeLimit(DiskCacheConfigBuilder builder) {
            return builder.lowDiskSpaceSizeLimit;
        }

        public static long getVeryLowDiskSpaceSizeLimit(DiskCacheConfigBuilder builder) {
            return builder.veryLowDiskSpaceSizeLimit;
        }

        public static CacheTrimStrategy getCacheTrimStrategy(DiskCacheConfigBuilder builder) {
            return builder.cacheTrimStrategy;
        }

        public static CacheErrorLogger getCacheErrorLogger(DiskCacheConfigBuilder builder) {
            return builder.cacheErrorLogger;
        }

        public static CacheEventListener getCacheEventListener(DiskCacheConfigBuilder builder) {
            return builder.cacheEventListener;
        }

        public static EntryEvictor getEntryEvictor(DiskCacheConfigBuilder builder) {
            return builder.entryEvictor;
        }

        public static boolean isExternalStorageAllowed(DiskCacheConfigBuilder builder) {
            return builder.externalStorageAllowed;
        }

    }

    /**
     * Static reader of a config's context, called by the fallback directory supplier each time it
     * resolves the cache directory.
     */
    public static Context getContext(DiskCacheConfig config) {
        return config.context;
    }
}
