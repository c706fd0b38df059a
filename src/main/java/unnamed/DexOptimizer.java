package unnamed;

import java.io.File;
import java.io.IOException;

import dalvik.system.DexFile;

/**
 * Optimizes the dex of a bundle archive ahead of its first load: the optimized file is written
 * beside the archive (archive path + ".dex") and kept for later loads.
 */
public class DexOptimizer {

    public static String optimizedPathFor(String archivePath) {
        return archivePath + ".dex";
    }

    public static void optimize(String archivePath) throws IOException {
        if (archivePath == null || !new File(archivePath).isFile()) {
            throw new IOException("bundle archive not found: " + archivePath);
        }
        File optimized = new File(optimizedPathFor(archivePath));
        if (optimized.isFile() && optimized.length() > 0) {
            return;
        }
        DexFile dexFile = DexFile.loadDex(archivePath, optimized.getAbsolutePath(), 0);
        if (dexFile != null) {
            dexFile.close();
        }
    }
}
