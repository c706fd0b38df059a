/*
 * Builds Naver Map URIs for a place or a route, and hands their building to
 * NavigationUtils.launchUri as a callable. Any exception thrown while building, such as for a
 * missing coordinate, is therefore caught and logged there like a failed launch.
 * MapAppCoordinateConverter converts each point for the target map type before it is written.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;

import ctrip.android.map.navigation.type.NavigationMapType;

/**
 * Opens a place in Naver Map (its URI scheme nmap://place with lat, lng, name and the calling app id),
 * or a route (nmap://route/mode with slat, slng, sname, dlat, dlng, dname; without a start it
 * starts at the user's location).
 * Failures are logged like the other map launchers, never thrown to the caller.
 */
public class NaverMapLauncher {

    public static void launch(Activity activity, NavigationMapType mapType, NavDestination dest) {
        NavigationUtils.launchUri(activity, mapType, MapNavigationHelper.getBehaviorType(), "openNaverMapPoi", () -> buildUri(activity, mapType, dest));
    }

    public static String buildUri(Activity activity, NavigationMapType mapType, NavDestination dest) throws Exception {
        // A null destination and a null converted point both end in the exception below.
        MapAppPoint latLng = dest == null ? null : MapAppCoordinateConverter.toMapPoint(dest.getConfig(), mapType);
        if (latLng == null) {
            throw new Exception("latlng cannot be empty");
        }
        // The name parameter is left out when this text is null or empty.
        String name = NavigationUtils.getNullableText(dest.getType());
        StringBuilder mapUri = new StringBuilder();
        mapUri.append("nmap://place?lat=").append(latLng.getLatitude());
        mapUri.append("&lng=").append(latLng.getLongitude());
        if (name != null) {
            mapUri.append("&name=").append(Uri.encode(name));
        }
        // The package name is appended without encoding.
        mapUri.append("&appname=").append(activity.getPackageName());
        return mapUri.toString();
    }

    public static void launch(Activity activity, NavigationMapType mapType, RouteInfo route) {
        NavigationUtils.launchUri(activity, mapType, MapNavigationLauncher.getBehaviorType(), "openNaverMap", () -> buildRouteUri(activity, mapType, route));
    }

    public static String buildRouteUri(Activity activity, NavigationMapType mapType, RouteInfo route) throws Exception {
        MapAppPoint destination = route == null ? null : MapAppCoordinateConverter.toMapPoint(route.getDestPoint(), mapType);
        // No origin is converted when the route hides its own start; only the destination is then
        // required.
        MapAppPoint origin = route == null || route.isHideSelfApp() ? null : MapAppCoordinateConverter.toMapPoint(route.getSourcePoint(), mapType);
        // When route is null, destination is null too, so the first test holds and route is never
        // dereferenced.
        if (destination == null || (origin == null && !route.isHideSelfApp())) {
            throw new Exception("params error");
        }
        StringBuilder mapUri = new StringBuilder("nmap://route/");
        mapUri.append(toNaverMode(NavigationUtils.getTravelModeParam(route.getNaviType()))).append("?");
        if (origin != null) {
            mapUri.append("slat=").append(origin.getLatitude());
            mapUri.append("&slng=").append(origin.getLongitude());
            // The trailing & lets the destination parameters follow directly.
            mapUri.append("&sname=").append(NavigationUtils.encodeName(route.getSourceTitle(), true)).append("&");
        }
        mapUri.append("dlat=").append(destination.getLatitude());
        mapUri.append("&dlng=").append(destination.getLongitude());
        mapUri.append("&dname=").append(NavigationUtils.encodeName(route.getDestTitle(), false));
        mapUri.append("&appname=").append(activity.getPackageName());
        return mapUri.toString();
    }

    /**
     * getTravelModeParam only returns driving, transit or walking, so the default case maps
     * driving to car.
     */
    private static String toNaverMode(String travelMode) {
        switch (travelMode) {
            case "transit":
                return "public";
            case "walking":
                return "walk";
            default:
                return "car";
        }
    }
}
