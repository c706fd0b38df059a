/*
 * Tags debug log lines from the video upload code with one shared key.
 */
package ctrip.business.videoupload.util;

import ctrip.foundation.util.LogUtil;

public class VideoUploadLogUtil {

    private static final String LOG_KEY = "videoUpload";

    public static void d(String message) {
        LogUtil.d(LOG_KEY, message);
    }
}
