/*
 * Runs on the UI thread after a successful download. It decodes the saved file and passes the
 * bitmap to H5UtilPlugin.saveShortcutBitmap under the requested image name and callback tag.
 */
package ctrip.android.view.h5v2.plugin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageDownloadSuccessTask implements Runnable {
    public final DownloadImageTask downloadTask;

    public ImageDownloadSuccessTask(DownloadImageTask downloadTask) {
        this.downloadTask = downloadTask;
    }

    @Override
    public void run() {
        // BitmapFactory.decodeFile returns null when the file is not a decodable image, which
        // leads to the -201 format error below.
        Bitmap bitmap = BitmapFactory.decodeFile(downloadTask.filePath);
        if (bitmap != null) {
            H5UtilPlugin.saveShortcutBitmap(downloadTask.saveTask.plugin, bitmap, downloadTask.imageName, downloadTask.saveTask.command.getCallbackTagName());
        } else {
            downloadTask.saveTask.plugin.callBackToH5(downloadTask.saveTask.command.getCallbackTagName(), "(-201)下载成功，图片格式不正确", null);
        }
    }
}
