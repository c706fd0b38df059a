/*
 * Holds the four arguments of a share request so that ShareScreenChooser.loadAndShare can be run
 * later as a Runnable. run passes the fields through unchanged.
 */
package unnamed;

import android.app.Activity;

import com.norvavio.m.ShareScreenChooser;

/** Once the storage permission is granted, loads the poster and saves it to the album. */
public final class LoadAndShareTask implements Runnable {
    public final Activity activity;
    public final String webappUrl;
    public final String wechatProgramUrl;
    public final ShareScreenChooser.ShareCallback callback;

    public LoadAndShareTask(Activity activity, String webappUrl, String wechatProgramUrl,
                            ShareScreenChooser.ShareCallback callback) {
        this.activity = activity;
        this.webappUrl = webappUrl;
        this.wechatProgramUrl = wechatProgramUrl;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Each run makes the whole call again with the same fields, which are final and set only
        // in the constructor.
        ShareScreenChooser.loadAndShare(activity, webappUrl, wechatProgramUrl, callback);
    }
}
