/*
 * Holds the activity, image url, description, share callback and invisibleMessage flag, all fixed
 * when the listener is made. Every click is forwarded to ShareScreenChooser.onPosterClick together
 * with the clicked view. The view is the only argument that differs from one click to the next, so
 * one listener can serve each button of the sheet.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.norvavio.m.ShareScreenChooser;

/** Handles the buttons of the poster sheet (download, more, cancel) for one poster image. */
public final class PosterClickListener implements View.OnClickListener {
    public final Activity activity;
    public final String imageUrl;
    public final String imageDesc;
    public final ShareScreenChooser.ShareCallback callback;
    public final boolean invisibleMessage;

    public PosterClickListener(Activity activity, String imageUrl, String imageDesc,
                               ShareScreenChooser.ShareCallback callback, boolean invisibleMessage) {
        this.activity = activity;
        this.imageUrl = imageUrl;
        this.imageDesc = imageDesc;
        this.callback = callback;
        this.invisibleMessage = invisibleMessage;
    }

    @Override
    public void onClick(View v) {
        ShareScreenChooser.onPosterClick(activity, imageUrl, imageDesc, callback, invisibleMessage, v);
    }
}
