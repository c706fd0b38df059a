/*
 * Bridges a native map view into React Native under the component name CRNMapViewV3, turning JS
 * props, commands and events into calls on CRNMapView. View creation runs in two steps that share
 * the field mCrnMapInitProps. The four-argument createViewInstance parses the "initialProps" JSON
 * into that field, then its superclass call reaches the one-argument createViewInstance, which
 * builds the view and hands the field to initMap. Commands arrive through receiveCommand, pass
 * through the generated delegate to the matching interface method here, and are forwarded to the
 * view. onDropViewInstance tears the view down when React removes it.
 */
package ctrip.business.crn.newmap;

import android.graphics.Point;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.StateWrapper;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManagerDelegate;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.viewmanagers.CRNMapViewV3ManagerDelegate;
import com.facebook.react.viewmanagers.CRNMapViewV3ManagerInterface;

import ctrip.android.map.CMapProps;
import ctrip.android.map.CtripMapLatLng;
import ctrip.android.map.model.MapType;
import ctrip.business.crn.newmap.model.CRNMapInitProps;
import ctrip.business.crn.newmap.model.SimpleCoordinateV2;
import ctrip.business.crn.newmap.util.RNConvertUtil;
import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.Map;

import unnamed.MapInitCallback;
import unnamed.MapLogUtil;
import unnamed.ReactJsonConverter;

/**
 * Implementing the generated CRNMapViewV3ManagerInterface commits this manager to a method for
 * every prop and command in the component's codegen spec, which is why several overrides have no
 * body.
 */
public class CRNMapViewManager extends SimpleViewManager<CRNMapView> implements CRNMapViewV3ManagerInterface<CRNMapView> {
    /**
     * React Native matches this string, returned by getName, against the component name requested
     * from JS, so changing it detaches the JS side from this manager.
     */
    private static final String CRN_CLASS_NAME = "CRNMapViewV3";
    /**
     * Built with this manager as its target, so the generated delegate can call back into the
     * interface methods below when props or commands arrive.
     */
    private final ViewManagerDelegate<CRNMapView> mDelegate = new CRNMapViewV3ManagerDelegate<>(this);

    /**
     * These event names have package access so CRNMapView and other classes in this package can
     * dispatch events under the same keys that getExportedCustomDirectEventTypeConstants
     * registers.
     */
    static final String EVENT_MARK_CLICK = "onAnnotationSelected";
    static final String EVENT_MARK_UNCLICK = "onAnnotationDeselected";
    static final String EVENT_ON_ACTION_UP = "onActionUp";
    static final String EVENT_ON_ACTION_DOWN = "onActionDown";
    static final String EVENT_BUBBLE_CLICK = "onCalloutViewClicked";
    static final String EVENT_ON_MAP_TOUCH = "onMapTouched";
    static final String EVENT_ON_MAP_LONG_CLICK = "onMapLongClicked";
    static final String EVENT_ON_MAP_POI_CLICKED = "onMapPOIClicked";
    private static final String EVENT_NAVIGATION_CLICK = "onNavigationButtonClicked";
    static final String EVENT_ON_COMMAND_RESPONSE = "onCommandResponse";//RN command 回调
    private static final String EVENT_ACTION_BUTTON_CLICK = "onActionButtonClicked";
    static final String EVENT_ON_REGION_CHANGE = "onRegionChange";
    static final String EVENT_ON_REGION_CHANGED = "onRegionChanged";
    static final String EVENT_ON_MAP_READY = "onMapReady";


    /**
     * Written by the four-argument createViewInstance just before the superclass builds the view,
     * and read by the one-argument createViewInstance, so it only holds meaningful data between
     * those two calls for the same view.
     */
    private CRNMapInitProps mCrnMapInitProps;


    /**
     * Null-guarded, so a prop update that reaches this method without a view is ignored instead of
     * throwing.
     */
    @ReactProp(name = "forbiddenGestures")
    public void forbiddenGestures(CRNMapView mapView, boolean flag) {
        if (mapView != null) {
            mapView.forbiddenGestures(flag);
        }
    }

    /**
     * Maps the integer from initProps.showMapType to a MapType by comparing it with each enum's
     * getValue(). Any value matching neither BAIDU nor GOOGLE falls back to BAIDU, so an unknown
     * number such as 99 still yields a usable map type.
     */
    private static MapType getMapTypeFormInt(int showMapType) {
        MapType mapType = MapType.BAIDU;
        if (mapType.getValue() == showMapType) {
            return mapType;
        }
        mapType = MapType.GOOGLE;
        if (mapType.getValue() == showMapType) {
            return mapType;
        }
        return MapType.BAIDU;
    }

    /**
     * Builds a CMapProps from the parsed init props and starts the map with it. When initProps is
     * null, because parsing failed or the prop was absent, the view is still initialised: no biz
     * type, key, map id or coordinate, zoom 10.0, operate layer off, not oversea, and a null map
     * type.
     */
    private void initMap(CRNMapView mapView, CRNMapInitProps initProps) {
        if (mapView == null) {
            return;
        }
        // Defaults used when initProps is null; mapType stays null here, unlike the BAIDU fallback
        // that getMapTypeFormInt applies when props exist.
        MapType mapType = null;
        boolean isOversea = false;
        Double zoomLevel = null;
        String bizType = null;
        String googleKey = null;
        String googleMapId = null;
        CtripMapLatLng coordinate = null;
        boolean showOperateLayer = false;
        if (initProps != null) {
            mapType = getMapTypeFormInt(initProps.showMapType);
            bizType = initProps.biztype;
            googleKey = initProps.googleKey;
            googleMapId = initProps.googleMapId;
            zoomLevel = initProps.zoom;
            showOperateLayer = initProps.bdShowOperateLayer;
            // A CtripMapLatLng is built only when the props carry a coordinate, copying latitude,
            // longitude and the geo type so the map interprets the point in the coordinate system
            // the JS side declared.
            if (initProps.coordinate != null) {
                coordinate = new CtripMapLatLng();
                coordinate.setLatLng(initProps.coordinate.getLatitude(), initProps.coordinate.getLongitude());
                coordinate.setCoordinateType(initProps.coordinate.getGeoType());
            }
            isOversea = initProps.isOversea;
        }

        CMapProps mapprops = new CMapProps();
        // Empty or null strings are not written into CMapProps, which leaves its own defaults for
        // biz type, Google keys and map id in place.
        if (!TextUtils.isEmpty(bizType)) {
            mapprops.setBizType(bizType);
        }
        if (!TextUtils.isEmpty(googleKey)) {
            // CMapProps takes a list of Google keys, while the props carry only one, so the single
            // key is wrapped in a one-element list.
            ArrayList list = new ArrayList();
            list.add(googleKey);
            mapprops.setGoogleKeys(list);
        }
        if (!TextUtils.isEmpty(googleMapId)) {
            mapprops.setGoogleMapId(googleMapId);
        }

        if (coordinate != null) {
            mapprops.setMapLatLng(coordinate);
        }

        // A missing zoom in the props, including the case where no props parsed at all, starts the
        // map at zoom level 10.0.
        if (zoomLevel != null) {
            mapprops.setInitalZoomLevel(zoomLevel);
        } else {
            mapprops.setInitalZoomLevel(10.0);
        }
        mapprops.setShowOperateLayer(showOperateLayer);
        // mapType and isOversea travel alongside CMapProps rather than inside it, so both have to
        // be resolved before this call.
        mapView.initMap(mapprops, mapType, isOversea);

        // After the map is initialised, the activity that hosts the view is told through onMapInit
        // if it implements MapInitCallback; other activities are not notified.
        if(mapView.getCurrentActivityFromContext() instanceof MapInitCallback){
            ((MapInitCallback)mapView.getCurrentActivityFromContext()).onMapInit();
        }
    }

    @Nullable
    @Override
    public ViewManagerDelegate<CRNMapView> getDelegate() {
        // Exposing the delegate lets React Native route codegen-declared props and commands
        // through it to this manager.
        return mDelegate;
    }

    @ReactProp(name = "resetSelectedAnnotationOnMapTouch")
    public void resetSelectedAnnotationOnMapTouch(CRNMapView view, boolean reset) {
        // Unlike most setters here, this one calls the view without a null check.
        view.setResetSelectedAnnotationOnMapTouch(reset);
    }

    @Nullable
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // Registers each direct event with its JS handler name, produced by
        // RNConvertUtil.convertEventName from the native event name. The list is split because
        // MapBuilder.of takes at most seven key/value pairs: this first call fills all seven, and
        // the rest are merged in below.
        Map eventMap = MapBuilder.of(
                //组件事件
                EVENT_MARK_CLICK, MapBuilder.of("registrationName", RNConvertUtil.convertEventName(EVENT_MARK_CLICK)),
                EVENT_MARK_UNCLICK, MapBuilder.of("registrationName", RNConvertUtil.convertEventName(EVENT_MARK_UNCLICK)),
                EVENT_BUBBLE_CLICK, MapBuilder.of("registrationName", RNConvertUtil.convertEventName(EVENT_BUBBLE_CLICK)),
                EVENT_NAVIGATION_CLICK, MapBuilder.of("registrationName", RNConvertUtil.convertEventName(EVENT_NAVIGATION_CLICK)),
                EVENT_ON_MAP_READY, MapBuilder.of("registrationName", RNConvertUtil.convertEventName(EVENT_ON_MAP_READY)),
                EVENT_ON_REGION_CHANGE, MapBuilder.of("registrationName", RNConvertUtil.convertEventName(EVENT_ON_REGION_CHANGE)),
                EVENT_ON_REGION_CHANGED, MapBuilder.of("registrationName", RNConvertUtil.convertEventName(EVENT_ON_REGION_CHANGED)));
        // The second batch of six events is merged with putAll into the map built above; an event
        // left out of both batches cannot be delivered to a JS handler.
        eventMap.putAll(MapBuilder.of(
                //事件
                EVENT_ON_MAP_TOUCH, MapBuilder.of("registrationName", RNConvertUtil.convertEventName(EVENT_ON_MAP_TOUCH)),
                EVENT_ON_MAP_POI_CLICKED, MapBuilder.of("registrationName", RNConvertUtil.convertEventName(EVENT_ON_MAP_POI_CLICKED)),
                EVENT_ON_MAP_LONG_CLICK, MapBuilder.of("registrationName", RNConvertUtil.convertEventName(EVENT_ON_MAP_LONG_CLICK)),
                EVENT_ACTION_BUTTON_CLICK, MapBuilder.of("registrationName", RNConvertUtil.convertEventName(EVENT_ACTION_BUTTON_CLICK)),
                EVENT_ON_ACTION_UP, MapBuilder.of("registrationName", RNConvertUtil.convertEventName(EVENT_ON_ACTION_UP)),
                EVENT_ON_ACTION_DOWN, MapBuilder.of("registrationName", RNConvertUtil.convertEventName(EVENT_ON_ACTION_DOWN))));

        return eventMap;
    }

    @Override
    public void drawRouteWithoutChangeScaleForProxyView(CRNMapView view, String start, String end, int mode, int policy, float lineWidth, boolean animated) {

    }

    @Override
    public void setAnnotationAnimationTypeString(CRNMapView view, @Nullable String animationTypeString) {

    }

    /**
     * Forwards the flag only when a view exists; what "disable add while select" does is left to
     * CRNMapView.
     */
    @ReactProp(name = "disableAddAnnotationWhileSelect")
    public void setDisableAddAnnotationWhileSelect(CRNMapView view, boolean disable) {
        if (view != null) {
            view.setDisableAddAnnotationWhileSelect(disable);
        }
    }

    @Override
    public void setLineWidthAdjustment(CRNMapView view, boolean lineWidthDisappearScaleLevel) {

    }

    @Override
    public void disableCompass(CRNMapView view) {

    }

    /**
     * The ReadableMap is converted to a SimpleCoordinateV2 and applied as the view's initial
     * coordinate. It is skipped when the prop is null, when conversion yields null, or when there
     * is no view.
     */
    @ReactProp(name = "mapReferenceCoordinate")
    public void setMapReferenceCoordinate(CRNMapView view, ReadableMap mapReferenceCoordinate) {
        if (mapReferenceCoordinate != null) {
            SimpleCoordinateV2 coordinateV2 = ReactJsonConverter.convertToSimpleCoordinate(mapReferenceCoordinate, SimpleCoordinateV2.class);
            if(view!=null && coordinateV2 != null){
                view.setInitialCoordinate(coordinateV2);
            }
        }
    }

    @Override
    public void drawHeatMapForProxyView(CRNMapView view, String heatData, String heatStyle) {

    }

    @ReactProp(name = "showMapType")
    @Override
    @Deprecated
    public void setShowMapType(CRNMapView view, int showMapType) {

    }

    @Override
    public void scaleMapAnnotationsForProxyView(CRNMapView view, String targetSize, String scaleType, boolean showAnimation) {

    }

    @Override
    public void removeHeatMapForProxyView(CRNMapView view) {

    }

    @Override
    public void setProductName2(CRNMapView view, String productName) {

    }

    @Override
    public void showHeatMapForProxyView(CRNMapView view, boolean show) {

    }

    @ReactProp(name = "needFitAllAnnotations")
    @Override
    public void setNeedFitAllAnnotations(CRNMapView view, boolean needFitAllAnnotations) {

    }

    @Override
    public void sortPolylineByDisplayPriority(CRNMapView view) {

    }

    @Override
    public void isAnnotationInArea(CRNMapView view, String coordinate, String groupId, String callback) {

    }

    @Override
    public void setShowOperateLayer(CRNMapView view, boolean showOperateLayer) {

    }

    @Override
    public void setGestureZoomAnimationEnabled(CRNMapView view, boolean enabled) {

    }

    /**
     * The initialProps string is consumed once, in the four-argument createViewInstance, and
     * applied through initMap. This setter does nothing with later updates of the same prop.
     */
    @ReactProp(name = "initialProps")
    @Override
    public void setInitialProps(CRNMapView view, @Nullable String initialPropString) {

    }

    @NonNull
    @Override
    public String getName() {
        // Returns the constant that React Native uses to look up this manager by component name.
        return CRN_CLASS_NAME;
    }

    @Override
    public void receiveCommand(@NonNull CRNMapView root, String commandId, @Nullable ReadableArray args) {
        // The generated delegate dispatches on commandId to the matching interface method of this
        // manager, which then forwards to the view.
        mDelegate.receiveCommand(root, commandId, args);
        // Logging runs after dispatch, so each command is recorded under this manager's class once
        // the delegate call has returned normally.
        MapLogUtil.logComponentApiCall(true, CRNMapViewManager.class, commandId);
    }

    /**
     * From here on, most command methods forward their arguments unchanged to the same-named
     * method on CRNMapView. Some also pass the view itself as the first argument because the view
     * method's signature asks for it. String parameters carry JSON or callback identifiers that
     * the view interprets.
     */
    @Override
    public void addMapAnnotationForProxyView(CRNMapView view, String params) {
        view.addMapAnnotationForProxyView(view, params);
    }

    @Override
    public void addMapAnnotationsAndUserLocationForProxyViewV2WithPadding(CRNMapView view, String params, String padding, boolean animate, String callback) {
        view.addMapAnnotationsAndUserLocationForProxyViewV2WithPadding(params, padding, animate, callback);
    }

    @Override
    public void addMapAnnotationsForProxyView(CRNMapView view, String params) {
        view.addMapAnnotationsForProxyView(view, params);
    }

    @Override
    public void addMapAnnotationsForProxyViewAutoScale(CRNMapView view, String params, boolean animate) {
        view.addMapAnnotationsForProxyViewAutoScale(params, animate);
    }

    @Override
    public void addMapAnnotationsForProxyViewAutoScaleWithCallback(CRNMapView view, String params, boolean animate, String callback) {
        view.addMapAnnotationsForProxyViewAutoScaleWithCallback(params, animate, callback);
    }

    @Override
    public void addMapAnnotationsForProxyViewV2(CRNMapView view, String params) {
        view.addMapAnnotationsForProxyViewV2(view, params);
    }

    @Override
    public void addMapAnnotationsForProxyViewV2WithPadding(CRNMapView view, String params, String padding, boolean animate) {
        view.addMapAnnotationsForProxyViewV2WithPadding(view, params, padding, animate);
    }

    @Override
    public void addMapAnnotationsForProxyViewWithCallback(CRNMapView view, String params, String callback) {
        view.addMapAnnotationsForProxyViewWithCallback(params, callback);
    }

    @Override
    public void addMapAnnotationsForProxyViewWithPaddingWithCallback(CRNMapView view, String params, String padding, boolean animation, String callback) {
        view.addMapAnnotationsForProxyViewWithPaddingWithCallback(params, padding, animation, callback);
    }

    @Override
    public void addMoveableAnnotationForProxyView(CRNMapView view, String info) {
        view.addMoveableAnnotationForProxyView(info);
    }

    @Override
    public void calcMeterBetweenCoordinate(CRNMapView view, String start, String end, String expectTypeStr) {
        view.calcMeterBetweenCoordinate(start, end, expectTypeStr);
    }

    @Override
    public void calculateRouteDistanceForProxyView(CRNMapView view, String startCoordinate, String endCoordinate, int mode, String callback) {
        view.calculateRouteDistanceForProxyView(startCoordinate, endCoordinate, mode, callback);
    }

    @Override
    public void calculateRouteETAForProxyView(CRNMapView view, String startCoordinate, String endCoordinate, int mode, String callback) {
        view.calculateRouteETAForProxyView(startCoordinate, endCoordinate, mode, callback);
    }

    @Override
    public void captureScreenShot(CRNMapView view, String callback) {
        view.captureScreenShot(callback);
    }

    @Override
    public void clearAllPolyLineForProxyView(CRNMapView view) {
        view.clearAllPolyLineForProxyView(view);
    }

    @Override
    public void clearCircleForProxyView(CRNMapView view, String circleId) {
        view.clearCircleForProxyView(circleId);
    }

    @Override
    public void clearPolyLineWithLineIdForProxyView(CRNMapView view, String params) {
        view.clearPolyLineWithLineIdForProxyView(params);
    }

    @Override
    public void clearPolygonWithIdForProxyView(CRNMapView view, String polygonId) {
        view.clearPolygonWithIdForProxyView(polygonId);
    }

    @Override
    public void clearRouteOverlayForProxyView(CRNMapView view) {
        view.clearRouteOverlayForProxyView();
    }

    @Override
    public void convertCoordinateForProxyView(CRNMapView view, String fromPoint, String toCoordinateTypeStr) {
        view.convertCoordinateForProxyView(fromPoint, toCoordinateTypeStr);
    }

    @Override
    public void convertCoordinatesForProxyView(CRNMapView view, String params, String callback) {
        view.convertCoordinatesForProxyView(params, callback);
    }

    @Override
    public void currentZoomLevelForProxyView(CRNMapView view, String callback) {
        view.currentZoomLevelForProxyView(callback);
    }

    @Override
    public void deleteMoveableAnnotation(CRNMapView view) {
        view.deleteMoveableAnnotation();
    }

    @Override
    public void disableCustomMapStyleForProxyView(CRNMapView view) {
        view.disableCustomMapStyleForProxyView();
    }

    @Override
    public void districtSearchCity(CRNMapView view, String param, String city, String callback) {
        view.districtSearchCity(param, city, callback);
    }

    @Override
    public void drawArcline(CRNMapView view, String params, String extraParams, String routeId, boolean isAnimate, int color, int width, boolean routePriority, boolean joinType) {
        view.drawArcline(params, extraParams, routeId, isAnimate, color, width, routePriority, joinType);
    }

    @Override
    public void drawArclineForProxyView(CRNMapView view, String startPoint, String endPoint, int color, int width, boolean dottedLine, boolean showArrow) {
        view.drawArclineForProxyView(startPoint, endPoint, color, width, dottedLine, showArrow);
    }

    @Override
    public void drawCircleForProxyView(CRNMapView view, String centerPoint, String radiusAndId, float lineStrokeAlpha, int rgbaFillColor, int width, int rgbaStrokeColor) {
        view.drawCircleForProxyView(centerPoint, radiusAndId, lineStrokeAlpha, rgbaFillColor, width, rgbaStrokeColor);
    }

    @Override
    public void drawPolygonForProxyView(CRNMapView view, String pointsJsonString, String lineStr, int lineStrColor, int linePointsStrokeColor, int width, boolean enableFloor, boolean enableDottedLine) {
        view.drawPolygonForProxyView(pointsJsonString, lineStr, lineStrColor, linePointsStrokeColor, width, enableFloor, enableDottedLine);
    }

    @Override
    public void drawPolygonWithIdForProxyView(CRNMapView view, String paramsStr, String fillColor, int fillOpacity, int lineWidth, int strokeColor, boolean enableFilled, boolean enableStroked, String polygonId) {
        view.drawPolygonWithIdForProxyView(paramsStr, fillColor, fillOpacity, lineWidth, strokeColor, enableFilled, enableStroked, polygonId);
    }

    @Override
    public void drawPolylineForProxyView(CRNMapView view, String points, String lineId, int lineSize, float mapScale, boolean isDash, boolean h5Mode) {
        view.drawPolylineForProxyView(points, lineId, lineSize, mapScale, isDash, h5Mode);
    }

    @Override
    public void drawPolylineWithAnimationAndLineIdDisplayPriorityForProxyView(CRNMapView view, String points, String lineId, int displayPriority, boolean animated, String animationConfigString, int h5Mode) {
        view.drawPolylineWithAnimationAndLineIdDisplayPriorityForProxyView(points, lineId, displayPriority, animated, animationConfigString, h5Mode);
    }

    @Override
    public void drawPolylineWithAnimationAndLineIdForProxyView(CRNMapView view, String points, String lineId, int displayPriority, boolean animated, String animationConfigString) {
        view.drawPolylineWithAnimationAndLineIdForProxyView(points, lineId, displayPriority, animated, animationConfigString);
    }

    @Override
    public void drawPolylineWithAnimationForProxyView(CRNMapView view, String points, String lineId, int displayPriority, boolean animated) {
        view.drawPolylineWithAnimationForProxyView(points, lineId, displayPriority, animated);
    }

    @Override
    public void drawPolylineWithLineIdAndDisplayPriorityForProxyView(CRNMapView view, String points, String lineId, int displayPriority, float width, boolean isDash, boolean animated, String animationConfigString, int polylineType) {
        view.drawPolylineWithLineIdAndDisplayPriorityForProxyView(points, lineId, displayPriority, width, isDash, animated, animationConfigString, polylineType);
    }

    @Override
    public void drawPolylineWithLineIdForProxyView(CRNMapView view, String points, String lineId, int displayPriority, float width, boolean isDash, boolean animated, String animationConfigString) {
        view.drawPolylineWithLineIdForProxyView(points, lineId, displayPriority, width, isDash, animated, animationConfigString);
    }

    @Override
    public void drawPolylinesWithLineIdAndDisplayPriorityForProxyView(CRNMapView view, String polylines, boolean animated) {
        view.drawPolylinesWithLineIdAndDisplayPriorityForProxyView(polylines, animated);
    }

    @Override
    public void drawRouteForProxyView(CRNMapView view, String params, String modeStr, int queryType) {
        view.drawRouteForProxyView(params, modeStr, queryType);
    }

    @Override
    public void drawRouteForProxyViewV2(CRNMapView view, String startCoordinate, String endCoordinate, int mode, int throughWay, float lineWidth, boolean useDefaultConfig) {
        view.drawRouteForProxyViewV2(startCoordinate, endCoordinate, mode, throughWay, lineWidth, useDefaultConfig);
    }

    @Override
    public void drawRouteForProxyViewV3(CRNMapView view, String startCoordinate, String endCoordinate, int mode, int throughWay, float lineWidth, boolean highlightBubbleAfterRouteOverlay, boolean useDefaultConfig, String callback) {
        view.drawRouteForProxyViewV3(startCoordinate, endCoordinate, mode, throughWay, lineWidth, highlightBubbleAfterRouteOverlay, useDefaultConfig, callback);
    }

    @Override
    public void drawRouteWithWayPointsForProxyView(CRNMapView view, String startCoordinate, String endCoordinate, String middleCoordinate, int mode, int throughWay, float lineWidth, boolean highlightBubbleAfterRouteOverlay, boolean useDefaultConfig, String callback) {
        view.drawRouteWithWayPointsForProxyView(startCoordinate, endCoordinate, middleCoordinate, mode, throughWay, lineWidth, highlightBubbleAfterRouteOverlay, useDefaultConfig, callback);
    }

    @Override
    public void enableCustomMapStyleForProxyView(CRNMapView view) {
        view.enableCustomMapStyleForProxyView();
    }

    @Override
    public void existAnnotationsForProxyView(CRNMapView view, String params) {
        view.existAnnotationsForProxyView(params);
    }

    @Override
    public void getAnnotationListInScreen(CRNMapView view, String callback) {
        view.getAnnotationListInScreen(view, callback);
    }

    @Override
    public void getCenterCoordinateForProxyView(CRNMapView view, String callback) {
        view.getCenterCoordinateForProxyView(callback);
    }

    @Override
    public void getCurrentCenterProxyView(CRNMapView view, String callback) {
        view.getCurrentCenterProxyView(callback);
    }

    @Override
    public void getCurrentZoomLevelForProxyView(CRNMapView view, String callback) {
        view.getCurrentZoomLevelForProxyView(callback);
    }

    @Override
    public void getMiddleCoordinateOfAnnotation(CRNMapView view, String params, String paramConfig, String callback) {
        view.getMiddleCoordinateOfAnnotation(params, paramConfig, callback);
    }

    @Override
    public void getRegion(CRNMapView view, String callback) {
        view.getRegion(callback);
    }

    @Override
    public void getScaleBarSizeForProxyView(CRNMapView view, String callback) {
        view.getScaleBarSizeForProxyView(callback);
    }

    @Override
    public void getVisibleMapHeightForProxyView(CRNMapView view, String callback) {
        view.getVisibleMapHeightForProxyView(callback);
    }

    @Override
    public void getVisibleMapWidthForProxyView(CRNMapView view, String callback) {
        view.getVisibleMapWidthForProxyView(callback);
    }

    @Override
    public void indoorLocate(CRNMapView view, String locateFloorName) {
        view.indoorLocate(locateFloorName);
    }

    @Override
    public void isAnnotationInScreen(CRNMapView view, String params, String callback) {
        view.isAnnotationInScreen(view, params, callback);
    }

    @Override
    public void isMoveableAnnotationExist(CRNMapView view, String callback) {
        view.isMoveableAnnotationExist(callback);
    }

    @Override
    public void moveAnnotationStartForProxyView(CRNMapView view, String name, String duration) {
        view.moveAnnotationStartForProxyView(name, duration);
    }

    @Override
    public void navigateForProxyView(CRNMapView view, String endPoint, String navType, String mode) {
        view.navigateForProxyView(endPoint, navType, mode);
    }

    /**
     * The superclass cleanup runs first, then doDestroy releases the view's map resources. After
     * that the view must not receive further commands.
     */
    @Override
    public void onDropViewInstance(@NonNull CRNMapView view) {
        super.onDropViewInstance(view);
        view.doDestroy();
    }

    @Override
    public void refreshCurrentUserLocationActionForProxyView(CRNMapView view) {
        view.refreshCurrentUserLocationActionForProxyView();
    }

    @Override
    public void registerMapStyleForProxyView(CRNMapView view, String styleData) {
        view.registerMapStyleForProxyView(styleData);
    }

    @Override
    public void regionToFitMapAnnotations(CRNMapView view, String edgePaddings, String polygons, String callback) {
        view.regionToFitMapAnnotations(edgePaddings, polygons, callback);
    }

    @Override
    public void removeAllMapAnnotationsForProxyView(CRNMapView view) {
        view.removeAllMapAnnotationsForProxyView();
    }

    @Override
    public void removeCalloutViewForProxyView(CRNMapView view) {
        view.removeCalloutViewForProxyView();
    }

    @Override
    public void removeMapAnnotationForProxyView(CRNMapView view, String params) {
        view.removeMapAnnotationForProxyView(params);
    }

    @Override
    public void removeMapAnnotationsForProxyView(CRNMapView view, String params) {
        view.removeMapAnnotationsForProxyView(params);
    }

    @Override
    public void resumeMap(CRNMapView view) {
        view.resumeMap();
    }

    @Override
    public void selectAnnotationForProxyView(CRNMapView view, String name) {
        view.selectAnnotationForProxyView(name);
    }

    @Override
    public void selectAnnotationWithoutCallbackForProxyView(CRNMapView view, String name) {
        view.selectAnnotationWithoutCallbackForProxyView(name);
    }

    /**
     * Null-guarded like the other simple prop setters; the flag is stored on the view and used
     * when later annotations are added.
     */
    @ReactProp(name = "addAnnotationWithAnimation")
    @Override
    public void setAddAnnotationWithAnimation(CRNMapView view, boolean isWithAnimation) {
        if (view != null) {
            view.setAddAnnotationWithAnimation(isWithAnimation);
        }
    }

    @Override
    public void setCenterCoordinateAnnotationForProxyView(CRNMapView view, String params, boolean fastSetMapStatus) {
        view.setCenterCoordinateAnnotationForProxyView(params, fastSetMapStatus);
    }

    @Override
    public void setCenterCoordinateForProxyView(CRNMapView view, String coordinate, float zoom, boolean animated) {
        view.setCenterCoordinateForProxyView(coordinate, zoom, animated);
    }

    @Override
    public void setCenterCoordinateForProxyViewV2(CRNMapView view, String params, boolean fastSetMapStatus) {
        view.setCenterCoordinateForProxyViewV2(params, fastSetMapStatus);
    }

    @ReactProp(name = "changeCenterWithDoubleTouchPointEnabled")
    @Override
    public void setChangeCenterWithDoubleTouchPointEnabled(CRNMapView view, boolean changeCenterWithDoubleTouchPointEnabled) {
        if (view != null) {
            view.setChangeCenterWithDoubleTouchPointEnabled(changeCenterWithDoubleTouchPointEnabled);
        }
    }

    @ReactProp(name = "customMapStyleID")
    @Override
    public void setCustomMapStyleID(CRNMapView view, String customMapStyleID) {
        if (view != null) {
            view.setCustomMapStyleID(customMapStyleID);
        }
    }

    @Override
    public void setCustomMapStyleID2(CRNMapView view, String customMapStyleID) {
        if (!StringUtil.emptyOrNull(customMapStyleID)) {
            this.setCustomMapStyleID(view, customMapStyleID);
        }
    }

    @Override
    public void setCustomeMapRegionForProxyView(CRNMapView view, String region, boolean shouldUseInitRegionWhenResume) {
        view.setCustomeMapRegionForProxyView(region, shouldUseInitRegionWhenResume);
    }

    @ReactProp(name = "mapTouchable")
    @Override
    public void setMapTouchable(CRNMapView view, boolean mapTouchable) {
        if (view != null) {
            view.setMapTouchable(mapTouchable);
        }
    }

    @ReactProp(name = "maxZoomLevel")
    @Override
    public void setMaxZoomLevel(CRNMapView view, float maxZoomLevel) {
        if (view != null) {
            view.setMaxZoomLevel(maxZoomLevel);
        }
    }

    @ReactProp(name = "minZoomLevel")
    @Override
    public void setMinZoomLevel(CRNMapView view, float minZoomLevel) {
        if (view != null) {
            view.setMinZoomLevel(minZoomLevel);
        }
    }

    @ReactProp(name = "overlookEnabled")
    @Override
    public void setOverlookEnabled(CRNMapView view, boolean overlookEnabled) {
        if (view != null) {
            view.enableOverlook(overlookEnabled);
        }
    }

    @ReactProp(name = "productName")
    @Override
    public void setProductName(CRNMapView view, String productName) {
        if (view != null) {
            view.setProductName(productName);
        }
    }

    @ReactProp(name = "rotateEnabled")
    @Override
    public void setRotateEnabled(CRNMapView view, boolean rotateEnabled) {
        if (view != null) {
            view.enableRotate(rotateEnabled);
        }
    }

    @ReactProp(name = "scrollEnabled")
    @Override
    public void setScrollEnabled(CRNMapView view, boolean scrollEnabled) {
        if (view != null) {
            view.setScrollEnabled(scrollEnabled);
        }
    }

    /**
     * The flag is always stored on the view, but showNavigation is called only when it is true;
     * passing false does not call any hide method here.
     */
    @ReactProp(name = "showNavigationButton")
    @Override
    public void setShowNavigationButton(CRNMapView view, boolean showNavigation) {
        view.setShowNav(showNavigation);
        if (showNavigation) {
            view.showNavigation();
        }
    }

    @ReactProp(name = "showUserLocationDirection")
    @Override
    public void setShowUserLocationDirection(CRNMapView view, boolean shouldShowDirection) {
        if (view != null) {
            view.showUserLocationDirection(shouldShowDirection);
        }
    }

    /**
     * Parses the JSON string into an array and shows those annotations. An empty or null string
     * returns early without touching the view.
     */
    @ReactProp(name = "shownAnnotationList")
    @Override
    public void setShownAnnotationList(CRNMapView view, String shownAnnotationListString) {
        if (TextUtils.isEmpty(shownAnnotationListString)) {
            return;
        }
        // Any exception from parsing or from showing the list is caught and dropped, so a
        // malformed string produces no change and no error reaches JS.
        try {
            view.showAnnotationList(RNConvertUtil.convertJsonToArray(shownAnnotationListString));
        } catch (Exception e) {

        }
    }

    /**
     * The view's zoom changes each time this prop is set, and there is no null guard on the view.
     */
    @ReactProp(name = "shownZoom")
    @Override
    public void setShownZoom(CRNMapView view, float shownZoom) {
        view.setZoomLevel(shownZoom);
    }

    @ReactProp(name = "useDirectionModeForNav")
    @Override
    public void setUseDirectionModeForNav(CRNMapView view, boolean useDirectionModeForNav) {
        view.setUseDirectionModeForNav(useDirectionModeForNav);
    }

    @ReactProp(name = "useDirectionModeWithTrafficForNav")
    @Override
    public void setUseDirectionModeWithTrafficForNav(CRNMapView view, boolean useDirectionModeWithTrafficForNav) {
        view.setUseDirectionModeWithTrafficForNav(useDirectionModeWithTrafficForNav);
    }

    @Override
    public void showCalloutViewWithModelForProxyView(CRNMapView view, String moveableAnnotation, String calloutParams) {
        view.showCalloutViewWithModelForProxyView(moveableAnnotation, calloutParams);
    }

    @Override
    public void showCardsAnnotationsForProxyView(CRNMapView view, String params) {
        view.showCardsAnnotationsForProxyView(params);
    }

    @Override
    public void showIndoorMapWithAnnotation(CRNMapView view, String name, String floor, String coordinates) {
        view.showIndoorMapWithAnnotation(name, floor, coordinates);
    }

    @Override
    public void showsUserLocationForProxyView(CRNMapView view, boolean showsUserLocation) {
        view.showsUserLocationForProxyView(showsUserLocation);
    }

    @Override
    public void startPolylineAnimation(CRNMapView view, boolean reverse) {
        view.startPolylineAnimation(view, reverse);
    }

    @Override
    public void stopPolylineAnimation(CRNMapView view) {
        view.stopPolylineAnimation(view);
    }

    @Override
    public void switchBaseIndoorMapFloor(CRNMapView view, String floorParams, String callback) {
        view.switchBaseIndoorMapFloor(floorParams, callback);
    }

    @Override
    public void unSelectAnnotationForProxyView(CRNMapView view, String id) {
        view.unSelectAnnotationForProxyView(id);
    }

    @Override
    public void updateAnnotationForProxyView(CRNMapView view, String params) {
        view.updateAnnotationForProxyView(params);
    }

    @Override
    public void zoomToFitMapAnnotationForProxyView(CRNMapView view, boolean animated) {
        view.zoomToFitMapAnnotationForProxyView(animated);
    }

    @Override
    public void zoomToFitMapAnnotationWithUserLoacationForProxyView(CRNMapView view, boolean animated) {
        view.zoomToFitMapAnnotationWithUserLoacationForProxyView(animated);
    }

    @NonNull
    @Override
    public CRNMapView createViewInstance(@NonNull ThemedReactContext reactContext) {
        // The view is initialised right after construction with whatever mCrnMapInitProps holds.
        // When React Native goes through the four-argument overload, that field was just parsed
        // from this view's initialProps.
        CRNMapView v = new CRNMapView(reactContext);
        initMap(v, mCrnMapInitProps);
        return v;
    }

    @ReactProp(name = "scaleBarPoint")
    @Override
    public void setScaleBarPoint(CRNMapView view, String scaleBarPoint) {
        // Expects a JSON object with integer fields x and y. fastjson's getIntValue returns 0 for
        // a missing key, so {"x":12} gives Point(12, 0).
        JSONObject scale = JSON.parseObject(scaleBarPoint);
        if (view != null && scale != null) {
            int x = scale.getIntValue("x");
            int y = scale.getIntValue("y");
            // The pair (0, 0), which also results when both keys are absent, is treated as "no
            // position given" and leaves the scale bar where it is.
            if (x == 0 && y == 0) {
                return;
            }
            view.setScaleBarPoint(new Point(x, y));
        }
    }

    @NonNull
    @Override
    public CRNMapView createViewInstance(int reactTag, @NonNull ThemedReactContext context, @Nullable ReactStylesDiffMap props, @Nullable StateWrapper stateWrapper) {
        // The field is cleared first so that a view whose initialProps fails to parse, or has no
        // props map, does not inherit the previous view's settings. In that case the exception is
        // caught and initMap falls back to its defaults.
        mCrnMapInitProps = null;
        try {
            // The JSON string under "initialProps" is deserialised into CRNMapInitProps before the
            // view exists, because initMap needs it at construction time rather than through the
            // later prop pass.
            mCrnMapInitProps = JSON.parseObject(props.getString("initialProps"), CRNMapInitProps.class);
        } catch (Exception e) {
            e.printStackTrace();

        }
        // The superclass creates the view through the one-argument createViewInstance, which reads
        // the field set above, and then applies the remaining props.
        return super.createViewInstance(reactTag, context, props, stateWrapper);
    }

    @Override
    public void setScaleBarPoint(CRNMapView view, int x, int y) {
        // The integer overload required by the codegen interface forwards the coordinates
        // directly. It skips the (0, 0) check that the JSON-string overload applies.
        view.setScaleBarPoint(x, y);
    }
}
