package ctrip.business.crn.newmap;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import ctrip.android.map.CMapProps;
import ctrip.android.map.CtripMapLatLng;
import ctrip.android.map.CtripMapMarkerModel;
import ctrip.android.map.CtripMapRouterModel;
import ctrip.android.map.LocationMarkerController;
import ctrip.android.map.CtripMapMarker;
import ctrip.android.map.baidu.CBaiduMapView;
import ctrip.android.map.google.CGoogleMapView;
import ctrip.android.map.model.MapType;
import ctrip.business.crn.newmap.model.Annotation;
import ctrip.business.crn.newmap.model.MoveAnnotationParam;
import ctrip.business.crn.newmap.model.MoveAnnotationParams;
import ctrip.business.location.IIndoorLocationHelper;
import ctrip.business.location.IndoorLocationEngine;
import ctrip.business.map.CtripLatLng;
import ctrip.foundation.util.StringUtil;
import ctrip.geo.convert.GeoType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONObject;
import unnamed.MapEventCallback;
import unnamed.MapViewController;
import unnamed.MapLifecycleCallback;
import unnamed.MapSearchCallback;
import unnamed.MapMarkerType;
import unnamed.MapRect;
import unnamed.MapRectCallback;
import unnamed.CoordinateConverter3;
import unnamed.MapConverter2;
import unnamed.AnimationFinishListener;

/**
 * React Native map view that wraps either a Baidu or a Google map view and forwards bridge
 * commands to it. Commands that need a loaded map are queued until onMapLoadedSuccess.
 */
public class CRNMapView extends FrameLayout implements MapViewController<MapMarkerType>, MapEventCallback, MapLifecycleCallback {

    private boolean hasMapLoaded;
    private boolean isShowNav;
    private List<OnMapLoadedExecutor> mExecutors;
    private CMapProps mMapProps;
    private MapViewController mMapView;
    private LocationMarkerController mapLocation;
    private boolean useDirectionModeForNav;
    private boolean useDirectionModeWithTrafficForNav;
    private MapType mMapType = MapType.BAIDU;
    private boolean isPaused = false;
    private boolean isDestroyed = false;
    private Map<String, JSONObject> annotations = new HashMap<>();
    private String markShowedBubbleKey = "";
    private String mCurrentSelectedMakerKey = null;

    /**
     * Keyed by annotation identify, as in the removal methods below.
     */
    private Map<String, CtripMapMarkerModel> markers = new ConcurrentHashMap<>();

    /**
     * Keyed by annotation identify. Also used for the selected-key and bubble-key lookups.
     */
    private Map<String, CtripMapMarker> mapMarkers = new ConcurrentHashMap<>();

    private List<CtripMapMarkerModel> markerModels = new CopyOnWriteArrayList<>();

    public void getVisibleMapWidthForProxyView(final String commandUUID) {
        getMapRect(new MapRectCallback() {
            @Override
            public void onMapRectResult(MapRect mapRect) {
                // A null rect sends no callback to JS.
                if (mapRect != null) {
                    WritableNativeMap result = new WritableNativeMap();
                    result.putDouble("width", mapRect.width);
                    CRNMapView.accessCallbackToCRN(CRNMapView.this, commandUUID, result);
                }
            }
        });
    }

    public void hideAllBubbles() {
    }

    public void indoorLocate(final String commandUUID) {
        // One result map is shared by both listener callbacks. After either callback, the engine
        // is stopped, so each launch reports once.
        final WritableNativeMap resultMap = new WritableNativeMap();
        IndoorLocationEngine.getInstance().launch(new IIndoorLocationHelper.IndoorLocationListener() {
            @Override
            public void onIndoorLocationFailed(IIndoorLocationHelper.IndoorLocationFailedType type) {
                resultMap.putString("error", type != null ? type.getMsg() : "Unknown");
                CRNMapView.accessCallbackToCRN(CRNMapView.this, commandUUID, resultMap);
                IndoorLocationEngine.getInstance().stop();
            }

            @Override
            public void onIndoorLocationReceived(IIndoorLocationHelper.IndoorLocationResult result) {
                // All five fields must be present. Otherwise JS gets the "result is empty" error
                // instead.
                if (result != null && result.getCoordinate() != null && result.getBuildingID() != null
                        && result.getBuildingName() != null && result.getFloor() != null) {
                    WritableMap coordinate = Arguments.createMap();
                    coordinate.putDouble("lat", result.getCoordinate().getLatitude());
                    coordinate.putDouble("lng", result.getCoordinate().getLongitude());
                    // Coordinates are reported as bd09 without any conversion here.
                    coordinate.putString("type", "bd09");
                    resultMap.putMap("coordinate", coordinate);
                    resultMap.putString("buildingId", result.getBuildingID());
                    resultMap.putString("buildingName", result.getBuildingName());
                    resultMap.putString("floor", result.getFloor());
                    CRNMapView.accessCallbackToCRN(CRNMapView.this, commandUUID, resultMap);
                } else {
                    resultMap.putString("error", "result is empty");
                    CRNMapView.accessCallbackToCRN(CRNMapView.this, commandUUID, resultMap);
                }
                IndoorLocationEngine.getInstance().stop();
            }
        });
    }

    public void initMap(CMapProps mMapProps, MapType mapType, boolean mapDynamicHost) {
        this.mMapProps = mMapProps;
        initMapView(mapType, mapDynamicHost);
    }

    public void isAnnotationInScreen(CRNMapView mapView, String annotationJson, final String actionId) {
        Annotation annotation =
                MapConvertUtil.parseObjectFromJsonString(annotationJson, Annotation.class);
        // An unparseable annotation still answers the callback, with an empty map and no
        // isInScreen key.
        if (annotation == null) {
            callbackToCRN(actionId, Arguments.createMap());
            return;
        }
        CtripMapLatLng coord = new CtripMapLatLng(annotation.getCoordinate().getGeoType(),
                annotation.getCoordinate().getLatitude(), annotation.getCoordinate().getLongitude());
        WritableMap writableMap = new WritableNativeMap();
        // This queries the mapView argument, not this view.
        writableMap.putBoolean("isInScreen", mapView.isPointInScreen(coord));
        callbackToCRN(actionId, writableMap);
    }

    public boolean isHasMapLoaded() {
        return hasMapLoaded;
    }

    public void isMoveableAnnotationExist(final String actionId) {
        WritableMap props = new WritableNativeMap();
        props.putBoolean("exist", getMovableMarker() != null);
        callbackToCRN(actionId, props);
    }

    /**
     * Only the Baidu map view can answer this. Every other map type reports false.
     */
    public boolean isPointInScreen(CtripMapLatLng coord) {
        if (mMapView instanceof CBaiduMapView) {
            return ((CBaiduMapView) mMapView).isPointInScreen(coord);
        }
        return false;
    }

    public boolean isShowNav() {
        return isShowNav;
    }

    public boolean isUseDirectionModeForNav() {
        return useDirectionModeForNav;
    }

    public boolean isUseDirectionModeWithTrafficForNav() {
        return useDirectionModeWithTrafficForNav;
    }

    public void moveAnnotationStartForProxyView(String paramJson, final String commandUUID) {
        MoveAnnotationParam param = MapConvertUtil.parseObjectFromJsonString(paramJson, MoveAnnotationParam.class);
        // 兼容未包在params中的参数格式
        if (param == null || param.params == null) {
            MoveAnnotationParams params = MapConvertUtil.parseObjectFromJsonString(paramJson, MoveAnnotationParams.class);
            if (params != null) {
                param = new MoveAnnotationParam();
                param.params = params;
            }
        }
        if (param != null) {
            MoveAnnotationParams params = param.params;
            if (params != null) {
                List<MoveAnnotationParams.Place> places = params.places;
                // A missing or empty places list returns without calling moveMarker or the JS
                // callback.
                if (places != null && places.size() != 0) {
                    List<CtripMapLatLng> latLngs = new ArrayList<>();
                    List<Integer> degrees = new ArrayList<>();
                    for (MoveAnnotationParams.Place place : param.params.places) {
                        CtripMapLatLng latLng = new CtripMapLatLng();
                        latLng.setLatLng(place.lat, place.lng);
                        latLng.setCoordinateType(place.getType());
                        latLngs.add(latLng);
                        // Each place adds one point and one angle, so latLngs and degrees always
                        // have the same length.
                        degrees.add(place.angle);
                    }
                    moveMarker(getMovableMarker(), latLngs, degrees, param.params.animationTime, new AnimationFinishListener() {
                        @Override
                        public void onAnimationFinish() {
                            CRNMapView.accessCallbackToCRN(CRNMapView.this, commandUUID, Arguments.createMap());
                        }

                        public void onAnimationStart() {
                        }
                    });
                }
            }
        }
    }

    @Override
    public void moveMarker(CtripMapMarker bubbleMarker, List<CtripMapLatLng> latLngs, List<Integer> degrees, int time, AnimationFinishListener listener) {
        if (mMapView != null) {
            mMapView.moveMarker(bubbleMarker, latLngs, degrees, time, listener);
        }
    }

    public void navigateForProxyView(String fromJson, String toJson, String optionsJson) {
        if (!TextUtils.isEmpty(fromJson) && !TextUtils.isEmpty(toJson)) {
            Annotation fromAnnotation = MapConvertUtil.parseObjectFromJsonString(fromJson, Annotation.class);
            Annotation toAnnotation = MapConvertUtil.parseObjectFromJsonString(toJson, Annotation.class);
            if (fromAnnotation != null && toAnnotation != null && fromAnnotation.getCoordinate() != null
                    && toAnnotation.getCoordinate() != null) {
                double srcLat = fromAnnotation.getCoordinate().getLatitude();
                double srcLon = fromAnnotation.getCoordinate().getLongitude();
                double distLat = toAnnotation.getCoordinate().getLatitude();
                double distLon = toAnnotation.getCoordinate().getLongitude();
                CtripLatLng.CTLatLngType type;
                // The default type comes from the start point's geo type. Any value not listed
                // falls back to COMMON.
                switch (fromAnnotation.getCoordinate().getGeoType()) {
                    case BD09:
                        type = CtripLatLng.CTLatLngType.BAIDU;
                        break;
                    case GCJ02:
                        type = CtripLatLng.CTLatLngType.COMMON;
                        break;
                    case WGS84:
                        type = CtripLatLng.CTLatLngType.GPS;
                        break;
                    default:
                        type = CtripLatLng.CTLatLngType.COMMON;
                        break;
                }
                // Empty titles fall back to the default start and end labels.
                String srcTitle = TextUtils.isEmpty(fromAnnotation.getTitle()) ? "起点" : fromAnnotation.getTitle();
                String distTitle = TextUtils.isEmpty(toAnnotation.getTitle()) ? "终点" : toAnnotation.getTitle();
                com.alibaba.fastjson.JSONObject navOptions = JSON.parseObject(optionsJson);
                String navigateMode = null;
                boolean navigateFromUserLocation = false;
                if (navOptions != null) {
                    if (navOptions.containsKey("navigateMode")) {
                        navigateMode = navOptions.getString("navigateMode");
                    }
                    // 显式指定的坐标类型优先
                    if (navOptions.containsKey("coordinateType")) {
                        String coordinateType = navOptions.getString("coordinateType");
                        if (!StringUtil.isEmpty(coordinateType)) {
                            if ("gcj02".equalsIgnoreCase(coordinateType)) {
                                type = CtripLatLng.CTLatLngType.COMMON;
                            } else if ("wgs84".equalsIgnoreCase(coordinateType)) {
                                type = CtripLatLng.CTLatLngType.GPS;
                            } else if ("bd09".equalsIgnoreCase(coordinateType)) {
                                type = CtripLatLng.CTLatLngType.BAIDU;
                            }
                        }
                    }
                    if (navOptions.containsKey("navigateFromUserLocation")) {
                        // Only the string "YES" enables it, in any letter case. Any other value
                        // means false.
                        navigateFromUserLocation = "YES".equalsIgnoreCase(navOptions.getString("navigateFromUserLocation"));
                    }
                }
                openMapNavigation(srcLat, srcLon, srcTitle, distLat, distLon, distTitle, type, navigateMode, navigateFromUserLocation);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The flags change only when a map view exists. Without one, isDestroyed and isPaused stay
        // false.
        if (mMapView != null) {
            mMapView.onDestroy();
            this.isDestroyed = true;
        }
    }

    public void onMapLoadedSuccess() {
        // This is set before the executors run, so commands issued from them execute at once
        // instead of being queued again.
        this.hasMapLoaded = true;
        WritableMap event = new WritableNativeMap();
        if (mMapType != null) {
            event.putInt("mapType", mMapType.getValue());
        }
        sendRNEvent("onMapReady", event);

        // Executors run in the order they were registered, after onMapReady has been sent to JS.
        if (mExecutors != null && mExecutors.size() > 0) {
            for (OnMapLoadedExecutor executor : mExecutors) {
                executor.execute();
            }
        }
        // This is done after load, so it applies only to the Google map view.
        if (mMapView instanceof CGoogleMapView) {
            ((CGoogleMapView) mMapView).disableGooglePOIInfoWindow();
        }
    }

    /**
     * Tapping the marker that is already selected sends no onAnnotationSelected again. Tapping a
     * different marker deselects the old one first. Callout taps always send onCalloutViewClicked.
     */
    @Override
    public void onMarkerClick(CtripMapMarker marker) {
        // An empty selected key is treated the same as no selection.
        if ("".equals(mCurrentSelectedMakerKey)) {
            mCurrentSelectedMakerKey = null;
        }
        boolean needCallJS = true;

        // 先把之前的选中点置为不选中
        if (!StringUtil.emptyOrNull(mCurrentSelectedMakerKey)) {
            CtripMapMarker selectedMarker = mapMarkers.get(mCurrentSelectedMakerKey);
            needCallJS = selectedMarker != marker; // 点击的是否为另一个marker

            // The deselect and reselect swap is skipped for callout taps, so an open callout does
            // not clear the current selection.
            if (selectedMarker != null && !marker.isCallout && needCallJS) {
                selectedMarker.onBubbleChanged(false);
                // 当前marker需要时刷新为选中状态
                if (marker.shouldUpdateViewOnSelect()) {
                    marker.onBubbleChanged(true);
                }
            }
        }

        // If the marker is not found by identify, its text is sent as the key and the selected key
        // stays unchanged.
        String key = findIdentifyByMarker(marker);
        if (key != null) {
            mCurrentSelectedMakerKey = key;
        } else {
            if (!TextUtils.isEmpty(marker.text)) {
                key = marker.text;
            }
        }

        WritableMap event = makeMarkerEvent(key, marker);
        if (marker.isCallout) {
            sendRNEvent("onCalloutViewClicked", event);
        } else if (needCallJS) {
            sendRNEvent("onAnnotationSelected", event);
        }
    }

    @Override
    public void onMarkerDrag(CtripMapMarker marker) {

    }

    @Override
    public void onMarkerDragEnd(CtripMapMarker marker) {

    }

    @Override
    public void onMarkerDragStart(CtripMapMarker marker) {

    }

    @Override
    public void onPause() {
        if (mMapView != null) {
            mMapView.onPause();
            this.isPaused = true;
        }
    }

    @Override
    public void onResume() {
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    public void refreshCurrentUserLocationActionForProxyView() {
        refreshUserLocation();
    }

    /**
     * mapLocation must be set before this is called. It is dereferenced here without a null check.
     */
    public void refreshUserLocation() {
        mapLocation.refreshLocation();
    }

    public void regionToFitMapAnnotations(String annotationsJson, String paddingJson, final String actionId) {
        List<Annotation> annotationList = MapConvertUtil.parseArrayFromJsonString(annotationsJson, Annotation.class);
        Map<String, Integer> padding = MapConvertUtil.parseObjectFromJsonString(paddingJson, new TypeReference<Map<String, Integer>>() {});
        if (annotationList != null && annotationList.size() != 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            // Every point is converted to BD09 before it is included, because the bounds builder
            // comes from the Baidu SDK. The corners below are tagged BD09 to match.
            for (Annotation annotation : annotationList) {
                builder.include(annotation.getCoordinate().convertToCtripMapLatLng().convertBD02LatLng());
            }
            LatLngBounds bounds = builder.build();
            final CtripMapLatLng southWest = new CtripMapLatLng();
            LatLng southwestLatLng = bounds.southwest;
            southWest.setLatLng(southwestLatLng.latitude, southwestLatLng.longitude);
            southWest.setCoordinateType(GeoType.BD09);
            final CtripMapLatLng northEast = new CtripMapLatLng();
            LatLng northeastLatLng = bounds.northeast;
            northEast.setLatLng(northeastLatLng.latitude, northeastLatLng.longitude);
            northEast.setCoordinateType(GeoType.BD09);
            // The zoom is requested first. The JS callback is answered later, from the map
            // property result.
            zoomToSpanWithPadding(southWest, northEast, padding, true);
            getMapProperty(property -> _lambda$regionToFitMapAnnotations$0(southWest, northEast, actionId, property));
            return;
        }
        // A null or empty annotation list still answers the callback, with an empty map.
        callbackToCRN(actionId, Arguments.createMap());
    }

    /**
     * The list is created even when the executor is null, and null executors are dropped.
     */
    public void registerExecutor(OnMapLoadedExecutor executor) {
        if (mExecutors == null) {
            mExecutors = new ArrayList<>();
        }
        if (executor == null) {
            return;
        }
        mExecutors.add(executor);
    }

    public void registerMapStyleForProxyView(String stylePath) {
        // An empty style path keeps the current map style.
        if (!StringUtil.isEmpty(stylePath)) {
            setCustomMapStyle(stylePath);
        }
    }

    public void registerPolylineAnimationPoints(List<CtripMapLatLng> points) {
        if (mMapView instanceof CBaiduMapView) {
            ((CBaiduMapView) mMapView).registerPolylineAnimationPoints(points);
        }
    }

    public void removeAllMapAnnotationsForProxyView() {
        // Bubbles are hidden while the markers are still reachable, because the maps below drop
        // the only references to them.
        Iterator<Map.Entry<String, CtripMapMarker>> it = mapMarkers.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, CtripMapMarker> item = it.next();
            CtripMapMarker temp = item.getValue();
            if (temp != null) {
                temp.hideBubble();
            }
        }
        markers.clear();
        mapMarkers.clear();
        markerModels.clear();
        clearMarker();
        clearAnnotationRecords();
        // The selected key is reset so the next click does not try to deselect a removed marker.
        mCurrentSelectedMakerKey = null;
    }

    public void removeAnnotationRecords(String identify) {
        // A null or empty identify is ignored.
        if (!StringUtil.isEmpty(identify) && annotations.containsKey(identify)) {
            annotations.remove(identify);
        }
    }

    public void removeCalloutViewForProxyView() {
        // markShowedBubbleKey starts as an empty string. The lookup finds a marker only if one is
        // stored under that key.
        CtripMapMarker bubbleMarker = mapMarkers.get(markShowedBubbleKey);
        if (bubbleMarker != null) {
            bubbleMarker.hideBubble();
            updateMarker(bubbleMarker);
            // The updated marker is stored again under the same key.
            mapMarkers.put(markShowedBubbleKey, bubbleMarker);
        }
    }

    @Override
    public void removeLineByIdentify(String identify) {
        this.mMapView.removeLineByIdentify(identify);
    }

    public void removeMapAnnotationForProxyView(final String annotationJson) {
        OnMapLoadedExecutor executor = new OnMapLoadedExecutor() {
            @Override
            public void execute() {
                if (!TextUtils.isEmpty(annotationJson)) {
                    Annotation annotation = MapConvertUtil.parseObjectFromJsonString(annotationJson, Annotation.class);
                    if (annotation != null && !TextUtils.isEmpty(annotation.getIdentify())) {
                        // The map marker is looked up by identify before the map entry is removed.
                        // After removal, the lookup would return null and nothing would be removed
                        // from the map.
                        CRNMapView.this.removeMarker((CtripMapMarker) CRNMapView.accessMapMarkers(CRNMapView.this).get(annotation.getIdentify()));
                        CRNMapView.this.removeAnnotationRecords(annotation.getIdentify());
                        if (CRNMapView.accessMapMarkers(CRNMapView.this).containsKey(annotation.getIdentify())) {
                            CRNMapView.accessMapMarkers(CRNMapView.this).remove(annotation.getIdentify());
                        }
                        if (CRNMapView.accessMarkers(CRNMapView.this).containsKey(annotation.getIdentify())) {
                            CRNMapView.accessMarkers(CRNMapView.this).remove(annotation.getIdentify());
                        }
                    }
                }
            }
        };
        // Before the map has loaded, the removal is queued and runs from onMapLoadedSuccess.
        if (hasMapLoaded) {
            executor.execute();
        } else {
            registerExecutor(executor);
        }
    }

    public void removeMapAnnotationsForProxyView(final String annotationArr) {
        OnMapLoadedExecutor executor = new OnMapLoadedExecutor() {
            @Override
            public void execute() {
                ReadableArray array = MapConvertUtil.convertWritableArrayFromJsonSting(annotationArr);
                if (array != null && array.size() > 0) {
                    for (int i = 0; i < array.size(); i++) {
                        // Entries that are not maps are skipped, and so are annotations without an
                        // identify.
                        if (array.getType(i) == ReadableType.Map && array.getMap(i) != null) {
                            Annotation annotation = MapConverter2.convertToObject(array.getMap(i), Annotation.class);
                            if (annotation != null && !TextUtils.isEmpty(annotation.getIdentify())) {
                                CRNMapView.this.removeMarker((CtripMapMarker) CRNMapView.accessMapMarkers(CRNMapView.this).get(annotation.getIdentify()));
                                CRNMapView.this.removeAnnotationRecords(annotation.getIdentify());
                                CRNMapView.accessMapMarkers(CRNMapView.this).remove(annotation.getIdentify());
                                CRNMapView.accessMarkers(CRNMapView.this).remove(annotation.getIdentify());
                            }
                        }
                    }
                }
            }
        };
        if (hasMapLoaded) {
            executor.execute();
        } else {
            registerExecutor(executor);
        }
    }

    @Override
    public void removeMarker(CtripMapMarker marker) {
        // A null marker, such as an identify with no stored marker, is ignored.
        if (marker == null) {
            return;
        }
        mMapView.removeMarker(marker);
    }

    public void removeMarkers(List<CtripMapMarker> markerList, MapSearchCallback callback) {
        if (mMapView instanceof CBaiduMapView) {
            ((CBaiduMapView) mMapView).removeMarkers(markerList, callback);
        }
    }

    @Override
    public void removeRouterByIdentify(String identify) {
        this.mMapView.removeRouterByIdentify(identify);
    }

    public void removeUserLocation() {
        if (mapLocation != null) {
            mapLocation.removeLocation();
        }
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        postMeasureAndLayout();
    }

    public void resumeMap() {
        onResume();
    }

    @Override
    public void searchRoute(CtripMapRouterModel ctripMapRouterModel) {
        // Route coordinates are converted for the current map type before the underlying view
        // searches.
        CoordinateConverter3.convertCompatibleRouteCoordinates(ctripMapRouterModel, mMapType);
        mMapView.searchRoute(ctripMapRouterModel);
    }
}
