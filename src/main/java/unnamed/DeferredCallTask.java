/*
 * Runnable that, when run, calls ShareScreenChooser.onStoragePermissionDenied with the activity,
 * text and title captured at construction.
 */
package unnamed;

import android.app.Activity;

import com.norvavio.m.ShareScreenChooser;

public final class DeferredCallTask implements Runnable {
    public final Activity activity;
    public final String text;
    public final String title;

    public DeferredCallTask(Activity activity, String text, String title, ShareScreenChooser.ShareCallback callback) {
        this.activity = activity;
        this.text = text;
        this.title = title;
    }

    @Override
    public final void run() {
        // The constructor's callback is not kept, so null is passed as the callback.
        ShareScreenChooser.onStoragePermissionDenied(this.activity, this.text, this.title, null);
    }
}
