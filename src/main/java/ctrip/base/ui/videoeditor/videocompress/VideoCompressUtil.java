package ctrip.base.ui.videoeditor.videocompress;

import java.io.File;

/**
 * File helpers of video cutting and compression.
 */
public class VideoCompressUtil {

    /**
     * Deletes the file, or a directory with everything in it. A missing file is ignored.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }
}
