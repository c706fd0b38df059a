/*
 * Runs on a background thread: it compresses the bitmap to JPEG bytes and uploads them as
 * "image/jpeg" through ImageUploader. It hands UploadResultCallback both this task and the bytes,
 * so a failed upload can write them to disk.
 */
package ctrip.android.service.upload;

import android.graphics.Bitmap;

import unnamed.BitmapUtils;

/**
 * 截屏后上传图片
 */
public class CaptureUploadTask implements Runnable {
    public final Bitmap bitmap;
    public final CTUploadFileImageModel model;
    public final CTUploadFileImageCallback callback;
    public final String filename;

    public CaptureUploadTask(Bitmap bitmap,
                             CTUploadFileImageModel model,
                             CTUploadFileImageCallback callback,
                             String filename) {
        this.bitmap = bitmap;
        this.model = model;
        this.callback = callback;
        this.filename = filename;
    }

    @Override
    public void run() {
        byte[] data = BitmapUtils.compressBitmapToJpeg(bitmap);
        ImageUploader.getInstance().upload(data, "image/jpeg", model, new UploadResultCallback(this, data));
    }
}
