package ctrip.base.ui.mediatools.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Screen helpers of the media tools.
 */
public class CTMediaToolsScreenUtil {

    private static final int WIDESCREEN_MIN_WIDTH_DP = 600;

    /**
     * A wide screen (tablet, unfolded foldable): the current width is at least 600dp.
     */
    public static boolean isWidescreen(Context context) {
        if (context == null) {
            return false;
        }
        Configuration configuration = context.getResources().getConfiguration();
        // screenWidthDp follows the current orientation and window, so a phone turned to landscape
        // at 640dp counts as wide.
        return configuration.screenWidthDp >= WIDESCREEN_MIN_WIDTH_DP;
    }
}
