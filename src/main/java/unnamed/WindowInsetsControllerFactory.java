/*
 * Returns the window's insets controller from WindowCompat under two names; create forwards to
 * getInsetsController, so both give the same result.
 */
package unnamed;

import android.view.View;
import android.view.Window;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * The insets controller of a window (status and navigation bar appearance, showing and hiding
 * system bars), under the names its callers use.
 */
public final class WindowInsetsControllerFactory {

    /**
     * Private constructor: the class is used only through its static methods.
     */
    private WindowInsetsControllerFactory() {
    }

    public static WindowInsetsControllerCompat getInsetsController(Window window, View view) {
        return WindowCompat.getInsetsController(window, view);
    }

    public static WindowInsetsControllerCompat create(Window window, View view) {
        return getInsetsController(window, view);
    }
}
