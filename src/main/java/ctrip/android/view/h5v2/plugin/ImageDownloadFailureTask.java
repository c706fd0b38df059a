/*
 * Reports a -202 download failure to the H5 callback of the SaveImageTask that started the
 * download.
 */
package ctrip.android.view.h5v2.plugin;

public class ImageDownloadFailureTask implements Runnable {
    public final DownloadImageTask downloadTask;

    public ImageDownloadFailureTask(DownloadImageTask downloadTask) {
        this.downloadTask = downloadTask;
    }

    @Override
    public void run() {
        downloadTask.saveTask.plugin.callBackToH5(downloadTask.saveTask.command.getCallbackTagName(), "(-202)下载图片失败", null);
    }
}
