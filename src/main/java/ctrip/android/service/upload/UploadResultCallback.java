/*
 * Passes the upload result to the caller's callback, when there is one. After that, it schedules
 * DeleteFileRunnable on a background thread to save the bytes only when the status is FAIL.
 * SUCCESS and FAIL_EXIT save nothing.
 */
package ctrip.android.service.upload;

import ctrip.foundation.util.threadUtils.ThreadUtils;

import org.json.JSONObject;

public class UploadResultCallback implements CTUploadFileImageCallback {

    public final CaptureUploadTask captureTask;
    public final byte[] bytes;

    public UploadResultCallback(CaptureUploadTask captureTask, byte[] bytes) {
        this.captureTask = captureTask;
        this.bytes = bytes;
    }

    @Override
    public void onResult(ResultStatus status, JSONObject returnResponse) {
        if (captureTask.callback != null) {
            captureTask.callback.onResult(status, returnResponse);
        }
        if (status == ResultStatus.FAIL) {
            ThreadUtils.runOnBackgroundThread(new DeleteFileRunnable(this));
        }
    }
}
