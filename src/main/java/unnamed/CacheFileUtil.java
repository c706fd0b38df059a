package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * File helpers of the video cache.
 */
public class CacheFileUtil {

    /**
     * Marks the file as just used (its last-modified time becomes now), so the cache's LRU trim
     * keeps it longest. Where the file system refuses setLastModified, the last byte is rewritten.
     */
    public static void touch(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        long now = System.currentTimeMillis();
        boolean modified = file.setLastModified(now);
        if (!modified) {
            try {
                modify(file);
            } catch (IOException e) {
                // A failure is only printed; touch never throws.
                e.printStackTrace();
            }
        }
    }

    public static void modify(File file) throws IOException {
        long size = file.length();
        // An empty file has no byte to rewrite, so it is recreated instead.
        if (size == 0) {
            recreateZeroSizeFile(file);
            return;
        }
        RandomAccessFile accessFile = new RandomAccessFile(file, "rwd");
        try {
            // Writing the same last byte back leaves the content as it was but updates the
            // modified time.
            accessFile.seek(size - 1);
            byte lastByte = accessFile.readByte();
            accessFile.seek(size - 1);
            accessFile.write(lastByte);
        } finally {
            accessFile.close();
        }
    }

    public static void recreateZeroSizeFile(File file) throws IOException {
        // Throws when either step fails; a failed create leaves the file deleted.
        if (!file.delete() || !file.createNewFile()) {
            throw new IOException("Error recreate zero-size file " + file);
        }
    }
}
