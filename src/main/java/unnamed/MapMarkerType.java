package unnamed;

/**
 * A route drawn on one of the map views (the Baidu RouteController, the Google CGoogleRouter),
 * as route search callbacks receive it. Its path segment holds the route's distance, time and
 * points: by default built from the drawn route (buildRouteModel), unless the router keeps one
 * it was given (getRouteListener).
 */
public abstract class MapMarkerType {

    /** The path segment of this route, or null while there is none. */
    public MapPathSegment getPathSegment() {
        // Goes through getRouteListener, so a router that overrides it to return a kept segment
        // wins over building one.
        return getRouteListener();
    }

    /**
     * The default builds the segment from the drawn route.
     */
    public MapPathSegment getRouteListener() {
        return buildRouteModel();
    }

    /** Builds the path segment from the drawn route; null when the router has none. */
    public MapPathSegment buildRouteModel() {
        return null;
    }
}
