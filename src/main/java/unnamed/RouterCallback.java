package unnamed;

import ctrip.android.map.google.CGoogleRouter;

/**
 * Told whether a route search of the Google map succeeded, with the route found and the router
 * that drew it.
 */
public interface RouterCallback {
    /**
     * success tells whether pathSegment holds the route found.
     */
    void onRouterResult(boolean success, MapPathSegment pathSegment, CGoogleRouter router);
}
