package ctrip.android.reactnative.utils;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * The height of an activity's window. From Android 11 it is the window's current bounds (which
 * include the system bars the app draws behind when edge to edge, as from Android 15); before
 * that the given metrics' height.
 */
public final class WindowMetricsCompat {

    private WindowMetricsCompat() {
    }

    public static int getWindowHeightCompat35(Activity activity, DisplayMetrics metrics) {
        // getCurrentWindowMetrics exists from Android 11 (API 30). A null activity falls back to
        // metrics, which must then be non-null.
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return activity.getWindowManager().getCurrentWindowMetrics().getBounds().height();
        }
        return metrics.heightPixels;
    }
}
