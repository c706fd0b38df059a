package unnamed;

import android.app.Activity;

import com.norvavio.m.ShareScreenChooser;

/** Reports, on the thread it runs on (the UI thread), that the poster image could not be downloaded. */
public final class OpenChooserTask implements Runnable {
    public final String webappUrl;
    public final String wechatProgramUrl;
    public final String error;
    public final Activity activity;
    public final ShareScreenChooser.ShareCallback callback;

    /**
     * Holds the arguments so the failure report can be posted and run later.
     */
    public OpenChooserTask(String webappUrl, String wechatProgramUrl, String error, Activity activity,
                           ShareScreenChooser.ShareCallback callback) {
        this.webappUrl = webappUrl;
        this.wechatProgramUrl = wechatProgramUrl;
        this.error = error;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Runs on whatever thread calls run(), so the task must be posted to the UI thread.
        ShareScreenChooser.onImageDownloadFailed(webappUrl, wechatProgramUrl, error, activity, callback);
    }
}
