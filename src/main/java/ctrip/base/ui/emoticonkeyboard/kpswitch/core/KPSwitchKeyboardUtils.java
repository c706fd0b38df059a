/*
 * Static helpers over InputMethodManager. Showing the keyboard needs a view that can take focus,
 * hiding it needs only the window's token, and each method ignores null input.
 */
package ctrip.base.ui.emoticonkeyboard.kpswitch.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard.
 */
public class KPSwitchKeyboardUtils {

    /**
     * Opens the keyboard for the activity's focused view; without one, nothing happens.
     */
    public static void showKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focusView = activity.getCurrentFocus();
        if (focusView != null) {
            showKeyboard(focusView);
        }
    }

    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        // Focus comes first, because the input method opens only for the view that holds focus.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    public static void hideKeyboard(Window window) {
        if (window == null) {
            return;
        }
        // The decor view's token stands for the whole window, so the keyboard closes no matter
        // which child has focus.
        View decorView = window.getDecorView();
        InputMethodManager imm = (InputMethodManager) decorView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
        }
    }
}
