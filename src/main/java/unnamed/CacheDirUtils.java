/*
 * Both public entry points walk the folders recursively with sizeOf or deleteContents. They take
 * the external cache dir only when it exists and differs from cacheDir, so passing that same
 * folder as cacheDir never counts or clears it twice. Clearing removes what a folder holds but
 * keeps the folder itself.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * The app's cache folders (the given cache dir and the external cache dir of the context): their
 * total size, emptying them, and a size as text ("0B", "12.3KB", "4.56MB", "1.20GB").
 */
public final class CacheDirUtils {
    private CacheDirUtils() {
    }

    public static long getCacheSize(File cacheDir, Context context) {
        long size = sizeOf(cacheDir);
        File external = context == null ? null : context.getExternalCacheDir();
        if (external != null && !external.equals(cacheDir)) {
            size += sizeOf(external);
        }
        return size;
    }

    /** Empties the cache folders; true when nothing is left in them. */
    public static boolean clearCache(File cacheDir, Context context) {
        boolean cleared = deleteContents(cacheDir);
        File external = context == null ? null : context.getExternalCacheDir();
        if (external != null && !external.equals(cacheDir)) {
            // The non-short-circuit &= still clears the external folder after the first one fails,
            // and the result is false if either folder kept anything.
            cleared &= deleteContents(external);
        }
        return cleared;
    }

    public static void clearCacheDir(File cacheDir, Context context) {
        // The success flag from clearCache is dropped here.
        clearCache(cacheDir, context);
    }

    public static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        // Locale.US keeps '.' as the decimal mark whatever the device locale. For example, 1536
        // gives kb 1.5 and "1.5KB", and 5000000 gives kb 4882.8, then mb 4.768 and "4.77MB".
        double kb = size / 1024.0;
        if (kb < 1024) {
            return String.format(Locale.US, "%.1fKB", kb);
        }
        double mb = kb / 1024.0;
        if (mb < 1024) {
            return String.format(Locale.US, "%.2fMB", mb);
        }
        return String.format(Locale.US, "%.2fGB", mb / 1024.0);
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0L;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0L;
        // listFiles gives null when the folder can't be read, and such a folder then adds 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static boolean deleteContents(File dir) {
        if (dir == null || !dir.exists()) {
            // A folder that is missing, or a null one, counts as already empty.
            return true;
        }
        boolean ok = true;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // A subfolder is emptied first because File.delete fails on a directory that still
                // holds entries.
                if (child.isDirectory()) {
                    ok &= deleteContents(child);
                }
                ok &= child.delete();
            }
        }
        return ok;
    }
}
