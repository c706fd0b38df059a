package com.ctrip.ibu.localization.shark.sharkeditor;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * Sizes of the screen and conversions from dp, for laying out the Shark editor's windows.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static int dp2px(Context context, float dp) {
        // Rounds to the nearest pixel, so 10 dp at density 2.75 gives 27.5, which becomes 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The screen size in pixels (x: width, y: height). */
    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /** The screen height in dp. */
    public static int getScreenDpHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // For example, 2340 px at density 3.0 gives 780 dp.
        return Math.round(metrics.heightPixels / metrics.density);
    }

    /** The status bar height in pixels; 0 when the system gives none. */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // The dimension is looked up by name in the platform's resources. An id of 0 means the
        // name was not found.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
