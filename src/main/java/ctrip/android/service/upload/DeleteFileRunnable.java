/*
 * Writes the JPEG bytes of a failed upload to disk through CrashImageUtil.saveImage, under the
 * capture task's filename, when UploadResultCallback schedules it.
 */
package ctrip.android.service.upload;

import unnamed.CrashImageUtil;

public class DeleteFileRunnable implements Runnable {
    public final UploadResultCallback uploadCallback;

    public DeleteFileRunnable(UploadResultCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    @Override
    public void run() {
        CrashImageUtil.saveImage(uploadCallback.bytes, uploadCallback.captureTask.filename);
    }
}
