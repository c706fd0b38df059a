// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.route.OnGetRoutePlanResultListener (no registry serves the SDK).
package com.baidu.mapapi.search.route;

/** Receives the results of a RoutePlanSearch. */
public interface OnGetRoutePlanResultListener {
    void onGetWalkingRouteResult(WalkingRouteResult result);

    void onGetTransitRouteResult(TransitRouteResult result);

    void onGetMassTransitRouteResult(MassTransitRouteResult result);

    void onGetDrivingRouteResult(DrivingRouteResult result);

    void onGetIndoorRouteResult(IndoorRouteResult result);

    void onGetIntegralRouteResult(IntegralRouteResult result);

    void onGetBikingRouteResult(BikingRouteResult result);
}
