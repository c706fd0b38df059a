/*
 * Stores crash image bytes as files in one directory under the app's files dir, keeps that
 * directory small, and hands saved files to an upload queue. saveImage first trims the directory
 * to four files, deleting the oldest by modification time and logging a trace event for each
 * deletion, then writes the new bytes under the resolved path. getCrashImageDir creates the
 * directory on demand, so each path helper depends on the foundation context being set.
 */
package unnamed;

import android.text.TextUtils;

import ctrip.android.service.upload.CTUploadFileImageCallback;
import ctrip.android.service.upload.CTUploadFileImageModel;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.UBTLogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrashImageUtil {

    /**
     * Concatenates without a separator because getCrashImageDir already ends with one; with no
     * context the result is the bare file name.
     */
    public static String resolveFilePath(String fileName) {
        return getCrashImageDir() + fileName;
    }

    public static final String getCrashImageDir() {
        // Without a context there is no files dir to build on, so an empty string is returned and
        // nothing is created.
        if (FoundationContextHolder.context == null) {
            return "";
        }
        String dirPath = String.valueOf(FoundationContextHolder.context.getFilesDir()) + File.separator + "1663664543507_crash_image" + File.separator;
        File dir = new File(dirPath);
        if (!dir.exists())
            dir.mkdirs();
        return dirPath;
    }

    public static void logDeletedFile(File file) {
        Map<String, Object> params = new HashMap<>();
        params.put("fileName", file.getName());
        params.put("fileLastModified", file.lastModified());
        UBTLogUtil.logDevTrace("o_bbz_current_window_exceed_delete", params);
    }

    // Keeps at most maxCount files, deleting the oldest ones
    public static void trimCrashImages(int maxCount) {
        try {
            File dir = new File(getCrashImageDir());
            if (!dir.exists() && !dir.isDirectory())
                return;
            File[] files = dir.listFiles();
            if (files == null || files.length <= maxCount)
                return;
            List<File> fileList = new ArrayList<>();
            for (int index = 0; index < files.length; index++)
                fileList.add(files[index]);
            // Sorts oldest first by modification time.
            Collections.sort(fileList, new Comparator<File>() {
                @Override
                public int compare(File file1, File file2) {
                    return Long.compare(file1.lastModified(), file2.lastModified());
                }
            });
            // With six files and maxCount 4, excess is 2, so the two least recently modified files
            // are logged and deleted.
            int excess = fileList.size() - maxCount;
            if (excess > 0) {
                for (int index = 0;; index++) {
                    if (index >= excess)
                        return;
                    File file = (File)fileList.get(index);
                    logDeletedFile(file);
                    file.delete();
                }
            }
        } catch (Exception e) {
            // Failures are only printed, so saveImage still goes on to write the new file.
            e.printStackTrace();
        }
    }

    public static String saveImage(byte[] data, String fileName) {
        if (data == null || TextUtils.isEmpty(fileName))
            return null;
        // Trims before writing, so up to five files can exist afterward.
        trimCrashImages(4);
        return BitmapUtils.writeBytesToFile(data, resolveFilePath(fileName));
    }

    public static void uploadImage(String filePath, CTUploadFileImageModel model, CTUploadFileImageCallback callback) {
        ctrip.android.service.upload.CTUploadFileListManager.getInstance().enqueueUpload(filePath, model, callback);
    }
}
