/*
 * Shows by adding a full-size FrameLayout, with a ProgressBar centered in it, to the activity's
 * content view, and dismisses by removing that layout from its parent. The overlay field is the
 * only state: it is non-null only while shown.
 */
package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A loading indicator over an activity's content that leaves the page usable: touches pass
 * through it, unlike a modal dialog.
 */
public class ModelessDialog {
    private final Activity activity;
    private FrameLayout overlay;

    public ModelessDialog(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void show() {
        // Without an activity this does nothing, and while an overlay is already up a second show
        // adds nothing more.
        if (activity == null || overlay != null) {
            return;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        overlay = new FrameLayout(activity);
        overlay.setClickable(false);
        overlay.setFocusable(false);
        ProgressBar progressBar = new ProgressBar(activity);
        progressBar.setClickable(false);
        overlay.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        content.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        // Removes the overlay only if it is still attached to a parent; clearing the field in
        // every case lets the next show build a new overlay.
        if (overlay != null && overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        overlay = null;
    }
}
