// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.route.RoutePlanSearch (no registry serves the SDK).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Plans routes. The stand-in has no Baidu route service behind it: each search answers its
 * listener with RESULT_NOT_FOUND.
 */
public class RoutePlanSearch {
    private OnGetRoutePlanResultListener listener;
    private boolean destroyed;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    /** Returns whether the search was sent. */
    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (destroyed || option == null || listener == null) {
            return false;
        }
        // Answers inside this call, unlike the Baidu SDK, whose answer arrives after a network
        // search.
        listener.onGetDrivingRouteResult(new DrivingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND));
        return true;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        if (destroyed || option == null || listener == null) {
            return false;
        }
        listener.onGetWalkingRouteResult(new WalkingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND));
        return true;
    }

    public boolean masstransitSearch(MassTransitRoutePlanOption option) {
        if (destroyed || option == null || listener == null) {
            return false;
        }
        listener.onGetMassTransitRouteResult(new MassTransitRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND));
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
