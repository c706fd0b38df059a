/*
 * Small checks for the album: the extension from a file name, whether a path exists on disk, GIF
 * detection from an ImageInfo type string, and whether the device runs an Android version below Q.
 */
package ctrip.business.pic.album.utils;

import android.os.Build;
import android.text.TextUtils;

import ctrip.business.pic.album.model.ImageInfo;

import java.io.File;

public class AIbumInfoUtil {

    /**
     * get file suffix
     *
     * @param fileName filename
     * @return suffix
     */
    public static String getFileSuffix(String fileName) {
        String suffix = "";
        if (TextUtils.isEmpty(fileName)) {
            return suffix;
        }
        try {
            int lastPoiIndex = fileName.lastIndexOf(".");
            // Requiring an index above 0 means ".nomedia" gives "", "a.tar.gz" gives "gz", and a
            // trailing dot gives "".
            if (lastPoiIndex > 0) {
                suffix = fileName.substring(fileName.lastIndexOf(".") + 1);
            }
        } catch (Exception e) {
        }
        return suffix;
    }

    public static boolean isSupportImg(String filePath) {
        // Checks only that the path is non-empty and exists, not what format the file has.
        return !TextUtils.isEmpty(filePath) && new File(filePath).exists();
    }

    /**
     * 确认是否是GIF图片
     *
     * @param imageInfo 图片信息
     * @return true 为GIF，false不是GIF
     */
    public static boolean isGif(ImageInfo imageInfo) {
        // A case-insensitive substring match, so "image/GIF" and "gif" both count.
        return imageInfo != null && imageInfo.imageType != null
                && imageInfo.imageType.toLowerCase().contains("gif");
    }


    /**
     * 是否是安卓Q以下的版本
     * @return true 为Q以下版本
     */

    public static boolean beforeAndroidQ(){
        return Build.VERSION.SDK_INT<Build.VERSION_CODES.Q;
    }
}
