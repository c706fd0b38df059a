/*
 * Downloads the image at url into filePath through H5UtilPlugin.downloadFileV2. It then posts
 * either a success or a failure task to the UI thread, and both reach the originating
 * SaveImageTask's plugin and command.
 */
package ctrip.android.view.h5v2.plugin;

import ctrip.foundation.util.threadUtils.ThreadUtils;

public class DownloadImageTask implements Runnable {
    public final SaveImageTask saveTask;
    public final String url;
    public final String filePath;
    public final String imageName;

    public DownloadImageTask(SaveImageTask saveTask, String url, String filePath, String imageName) {
        this.saveTask = saveTask;
        this.url = url;
        this.filePath = filePath;
        this.imageName = imageName;
    }

    @Override
    public void run() {
        // The boolean result alone picks the follow-up task; imageName is used only by the success
        // path.
        if (H5UtilPlugin.downloadFileV2(url, filePath)) {
            ThreadUtils.runOnUiThread(new ImageDownloadSuccessTask(this));
        } else {
            ThreadUtils.runOnUiThread(new ImageDownloadFailureTask(this));
        }
    }
}
