package ctrip.base.ui.imageeditor.aigc;

import android.media.ExifInterface;
import android.text.TextUtils;

import java.io.File;

import unnamed.AigcConfigHolder;
import unnamed.AigcLogUtil;

/**
 * Keeps the AIGC mark (the EXIF user comment) of a picture on the files made from it.
 */
public class CTImageAIGCUtil {

    /**
     * Copies the EXIF user comment of the source picture into the target picture, when the AIGC
     * config is on and the source has one. Failures are swallowed: the target stays as it is.
     */
    public static void saveAIGCCommentToTargetFile(String sourceFilePath, String targetFilePath) {
        if (TextUtils.isEmpty(sourceFilePath) || TextUtils.isEmpty(targetFilePath)) {
            return;
        }
        // The config is checked after the cheap path test and before any file is opened.
        if (!AigcConfigHolder.isOpenAIGC()) {
            return;
        }
        try {
            // Both files must already exist; the comment is only added to a target that is there.
            if (!new File(sourceFilePath).exists() || !new File(targetFilePath).exists()) {
                return;
            }
            String userComment = new ExifInterface(sourceFilePath).getAttribute(ExifInterface.TAG_USER_COMMENT);
            // The read is logged even when it is empty, so a source without a mark still shows in
            // the log.
            AigcLogUtil.logRead(userComment);
            if (TextUtils.isEmpty(userComment)) {
                return;
            }
            ExifInterface targetExif = new ExifInterface(targetFilePath);
            targetExif.setAttribute(ExifInterface.TAG_USER_COMMENT, userComment);
            targetExif.saveAttributes();
            AigcLogUtil.logWrite(userComment);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
