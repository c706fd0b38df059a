package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Converts dp to pixels, with a context's screen density, given display metrics, or the screen's
 * own density when no context is at hand.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dp2px(Context context, float dp) {
        return DensityUtil2.dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return DensityUtil2.dpToPx(context, dp);
    }

    public static int dp2px(float dp) {
        return DeviceInfoUtil2.dpToPx(dp);
    }

    public static int dip2px(float dp) {
        return DeviceInfoUtil2.dpToPx(dp);
    }

    public static int dpToPx(DisplayMetrics metrics, float dp) {
        return DeviceInfoUtil2.dpToPx(metrics, dp);
    }
}
