/*
 * Builds a metric payload for an image decode error and sends it through UBTLogUtil. The payload
 * holds the exception class, the message with its cause, the stack trace, the image format and the
 * source.
 */
package ctrip.business.imageloader.util;

import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

public class ImageLoaderLogUtil {
    public static void logImageDecodeError(Throwable throwable, String imageFormatName, String sourceFrom) {
        String tClass = null;
        String stackTraceStr = null;
        String errorMsg = null;
        // With a null throwable the error fields stay null, but the metric is still logged with
        // the format and source.
        if (throwable != null) {
            tClass = throwable.getClass().getName();
            errorMsg = throwable.toString();
            Throwable cause = throwable.getCause();
            if (cause != null) {
                errorMsg += ",cause:" + cause.toString();
            }
            stackTraceStr = ThreadUtils.getStackTraceString(throwable.getStackTrace());
        }
        Map<String, Object> map = new HashMap<>();
        map.put("errorMsg", errorMsg);
        map.put("imageFormatName", imageFormatName);
        map.put("stackTraceString", stackTraceStr);
        map.put("sourceFrom", sourceFrom);
        map.put("tClass", tClass);
        UBTLogUtil.logMetric("o_pic_unknown_decode_error", 0.0f, map);
    }
}
