/*
 * Takes a screenshot of an activity window, or uses a bitmap the caller supplies, and uploads it
 * as a JPEG. captureAndUploadSafely checks a config switch and makes sure the capture runs on the
 * main thread. captureAndUpload passes the bitmap to onCaptureResult and then gives the JPEG
 * compression and upload to CaptureUploadTask on a background thread. Helpers build
 * "prefix_content.jpg" file names.
 */
package ctrip.android.service.upload;

import android.app.Activity;
import android.graphics.Bitmap;

import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.UUID;

import unnamed.BitmapUtils;
import unnamed.MobileConfigSwitches;

/**
 * 支持截屏保存图片，上传图片
 * <p>
 * classes:
 * - CTUploadFileCaptureHelper
 * - CaptureUploadTask
 * - UploadResultCallback
 * <p>
 */
public class CTUploadFileCaptureHelper {

    public static void captureAndUploadSafely(final Activity activity,
                                              final CTUploadFileImageModel model,
                                              final CTUploadFileImageCallback callback) {
        // When the switch is closed nothing is captured. The callback gets FAIL with a null
        // response, then a null capture.
        if (MobileConfigSwitches.isTtiWindowImageClosed()) {
            if (callback != null) {
                callback.onResult(CTUploadFileImageCallback.ResultStatus.FAIL, null);
                callback.onCaptureResult(null);
            }
            return;
        }
        // The window capture must happen on the UI thread, so calls from other threads are posted
        // there.
        if (ThreadUtils.isMainThread()) {
            captureAndUpload(activity, model, callback);
        } else {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    captureAndUpload(activity, model, callback);
                }
            });
        }
    }

    public static void captureAndUpload(Activity activity, CTUploadFileImageModel model,
                                        CTUploadFileImageCallback callback) {
        String name = model != null ? model.filename : "";
        Bitmap bitmap = model != null ? model.bitmap : null;
        // A bitmap in the model is used as given. The window is captured only when none was
        // supplied, and a null model gives the file name "".
        if (bitmap == null) {
            bitmap = BitmapUtils.captureWindowBitmap(activity, name);
        }
        if (callback != null) {
            // This fires before the upload starts and may carry null if the capture produced
            // nothing.
            callback.onCaptureResult(bitmap);
        }
        ThreadUtils.runOnBackgroundThread(new CaptureUploadTask(bitmap, model, callback, name));
    }

    public static String randomFileName(String prefix) {
        return formatFileName(UUID.randomUUID().toString(), prefix);
    }

    /**
     * formatFileName("abc", "crash") gives "crash_abc.jpg".
     */
    public static String formatFileName(String appendContent, String prefix) {
        return prefix + "_" + appendContent + ".jpg";
    }
}
