/*
 * Requests a route between two points from the Baidu map SDK and reports the first route's
 * distance and duration to a listener. Each call converts both points with convertBD02LatLng,
 * creates its own RoutePlanSearch and registers a result listener. It then starts a driving,
 * walking or mass transit search according to routeType. The walking, mass transit and driving
 * callbacks each destroy the search object, then call the listener once: with true and a
 * MapPathSegment, or with false and null.
 */
package unnamed;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.IntegralRouteResult;
import com.baidu.mapapi.search.route.MassTransitRoutePlanOption;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import ctrip.android.map.CtripMapLatLng;
import ctrip.android.map.CtripMapRouterModel;

public class RouteSearchHelper {

    public static void searchRoute(CtripMapLatLng startPoint, CtripMapLatLng endPoint,
            CtripMapRouterModel.RouterType routeType, final RouteSearchListener listener) {
        // A null listener returns before any point is converted or any search object is created.
        if (listener == null) {
            return;
        }

        // Both endpoints are converted up front; the plan nodes below receive only these converted
        // values.
        final LatLng startPointBD = startPoint.convertBD02LatLng();
        final LatLng endPointBD = endPoint.convertBD02LatLng();
        // One search object per call; the callbacks capture it so they can destroy it once the
        // result arrives.
        final RoutePlanSearch routePlanSearch = RoutePlanSearch.newInstance();
        routePlanSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(
                    WalkingRouteResult result) {
                // Destroying comes first and in its own try block, so a failure there is printed
                // and the listener is still called.
                try {
                    routePlanSearch.destroy();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                if (result != null) {
                    if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                        if (result.getRouteLines() != null && !result.getRouteLines().isEmpty()
                                && result.getRouteLines().get(0) != null) {
                            listener.onRouteSearchSuccess(true, new MapPathSegment(
                                    result.getRouteLines().get(0).getDistance(),
                                    result.getRouteLines().get(0).getDuration(), null));
                        } else {
                            listener.onRouteSearchSuccess(false, null);
                        }
                    } else {
                        listener.onRouteSearchSuccess(false, null);
                    }
                } else {
                    listener.onRouteSearchSuccess(false, null);
                }
            }

            // No biking, integral, indoor or transit search is started here, so these callbacks
            // stay empty.
            @Override
            public void onGetBikingRouteResult(
                    BikingRouteResult result) {

            }

            @Override
            public void onGetIntegralRouteResult(
                    IntegralRouteResult result) {

            }

            @Override
            public void onGetIndoorRouteResult(
                    IndoorRouteResult result) {

            }

            @Override
            public void onGetTransitRouteResult(
                    TransitRouteResult result) {

            }

            @Override
            public void onGetMassTransitRouteResult(
                    MassTransitRouteResult result) {
                try {
                    routePlanSearch.destroy();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                if (result != null) {
                    if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                        if (result.getRouteLines() != null && !result.getRouteLines().isEmpty()
                                && result.getRouteLines().get(0) != null) {
                            listener.onRouteSearchSuccess(true, new MapPathSegment(
                                    result.getRouteLines().get(0).getDistance(),
                                    result.getRouteLines().get(0).getDuration(), null));
                        } else {
                            listener.onRouteSearchSuccess(false, null);
                        }
                    } else {
                        listener.onRouteSearchSuccess(false, null);
                    }
                } else {
                    listener.onRouteSearchSuccess(false, null);
                }
            }

            @Override
            public void onGetDrivingRouteResult(
                    DrivingRouteResult result) {
                // Driving results follow the same steps.
                try {
                    routePlanSearch.destroy();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                if (result != null) {
                    if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                        if (result.getRouteLines() != null && !result.getRouteLines().isEmpty()
                                && result.getRouteLines().get(0) != null) {
                            listener.onRouteSearchSuccess(true, new MapPathSegment(
                                    result.getRouteLines().get(0).getDistance(),
                                    result.getRouteLines().get(0).getDuration(), null));
                        } else {
                            listener.onRouteSearchSuccess(false, null);
                        }
                    } else {
                        listener.onRouteSearchSuccess(false, null);
                    }
                } else {
                    listener.onRouteSearchSuccess(false, null);
                }
            }
        });

        // A routeType other than DRIVING, WALKING or MASSTRANSIT starts no search, so the listener
        // is never called.
        if (routeType == CtripMapRouterModel.RouterType.DRIVING) {
            routePlanSearch.drivingSearch(
                    new DrivingRoutePlanOption().from(PlanNode.withLocation(startPointBD))
                            .to(PlanNode.withLocation(endPointBD)));
        } else if (routeType == CtripMapRouterModel.RouterType.WALKING) {
            routePlanSearch.walkingSearch(
                    new WalkingRoutePlanOption().from(PlanNode.withLocation(startPointBD))
                            .to(PlanNode.withLocation(endPointBD)));
        } else if (routeType == CtripMapRouterModel.RouterType.MASSTRANSIT) {
            // A mass transit search delivers its result to onGetMassTransitRouteResult, not to the
            // empty transit callback.
            routePlanSearch.masstransitSearch(
                    new MassTransitRoutePlanOption().from(PlanNode.withLocation(startPointBD))
                            .to(PlanNode.withLocation(endPointBD)));
        }
    }

}
