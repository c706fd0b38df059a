/*
 * Packs the six arguments of PosterShareCallback.shareImage into a Runnable, so the call can be
 * handed to whatever runs tasks later. The fields are public and final, fixed at construction.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;

import com.norvavio.m.PosterShareCallback;
import com.norvavio.m.ShareScreenChooser;

/** Shares a loaded poster through the system chooser (run on the UI thread). */
public final class ShareRunnable implements Runnable {
    public final String url;
    public final String text;
    public final Activity activity;
    public final ShareScreenChooser.ShareCallback callback;
    public final Bitmap bitmap;
    public final boolean copyLink;

    public ShareRunnable(String url, String text, Activity activity, ShareScreenChooser.ShareCallback callback,
                         Bitmap bitmap, boolean copyLink) {
        this.url = url;
        this.text = text;
        this.activity = activity;
        this.callback = callback;
        this.bitmap = bitmap;
        this.copyLink = copyLink;
    }

    @Override
    public void run() {
        // Passes the fields in constructor order without checking or changing them, so null values
        // reach shareImage as they are.
        PosterShareCallback.shareImage(url, text, activity, callback, bitmap, copyLink);
    }
}
