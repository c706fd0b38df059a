/*
 * Captures the activity window, compresses it to JPEG and saves it through CrashImageUtil, all on
 * the caller's thread. Only the upload from the saved file path is moved to a background thread. A
 * closed crash-window switch stops everything before capture.
 */
package ctrip.android.service.upload;

import android.app.Activity;
import android.graphics.Bitmap;

import ctrip.foundation.util.threadUtils.ThreadUtils;

import unnamed.BitmapUtils;
import unnamed.CrashImageUtil;
import unnamed.MobileConfigSwitches;

public class CTUploadFileImageHelper {

    public static void uploadImageAsync(Activity activity,
                                        CTUploadFileImageModel uploadFileImageModel,
                                        CTUploadFileImageCallback callback) {
        // Unlike the capture helper, this early exit reports only FAIL and never calls
        // onCaptureResult.
        if (MobileConfigSwitches.isCrashWindowImageClosed()) {
            if (callback != null) {
                callback.onResult(CTUploadFileImageCallback.ResultStatus.FAIL, null);
            }
            return;
        }
        String fileName = uploadFileImageModel != null ? uploadFileImageModel.filename : "";
        Bitmap bitmap = BitmapUtils.captureWindowBitmap(activity, fileName);
        byte[] data = BitmapUtils.compressBitmapToJpeg(bitmap);
        String filePath = CrashImageUtil.saveImage(data, fileName);
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                CrashImageUtil.uploadImage(filePath, uploadFileImageModel, callback);
            }
        });
    }

    /**
     * The arguments are swapped on the way through: traceId "t1" with businessType "crash" gives
     * "crash_t1.jpg".
     */
    public static String buildFileName(String traceId, String businessType){
        return CTUploadFileCaptureHelper.formatFileName(traceId,businessType);
    }
}
