/*
 * Single-method callback handed to AdapterMapView.routeSearch, so a lambda fits.
 */
package unnamed;

/**
 * Receives the result of an adapter map's route search.
 */
public interface AdapterRouteSearchCallback {
    void onResult(RouteResult result);
}
