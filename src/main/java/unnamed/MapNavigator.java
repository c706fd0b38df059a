/*
 * Builds one view intent for a destination and starts it. When the map type matches an installed
 * app, the intent carries that app's own navigation URI. Otherwise it carries a generic geo: URI
 * that any map app may handle. The anchor overload only forwards, and a missing handler is logged,
 * never thrown.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.norvavio.business.response.hotel.MapType;

/**
 * Starts turn-by-turn navigation to a place in the map app that fits its coordinates: Google Maps
 * for Google coordinates, Baidu Maps for Baidu ones, Gaode (AMap) for Gaode ones; when that app is
 * not installed, any app that opens a geo: location.
 */
public class MapNavigator {

    private static final String GOOGLE_MAPS = "com.google.android.apps.maps";
    private static final String BAIDU_MAPS = "com.baidu.BaiduMap";
    private static final String GAODE_MAPS = "com.autonavi.minimap";

    /** As navigate(activity, mapType, ...); anchor is the screen's view the choice belongs to. */
    public static void navigate(Activity activity, View anchor, int mapType, double latitude, double longitude, String title) {
        navigate(activity, mapType, latitude, longitude, title);
    }

    public static void navigate(Activity activity, int mapType, double latitude, double longitude, String title) {
        if (activity == null) {
            return;
        }
        // A null title becomes empty, so the URIs never contain the text null.
        String name = title == null ? "" : title;
        MapType type = MapType.findByValue(mapType);
        Intent intent = null;
        if (type == MapType.BD && AppDeviceInfoUtil.isAppInstalled(activity, BAIDU_MAPS)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?destination=latlng:"
                    + latitude + "," + longitude + "|name:" + Uri.encode(name) + "&coord_type=bd09ll&mode=driving"));
            // setPackage makes only that app receive the intent.
            intent.setPackage(BAIDU_MAPS);
        } else if (type == MapType.GD && AppDeviceInfoUtil.isAppInstalled(activity, GAODE_MAPS)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://route?sourceApplication="
                    + Uri.encode(activity.getPackageName()) + "&dlat=" + latitude + "&dlon=" + longitude
                    + "&dname=" + Uri.encode(name) + "&dev=0&t=0"));
            intent.setPackage(GAODE_MAPS);
        } else if (type == MapType.GG && AppDeviceInfoUtil.isAppInstalled(activity, GOOGLE_MAPS)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + latitude + "," + longitude));
            intent.setPackage(GOOGLE_MAPS);
        }
        if (intent == null) {
            // No package is set here, so the system picks any app that handles geo:. The point is
            // repeated in q, with the encoded name in brackets as its label.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + latitude + "," + longitude
                    + "?q=" + latitude + "," + longitude + "(" + Uri.encode(name) + ")"));
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppLogger.error("Exception", e);
        }
    }
}
