package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen sizes in pixels, as the OCR camera screen sizes its preview.
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        // Pixels in the current orientation, so width and height swap when the screen rotates.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /** The display height without the navigation bar. */
    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /** The system navigation bar's height, or 0 when the system declares none. */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the platform's dimen by name; an id of 0 means the system declares none.
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // getDimensionPixelSize rounds the value to whole pixels.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
