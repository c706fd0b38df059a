package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import ctrip.android.map.navigation.type.NavigationMapType;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens a place in Naver Map (its URI scheme nmap://place with lat, lng, name and the calling app id).
 * Failures are logged like the other map launchers, never thrown to the caller.
 */
public class NaverMapLauncher {

    public static void launch(Activity activity, NavigationMapType mapType, NavDestination dest) {
        String openUri = null;
        String errMsg = null;
        try {
            openUri = buildUri(activity, mapType, dest);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(openUri));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage(mapType.getPackageName());
            NavigationUtils.launchIntent(activity, intent, openUri, mapType, MapNavigationHelper.getBehaviorType());
        } catch (Throwable e) {
            e.printStackTrace();
            errMsg = e.toString();
        } finally {
            if (!TextUtils.isEmpty(errMsg)) {
                Map<String, Object> extraInfo = new HashMap<>();
                extraInfo.put("openUri", openUri);
                MapNavigationTracker.logNavigateError(MapNavigationHelper.getBehaviorType(), "openNaverMapPoi", mapType, errMsg, extraInfo);
            }
            MapNavigationTracker.logOpenUriError(MapNavigationHelper.getBehaviorType(), mapType, openUri, errMsg);
        }
    }

    public static String buildUri(Activity activity, NavigationMapType mapType, NavDestination dest) throws Exception {
        Coordinate2 latLng = dest == null ? null : CoordinateConverter2.toMapPoint(dest.getConfig(), mapType);
        if (latLng == null) {
            throw new Exception("latlng cannot be empty");
        }
        String name = NavigationUtils.getNullableText(dest.getType());
        StringBuilder mapUri = new StringBuilder();
        mapUri.append("nmap://place?lat=").append(latLng.getLatitude());
        mapUri.append("&lng=").append(latLng.getLongitude());
        if (name != null) {
            mapUri.append("&name=").append(Uri.encode(name));
        }
        mapUri.append("&appname=").append(activity.getPackageName());
        return mapUri.toString();
    }
}
