/*
 * Converts dp and pixel values with the density of a context's display, and switches the
 * visibility of views while ignoring null views.
 */
package unnamed;

import android.content.Context;
import android.view.View;

/** Converts between dp and pixels with the screen density of a context, and hides views. */
public final class ScreenDensityUtil {
    private ScreenDensityUtil() {
    }

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel. For example,
        // 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int pxToDp(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        // Uses the same rounding in reverse. For example, 100 px at density 2.75 gives 36.36 +
        // 0.5, which truncates to 36.
        return (int) (px / density + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        return pxToDp(context, px);
    }

    /** Hidden: gone, taking no room; shown again as visible. */
    public static void setViewHidden(View view, boolean hidden) {
        if (view != null) {
            view.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    /** Invisible: not drawn but keeping its room; shown again as visible. */
    public static void setViewInvisible(View view, boolean invisible) {
        if (view != null) {
            view.setVisibility(invisible ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
