/*
 * Reports a route search outcome as a success flag and a path segment.
 */
package unnamed;

/**
 * 接口回调
 */
public interface RouteSearchListener {
    void onRouteSearchSuccess( boolean success,MapPathSegment pathSegment);
}
