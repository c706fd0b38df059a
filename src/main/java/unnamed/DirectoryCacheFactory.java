/*
 * Disk cache factory that asks its provider for a directory only when build is called. It makes
 * sure that directory exists, then hands it with the size limit to DiskCacheFactory.create.
 */
package unnamed;

import java.io.File;

public class DirectoryCacheFactory implements DiskCache.Factory {
    public final long maxSize;
    public final DirectoryCacheFactory.DirectoryProvider directoryProvider;

    public DirectoryCacheFactory(DirectoryCacheFactory.DirectoryProvider directoryProvider, long maxSize) {
        this.maxSize = maxSize;
        this.directoryProvider = directoryProvider;
    }

    @Override
    public DiskCache build() {
        File directory = this.directoryProvider.getDirectory();
        // Because of short-circuiting, mkdirs runs only when the path is not already a directory.
        // It returns false if a plain file sits at that path.
        if (directory != null && (directory.isDirectory() || directory.mkdirs())) {
            return DiskCacheFactory.create(directory, this.maxSize);
        }

        // A null directory, or one that cannot be created, gives no cache instead of throwing.
        return null;
    }

    public interface DirectoryProvider {
        File getDirectory();
    }
}
