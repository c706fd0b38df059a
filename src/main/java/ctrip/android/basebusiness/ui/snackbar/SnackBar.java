package ctrip.android.basebusiness.ui.snackbar;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * A short message at the bottom of the page with an optional action button.
 */
public class SnackBar {

    /**
     * Shows the message over the activity's content. duration is one of the Snackbar lengths
     * (0 long, -1 short, -2 until dismissed, or a time in ms). The action appears only with a text.
     */
    public static void show(Activity activity, String message, String actionText, View.OnClickListener actionListener, int duration) {
        // A finishing activity gets no message.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        // A null message is shown as empty text.
        Snackbar snackbar = Snackbar.make(content, message == null ? "" : message, duration);
        // Without an action text, the listener is ignored.
        if (!TextUtils.isEmpty(actionText)) {
            snackbar.setAction(actionText, actionListener);
        }
        snackbar.show();
    }
}
