package unnamed;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;

import java.io.File;

/**
 * Builds a DiskCache kept in one directory, holding at most maxSize bytes; entries are written
 * and read through Glide's disk LRU cache.
 */
public final class DiskCacheFactory {

    private DiskCacheFactory() {
    }

    public static DiskCache create(File directory, long maxSize) {
        final com.bumptech.glide.load.engine.cache.DiskCache cache =
                DiskLruCacheWrapper.create(directory, maxSize);
        return new DiskCache() {
            @Override
            public void put(Key key, Writer2 writer) {
                cache.put(key, writer::write);
            }

            @Override
            public File getFile(Key key) {
                return cache.get(key);
            }
        };
    }
}
