/*
 * Builds paths under the editor's temp folder and writes files into it. copyFile does a whole-file
 * channel copy that replaces any existing destination, getVideoSavePath hands out a timestamped
 * .mp4 path, and the two cover savers write a PNG either by compressing a Bitmap or by copying an
 * existing file. Folders are created on demand before each write, and file names come from
 * System.currentTimeMillis(), so two saves in the same millisecond get the same name.
 */
package ctrip.base.ui.videoeditorv2.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

import unnamed.MediaStorageFolder;

public class MultipleVideoEditorFileUtil {

    /**
     * All editor output goes under video_editor in the folder from MediaStorageFolder.getTempMediaPath(),
     * split into video and cover subfolders.
     */
    public static final String MUL_VIDEO_EDITOR_ROOT_FOLDER = MediaStorageFolder.getTempMediaPath() + "video_editor" + File.separator;
    /**
     * These derived paths are computed once, when the class is initialized.
     */
    public static final String MUL_VIDEO_EDITOR_SAVE_FOLDER = MUL_VIDEO_EDITOR_ROOT_FOLDER + "video" + File.separator;
    public static final String MUL_VIDEO_EDITOR_COVER_IMAGE_FOLDER = MUL_VIDEO_EDITOR_ROOT_FOLDER + "cover" + File.separator;

    public static final String MUL_VIDEO_EDITOR_VIDEO_FILE_PREFIX = "video_";

    public static final String MUL_VIDEO_EDITOR_COVER_FILE_PREFIX = "cover_";

    /**
     * 复制文件
     */
    public static boolean copyFile(String srcFilePath, String desFilePath) throws Exception {
        File srcFile = new File(srcFilePath);
        if (!srcFile.exists()) {
            throw new Exception("src file not exists");
        }
        File desFile = new File(desFilePath);

        if (desFile.exists()) {
            // Deleting first lets createNewFile succeed, because createNewFile returns false for a
            // file that already exists.
            desFile.delete();
        }
        File parentDir = new File(desFile.getParent());
        if (!parentDir.exists()) {
            parentDir.mkdirs();
        }
        if (!desFile.createNewFile()) {
            throw new Exception("createNewFile dest fail");
        }
        FileChannel inFc = null;
        FileChannel outFc = null;
        try {
            inFc = new FileInputStream(srcFile).getChannel();
            outFc = new FileOutputStream(desFile).getChannel();
            // Copies the whole source, from position 0 through inFc.size(), into the new
            // destination.
            inFc.transferTo(0, inFc.size(), outFc);
            return true;
        } finally {
            try {
                if (inFc != null) {
                    inFc.close();
                }
                if (outFc != null) {
                    outFc.close();
                }
            } catch (Exception e) {
                // Errors while closing are printed and not rethrown.
                e.printStackTrace();
            }
        }
    }

    public static String getVideoSavePath() {
        String saveFolder = MUL_VIDEO_EDITOR_SAVE_FOLDER;
        File file = new File(saveFolder);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The name is video_ followed by the current millisecond count and .mp4; the folder exists
        // on return, but the file itself is not created here.
        String fileName = MUL_VIDEO_EDITOR_VIDEO_FILE_PREFIX + System.currentTimeMillis() + ".mp4";
        return saveFolder + fileName;
    }

    public static String saveCoverBitmapToDisk(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        FileOutputStream outputStream = null;
        File saveFile = null;
        try {
            File file = new File(MUL_VIDEO_EDITOR_COVER_IMAGE_FOLDER);
            if (!file.exists()) {
                file.mkdirs();
            }

            String filename = MUL_VIDEO_EDITOR_COVER_FILE_PREFIX + System.currentTimeMillis() + ".png";
            saveFile = new File(file.getAbsolutePath() + File.separator + filename);
            outputStream = new FileOutputStream(saveFile);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return saveFile != null ? saveFile.getAbsolutePath() : null;
    }

    /**
     * Returns the new absolute path only when copyFile completes; it returns null for a null or
     * empty source path or on any exception. The copy is named .png whatever the source format.
     */
    public static String saveCoverFileToDisk(String coverSrcPath) {
        if (TextUtils.isEmpty(coverSrcPath)) {
            return null;
        }

        try {
            File file = new File(MUL_VIDEO_EDITOR_COVER_IMAGE_FOLDER);
            if (!file.exists()) {
                file.mkdirs();
            }

            String filename = MUL_VIDEO_EDITOR_COVER_FILE_PREFIX + System.currentTimeMillis() + ".png";
            String savePath = file.getAbsolutePath() + File.separator + filename;
            copyFile(coverSrcPath, savePath);
            return savePath;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


}
