/*
 * Static helpers over the crash log files: appendText adds UTF-8 text to the end of any file by
 * path, and the other three pass through to TombstoneManager, turning a null file into false and a
 * null listing into an empty array.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import ctrip.foundation.util.LogUtil;
import xcrash.TombstoneManager;

/**
 * The crash log files (xCrash tombstones): appending to one, telling ANR logs apart, listing and
 * deleting them.
 */
public final class CrashLogWriter {

    private CrashLogWriter() {
    }

    public static boolean appendText(String filePath, String text) {
        if (filePath == null || text == null) {
            return false;
        }
        // Append mode keeps what is already in the file, and try-with-resources closes the stream
        // whether the write succeeds or throws.
        try (OutputStream out = new FileOutputStream(filePath, true)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            LogUtil.e("CrashLogWriter", "append to " + filePath, e);
            return false;
        }
    }

    public static boolean isAnrFile(File file) {
        return file != null && TombstoneManager.isAnr(file);
    }

    public static boolean deleteCrashFile(File file) {
        return file != null && TombstoneManager.deleteTombstone(file);
    }

    public static File[] listCrashFiles() {
        File[] files = TombstoneManager.getAllTombstones();
        return files == null ? new File[0] : files;
    }
}
