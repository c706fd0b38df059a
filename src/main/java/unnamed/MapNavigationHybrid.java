package unnamed;

import android.app.Activity;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

/**
 * The entry of the hybrid and CRN bridges into map navigation: parses the page's JSON arguments and
 * hands them to {@link MapNavigationLauncher} (route navigation) or {@link MapNavigationHelper}
 * (POI marker), reporting the map app the user picked back as JSON.
 */
public class MapNavigationHybrid {

    public interface NavigationCallback {
        void onCallback(JSONObject result);
    }

    /**
     * Opens the navigation dialog for the route in paramsJson (a {@link RouteInfo}). Arguments that
     * can't be parsed reach the launcher as null, which logs the error and shows nothing.
     */
    public static void showMapNavigation(Activity activity, String paramsJson, MapNavigationPlatform platform, final NavigationCallback callback) {
        RouteInfo routeInfo = parse(paramsJson, RouteInfo.class);
        // Set before starting, because the launcher reads this static field for its logs. A null
        // platform clears any earlier caller.
        MapNavigationLauncher.callPlatform = platform != null ? platform.getPlatform() : null;
        MapNavigationLauncher.startNavigation(activity, routeInfo, toResultCallback(callback));
    }

    /**
     * Opens the map-app dialog for the POI in paramsJson (a {@link NavDestination}).
     */
    public static void showMapPoi(Activity activity, String paramsJson, MapNavigationPlatform platform, final NavigationCallback callback) {
        NavDestination destination = parse(paramsJson, NavDestination.class);
        MapNavigationHelper.callPlatform = platform != null ? platform.getPlatform() : null;
        MapNavigationHelper.showMapPoiMarkerDialog(activity, destination, toResultCallback(callback));
    }

    /**
     * Null or empty JSON gives null. So does JSON that fastjson can't parse into clazz; that error
     * is only printed.
     */
    private static <T> T parse(String json, Class<T> clazz) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static MapResultCallback toResultCallback(final NavigationCallback callback) {
        // Without a callback, no MapResultCallback is passed on at all.
        if (callback == null) {
            return null;
        }
        return new MapResultCallback() {
            @Override
            public void onResult(MapTypeResult result) {
                // Starts empty, so a null result, or one that fails to convert, still reaches the
                // page as {}.
                JSONObject json = new JSONObject();
                try {
                    if (result != null) {
                        // Serialises with fastjson, then re-reads it as org.json, the type
                        // NavigationCallback takes.
                        json = new JSONObject(JSON.toJSONString(result));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback.onCallback(json);
            }
        };
    }
}
