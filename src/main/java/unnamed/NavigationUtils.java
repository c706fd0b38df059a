/*
 * Static helpers shared by the map-app launchers. The URI builders call the text, encoding,
 * coordinate-name and travel-mode helpers, then pass the result to launchUri. launchUri builds the
 * URI, starts the app's package through launchIntent and records the outcome with
 * MapNavigationTracker. Every mode helper maps the page's travel mode through toMode, so they all
 * agree on which text means transit, walking or driving. The class holds no state.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import ctrip.android.map.navigation.type.CTMapNavigationBehaviorType;
import ctrip.android.map.navigation.type.NavigationMapType;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Helpers shared by the map-navigation launchers: the texts put into a map app's URI, the Baidu
 * coord_type name of a point's coordinate system, each app's name for the travel mode, a map
 * app's version, a point's region code for tracking, starting the map app and hopping to the main
 * thread.
 * The travel mode is the page's navigateMode, as MapNavigationUtil reads it: "transit", "walking";
 * anything else means driving.
 */
public class NavigationUtils {

    private static final String TAG = "MapNavigation";

    /**
     * The text, or null when it is null or empty, so a caller can leave the parameter out.
     */
    public static String getNullableText(String text) {
        // Example: null and "" both give null, and "x" stays "x"; getText below keeps "" instead.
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
        // GCJ02 is tested before WGS84, and a name that neither test accepts falls to bd09ll.
        if (MapAppCoordinateConverter.isGcj02(coordinateType)) {
            return "gcj02";
        }
        if (MapAppCoordinateConverter.isWgs84(coordinateType)) {
            return "wgs84";
        }
        return "bd09ll";
    }

    /**
     * Starts the map app with the intent. A failure (no app handles it) is thrown to the caller,
     * which logs it with the URI.
     */
    public static void launchIntent(Activity activity, Intent intent, String openUri, NavigationMapType mapType, CTMapNavigationBehaviorType behaviorType) {
        // Logs at debug level before starting; startActivity's exception propagates unchanged.
        LogUtil.d(TAG, "open " + mapType + " (" + behaviorType + "): " + openUri);
        activity.startActivity(intent);
    }

    /**
     * Starts the map app of mapType (its package) on the URI that uri builds. A failure is logged
     * under label with the URI built so far, never thrown; the outcome is reported either way.
     */
    public static void launchUri(Activity activity, NavigationMapType mapType, CTMapNavigationBehaviorType behaviorType, String label, Callable<String> uri) {
        // Stays null when building the URI throws, so the logs then record a null URI.
        String openUri = null;
        String errMsg = null;
        try {
            openUri = uri.call();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(openUri));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Restricting the intent to one package makes a missing app fail here rather than open
            // another app; the catch below handles that.
            intent.setPackage(mapType.getPackageName());
            launchIntent(activity, intent, openUri, mapType, behaviorType);
        } catch (Throwable e) {
            e.printStackTrace();
            errMsg = e.toString();
        } finally {
            // The navigate error is logged only on failure, with the URI in extraInfo.
            // logOpenUriError runs on every call, with a null errMsg on success.
            if (!TextUtils.isEmpty(errMsg)) {
                Map<String, Object> extraInfo = new HashMap<>();
                extraInfo.put("openUri", openUri);
                MapNavigationTracker.logNavigateError(behaviorType, label, mapType, errMsg, extraInfo);
            }
            MapNavigationTracker.logOpenUriError(behaviorType, mapType, openUri, errMsg);
        }
    }

    /**
     * Runs the task at once on the main thread, else posts it there.
     */
    public static void runOnMain(Runnable runnable) {
        ThreadUtils.runOnUiThread(runnable);
    }

    /**
     * A start or end name for a map app's URI: an empty name becomes the default start or end
     * label, and the name is URI-encoded unless the navigation config turns encoding off.
     */
    public static String encodeName(String name, boolean isOrigin) {
        if (TextUtils.isEmpty(name)) {
            // Null or empty names take the localized default label, the start one when isOrigin is
            // true and the end one otherwise.
            name = MessageBuilder.getText(isOrigin ? LocalizedTextFactory.startPointText() : LocalizedTextFactory.endPointText());
        }
        return NavigationConfig.isUseUrlEncode() ? Uri.encode(name) : name;
    }

    /**
     * An address for Google's URI (encoded like encodeName), or null when it is empty.
     */
    public static String getAddressParam(String address) {
        // Unlike encodeName there is no default text: an empty address yields null, so the caller
        // can leave it out.
        if (TextUtils.isEmpty(address)) {
            return null;
        }
        return NavigationConfig.isUseUrlEncode() ? Uri.encode(address) : address;
    }

    /**
     * The installed app's version code, or 0 when it is not installed or can't be read.
     */
    public static double getVersion(String packageName) {
        Context context = FoundationContextHolder.getContext();
        if (context == null || TextUtils.isEmpty(packageName)) {
            return 0;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            // The int versionCode is widened to double; a package that is not installed throws and
            // becomes 0 below, as does any other failure.
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The region code of a point for tracking: "1" mainland, "2" Hong Kong or Macau, "3" Taiwan,
     * "4" elsewhere, as LocationChecks reads it; "" for no point.
     */
    public static String getRegionType(NavigationPoint point) {
        if (point == null) {
            return "";
        }
        // Checks run in this order and the first match wins, so a point that passes two checks
        // gets the lower code.
        if (LocationChecks.isMainland(point)) {
            return "1";
        }
        if (LocationChecks.isHongKongOrMacau(point)) {
            return "2";
        }
        if (LocationChecks.isTaiwan(point)) {
            return "3";
        }
        return "4";
    }

    /**
     * getGaodeTypeParam returns these values as Gaode's t, so they must stay 0, 1 and 2 in this
     * order.
     */
    private static final int MODE_DRIVE = 0;
    private static final int MODE_TRANSIT = 1;
    private static final int MODE_WALK = 2;

    /**
     * Exact, case-sensitive comparison: null, or text such as Walking, means drive.
     */
    private static int toMode(String travelMode) {
        if ("transit".equals(travelMode)) {
            return MODE_TRANSIT;
        }
        if ("walking".equals(travelMode)) {
            return MODE_WALK;
        }
        return MODE_DRIVE;
    }

    /**
     * Baidu's mode: driving, transit or walking.
     */
    public static String getModeParam(String travelMode) {
        switch (toMode(travelMode)) {
            case MODE_TRANSIT:
                return "transit";
            case MODE_WALK:
                return "walking";
            default:
                return "driving";
        }
    }

    /**
     * Gaode's t: 0 driving, 1 bus, 2 walking.
     */
    public static int getGaodeTypeParam(String travelMode) {
        // Example: walking gives MODE_WALK, which is 2.
        return toMode(travelMode);
    }

    /**
     * Tencent's type: drive, bus or walk.
     */
    public static String getTencentTypeParam(String travelMode) {
        switch (toMode(travelMode)) {
            case MODE_TRANSIT:
                return "bus";
            case MODE_WALK:
                return "walk";
            default:
                return "drive";
        }
    }

    /**
     * Google's travelmode: driving, transit or walking.
     */
    public static String getTravelModeParam(String travelMode) {
        switch (toMode(travelMode)) {
            case MODE_TRANSIT:
                return "transit";
            case MODE_WALK:
                return "walking";
            default:
                return "driving";
        }
    }
}
