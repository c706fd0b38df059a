package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Device model, screen size and dp conversion for the call pages.
 */
public class DeviceInfo {

    public static String getModel() {
        return Build.MODEL;
    }

    public static int getScreenHeight(Context context) {
        // The current height in pixels. It changes with orientation.
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Rounds to the nearest pixel, e.g. 20dp at density 2.625 gives 53.
     */
    public static int dpToPx(DisplayMetrics metrics, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
    }

    public static int dp2px(DisplayMetrics metrics, float dp) {
        // Same as dpToPx, so it also rounds to the nearest pixel.
        return dpToPx(metrics, dp);
    }
}
