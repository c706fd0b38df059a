package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import ctrip.business.map.CtripBaiduMapUtil;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.DeviceUtil;

/**
 * Baidu map setup and the switches the map code reads: SDK start-up, the device id (cuid) and
 * API key reported with map logs, and the marker z-index for a display level. The gated map
 * behaviours (exact end position after a marker move, the circle-rectangle dotted line) are on.
 */
public class MapFeatureGate {

    private static final String BAIDU_KEY_META = "com.baidu.lbsapi.API_KEY";

    /**
     * Kept after the first successful read, "" included, so later calls skip the package manager.
     */
    private static String sBaiduKey;

    /** Starts the Baidu SDK with the application context; safe to call again. */
    public static void init() {
        Context context = FoundationContextHolder.getContext();
        if (context != null) {
            // The application context is preferred, so the SDK does not keep an activity alive.
            CtripBaiduMapUtil.initBaiduSDK(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
    }

    public static boolean isEnabled() {
        // Always true, so every gate below is on.
        return true;
    }

    public static boolean isSupported() {
        return isEnabled();
    }

    public static boolean isDottedLineTypeEnabled() {
        return isEnabled();
    }

    /** The device id the map SDK reports with. */
    public static String getCuid() {
        return DeviceUtil.getAndroidID();
    }

    /** The Baidu API key from the manifest's meta-data, or "" when there is none. */
    public static String getBaiduKey() {
        if (sBaiduKey != null) {
            return sBaiduKey;
        }
        Context context = FoundationContextHolder.getContext();
        if (context == null) {
            return "";
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String key = info.metaData == null ? null : info.metaData.getString(BAIDU_KEY_META);
            sBaiduKey = key == null ? "" : key;
        } catch (Exception e) {
            // A failed lookup returns "" without caching it, so the next call tries again.
            return "";
        }
        return sBaiduKey;
    }

    /** Markers are stacked by their display level itself: a higher level draws above. */
    public static int toZIndex(int level) {
        // The level is used unchanged: level 3 gives z-index 3.
        return level;
    }
}
