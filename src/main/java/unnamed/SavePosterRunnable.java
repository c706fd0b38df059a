/*
 * Captures the five arguments of one poster save so the work can be queued, then forwards them
 * unchanged to PosterSaveCallback.saveBitmap when it runs.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;

import com.norvavio.m.PosterSaveCallback;
import com.norvavio.m.ShareScreenChooser;

/** Saves a loaded poster to the album (run on the share executor). */
public final class SavePosterRunnable implements Runnable {
    public final Activity activity;
    public final Bitmap bitmap;
    public final ShareScreenChooser.ShareCallback callback;
    public final String url;
    public final String text;

    public SavePosterRunnable(Activity activity, Bitmap bitmap, ShareScreenChooser.ShareCallback callback,
                              String url, String text) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.callback = callback;
        this.url = url;
        this.text = text;
    }

    @Override
    public void run() {
        // The activity and bitmap stay strongly referenced for as long as this runnable itself is
        // referenced, including while it waits in a queue.
        PosterSaveCallback.saveBitmap(activity, bitmap, callback, url, text);
    }
}
