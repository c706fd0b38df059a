package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

public interface DiskCache {
    void put(CacheKey2 key, Writer2 writer);

    @Nullable
    File getFile(CacheKey2 key);

    public interface Factory {
        @Nullable
        DiskCache build();
    }

    public interface Writer2 {
        boolean write(@NonNull File file);
    }
}
