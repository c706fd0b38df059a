package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the activity's window for the soft keyboard: after each layout it compares the visible
 * frame with the window, and reports a change of keyboard visibility or height to the listener.
 * A keyboard is taken as shown when it covers more than 15% of the window.
 */
public class KeyboardHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface OnKeyboardVisibilityListener {
        void onVisibilityChanged(boolean visible, int keyboardHeight);
    }

    private final View rootView;
    private OnKeyboardVisibilityListener listener;
    private boolean lastVisible;
    private int lastHeight;

    public KeyboardHeightListener(Activity activity) {
        // Without an activity nothing is registered, so onGlobalLayout is never called.
        rootView = activity == null ? null : activity.getWindow().getDecorView();
        if (rootView != null) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    public void setListener(OnKeyboardVisibilityListener listener) {
        this.listener = listener;
    }

    /**
     * The tree observer holds this object until detach removes it.
     */
    public void detach() {
        if (rootView != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        listener = null;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int windowHeight = rootView.getRootView().getHeight();
        // The window's height minus the bottom of the visible frame, for example 2400 - 1500 = 900
        // px.
        int keyboardHeight = Math.max(0, windowHeight - visible.bottom);
        // 15% of 2400 is 360 px; a smaller gap, such as a navigation bar, counts as no keyboard,
        // with height 0.
        boolean shown = keyboardHeight > windowHeight * 0.15f;
        if (!shown) {
            keyboardHeight = 0;
        }
        // Only changes are reported, so repeated layouts with the same keyboard stay quiet.
        if (shown != lastVisible || keyboardHeight != lastHeight) {
            lastVisible = shown;
            lastHeight = keyboardHeight;
            if (listener != null) {
                listener.onVisibilityChanged(shown, keyboardHeight);
            }
        }
    }
}
