/*
 * Contract for a file cache addressed by key. Callers store an entry through a writer that fills a
 * file, look entries up as files, and get instances from a factory that may return null.
 */
package unnamed;

import com.bumptech.glide.load.Key;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

public interface DiskCache {
    void put(Key key, Writer2 writer);

    @Nullable
    File getFile(Key key);

    public interface Factory {
        @Nullable
        DiskCache build();
    }

    public interface Writer2 {
        boolean write(@NonNull File file);
    }
}
