package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import ctrip.android.map.navigation.type.NavigationMapType;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens a place in Kakao Map (its URI scheme kakaomap://look?p=lat,lng), or a route
 * (kakaomap://route?sp=lat,lng&ep=lat,lng&by=mode; without sp it starts at the user's location).
 * Failures are logged like the other map launchers, never thrown to the caller.
 */
public class KakaoMapLauncher {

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
                MapNavigationTracker.logNavigateError(MapNavigationHelper.getBehaviorType(), "openKakaoMapPoi", mapType, errMsg, extraInfo);
            }
            MapNavigationTracker.logOpenUriError(MapNavigationHelper.getBehaviorType(), mapType, openUri, errMsg);
        }
    }

    public static String buildUri(Activity activity, NavigationMapType mapType, NavDestination dest) throws Exception {
        Coordinate2 latLng = dest == null ? null : CoordinateConverter2.toMapPoint(dest.getConfig(), mapType);
        if (latLng == null) {
            throw new Exception("latlng cannot be empty");
        }
        StringBuilder mapUri = new StringBuilder();
        mapUri.append("kakaomap://look?p=").append(latLng.getLatitude()).append(",").append(latLng.getLongitude());
        return mapUri.toString();
    }

    public static void launch(Activity activity, NavigationMapType mapType, RouteInfo route) {
        String openUri = null;
        String errMsg = null;
        try {
            openUri = buildRouteUri(mapType, route);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(openUri));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage(mapType.getPackageName());
            NavigationUtils.launchIntent(activity, intent, openUri, mapType, MapNavigationLauncher.getBehaviorType());
        } catch (Throwable e) {
            e.printStackTrace();
            errMsg = e.toString();
        } finally {
            if (!TextUtils.isEmpty(errMsg)) {
                Map<String, Object> extraInfo = new HashMap<>();
                extraInfo.put("openUri", openUri);
                MapNavigationTracker.logNavigateError(MapNavigationLauncher.getBehaviorType(), "openKakaoMap", mapType, errMsg, extraInfo);
            }
            MapNavigationTracker.logOpenUriError(MapNavigationLauncher.getBehaviorType(), mapType, openUri, errMsg);
        }
    }

    public static String buildRouteUri(NavigationMapType mapType, RouteInfo route) throws Exception {
        Coordinate2 destination = route == null ? null : CoordinateConverter2.toMapPoint(route.getDestPoint(), mapType);
        Coordinate2 origin = route == null || route.isHideSelfApp() ? null : CoordinateConverter2.toMapPoint(route.getSourcePoint(), mapType);
        if (destination == null || (origin == null && !route.isHideSelfApp())) {
            throw new Exception("params error");
        }
        StringBuilder mapUri = new StringBuilder("kakaomap://route?");
        if (origin != null) {
            mapUri.append("sp=").append(origin.getLatitude()).append(",").append(origin.getLongitude()).append("&");
        }
        mapUri.append("ep=").append(destination.getLatitude()).append(",").append(destination.getLongitude());
        mapUri.append("&by=").append(toKakaoMode(NavigationUtils.getTravelModeParam(route.getNaviType())));
        return mapUri.toString();
    }

    private static String toKakaoMode(String travelMode) {
        switch (travelMode) {
            case "transit":
                return "PUBLICTRANSIT";
            case "walking":
                return "FOOT";
            default:
                return "CAR";
        }
    }
}
