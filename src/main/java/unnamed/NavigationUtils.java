package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import ctrip.android.map.navigation.type.CTMapNavigationBehaviorType;
import ctrip.android.map.navigation.type.NavigationMapType;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

/**
 * Helpers shared by the map-navigation launchers: the texts put into a map app's URI, the Baidu
 * coord_type name of a point's coordinate system, starting the map app and hopping to the main
 * thread.
 */
public class NavigationUtils {

    private static final String TAG = "MapNavigation";

    /**
     * The text, or null when it is null or empty, so a caller can leave the parameter out.
     */
    public static String getNullableText(String text) {
        return TextUtils.isEmpty(text) ? null : text;
    }

    /**
     * The text, or "" when it is null.
     */
    public static String getText(String text) {
        return text == null ? "" : text;
    }

    /**
     * The coord_type value Baidu's URI API takes for a coordinate system name ("BD09", "GCJ02",
     * "WGS84", any letter case). Anything else is taken as Baidu's own bd09ll.
     */
    public static String toCoordTypeName(String coordinateType) {
        if (CoordinateConverter2.isGcj02(coordinateType)) {
            return "gcj02";
        }
        if (CoordinateConverter2.isWgs84(coordinateType)) {
            return "wgs84";
        }
        return "bd09ll";
    }

    /**
     * Starts the map app with the intent. A failure (no app handles it) is thrown to the caller,
     * which logs it with the URI.
     */
    public static void launchIntent(Activity activity, Intent intent, String openUri, NavigationMapType mapType, CTMapNavigationBehaviorType behaviorType) {
        LogUtil.d(TAG, "open " + mapType + " (" + behaviorType + "): " + openUri);
        activity.startActivity(intent);
    }

    /**
     * Runs the task at once on the main thread, else posts it there.
     */
    public static void runOnMain(Runnable runnable) {
        ThreadUtils.runOnUiThread(runnable);
    }
}
