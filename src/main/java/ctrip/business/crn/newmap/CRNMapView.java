package ctrip.business.crn.newmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import ctrip.android.map.CMapProps;
import ctrip.android.map.CtripMapLatLng;
import ctrip.android.map.CtripMapMarkerModel;
import ctrip.android.map.LocationMarkerController;
import ctrip.android.map.CtripMapMarker;
import ctrip.android.map.baidu.CBaiduMapView;
import ctrip.android.map.google.CGoogleMapView;
import ctrip.android.map.model.MapType;
import ctrip.android.map.model.Point;
import ctrip.business.crn.newmap.model.Annotation;
import ctrip.business.crn.newmap.util.ModelConvertUtil;
import ctrip.business.map.CtripLatLng;
import ctrip.foundation.util.StringUtil;
import ctrip.geo.convert.GeoType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONObject;
import unnamed.MapEventCallback;
import unnamed.MapViewController;
import unnamed.MapLifecycleCallback;
import unnamed.MapStatus2;
import unnamed.MapSearchCallback;
import unnamed.MapMarkerType;
import unnamed.CoordinateConverter3;
import unnamed.GeoPoint2;
import unnamed.MapConverter2;

/**
 * Map view for React Native that forwards map work to mMapView and reports results to JS through
 * sendRNEvent. Annotations are tracked by their identify string across several maps: annotations
 * holds the JSON records, markers the models, mapMarkers the placed markers, and extensions the
 * optional extension maps.
 */
public class CRNMapView extends FrameLayout implements MapViewController<MapMarkerType>, MapEventCallback, MapLifecycleCallback {

    private static final String TAG = "CRNMapProxyView";
    private MapViewController mMapView;

    private MapType mMapType = MapType.BAIDU;
    private boolean isPaused = false;
    private boolean isDestroyed = false;
    private boolean hasMapLoaded;

    private boolean isShowNav = false;
    private boolean useDirectionModeForNav = false;
    private boolean useDirectionModeWithTrafficForNav = false;
    private CMapProps mMapProps;
    private ThemedReactContext mContext;

    private float maxZoomLevel = -1.0f;
    private float minZoomLevel = -1.0f;

    private Map<String, JSONObject> annotations = new HashMap<>();
    private boolean resetSelectedAnnotationOnMapTouch; //重置选中
    private boolean disableAddAnnotationWhileSelect; //选中后将不在地图上添加任何气泡
    private String markShowedBubbleKey = "";
    private String mCurrentSelectedMakerKey = null;
    /**
     * ConcurrentHashMap rejects null keys and values, so any identify or marker put into these
     * maps must be non-null.
     */
    private Map<String, CtripMapMarkerModel> markers = new ConcurrentHashMap<>();
    private Map<String, CtripMapMarker> mapMarkers = new ConcurrentHashMap<>();
    private Map<String, CtripMapMarkerModel> markerBubbles = new ConcurrentHashMap<>();
    private Map<String, ReadableMap> extensions = new ConcurrentHashMap<>();
    private List<CtripMapMarkerModel> markerModels = new CopyOnWriteArrayList<>();

    private LocationMarkerController mapLocation;
    private List<OnMapLoadedExecutor> mExecutors;
    private CtripMapMarker mMovableMarker;
    private Map<String, CtripMapLatLng> markerCoordinates = new ConcurrentHashMap<>();

    // 以当前宽高重新测量并布局
    private final Runnable measureAndLayout = new Runnable() {
        @Override
        public void run() {
            int widthSpec = View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(getHeight(), View.MeasureSpec.EXACTLY);
            if (widthSpec > 0 && heightSpec > 0) {
                measure(widthSpec, heightSpec);
                layout(getPaddingLeft() + getLeft(),
                        getPaddingTop() + getTop(),
                        getWidth() + getPaddingLeft() + getLeft(),
                        getHeight() + getPaddingTop() + getTop());
            }
        }
    };

    public CRNMapView(@NonNull ThemedReactContext context) {
        super(context);
        mContext = context;
    }

    /**
     * Serialises the result to a JSON string and emits it as onCommandResponse together with
     * commandUUID, so JS can match the response to the command it sent. Branch order matters: a
     * String is passed through unchanged, and fastjson objects are checked before org.json ones.
     * Anything else, including null, goes to the generic converter.
     */
    private void callbackToCRN(String commandUUID, Object object) {
        String valueToCallback = "";
        if (object instanceof String) {
            valueToCallback = (String) object;
        } else if (object instanceof com.alibaba.fastjson.JSONObject) {
            valueToCallback = ((com.alibaba.fastjson.JSONObject) object).toJSONString();
        } else if (object instanceof JSONObject) {
            valueToCallback = object.toString();
        } else if (object instanceof ReadableMap) {
            valueToCallback = MapConvertUtil.convertReadableMapToJsonString((ReadableMap) object);
        } else if (object instanceof ReadableArray) {
            valueToCallback = MapConvertUtil.convertReadableArrayToJsonString((ReadableArray) object);
        } else {
            valueToCallback = MapConvertUtil.convertObjectToJsonString(object);
        }

        WritableMap params = Arguments.createMap();
        params.putString("commandUUID", commandUUID);
        params.putString("json", valueToCallback);

        sendRNEvent("onCommandResponse", params);
    }

    /**
     * 创建导航坐标点
     */
    private static GeoPoint2 createNavigationLatLng(CtripLatLng.CTLatLngType geoType, double latitude, double longitude) {
        String geoPointType = null;
        if (geoType == CtripLatLng.CTLatLngType.BAIDU) {
            geoPointType = "BD09";
        }
        if (geoType == CtripLatLng.CTLatLngType.GPS) {
            geoPointType = "WGS84";
        }
        if (geoType == CtripLatLng.CTLatLngType.COMMON) {
            geoPointType = "GCJ02";
        }
        return new GeoPoint2(geoPointType, latitude, longitude);
    }

    /**
     * A null point gives an empty map with no x or y keys.
     */
    private WritableMap createxyMap(Point point) {
        WritableMap xyMap = Arguments.createMap();
        if (point != null) {
            xyMap.putDouble("x", point.x);
            xyMap.putDouble("y", point.y);
        }
        return xyMap;
    }

    /**
     * Matches by uuid rather than by reference, because the marker handed back by the map may be a
     * different object. This is a linear scan, and it returns null for a null marker or one not
     * placed through this view.
     */
    private String findIdentifyByMarker(CtripMapMarker marker) {
        if (marker != null) {
            for (Map.Entry<String, CtripMapMarker> entry : mapMarkers.entrySet()) {
                if (entry.getValue().getUuid().equals(marker.getUuid())) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }

    /**
     * Returns the subset of annotations whose coordinate is visible on screen. optString returns
     * JSON text whether "coordinate" was stored as a string or as a nested object, so both forms
     * can be parsed. A missing latitude or longitude becomes NaN.
     */
    private Map<String, JSONObject> getAnnotationListInScreenInner(MapStatus2 mapStatus) {
        if (annotations != null) {
            Map<String, JSONObject> annotationListInScreen = new HashMap<>();
            for (Map.Entry<String, JSONObject> entry : annotations.entrySet()) {

                JSONObject annotationValue = entry.getValue();
                String value = annotationValue.optString("coordinate");
                if (StringUtil.emptyOrNull(value)) {
                    continue;
                }
                try {
                    JSONObject valueJson = new JSONObject(value);
                    double latitude = valueJson.optDouble("latitude");
                    double longitude = valueJson.optDouble("longitude");
                    String coordinatetype = valueJson.optString("coordinatetype");
                    CtripMapLatLng mapLatLng = new CtripMapLatLng();
                    mapLatLng.setLatLng(latitude, longitude);
                    // Type names match case-insensitively, and unrecognised names become UNKNOWN.
                    if ("wgs84".equalsIgnoreCase(coordinatetype.toLowerCase())) {
                        mapLatLng.setCoordinateType(GeoType.WGS84);
                    } else if ("gcj02".equals(coordinatetype.toLowerCase())) {
                        mapLatLng.setCoordinateType(GeoType.GCJ02);
                    } else if ("bd09".equals(coordinatetype.toLowerCase())) {
                        mapLatLng.setCoordinateType(GeoType.BD09);
                    } else {
                        mapLatLng.setCoordinateType(GeoType.UNKNOWN);
                    }
                    // Baidu checks against its current screen, while Google needs the bounds from
                    // mapStatus and gets null when there is none. With any other map view, nothing
                    // is added.
                    if (mMapView instanceof CBaiduMapView) {
                        if (((CBaiduMapView) mMapView).isPointInScreen(mapLatLng)) {
                            annotationListInScreen.put(entry.getKey(), annotationValue);
                        }
                    } else if (mMapView instanceof CGoogleMapView) {
                        if (((CGoogleMapView) mMapView).isPointInScreenWithBounds(mapStatus != null ? mapStatus.getBounds() : null, mapLatLng)) {
                            annotationListInScreen.put(entry.getKey(), annotationValue);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return annotationListInScreen;
        }
        return null;
    }

    /**
     * Returns the first placed marker whose coordinate equals the model's, or null.
     */
    private CtripMapMarker findMarkerByCoordinate(CtripMapMarkerModel marker) {
        if (marker != null) {
            // Runs before the loop so the coordinate is compared in the terms of mMapType.
            CoordinateConverter3.convertCoordinateWithLocation(marker.mCoordinate, mMapType);
            for (Map.Entry<String, CtripMapMarker> entry : mapMarkers.entrySet()) {
                if (entry.getValue().model.mCoordinate.equals(marker.mCoordinate)) {
                    return entry.getValue();
                }
            }
        }
        return null;
    }

    /**
     * 处理传过来的annotation气泡
     *
     * @param mapView             当前地图view
     * @param annotationMap       气泡参数
     * @param callBackType        回调类型
     * @param searchCallBackClass 回调接口类
     */
    private void handleAnnotations(CRNMapView mapView, ReadableMap annotationMap, String callBackType, MapSearchCallback searchCallBackClass) {
        if (annotationMap == null || StringUtil.emptyOrNull(callBackType) || searchCallBackClass == null) {
            return;
        }

        // Entry i of this list names the marker at index i returned by addMarkers, so the two
        // lists must be filled in the same order.
        final List<String> identifyList = new ArrayList<>();
        // This local list shadows the field of the same name; the field is not changed here.
        final List<CtripMapMarkerModel> markerModels = new ArrayList<>();
        switch (callBackType) {
            // Both command names are handled identically here.
            case "addMapAnnotationsAndUserLocationForProxyView":
            case "addMapAnnotationsForProxyView": {
                if (annotationMap.hasKey("annotationList")) {
                    ReadableArray annotationArray = annotationMap.getArray("annotationList");
                    if (annotationArray != null && annotationArray.size() > 0) {
                        for (int i = 0; i < annotationArray.size(); i++) {
                            if (annotationArray.getType(i) == ReadableType.Map) {
                                ReadableMap extension = null;
                                ReadableMap singleAnnotation = annotationArray.getMap(i);
                                if (singleAnnotation != null) {
                                    if (singleAnnotation.hasKey("extensions")) {
                                        extension = singleAnnotation.getMap("extensions");
                                    }
                                    Annotation annotation = MapConverter2.convertReadableMap(annotationArray.getMap(i), Annotation.class);
                                    // Annotations without an identify are dropped entirely and
                                    // never reach the map.
                                    if (annotation != null && !StringUtil.emptyOrNull(annotation.getIdentify())) {
                                        identifyList.add(annotation.getIdentify());
                                        CtripMapMarkerModel markerModel = ModelConvertUtil.getMarkerModelFromAnnotation(annotation);

                                        CtripMapLatLng mapLatLng = new CtripMapLatLng();
                                        mapLatLng.setLatLng(annotation.getCoordinate().getLatitude(), annotation.getCoordinate().getLongitude());
                                        mapLatLng.setCoordinateType(annotation.getCoordinate().getGeoType());
                                        // The model's coordinate is replaced so it carries the
                                        // annotation's geo type.
                                        markerModel.mCoordinate = mapLatLng;
                                        markerModels.add(markerModel);
                                        JSONObject annotationJson = MapConverter2.convertToJsonObject(singleAnnotation);
                                        // Records, models and extensions are stored before
                                        // addMarkers runs, so they stay even if adding then fails.
                                        mapView.addAnnotationRecords(annotation.getIdentify(), annotationJson);
                                        markers.put(annotation.getIdentify(), markerModel);
                                        if (extension != null) {
                                            extensions.put(annotation.getIdentify(), extension);
                                        }
                                    }
                                }
                            }
                        }
                        mapView.addMarkers(markerModels, new MapSearchCallback() {
                            @Override
                            public void onComplete(List<CtripMapMarker> list) {
                                for (int i = 0; i < list.size(); i++) {
                                    mapMarkers.put(identifyList.get(i), list.get(i));
                                }
                                searchCallBackClass.onComplete(list);
                            }

                            @Override
                            public void onFail(String reason) {
                                searchCallBackClass.onFail(reason);
                            }
                        });
                    } else {
                        // An empty array and a missing key report different reasons.
                        searchCallBackClass.onFail("annotationList is empty");
                    }
                } else {
                    searchCallBackClass.onFail("annotationList not exist");
                }
            }
            break;
            case "removeAnnotationsWithCallback": {
                if (annotationMap.hasKey("annotationList")) {
                    ReadableArray annotationArray = annotationMap.getArray("annotationList");
                    if (annotationArray != null && annotationArray.size() > 0) {
                        List<CtripMapMarker> mapMarkerList = new ArrayList<>();
                        for (int i = 0; i < annotationArray.size(); i++) {
                            if (annotationArray.getType(i) == ReadableType.Map) {
                                if (annotationArray.getMap(i) != null) {
                                    Annotation annotation = MapConverter2.convertReadableMap(annotationArray.getMap(i), Annotation.class);
                                    if (annotation != null && !TextUtils.isEmpty(annotation.getIdentify())) {
                                        // An identify with no placed marker adds null to this
                                        // list.
                                        mapMarkerList.add(mapMarkers.get(annotation.getIdentify()));
                                        // Bookkeeping is removed before the map removal finishes,
                                        // so a failed removeMarkers leaves markers on the map that
                                        // are no longer tracked.
                                        removeAnnotationRecords(annotation.getIdentify());
                                        mapMarkers.remove(annotation.getIdentify());
                                        markers.remove(annotation.getIdentify());
                                    }
                                }
                            }
                        }
                        removeMarkers(mapMarkerList, new MapSearchCallback() {
                            @Override
                            public void onComplete(List<CtripMapMarker> mapMarkerList) {
                                // Success reports null rather than the removed markers.
                                searchCallBackClass.onComplete(null);
                            }

                            @Override
                            public void onFail(String reason) {
                                searchCallBackClass.onFail(reason);
                            }
                        });
                    } else {
                        searchCallBackClass.onFail("annotationList is empty");
                    }
                } else {
                    searchCallBackClass.onFail("missing params");
                }
            }
            break;
            case "addMapAnnotationsForProxyViewAutoScale": {
                // Both keys are required. With autoScale false, markers are still added but the
                // camera does not move.
                if (annotationMap.hasKey("annotationList") && annotationMap.hasKey("autoScale")) {
                    ReadableArray annotationArray = annotationMap.getArray("annotationList");
                    boolean autoScale = annotationMap.getBoolean("autoScale");
                    if (annotationArray != null && annotationArray.size() > 0) {

                        final List<CtripMapLatLng> latLngs = new ArrayList<>();

                        for (int i = 0; i < annotationArray.size(); i++) {
                            if (annotationArray.getType(i) == ReadableType.Map) {
                                ReadableMap extension = null;
                                ReadableMap singleAnnotation = annotationArray.getMap(i);
                                if (singleAnnotation != null) {
                                    if (singleAnnotation.hasKey("extensions")) {
                                        extension = singleAnnotation.getMap("extensions");
                                    }
                                    Annotation annotation = MapConverter2.convertReadableMap(annotationArray.getMap(i), Annotation.class);
                                    if (annotation != null) {
                                        identifyList.add(annotation.getIdentify());
                                        CtripMapMarkerModel markerModel = ModelConvertUtil.getMarkerModelFromAnnotation(annotation);
                                        CtripMapLatLng arLatLng = new CtripMapLatLng();
                                        arLatLng.setLatLng(annotation.getCoordinate().getLatitude(), annotation.getCoordinate().getLongitude());
                                        arLatLng.setCoordinateType(annotation.getCoordinate().getGeoType());
                                        markerModel.mCoordinate = arLatLng;
                                        markerModels.add(markerModel);
                                        JSONObject annotationJson = MapConverter2.convertToJsonObject(singleAnnotation);
                                        mapView.addAnnotationRecords(annotation.getIdentify(), annotationJson);
                                        markers.put(annotation.getIdentify(), markerModel);
                                        if (extension != null) {
                                            extensions.put(annotation.getIdentify(), extension);
                                        }
                                    }
                                }
                            }
                        }
                        mapView.addMarkers(markerModels, new MapSearchCallback() {
                            @Override
                            public void onComplete(List<CtripMapMarker> list) {
                                for (int i = 0; i < list.size(); i++) {
                                    mapMarkers.put(identifyList.get(i), list.get(i));
                                }

                                if (autoScale) {
                                    // The region covers every tracked marker, not only this batch.
                                    if (markers.size() >= 1) {
                                        for (Map.Entry<String, CtripMapMarkerModel> entry : markers.entrySet()) {
                                            latLngs.add(entry.getValue().mCoordinate);
                                        }
                                        mapView.animateToRegion(latLngs, true);
                                    }
                                }
                                searchCallBackClass.onComplete(list);
                            }

                            @Override
                            public void onFail(String reason) {
                                searchCallBackClass.onFail(reason);
                            }
                        });
                    } else {
                        searchCallBackClass.onFail("annotationList is empty");
                    }
                } else {
                    searchCallBackClass.onFail("missing params");
                }
            }
            break;
            case "addMapAnnotationsForProxyViewWithPadding": {
                // All three keys are required. Each edge left out of edgePadding, or a null
                // edgePadding, keeps its default of 0.
                if (annotationMap.hasKey("annotationList") && annotationMap.hasKey("edgePadding") && annotationMap.hasKey("animate")) {
                    ReadableArray annotationArray = annotationMap.getArray("annotationList");
                    ReadableMap paddingMap = annotationMap.getMap("edgePadding");
                    boolean animate = annotationMap.getBoolean("animate");
                    //默认值为0
                    final Map<String, Integer> padding = new HashMap<>();
                    padding.put("left", 0);
                    padding.put("top", 0);
                    padding.put("right", 0);
                    padding.put("bottom", 0);
                    if (paddingMap != null) {
                        if (paddingMap.hasKey("left")) {
                            padding.put("left", paddingMap.getInt("left"));
                        }
                        if (paddingMap.hasKey("top")) {
                            padding.put("top", paddingMap.getInt("top"));
                        }
                        if (paddingMap.hasKey("right")) {
                            padding.put("right", paddingMap.getInt("right"));
                        }
                        if (paddingMap.hasKey("bottom")) {
                            padding.put("bottom", paddingMap.getInt("bottom"));
                        }
                    }


                    if (annotationArray != null && annotationArray.size() > 0) {
                        final List<CtripMapLatLng> latLngs = new ArrayList<>();

                        for (int i = 0; i < annotationArray.size(); i++) {
                            if (annotationArray.getType(i) == ReadableType.Map) {
                                ReadableMap extension = null;
                                ReadableMap singleAnnotation = annotationArray.getMap(i);
                                if (singleAnnotation != null) {
                                    if (singleAnnotation.hasKey("extensions")) {
                                        extension = singleAnnotation.getMap("extensions");
                                    }
                                    Annotation annotation = MapConverter2.convertReadableMap(annotationArray.getMap(i), Annotation.class);
                                    if (annotation != null) {
                                        identifyList.add(annotation.getIdentify());
                                        CtripMapMarkerModel markerModel = ModelConvertUtil.getMarkerModelFromAnnotation(annotation);
                                        CtripMapLatLng arLatLng = new CtripMapLatLng();
                                        // A value of -1 in either latitude or longitude means
                                        // there is no coordinate. Such an annotation is neither
                                        // drawn nor recorded.
                                        if (annotation.getCoordinate().getLatitude() != -1 && annotation.getCoordinate().getLongitude() != -1) {
                                            arLatLng.setLatLng(annotation.getCoordinate().getLatitude(), annotation.getCoordinate().getLongitude());
                                            arLatLng.setCoordinateType(annotation.getCoordinate().getGeoType());
                                            markerModel.mCoordinate = arLatLng;
                                            // An identify that is already tracked is not drawn
                                            // again, and its record and extension are left as they
                                            // were.
                                            if (markers.get(annotation.getIdentify()) == null) {
                                                markerModels.add(markerModel);
                                                JSONObject annotationJson = MapConverter2.convertToJsonObject(singleAnnotation);
                                                mapView.addAnnotationRecords(annotation.getIdentify(), annotationJson);
                                                markers.put(annotation.getIdentify(), markerModel);
                                                if (extension != null) {
                                                    extensions.put(annotation.getIdentify(), extension);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        mapView.addMarkers(markerModels, new MapSearchCallback() {
                            @Override
                            public void onComplete(List<CtripMapMarker> list) {
                                for (int i = 0; i < list.size(); i++) {
                                    mapMarkers.put(identifyList.get(i), list.get(i));
                                }
                                // Zooms so that every tracked marker fits inside the given edge
                                // padding.
                                if (markers.size() >= 1) {
                                    for (Map.Entry<String, CtripMapMarkerModel> entry : markers.entrySet()) {
                                        latLngs.add(entry.getValue().mCoordinate);
                                    }
                                    zoomToSpanWithPadding(latLngs, padding, animate);
                                }
                                searchCallBackClass.onComplete(list);
                            }

                            @Override
                            public void onFail(String reason) {
                                searchCallBackClass.onFail(reason);
                            }
                        });
                    } else {
                        searchCallBackClass.onFail("annotationList is empty");
                    }
                } else {
                    searchCallBackClass.onFail("missing params");
                }
            }
            break;
        }

    }
}
