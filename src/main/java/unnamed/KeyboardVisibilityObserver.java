/*
 * Reports soft keyboard changes for an activity. Construction switches the window to resize mode
 * and hooks layoutListener onto the content view. On each layout pass the observer measures how
 * much of the decor view lies below the visible frame and passes that height to the listener. The
 * activity is held weakly, so every callback first checks that it is still reachable, and detach
 * unhooks the layout listener.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

public class KeyboardVisibilityObserver {

    public WeakReference<Activity> activityRef = null;
    public OnKeyboardVisibilityListener listener;

    public interface OnKeyboardVisibilityListener {
        void onVisibilityChanged(boolean visible, int height);
    }

    public KeyboardVisibilityObserver(Activity activity) {
        // With a null activity nothing is registered and activityRef stays null, so
        // isActivityAlive reports false.
        if (activity == null) return;
        activityRef = new WeakReference<>(activity);

        try {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            final View contentView = activityRef.get().findViewById(android.R.id.content);
            // layoutListener is declared below, but field initializers run before the constructor
            // body, so it is already set here.
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (!isActivityAlive() || listener == null) return;

            try {
                Rect rect = new Rect();
                activityRef.get().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                // The part of the decor view below the visible frame is covered by the keyboard.
                int keyboardHeight = activityRef.get().getWindow().getDecorView().getHeight() - rect.bottom;
                // Fires on every layout pass, even when nothing changed; e.g. decor height 2000
                // with frame bottom 1200 reports visible with 800, and bottom 2000 reports hidden
                // with 0.
                listener.onVisibilityChanged(keyboardHeight > 0, keyboardHeight);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public void detach() {
        if (!isActivityAlive()) return;
        try {
            final View contentView = activityRef.get().findViewById(android.R.id.content);
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isActivityAlive() {
        return activityRef != null && activityRef.get() != null;
    }

    public void setListener(OnKeyboardVisibilityListener listener) {
        this.listener = listener;
    }

}
