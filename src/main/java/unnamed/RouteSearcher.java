/*
 * Finds a route between two points with Baidu's route planning and hands the outcome to a callback
 * on the main thread. searchRoute checks the parameters, converts both points to Baidu coordinates
 * and creates one RoutePlanSearch per call. It then starts the driving, walking or mass transit
 * search that matches routeType. The listener turns the search result into a RouteResult through
 * toResult and toLineInfo, destroys the search and calls sendResult. Every failure goes through
 * failure and sendResult as well, so the callback is the only way any outcome is reported.
 */
package unnamed;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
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

import java.util.ArrayList;
import java.util.List;

import ctrip.android.map.adapter.type.CAdapterMapType;
import ctrip.foundation.util.threadUtils.ThreadUtils;

/**
 * Route search of the Baidu adapter map through Baidu's route planning: driving, walking or
 * public transport (routeType "DRIVING", "WALKING", "TRANSIT"); the result lists every route
 * found with its path, length (m) and duration (s), and comes on the main thread.
 */
public class RouteSearcher {
    /**
     * The routeType strings that searchRoute accepts, compared ignoring case, so "driving" or
     * "Walking" also pass. TRANSIT is served by Baidu's mass transit search.
     */
    public static final String DRIVING = "DRIVING";
    public static final String WALKING = "WALKING";
    public static final String TRANSIT = "TRANSIT";

    /**
     * A null callback drops the result without any error. Otherwise onResult is always run through
     * ThreadUtils.runOnUiThread, so validation failures raised on the calling thread also reach
     * the callback on the main thread.
     */
    public static void sendResult(final AdapterRouteSearchCallback callback, final RouteResult result) {
        if (callback == null) {
            return;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }

    /**
     * Builds the failed RouteResult used on every error path. Routes are left unset, so a failure
     * carries only the flag and the message.
     */
    public static RouteResult failure(String errorMsg) {
        RouteResult result = new RouteResult();
        result.setSuccess(false);
        result.setErrorMsg(errorMsg);
        return result;
    }

    /**
     * Joins the way points of every step, in step order, into one polyline of Baidu-typed map
     * points. A null step list gives an empty point list, and null steps or steps without way
     * points are skipped. For example, steps holding 3, none and 2 way points give 5 points.
     * Distance and duration are copied from the line unchanged.
     */
    public static <T extends RouteStep> CAdapterRouteLineInfo toLineInfo(RouteLine<T> line) {
        List<AdapterLatLng> points = new ArrayList<>();
        if (line.getAllStep() != null) {
            for (RouteStep step : line.getAllStep()) {
                if (step != null && step.getWayPoints() != null) {
                    for (LatLng latLng : step.getWayPoints()) {
                        points.add(MapPointFactory.toMapPoint(latLng.latitude, latLng.longitude, CAdapterMapType.BAIDU));
                    }
                }
            }
        }
        CAdapterRouteLineInfo info = new CAdapterRouteLineInfo();
        info.setPoints(points);
        info.setDistance(line.getDistance());
        info.setDuration(line.getDuration());
        return info;
    }

    /**
     * The checks run in order: null result, then a search error code, then no lines, and each
     * gives its own failure message. Null lines inside the list are skipped, so the route list can
     * be shorter than the input. A list holding only nulls still reports success, with an empty
     * route list.
     */
    public static RouteResult toResult(SearchResult searchResult, List<? extends RouteLine<?>> lines) {
        if (searchResult == null) {
            return failure("SearchResult is null");
        }
        if (searchResult.error != SearchResult.ERRORNO.NO_ERROR) {
            return failure("SearchResult error," + searchResult.error);
        }
        if (lines == null || lines.isEmpty()) {
            return failure("SearchResult NO ERROR but data is empty");
        }
        List<CAdapterRouteLineInfo> routes = new ArrayList<>();
        for (RouteLine<?> line : lines) {
            if (line != null) {
                routes.add(toLineInfo(line));
            }
        }
        RouteResult result = new RouteResult();
        result.setSuccess(true);
        result.setRoutes(routes);
        return result;
    }

    public static void searchRoute(RouteParams params, final AdapterRouteSearchCallback callback) {
        // Every rejection is reported through sendResult rather than thrown.
        if (params == null || params.getRouteType() == null || params.getStart() == null || params.getEnd() == null) {
            sendResult(callback, failure("Illegal parameters:" + (params == null ? "param is null" : params.toString())));
            return;
        }
        LatLng start = MapConverter.toBaiduLatLng(params.getStart());
        LatLng end = MapConverter.toBaiduLatLng(params.getEnd());
        // A conversion that yields null is also reported as illegal input. No search object exists
        // yet on these early-return paths.
        if (start == null || end == null) {
            sendResult(callback, failure("Illegal parameters:" + params));
            return;
        }
        String routeType = params.getRouteType();
        if (!DRIVING.equalsIgnoreCase(routeType) && !WALKING.equalsIgnoreCase(routeType) && !TRANSIT.equalsIgnoreCase(routeType)) {
            sendResult(callback, failure("Unsupported routeType:" + routeType));
            return;
        }
        // A new search object is created for each call. It is final so the listener can destroy it
        // once its single result arrives.
        final RoutePlanSearch search = RoutePlanSearch.newInstance();
        search.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            // Common end of every handled result. The search is destroyed first, and a failure to
            // destroy is only printed, so the callback still receives its result.
            public final void finish(RouteResult result) {
                try {
                    search.destroy();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                sendResult(callback, result);
            }

            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult result) {
                finish(toResult(result, result == null ? null : result.getRouteLines()));
            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult result) {
            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult result) {
                // TRANSIT requests arrive here, because they are started with masstransitSearch.
                finish(toResult(result, result == null ? null : result.getRouteLines()));
            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult result) {
                finish(toResult(result, result == null ? null : result.getRouteLines()));
            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult result) {
            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult result) {
            }

            @Override
            public void onGetIntegralRouteResult(IntegralRouteResult result) {
            }
        });
        try {
            PlanNode from = PlanNode.withLocation(start);
            PlanNode to = PlanNode.withLocation(end);
            // The route type was already validated, so the else branch can only be TRANSIT.
            if (DRIVING.equalsIgnoreCase(routeType)) {
                search.drivingSearch(new DrivingRoutePlanOption().from(from).to(to));
            } else if (WALKING.equalsIgnoreCase(routeType)) {
                search.walkingSearch(new WalkingRoutePlanOption().from(from).to(to));
            } else {
                search.masstransitSearch(new MassTransitRoutePlanOption().from(from).to(to));
            }
        } catch (Throwable e) {
            // If starting the search throws, no listener result will follow. The search is
            // therefore destroyed here, and the exception text is reported as the failure.
            search.destroy();
            sendResult(callback, failure("Throwable:" + e));
        }
    }
}
