/*
 * Captures the outcome of one poster save, a path and an error message, with the activity,
 * callback, url and text that go with it. When run, it passes all six values unchanged to
 * PosterSaveCallback.reportSaveResult.
 */
package unnamed;

import android.app.Activity;

import com.norvavio.m.PosterSaveCallback;
import com.norvavio.m.ShareScreenChooser;

/** Reports the outcome of saving a poster (run on the UI thread): an empty path is a failure. */
public final class SaveResultRunnable implements Runnable {
    public final String path;
    public final Activity activity;
    public final ShareScreenChooser.ShareCallback callback;
    public final String url;
    public final String text;
    public final String errMsg;

    public SaveResultRunnable(String path, Activity activity, ShareScreenChooser.ShareCallback callback,
                              String url, String text, String errMsg) {
        this.path = path;
        this.activity = activity;
        this.callback = callback;
        this.url = url;
        this.text = text;
        this.errMsg = errMsg;
    }

    @Override
    public void run() {
        // Argument order differs from SavePosterRunnable: path comes first and errMsg last, in the
        // order reportSaveResult is called with here.
        PosterSaveCallback.reportSaveResult(path, activity, callback, url, text, errMsg);
    }
}
