package unnamed;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import ctrip.base.ui.emoticonkeyboard.EmoticonKeyboardUtils;

/**
 * What a window's flags say about where its content lies: under the status bar, under the
 * navigation bar, full screen.
 */
public class KPSwitchWindowUtils {

    /**
     * The height the content loses to the status bar before any keyboard shows.
     */
    public static int getInitialHeight() {
        // Any failure while reading the status bar height counts as 0 instead of reaching the
        // caller.
        try {
            return EmoticonKeyboardUtils.getStatusBarHeight();
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isFullScreenWindow(Window window) {
        // A null window reads as having none of the flags, here and in the methods below.
        if (window == null) {
            return false;
        }
        // Reads the attributes at call time, so a later flag change shows on the next call.
        return (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public static boolean hasTranslucentStatus(Window window) {
        if (window == null) {
            return false;
        }
        return (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
    }

    /**
     * The navigation bar is drawn over the content (translucent, or the content is laid out behind
     * it).
     */
    public static boolean hasNavigationOnTop(Window window) {
        if (window == null) {
            return false;
        }
        // Either the window flag or the decor view's layout flag puts the content under the bar.
        if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0) {
            return true;
        }
        View decorView = window.getDecorView();
        return decorView != null
                && (decorView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION) != 0;
    }
}
