/*
 * Turns a destination or a route into a Kakao Map URI and passes a builder lambda, with a behavior
 * type and an action tag, to NavigationUtils.launchUri. The place path takes its behavior type
 * from MapNavigationHelper and the route path from MapNavigationLauncher.
 */
package unnamed;

import android.app.Activity;

import ctrip.android.map.navigation.type.NavigationMapType;

/**
 * Opens a place in Kakao Map (its URI scheme kakaomap://look?p=lat,lng), or a route
 * (kakaomap://route?sp=lat,lng&ep=lat,lng&by=mode; without sp it starts at the user's location).
 * Failures are logged like the other map launchers, never thrown to the caller.
 */
public class KakaoMapLauncher {

    public static void launch(Activity activity, NavigationMapType mapType, NavDestination dest) {
        // The URI is built inside the lambda, so an exception from buildUri reaches launchUri
        // rather than this caller.
        NavigationUtils.launchUri(activity, mapType, MapNavigationHelper.getBehaviorType(), "openKakaoMapPoi", () -> buildUri(activity, mapType, dest));
    }

    public static String buildUri(Activity activity, NavigationMapType mapType, NavDestination dest) throws Exception {
        // A null dest and a null result from toMapPoint both end in the exception below.
        MapAppPoint latLng = dest == null ? null : MapAppCoordinateConverter.toMapPoint(dest.getConfig(), mapType);
        if (latLng == null) {
            throw new Exception("latlng cannot be empty");
        }
        StringBuilder mapUri = new StringBuilder();
        mapUri.append("kakaomap://look?p=").append(latLng.getLatitude()).append(",").append(latLng.getLongitude());
        return mapUri.toString();
    }

    public static void launch(Activity activity, NavigationMapType mapType, RouteInfo route) {
        NavigationUtils.launchUri(activity, mapType, MapNavigationLauncher.getBehaviorType(), "openKakaoMap", () -> buildRouteUri(mapType, route));
    }

    public static String buildRouteUri(NavigationMapType mapType, RouteInfo route) throws Exception {
        MapAppPoint destination = route == null ? null : MapAppCoordinateConverter.toMapPoint(route.getDestPoint(), mapType);
        MapAppPoint origin = route == null || route.isHideSelfApp() ? null : MapAppCoordinateConverter.toMapPoint(route.getSourcePoint(), mapType);
        // A null route leaves destination null, so the check throws before route.isHideSelfApp()
        // is ever called; otherwise a missing origin fails only when isHideSelfApp() is false.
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

    /**
     * Any string other than transit or walking maps to CAR; a null travelMode throws
     * NullPointerException from the String switch.
     */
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
