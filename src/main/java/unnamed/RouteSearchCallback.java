/*
 * Receives route results: one on click, one with a success flag.
 */
package unnamed;

public interface RouteSearchCallback<T> {
    void onMapRouterClickCallback(T result);

    void onMapRouterCallback(boolean isSuccess, T mapRouterInfo);
}
