/*
 * Requests route plans from Baidu's RoutePlanSearch for a model's start and end points, draws the
 * first returned line as a walking, mass-transit or driving overlay, and reports success or
 * failure to a callback. performSearch fires one or more searches depending on the model's route
 * type, with this object as the listener for every result. Each result handler writes the line's
 * duration and distance back into the model, into the main fields when its type matches the model
 * and into the extra fields otherwise, and draws only when the types match and suppressOverlay is
 * false. overlayManager holds the overlay currently on the map and is removed before a new one is
 * drawn. startTime times the search so the first reported outcome can be logged.
 */
package ctrip.android.map.baidu;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.IntegralRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteLine;
import com.baidu.mapapi.search.route.MassTransitRoutePlanOption;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import ctrip.android.map.CtripMapLatLng;
import ctrip.android.map.CtripMapRouterModel;
import ctrip.business.map.CtripBaiduDrivingRouteOverlay;
import ctrip.business.map.CtripBaiduMassTransitRouteOverlay;
import ctrip.business.map.CtripBaiduOverlayManager;
import ctrip.business.map.CtripBaiduWalkingRouteOverlay;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.geo.convert.GeoType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import unnamed.RouteSearchCallback;
import unnamed.MapMarkerType;
import unnamed.MapPathSegment;
import unnamed.MapLogUtil;

public class RouteController extends MapMarkerType implements OnGetRoutePlanResultListener, BaiduMap.OnPolylineClickListener {
    /**
     * 业务定义的线路
     */
    public CtripMapRouterModel routerModel;
    /**
     * 百度的Overlay 管理类
     */
    public CtripBaiduOverlayManager overlayManager;
    /**
     * 开始搜路 -> 结束搜路
     */
    public long startTime = 0;
    /**
     * 搜路 唯一标示
     */
    public String requestId = UUID.randomUUID().toString();
    /**
     * 搜路时,不对地图进行操作,只是返回结果
     */
    public boolean suppressOverlay;
    /**
     * Map view that owns this route; the constructor reads its biz type, so it must not be null
     * there.
     */
    public CBaiduMapView mapView;
    public RouteSearchCallback<RouteController> callback;
    public Bundle extras;

    //多段在同一个Overlay里面退出业务
    public boolean multiSegment;
    /**
     * Counts successful results while multiSegment is on; reset to 0 by requestRoute and
     * showWalkingRoute.
     */
    public int completedSegments;
    /**
     * When true and the model asks for a span, the overlay zooms with the padding values below
     * instead of the animated zoom.
     */
    public boolean usePadding;

    public int paddingLeft = -1;
    public int paddingTop = -1;
    public int paddingRight = -1;
    public int paddingBottom = -1;
    public String bizType;

    public RouteController(CBaiduMapView mapView, CtripMapRouterModel routerModel,
                           RouteSearchCallback<RouteController> callback, Bundle extras) {
        this.mapView = mapView;
        this.routerModel = routerModel;
        this.callback = callback;
        this.extras = extras;
        Map<String, String> map = new HashMap<>();
        // Falls back to the map view's biz type when the field is empty, so the trace always
        // carries a biz type.
        map.put("biztype", StringUtil.isEmpty(bizType) ? this.mapView.getBizType() : bizType);
        UBTLogUtil.logTrace("o_map_component_path", map);
    }

    @Override
    public MapPathSegment buildRouteModel() {
        List<CtripMapLatLng> points = getRoutePoints();
        if (routerModel != null && points != null)
            return new MapPathSegment((float) routerModel.mDistance, (float) routerModel.mDuration, getRoutePoints());
        return null;
    }

    public final void onRouteFailed() {
        if (callback != null) {
            callback.onMapRouterCallback(false, this);
        }
        if (startTime > 0 && mapView != null) {
            // Elapsed seconds since the search started; for example a start at 1000 ms and a
            // failure at 3500 ms gives 2.5.
            float duration = (System.currentTimeMillis() - startTime) / 1000f;
            MapLogUtil.logRouteSearch(duration, mapView.getMapStateInfo());
            startTime = 0;
        }
    }

    public final void onRouteSucceeded() {
        if (callback != null) {
            if (multiSegment) {
                // In multi-segment mode the first successful result gives 1 and is not reported,
                // the second gives 2 and is reported, and a third gives 3 and is reported again
                // since the check is at least 2.
                if (completedSegments >= 2) {
                    callback.onMapRouterCallback(true, this);
                }
            } else {
                callback.onMapRouterCallback(true, this);
            }
        }
        // Logging happens on the first report whether or not the callback was invoked, because
        // startTime is cleared here.
        if (startTime > 0 && mapView != null) {
            float duration = (System.currentTimeMillis() - startTime) / 1000f;
            MapLogUtil.logRouteSearch(duration, mapView.getMapStateInfo());
            startTime = 0;
        }
    }


    /**
     * 清除线路
     */
    public void clearRoute() {
        removeOverlay();
    }

    /**
     * 请求线路
     */
    public void requestRoute() {
        // The model and both end points are required because performSearch converts them into plan
        // nodes without further checks; with startTime still 0, this failure is reported but not
        // logged.
        if (mapView == null || routerModel == null
                || routerModel.mStartLatLng == null
                || routerModel.mEndLatLng == null) {
            onRouteFailed();
            return;
        }
        // Resets the counter and both flags, so a search started here draws its result and reports
        // after a single segment.
        this.completedSegments = 0;
        suppressOverlay = false;
        multiSegment = false;
        performSearch();
    }

    /**
     * 绘制步行线路
     */
    public void showWalkingRoute(String routeKey, int priority, List<LatLng> routePoints, int color, int width, boolean isDash) {
        // Draws the given points directly without a route search; startTime is not set here, so no
        // search time is logged for this path.
        if (mapView == null || mapView.getBaiduMap() == null
                || routePoints == null
                || routePoints.size() == 0) {
            onRouteFailed();
            return;
        }
        this.completedSegments = 0;
        // The previous overlay is removed first so only one route from this controller stays on
        // the map.
        if (overlayManager != null) {
            overlayManager.removeFromMap();
        }
        // 实例化overlay
        CtripBaiduWalkingRouteOverlay overlay = new CtripBaiduWalkingRouteOverlay(mapView.getBaiduMap());
        overlay.setPoints(routePoints);
        overlay.setRouteLineColor(color);
        overlay.setRouteLineWidth(width);
        overlay.setDash(isDash);
        overlay.setDisplayPriority(priority);
        // 添加到地图上
        overlay.addToMap();
        overlayManager = overlay;
        // Registered under the caller's key, unlike search results, which are added with
        // addRouter.
        mapView.putRouter(routeKey, this);
        onRouteSucceeded();
    }

    /**
     * Converts each overlay point into a BD09-typed point, keeping order; returns null when there
     * is no overlay and an empty list when the overlay has no points.
     */
    public final List<CtripMapLatLng> getRoutePoints() {
        List<LatLng> pointList = getOverlayPoints();
        if (pointList != null) {
            List<CtripMapLatLng> tmpList = new ArrayList<>();
            for (LatLng tmpPoint : pointList) {
                tmpList.add(new CtripMapLatLng(GeoType.BD09, tmpPoint.latitude, tmpPoint.longitude));
            }
            return tmpList;
        }
        return null;
    }

    /**
     * 获取线路的所有点
     */
    public List<LatLng> getOverlayPoints() {
        if (overlayManager != null) {
            return overlayManager.getOverlayStepsLatLng();
        }

        return null;
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
        // A missing result, an SDK error, or no first route line counts as a failed search.
        if (walkingRouteResult == null || walkingRouteResult.error != SearchResult.ERRORNO.NO_ERROR
                || walkingRouteResult.getRouteLines() == null || walkingRouteResult.getRouteLines().isEmpty()
                || walkingRouteResult.getRouteLines().get(0) == null) {
            onRouteFailed();
            return;
        }
        // Counted only in multi-segment mode, before any early return, so a suppressed or undrawn
        // result still counts toward the two needed for reporting.
        if (multiSegment) {
            this.completedSegments++;
        }
        WalkingRouteLine walkingRouteLine = walkingRouteResult.getRouteLines().get(0);
        int duration = 0;
        if (routerModel != null) {
            duration = routerModel.mAnimateDuration;
            // A walking result for a model of another type goes into the extra fields, so it adds
            // to the main route's figures instead of replacing them.
            if (routerModel.mRouterType == CtripMapRouterModel.RouterType.WALKING) {
                routerModel.mDuration = walkingRouteLine.getDuration();
                routerModel.mDistance = walkingRouteLine.getDistance();
            } else {
                routerModel.mExtraDuration = walkingRouteLine.getDuration();
                routerModel.mExtraDistance = walkingRouteLine.getDistance();
            }
        }
        // 不显示在地图上
        if (suppressOverlay) {
            onRouteSucceeded();
            return;
        }
        // A walking result for a non-walking model is reported as success but not drawn; for
        // example, with a driving model in multi-segment mode, this result only fills the extra
        // fields.
        if (mapView == null || mapView.getBaiduMap() == null
                || routerModel.mRouterType != CtripMapRouterModel.RouterType.WALKING) {
            onRouteSucceeded();
            return;
        }
        if (overlayManager != null) {
            overlayManager.removeFromMap();
        }
        // When the model asks for it, every route registered on the map view is cleared before the
        // new one is drawn.
        if (routerModel.clearPreRoute) {
            mapView.clearRouter();
        }
        // 实例化overlay
        CtripBaiduWalkingRouteOverlay overlay = new CtripBaiduWalkingRouteOverlay(mapView.getBaiduMap());
        overlay.setData(walkingRouteLine);
        overlay.setShowDirection(routerModel.isShowDirection);
        overlay.setDestinationForward(routerModel.isDestinationForward);
        overlay.setSupportTraffic(routerModel.supportTraffic);
        // A color or width of 0 in the model means unset, so a built-in default color and a width
        // of 12 are used.
        overlay.setRouteLineColor(routerModel.color == 0 ? -9842176 : routerModel.color);
        overlay.setRouteLineWidth(routerModel.width == 0 ? 12 : routerModel.width);
        overlay.setFromCRN(routerModel.isFromCRN);
        // 添加到地图上
        overlay.addToMap();
        // Zoom uses the padding only when usePadding is set; otherwise it zooms with the model's
        // animation duration.
        if (routerModel != null && routerModel.needSpan) {
            if (usePadding) {
                overlay.zoomToSpanWithPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            } else {
                overlay.zoomToSpan(duration);
            }
        }
        // Registers this controller for polyline clicks, which reach the callback through
        // onPolylineClick.
        overlay.setPolineClick(this);
        overlayManager = overlay;
        mapView.addRouter(this);
        onRouteSucceeded();
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {
        // Mirrors the walking handler for mass-transit results: same validation, counting, model
        // update and drawing rules, with the mass-transit overlay.
        if (massTransitRouteResult == null || massTransitRouteResult.error != SearchResult.ERRORNO.NO_ERROR
                || massTransitRouteResult.getRouteLines() == null || massTransitRouteResult.getRouteLines().isEmpty()
                || massTransitRouteResult.getRouteLines().get(0) == null) {
            onRouteFailed();
            return;
        }
        if (multiSegment) {
            completedSegments++;
        }
        int duration = 0;
        MassTransitRouteLine massTransitRouteLine = massTransitRouteResult.getRouteLines().get(0);
        if (routerModel != null) {
            duration = routerModel.mAnimateDuration;
            if (routerModel.mRouterType == CtripMapRouterModel.RouterType.MASSTRANSIT) {
                routerModel.mDuration = massTransitRouteLine.getDuration();
                routerModel.mDistance = massTransitRouteLine.getDistance();
            } else {
                routerModel.mExtraDuration = massTransitRouteLine.getDuration();
                routerModel.mExtraDistance = massTransitRouteLine.getDistance();
            }
        }
        // 不显示在地图上
        if (suppressOverlay) {
            onRouteSucceeded();
            return;
        }
        if (mapView == null || mapView.getBaiduMap() == null ||
                routerModel.mRouterType != CtripMapRouterModel.RouterType.MASSTRANSIT) {
            onRouteSucceeded();
            return;
        }
        if (overlayManager != null) {
            overlayManager.removeFromMap();
        }
        if (routerModel.clearPreRoute) {
            mapView.clearRouter();
        }
        // 实例化overlay
        CtripBaiduMassTransitRouteOverlay overlay = new CtripBaiduMassTransitRouteOverlay(mapView.getBaiduMap());
        overlay.setData(massTransitRouteLine);
        overlay.setShowDirection(routerModel.isShowDirection);
        overlay.setDestinationForward(routerModel.isDestinationForward);
        overlay.setSupportTraffic(routerModel.supportTraffic);
        overlay.setRouteLineColor(routerModel.color == 0 ? -9842176 : routerModel.color);
        overlay.setRouteLineWidth(routerModel.width == 0 ? 12 : routerModel.width);
        overlay.setFromCRN(routerModel.isFromCRN);
        // 添加到地图上
        overlay.addToMap();
        if (routerModel != null && routerModel.needSpan) {
            if (usePadding) {
                overlay.zoomToSpanWithPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            } else {
                overlay.zoomToSpan(duration);
            }
        }
        overlay.setPolineClick(this);

        overlayManager = overlay;
        mapView.addRouter(this);
        onRouteSucceeded();
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        // Logged before validation, so failed or null driving results are traced too.
        logSearchResult(drivingRouteResult);

        if (drivingRouteResult == null || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR
                || drivingRouteResult.getRouteLines() == null || drivingRouteResult.getRouteLines().isEmpty()
                || drivingRouteResult.getRouteLines().get(0) == null) {
            onRouteFailed();
            return;
        }
        if (multiSegment) {
            completedSegments++;
        }
        DrivingRouteLine driverRouteLine = drivingRouteResult.getRouteLines().get(0);
        int duration = 0;
        if (routerModel != null) {
            duration = routerModel.mAnimateDuration;
            if (routerModel.mRouterType == CtripMapRouterModel.RouterType.DRIVING) {
                routerModel.mDuration = driverRouteLine.getDuration();
                routerModel.mDistance = driverRouteLine.getDistance();
            } else {
                routerModel.mExtraDuration = driverRouteLine.getDuration();
                routerModel.mExtraDistance = driverRouteLine.getDistance();
            }
        }

        // 不显示在地图上
        if (suppressOverlay) {
            onRouteSucceeded();
            return;
        }
        // A driving result draws only for a driving model; in the other cases it updates the extra
        // fields and reports success.
        if (mapView == null || mapView.getBaiduMap() == null ||
                routerModel.mRouterType != CtripMapRouterModel.RouterType.DRIVING) {
            onRouteSucceeded();
            return;
        }
        if (overlayManager != null) {
            overlayManager.removeFromMap();
        }
        if (routerModel.clearPreRoute) {
            mapView.clearRouter();
        }
        // 实例化overlay
        CtripBaiduDrivingRouteOverlay overlay = new CtripBaiduDrivingRouteOverlay(mapView.getBaiduMap());
        overlay.setData(driverRouteLine);
        overlay.setShowDirection(routerModel.isShowDirection);
        overlay.setDestinationForward(routerModel.isDestinationForward);
        overlay.setSupportTraffic(routerModel.supportTraffic);
        // The driving default color differs from the one used by the walking and mass-transit
        // overlays.
        overlay.setRouteLineColor(routerModel.color == 0 ? -16733953 : routerModel.color);
        overlay.setRouteLineWidth(routerModel.width == 0 ? 12 : routerModel.width);
        overlay.setFromCRN(routerModel.isFromCRN);
        // 添加到地图上
        overlay.addToMap();
        if (routerModel != null && routerModel.needSpan) {
            if (usePadding) {
                overlay.zoomToSpanWithPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            } else {
                overlay.zoomToSpan(duration);
            }
        }
        overlay.setPolineClick(this);

        overlayManager = overlay;
        mapView.addRouter(this);
        onRouteSucceeded();

    }

    public final void logSearchResult(SearchResult driverRouteResult) {
        Map ubtMap = new HashMap<>();

        // Only driving results add error, status and type; any other result, including null, logs
        // an empty map.
        if (driverRouteResult instanceof DrivingRouteResult) {
            ubtMap.put("error", String.valueOf(((DrivingRouteResult) driverRouteResult).error));
            ubtMap.put("status", ((DrivingRouteResult) driverRouteResult).status);
            ubtMap.put("RouterType", CtripMapRouterModel.RouterType.DRIVING.mName);
        }
        UBTLogUtil.logDevTrace("o_map_request_router_result", ubtMap);

    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    @Override
    public void onGetIntegralRouteResult(IntegralRouteResult integralRouteResult) {

    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        if (callback != null) {
            callback.onMapRouterClickCallback(this);
        }
        // Returns false, so the click is not marked as consumed after the callback is notified.
        return false;
    }

    public void removeOverlay() {
        if (overlayManager != null) {
            overlayManager.removeFromMap();
        }
    }

    /**
     * Requires routerModel and both end points to be non-null, which requestRoute checks before
     * calling this.
     */
    public final void performSearch() {
        startTime = System.currentTimeMillis();
        // 发起路线规划 请求
        RoutePlanSearch search = RoutePlanSearch.newInstance();
        search.setOnGetRoutePlanResultListener(this);
        // 发起路线规划 步行 和 多段
        if (multiSegment || CtripMapRouterModel.RouterType.WALKING == routerModel.mRouterType) {
            PlanNode stNode = PlanNode.withLocation(routerModel.mStartLatLng.convertBD02LatLng());
            PlanNode enNode = PlanNode.withLocation(routerModel.mEndLatLng.convertBD02LatLng());
            WalkingRoutePlanOption walkOption = new WalkingRoutePlanOption().from(stNode).to(enNode);
            search.walkingSearch(walkOption);
        }
        // 发起路线规划
        if (multiSegment || (routerModel.mRouterType == null) || CtripMapRouterModel.RouterType.DRIVING == routerModel.mRouterType) {
            // 发起路线规划对象
            DrivingRoutePlanOption drivingOption = new DrivingRoutePlanOption();
            // Driving uses the time-first policy, with start and end converted by
            // convertBD02LatLng.
            drivingOption.policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_TIME_FIRST);
            PlanNode stNode = PlanNode.withLocation(routerModel.mStartLatLng.convertBD02LatLng());
            PlanNode enNode = PlanNode.withLocation(routerModel.mEndLatLng.convertBD02LatLng());
            drivingOption.from(stNode);
            drivingOption.to(enNode);

            List<CtripMapLatLng> mPassByPoints = routerModel.mPassByPoints;
            // Each pass-by point becomes a waypoint node in list order; an empty or null list adds
            // none.
            if (mPassByPoints != null && !mPassByPoints.isEmpty()) {
                List<PlanNode> middlePlanNodes = new ArrayList<>();
                for (CtripMapLatLng latLng : routerModel.mPassByPoints) {
                    PlanNode middlePlanNode = PlanNode.withLocation(latLng.convertBD02LatLng());
                    middlePlanNodes.add(middlePlanNode);
                }
                drivingOption.passBy(middlePlanNodes);
            }
            // Showing direction also requests traffic data along the path, which the driving
            // overlay can draw.
            if (routerModel.isShowDirection) {
                drivingOption.trafficPolicy(DrivingRoutePlanOption.DrivingTrafficPolicy.ROUTE_PATH_AND_TRAFFIC);
            }
            search.drivingSearch(drivingOption);
        }
        // 发起路线规划
        if ((multiSegment || (routerModel.mRouterType == null) || CtripMapRouterModel.RouterType.MASSTRANSIT == routerModel.mRouterType)) {
            MassTransitRoutePlanOption massTransitOption = new MassTransitRoutePlanOption();
            massTransitOption.tacticsIncity(MassTransitRoutePlanOption.TacticsIncity.ETRANS_SUGGEST);
            PlanNode stNode = PlanNode.withLocation(routerModel.mStartLatLng.convertBD02LatLng());
            PlanNode enNode = PlanNode.withLocation(routerModel.mEndLatLng.convertBD02LatLng());
            massTransitOption.from(stNode);
            massTransitOption.to(enNode);
            search.masstransitSearch(massTransitOption);
        }
    }

    /**
     * Sets only the constructor arguments; padding, biz type and the flags are set on the built
     * controller.
     */
    public static class Builder {
        public CBaiduMapView mapView;
        public CtripMapRouterModel routerModel;
        public RouteSearchCallback<RouteController> callback;
        public Bundle extras;

        public Builder() {
        }

        public RouteController build() {
            return new RouteController(mapView, routerModel, callback, extras);
        }

        public Builder setMapView(CBaiduMapView mapView) {
            this.mapView = mapView;
            return this;
        }

        public Builder setExtras(Bundle extras) {
            this.extras = extras;
            return this;
        }

        public Builder setCallback(RouteSearchCallback<RouteController> callback) {
            this.callback = callback;
            return this;
        }

        public Builder setRouterModel(CtripMapRouterModel routerModel) {
            this.routerModel = routerModel;
            return this;
        }
    }
}
