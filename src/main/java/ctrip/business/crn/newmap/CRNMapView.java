/*
 * Hosts one Baidu or Google map engine view as a child and turns React Native commands, given as
 * JSON strings, into map operations. Parsed annotations become markers tracked in maps keyed by
 * identify: raw JSON records, marker models, live markers, extensions and bubble models. Commands
 * that need a ready map are wrapped in OnMapLoadedExecutor and run at once when hasMapLoaded is
 * set, and otherwise wait in a queue until onMapLoadedSuccess. Replies go back as
 * onCommandResponse events that pair a commandUUID with a JSON string, while gestures, taps and
 * region changes go out as named events. initMap must run first, since mMapView is null until
 * then.
 */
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
import unnamed.MapProperties;
import unnamed.MapSearchCallback;
import unnamed.MapMarkerType;
import unnamed.MapLatLngConverter;
import unnamed.NavigationPoint;
import unnamed.ReactJsonConverter;
import android.app.Activity;
import android.view.ViewGroup;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.UIManagerHelper;
import com.facebook.react.uimanager.events.EventDispatcher;
import ctrip.android.map.CtripMapLatLngBounds;
import ctrip.android.map.CtripUnitedMapView;
import ctrip.android.map.google.CGoogleMapProps;
import ctrip.android.map.navigation.CTMapNavigationCallPlatform;
import ctrip.foundation.util.LogUtil;
import unnamed.MapStatusChangeListener;
import unnamed.GMapClickListener;
import unnamed.MapLoadCallback;
import unnamed.MapViewState;
import unnamed.MapLongClickListener;
import unnamed.MapBoundsUtil;
import unnamed.MapNavigationLauncher;
import unnamed.RouteInfo;
import unnamed.TouchActionListener;
import android.widget.Toast;
import ctrip.android.location.CTCoordinate2D;
import ctrip.android.location.CTCtripCity;
import ctrip.android.location.CTGeoAddress;
import ctrip.android.location.CTLocation;
import ctrip.android.location.CTLocationListener;
import ctrip.android.location.CTLocationManager;
import ctrip.android.map.baidu.BaiduMarkerItem;
import ctrip.android.map.google.CGoogleMarker;
import ctrip.business.crn.newmap.model.AddMapAnnotationsAndUserLocationParam;
import ctrip.business.crn.newmap.model.AddMapAnnotationsForProxyViewAutoScaleWithCallbackParamsModel;
import ctrip.business.crn.newmap.model.AddMapAnnotationsForProxyViewWithPaddingWithCallbackParams;
import ctrip.business.crn.newmap.model.EdgeMap;
import android.graphics.Bitmap;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.district.DistrictResult;
import com.baidu.mapapi.search.district.DistrictSearch;
import com.baidu.mapapi.search.district.DistrictSearchOption;
import com.baidu.mapapi.search.district.OnGetDistricSearchResultListener;
import com.baidu.mapapi.utils.DistanceUtil;
import com.facebook.react.bridge.WritableArray;
import ctrip.android.map.CtripMapRouterModel;
import ctrip.business.crn.newmap.model.Coordinate;
import ctrip.business.crn.newmap.model.LatLngParams;
import ctrip.foundation.util.BitmapUtil;
import unnamed.CoordinateConvertCallback;
import unnamed.CoordinatesConvertCallback;
import unnamed.MapPathSegment;
import unnamed.MapPropertiesCallback;
import unnamed.RouteSearchListener;
import java.util.Collections;
import org.json.JSONException;
import unnamed.PolygonCallback;
import unnamed.MapPolylineOptions;
import android.util.Size;
import ctrip.business.crn.newmap.model.Line;
import unnamed.RouteSearchCallback;
import unnamed.MidLatLngCallback;
import unnamed.MapRect;
import unnamed.MapRectCallback;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import ctrip.business.crn.newmap.model.MoveAnnotationParam;
import ctrip.business.crn.newmap.model.MoveAnnotationParams;
import ctrip.business.location.IIndoorLocationHelper;
import ctrip.business.location.IndoorLocationEngine;
import java.util.Iterator;
import unnamed.AnimationFinishListener;
import ctrip.business.crn.newmap.model.SimpleCoordinate;
import ctrip.business.crn.newmap.model.SimpleCoordinateV2;
import java.util.Set;
import org.json.JSONArray;
import unnamed.MapStatusListener;
import unnamed.ReadableMapConverter;
import android.util.AttributeSet;
import androidx.annotation.Nullable;
import com.baidu.mapapi.map.MapBaseIndoorMapInfo;
import ctrip.business.crn.newmap.model.UpdateAnnotationParams;
import unnamed.IndoorFloorSwitchCallback;
import unnamed.IndoorMapRegionCallback;
import unnamed.JsonMapConverter;

/**
 * Implements MapViewController by forwarding most calls to mMapView. It also registers itself as
 * the callback and listener of every marker it builds, so taps and deselection on either engine
 * arrive in onMarkerClick and unSelected further down.
 */
public class CRNMapView extends FrameLayout implements MapViewController<MapMarkerType>, MapEventCallback, MapLifecycleCallback {

    private static final String TAG = "CRNMapProxyView";
    /**
     * The active engine view, assigned only by initBaiduMap or initGoogleMap. Several forwarding
     * methods dereference it without a null check, so initMap must have run before they are
     * called.
     */
    private MapViewController mMapView;

    /**
     * Engine of mMapView. It drives coordinate conversion before centering and route search, and
     * switchMap compares against it so that switching to the engine already shown does nothing.
     */
    private MapType mMapType = MapType.BAIDU;
    /**
     * Set by onPause once a view exists, and read by doDestroy so that a map which is already
     * paused is not paused a second time before destruction.
     */
    private boolean isPaused = false;
    /**
     * Set by onDestroy when a view exists; doDestroy checks it so that its teardown does not
     * repeat once the view is marked destroyed.
     */
    private boolean isDestroyed = false;
    /**
     * Gate for deferred commands: true after onMapLoadedSuccess, false again after doDestroy.
     * While it is false, command methods queue their work with registerExecutor instead of running
     * it.
     */
    private boolean hasMapLoaded;

    /**
     * Stored by setShowNav and returned by isShowNav; nothing else here reads it.
     */
    private boolean isShowNav = false;
    /**
     * This flag and the traffic flag below are copied into each CtripMapRouterModel built by the
     * route commands, as isShowDirection and supportTraffic.
     */
    private boolean useDirectionModeForNav = false;
    private boolean useDirectionModeWithTrafficForNav = false;
    /**
     * Creation settings kept from initMap. Both init methods return early when it is null, and its
     * initial center is replaced by a copy converted for the chosen engine.
     */
    private CMapProps mMapProps;
    private ThemedReactContext mContext;

    /**
     * -1 marks an unset limit. When an engine is created, an unset max becomes 30 and an unset min
     * becomes 0; after creation, new limits reach the engine only once both are set (see
     * setMaxZoomLevel).
     */
    private float maxZoomLevel = -1.0f;
    private float minZoomLevel = -1.0f;

    /**
     * Raw JSON of each annotation keyed by identify. It backs marker events,
     * existAnnotationsForProxyView and the in-screen query, and unlike the other maps it is a
     * plain HashMap.
     */
    private Map<String, JSONObject> annotations = new HashMap<>();
    /**
     * Read by the map click, POI click and long-click handlers: when set and a marker is selected,
     * that marker's bubble is collapsed on any map touch.
     */
    private boolean resetSelectedAnnotationOnMapTouch; //重置选中
    /**
     * Checked only by the two select methods, which then refuse to create a marker for an identify
     * that is not yet on the map.
     */
    private boolean disableAddAnnotationWhileSelect; //选中后将不在地图上添加任何气泡
    /**
     * Identify of the marker whose callout was opened by showCalloutViewWithModelForProxyView. The
     * empty string means none, and lookups with it simply miss.
     */
    private String markShowedBubbleKey = "";
    /**
     * Identify of the selected marker, or null for none. onMarkerClick treats an empty string as
     * null.
     */
    private String mCurrentSelectedMakerKey = null;
    /**
     * Maps identify to marker model. Every add path fills it, and in handleAnnotations its full
     * contents, not just the new entries, decide the region to fit.
     */
    private Map<String, CtripMapMarkerModel> markers = new ConcurrentHashMap<>();
    /**
     * Maps identify to the marker object placed on the map. Selection, removal and bubble handling
     * look markers up here; as a ConcurrentHashMap it cannot hold null values.
     */
    private Map<String, CtripMapMarker> mapMarkers = new ConcurrentHashMap<>();
    /**
     * Models of CARD annotations from showAnnotationList, drawn as the bubble of the marker that
     * has the same identify.
     */
    private Map<String, CtripMapMarkerModel> markerBubbles = new ConcurrentHashMap<>();
    /**
     * Optional extensions object of each annotation, merged back into marker events by
     * makeMarkerEvent.
     */
    private Map<String, ReadableMap> extensions = new ConcurrentHashMap<>();
    /**
     * Models whose coordinate is not (0,0). showAnnotationList uses them to fit all markers on
     * screen.
     */
    private List<CtripMapMarkerModel> markerModels = new CopyOnWriteArrayList<>();

    /**
     * User-location controller bound to the current engine view. It is recreated whenever an
     * engine is created and is null before initMap.
     */
    private LocationMarkerController mapLocation;
    /**
     * Deferred commands, created lazily by registerExecutor and run in insertion order by
     * onMapLoadedSuccess.
     */
    private List<OnMapLoadedExecutor> mExecutors;
    /**
     * The one marker that moveAnnotationStartForProxyView animates.
     * addMoveableAnnotationForProxyView sets it and deleteMoveableAnnotation clears it.
     */
    private CtripMapMarker mMovableMarker;
    private Map<String, CtripMapLatLng> markerCoordinates = new ConcurrentHashMap<>();

    // 以当前宽高重新测量并布局
    private final Runnable measureAndLayout = new Runnable() {
        @Override
        public void run() {
            // Both specs use EXACTLY with the current size, so measuring forces the children to
            // exactly this view's width and height instead of letting them choose.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(getHeight(), View.MeasureSpec.EXACTLY);
            if (widthSpec > 0 && heightSpec > 0) {
                measure(widthSpec, heightSpec);
                // Lays out again at the same left and top with the same size, which re-runs child
                // layout without moving this view.
                layout(getLeft(),
                        getTop(),
                        getWidth() + getLeft(),
                        getHeight() + getTop());
            }
        }
    };

    /**
     * Keeps the themed context for event dispatch and for finding the current Activity when
     * navigation starts.
     */
    public CRNMapView(@NonNull ThemedReactContext context) {
        super(context);
        mContext = context;
    }

    /**
     * Sends a command reply to JavaScript. The result is first turned into a JSON string according
     * to its type, then packed with the command id into an onCommandResponse event, so JavaScript
     * can match the reply to its pending call by commandUUID.
     */
    private void callbackToCRN(String commandUUID, Object object) {
        String valueToCallback = "";
        // A String passes through unchanged, so plain error texts such as the snapshot failure
        // message reach JavaScript as raw text rather than JSON. WritableMap and WritableArray
        // results take the ReadableMap and ReadableArray branches, because they implement those
        // interfaces.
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
            // Any other type, such as a parsed model, goes through the generic object serializer.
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
    private static NavigationPoint createNavigationLatLng(CtripLatLng.CTLatLngType geoType, double latitude, double longitude) {
        // Maps the coordinate type enum to the datum names used by navigation: BAIDU to BD09, GPS
        // to WGS84, COMMON to GCJ02. Any other value leaves the name null.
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
        return new NavigationPoint(geoPointType, latitude, longitude);
    }

    /**
     * A null point yields an empty map, so callers still send a reply, only without x and y.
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
     * Reverse lookup from a marker to its identify, done by comparing UUIDs with every entry in
     * mapMarkers, so each call costs one full pass. Returns null for a null marker or one that is
     * not registered, such as a bubble child.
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
     * Filters the annotation records down to those whose coordinate is visible. Each record's
     * coordinate is read again from its JSON and tested by the engine: Baidu uses its own screen
     * test, and Google checks against the bounds in mapStatus. With any other engine the result is
     * an empty map.
     */
    private Map<String, JSONObject> getAnnotationListInScreenInner(MapProperties mapStatus) {
        if (annotations != null) {
            Map<String, JSONObject> annotationListInScreen = new HashMap<>();
            for (Map.Entry<String, JSONObject> entry : annotations.entrySet()) {

                JSONObject annotationValue = entry.getValue();
                // org.json's optString turns a nested JSON object into its text form, which is why
                // the coordinate is parsed again below. Records without a coordinate are skipped.
                String value = annotationValue.optString("coordinate");
                if (StringUtil.emptyOrNull(value)) {
                    continue;
                }
                try {
                    JSONObject valueJson = new JSONObject(value);
                    // A missing latitude or longitude becomes NaN from optDouble, and the screen
                    // tests receive it as is.
                    double latitude = valueJson.optDouble("latitude");
                    double longitude = valueJson.optDouble("longitude");
                    String coordinatetype = valueJson.optString("coordinatetype");
                    CtripMapLatLng mapLatLng = new CtripMapLatLng();
                    mapLatLng.setLatLng(latitude, longitude);
                    // Type names are compared without regard to case. For example "GCJ02" becomes
                    // GeoType.GCJ02, and an unknown or missing type becomes UNKNOWN.
                    if ("wgs84".equalsIgnoreCase(coordinatetype.toLowerCase())) {
                        mapLatLng.setCoordinateType(GeoType.WGS84);
                    } else if ("gcj02".equals(coordinatetype.toLowerCase())) {
                        mapLatLng.setCoordinateType(GeoType.GCJ02);
                    } else if ("bd09".equals(coordinatetype.toLowerCase())) {
                        mapLatLng.setCoordinateType(GeoType.BD09);
                    } else {
                        mapLatLng.setCoordinateType(GeoType.UNKNOWN);
                    }
                    if (mMapView instanceof CBaiduMapView) {
                        if (((CBaiduMapView) mMapView).isPointInScreen(mapLatLng)) {
                            annotationListInScreen.put(entry.getKey(), annotationValue);
                        }
                    } else if (mMapView instanceof CGoogleMapView) {
                        // Google has no synchronous screen test here, so the bounds come from the
                        // properties the caller fetched; a null status passes null bounds.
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
     * Finds a placed marker whose model coordinate equals the given model's coordinate. The
     * conversion call's return value is not used, so it matters only through any change it makes
     * to the model's coordinate. With several markers at the same coordinate, the one returned
     * depends on ConcurrentHashMap iteration order, which is not defined.
     */
    private CtripMapMarker findMarkerByCoordinate(CtripMapMarkerModel marker) {
        if (marker != null) {
            MapLatLngConverter.convertCoordinateWithLocation(marker.mCoordinate, mMapType);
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
        // Shared worker for the callback-style add and remove commands. Each branch parses
        // annotationList, records the JSON, model and extensions per identify, then asks the
        // engine to add or remove markers and reports through searchCallBackClass. identifyList
        // and markerModels grow together, so the marker at index i in the completion list belongs
        // to identifyList index i. A callBackType missing from the switch does nothing and never
        // calls back.
        if (annotationMap == null || StringUtil.emptyOrNull(callBackType) || searchCallBackClass == null) {
            return;
        }

        final List<String> identifyList = new ArrayList<>();
        final List<CtripMapMarkerModel> markerModels = new ArrayList<>();
        switch (callBackType) {
            // The user-location variant shares this branch: annotations are added here, and the
            // location step runs in the caller's completion callback.
            case "addMapAnnotationsAndUserLocationForProxyView":
            case "addMapAnnotationsForProxyView": {
                if (annotationMap.hasKey("annotationList")) {
                    ReadableArray annotationArray = annotationMap.getArray("annotationList");
                    if (annotationArray != null && annotationArray.size() > 0) {
                        for (int i = 0; i < annotationArray.size(); i++) {
                            // Entries that are not objects, that fail to convert or that have an
                            // empty identify are skipped without failing the whole call.
                            if (annotationArray.getType(i) == ReadableType.Map) {
                                ReadableMap extension = null;
                                ReadableMap singleAnnotation = annotationArray.getMap(i);
                                if (singleAnnotation != null) {
                                    if (singleAnnotation.hasKey("extensions")) {
                                        extension = singleAnnotation.getMap("extensions");
                                    }
                                    // The entry is converted twice: once into the typed Annotation
                                    // for the marker model, and once into JSON for the record kept
                                    // in annotations.
                                    Annotation annotation = ReactJsonConverter.convertReadableMap(annotationArray.getMap(i), Annotation.class);
                                    if (annotation != null && !StringUtil.emptyOrNull(annotation.getIdentify())) {
                                        identifyList.add(annotation.getIdentify());
                                        CtripMapMarkerModel markerModel = ModelConvertUtil.getMarkerModelFromAnnotation(annotation);

                                        // A fresh coordinate is built from the annotation, so the
                                        // model carries the annotation's latitude, longitude and
                                        // datum whatever the converter set before.
                                        CtripMapLatLng mapLatLng = new CtripMapLatLng();
                                        mapLatLng.setLatLng(annotation.getCoordinate().getLatitude(), annotation.getCoordinate().getLongitude());
                                        mapLatLng.setCoordinateType(annotation.getCoordinate().getGeoType());
                                        markerModel.mCoordinate = mapLatLng;
                                        markerModels.add(markerModel);
                                        JSONObject annotationJson = ReactJsonConverter.convertToJsonObject(singleAnnotation);
                                        mapView.addAnnotationRecords(annotation.getIdentify(), annotationJson);
                                        markers.put(annotation.getIdentify(), markerModel);
                                        if (extension != null) {
                                            extensions.put(annotation.getIdentify(), extension);
                                        }
                                    }
                                }
                            }
                        }
                        // This runs even when every entry was skipped; addMarkers then returns at
                        // once for the empty list without calling back.
                        mapView.addMarkers(markerModels, new MapSearchCallback() {
                            @Override
                            public void onComplete(List<CtripMapMarker> list) {
                                // Pairs the created markers with identifies by position, which
                                // relies on the engine returning markers in the order of
                                // markerModels.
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
                        searchCallBackClass.onFail("annotationList is empty");
                    }
                } else {
                    searchCallBackClass.onFail("annotationList not exist");
                }
            }
            break;
            // Each live marker is collected before its identify is dropped from the records,
            // mapMarkers and markers, so the engine removal below still has the objects. An
            // identify with no marker adds a null entry to the list.
            case "removeAnnotationsWithCallback": {
                if (annotationMap.hasKey("annotationList")) {
                    ReadableArray annotationArray = annotationMap.getArray("annotationList");
                    if (annotationArray != null && annotationArray.size() > 0) {
                        List<CtripMapMarker> mapMarkerList = new ArrayList<>();
                        for (int i = 0; i < annotationArray.size(); i++) {
                            if (annotationArray.getType(i) == ReadableType.Map) {
                                if (annotationArray.getMap(i) != null) {
                                    Annotation annotation = ReactJsonConverter.convertReadableMap(annotationArray.getMap(i), Annotation.class);
                                    if (annotation != null && !TextUtils.isEmpty(annotation.getIdentify())) {
                                        mapMarkerList.add(mapMarkers.get(annotation.getIdentify()));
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
                                // Success replies with a null list, since the removed markers hold
                                // nothing the caller needs.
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
            // Like the plain add branch but with an autoScale flag. Entries with an empty identify
            // are not filtered out here, and a missing autoScale key fails with "missing params".
            case "addMapAnnotationsForProxyViewAutoScale": {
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
                                    Annotation annotation = ReactJsonConverter.convertReadableMap(annotationArray.getMap(i), Annotation.class);
                                    if (annotation != null) {
                                        identifyList.add(annotation.getIdentify());
                                        CtripMapMarkerModel markerModel = ModelConvertUtil.getMarkerModelFromAnnotation(annotation);
                                        CtripMapLatLng arLatLng = new CtripMapLatLng();
                                        arLatLng.setLatLng(annotation.getCoordinate().getLatitude(), annotation.getCoordinate().getLongitude());
                                        arLatLng.setCoordinateType(annotation.getCoordinate().getGeoType());
                                        markerModel.mCoordinate = arLatLng;
                                        markerModels.add(markerModel);
                                        JSONObject annotationJson = ReactJsonConverter.convertToJsonObject(singleAnnotation);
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

                                // The region is built from every model in markers, not only the
                                // ones just added. For example, with 3 markers already present and
                                // 2 added, the camera animates to cover all 5.
                                if (autoScale) {
                                    if (markers.size() >= 1) {
                                        for (Map.Entry<String, CtripMapMarkerModel> entry : markers.entrySet()) {
                                            latLngs.add(entry.getValue().mCoordinate);
                                        }
                                        // The boolean overload turns true into a duration of 200.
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
            // Padding variant that requires annotationList, edgePadding and animate. Sides missing
            // from edgePadding stay 0; for example {top: 40, bottom: 120} gives left 0, top 40,
            // right 0, bottom 120.
            case "addMapAnnotationsForProxyViewWithPadding": {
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
                                    Annotation annotation = ReactJsonConverter.convertReadableMap(annotationArray.getMap(i), Annotation.class);
                                    if (annotation != null) {
                                        CtripMapMarkerModel markerModel = ModelConvertUtil.getMarkerModelFromAnnotation(annotation);
                                        CtripMapLatLng arLatLng = new CtripMapLatLng();
                                        // A latitude or longitude of -1 marks a missing
                                        // coordinate, so such annotations are skipped entirely.
                                        if (annotation.getCoordinate().getLatitude() != -1 && annotation.getCoordinate().getLongitude() != -1) {
                                            arLatLng.setLatLng(annotation.getCoordinate().getLatitude(), annotation.getCoordinate().getLongitude());
                                            arLatLng.setCoordinateType(annotation.getCoordinate().getGeoType());
                                            markerModel.mCoordinate = arLatLng;
                                            // Identifies already in markers are not added again,
                                            // so repeating the call with the same list adds
                                            // nothing new and only fits the camera again.
                                            if (markers.get(annotation.getIdentify()) == null) {
                                                identifyList.add(annotation.getIdentify());
                                                markerModels.add(markerModel);
                                                JSONObject annotationJson = ReactJsonConverter.convertToJsonObject(singleAnnotation);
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
                                // As in the autoScale branch, the span covers every recorded
                                // model, old and new, and is fitted with the parsed padding.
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


    // ==================== Map Initialization ====================

    private void initBaiduMap() {
        // Creates a Baidu engine view, makes it current, attaches it as a full-size child and
        // wires its listeners; without props nothing happens. Zoom limits use the -1 defaults: an
        // unset max becomes 30 and an unset min becomes 0, so setting only a min of 5 before init
        // yields limits of 30 and 5.
        if (mMapProps == null) {
            return;
        }
        LogUtil.d("CRNMapProxyView", "start initBaiduMap");
        // The props decide whether a TextureView-based map is used.
        CBaiduMapView cBaiduMapView = new CBaiduMapView(mContext, mMapProps.isUseTextureMapView());
        cBaiduMapView.setNavBarVisibility(false);
        cBaiduMapView.setToolBarVisibility(false);
        mMapView = cBaiduMapView;
        mMapType = MapType.BAIDU;
        // A new location controller is bound to the new view, so a location shown on an earlier
        // engine view is not carried over.
        mapLocation = new LocationMarkerController(cBaiduMapView);
        cBaiduMapView.setMaxAndMinZoomLevel(maxZoomLevel == -1 ? 30 : maxZoomLevel,
                minZoomLevel == -1 ? 0 : minZoomLevel);
        cBaiduMapView.setCompassEnable(true);

        // The engine's load callback is what finally sets hasMapLoaded and runs the queued
        // commands.
        cBaiduMapView.setMapLoadedCallbackListener(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                onMapLoadedSuccess();
            }
        });
        // Only one view of each engine type is kept as a child. An existing Baidu view is
        // destroyed and the new one takes its place, and any Google view is hidden. The new view
        // is added only when no Baidu child exists.
        boolean hasChildView = false;
        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof CBaiduMapView) {
                    ((CBaiduMapView) getChildAt(i)).onDestroy();
                    // After the swap, getChildAt(i) is the new Baidu view, so the Google check
                    // just below cannot match at the same index.
                    removeViewAt(i);
                    addView(cBaiduMapView, i, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    hasChildView = true;
                }
                if (getChildAt(i) instanceof CGoogleMapView) {
                    getChildAt(i).setVisibility(INVISIBLE);
                }
            }
        }
        if (!hasChildView) {
            addView(cBaiduMapView, new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));
        }
        // The initial center is converted for Baidu before the view is set up and written back
        // into the shared props, so later engine switches start from this converted copy.
        if (mMapProps.getMapLatLng() != null) {
            CtripMapLatLng ctrip = MapLatLngConverter.convertCoordinate(mMapProps.getMapLatLng(), MapType.BAIDU);
            mMapProps.setMapLatLng(ctrip);
        }
        cBaiduMapView.initBaiduMapView(mMapProps);
        // Listener setup goes through the forwarding setters, which need mMapView to point at the
        // new view; that is why these calls come after the assignment above.
        initSetOnMapStatusChangeListener();
        initSetOnMapLongClickListener();
        cBaiduMapView.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(com.baidu.mapapi.model.LatLng point) {
                // if user sets resetSelectedAnnotationOnMapTouch FLAG, then we will try to drop all bubbles
                if (isResetSelectedAnnotationOnMapTouch(CRNMapView.this) && getCurrentSelectedMakerKey2(CRNMapView.this) != null) {
                    CtripMapMarker m = getMapMarkers2(CRNMapView.this).get(getCurrentSelectedMakerKey2(CRNMapView.this));
                    if (m != null) {
                        m.onBubbleChanged(false);
                    }
                    setCurrentSelectedMakerKey2(CRNMapView.this, null);
                }

                WritableMap event = Arguments.createMap();
                if (point != null) {
                    event.putDouble("lat", MapBoundsUtil.format(point.latitude));
                    event.putDouble("lon", MapBoundsUtil.format(point.longitude));
                }
                sendEvent(CRNMapView.this, "onMapTouched", event);
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {
                // POI taps without a position are ignored and send no event.
                if (mapPoi == null || mapPoi.getPosition() == null) {
                    return;
                }

                // POI position in BD09 coordinates
                LatLng bd09 = mapPoi.getPosition();
                // if user sets resetSelectedAnnotationOnMapTouch FLAG, then we will try to drop all bubbles
                if (isResetSelectedAnnotationOnMapTouch(CRNMapView.this) && getCurrentSelectedMakerKey2(CRNMapView.this) != null) {
                    CtripMapMarker m = getMapMarkers2(CRNMapView.this).get(getCurrentSelectedMakerKey2(CRNMapView.this));
                    if (m != null) {
                        m.onBubbleChanged(false);
                    }
                }

                WritableMap event = Arguments.createMap();
                // A missing name or uid is reported as an empty string, so the event always
                // carries both keys.
                event.putString("title", StringUtil.isEmpty(mapPoi.getName()) ? "" : mapPoi.getName());
                event.putString("uid", StringUtil.isEmpty(mapPoi.getUid()) ? "" : mapPoi.getUid());

                // Wrap the BD09 position
                CtripMapLatLng ctripMapLatLng = new CtripMapLatLng(GeoType.BD09, bd09.latitude, bd09.longitude);
                event.putDouble("lat", ctripMapLatLng.getLatitude());
                event.putDouble("lng", ctripMapLatLng.getLongitude());
                event.putString("coordinateType", CtripMapLatLng.getStringFromMapType(ctripMapLatLng.getCoordinateType()));

                sendEvent(CRNMapView.this, "onMapPOIClicked", event);
            }
        });
        cBaiduMapView.setOnMapActionListener(
                new TouchActionListener() {
                    @Override
                    public void onActionDown() {
                        // Touch down and up are relayed with empty payloads, so JavaScript can
                        // track when a gesture is in progress.
                        WritableMap event = Arguments.createMap();
                        sendEvent(CRNMapView.this, "onActionDown", event);
                    }

                    @Override
                    public void onActionUp() {
                        WritableMap event = Arguments.createMap();
                        sendEvent(CRNMapView.this, "onActionUp", event);
                    }
                }
        );
    }

    /**
     * Google counterpart of initBaiduMap. The creation settings are copied into CGoogleMapProps,
     * the new view replaces any earlier Google child, and a load failure falls back to Baidu.
     */
    private void initGoogleMap() {
        if (mMapProps == null) {
            return;
        }
        LogUtil.d("CRNMapProxyView", "start initGoogleMap");
        // The initial center is converted for Google first, because it is then handed to the
        // Google props as the starting center.
        if (mMapProps.getMapLatLng() != null) {
            CtripMapLatLng ctrip = MapLatLngConverter.convertCoordinate(mMapProps.getMapLatLng(), MapType.GOOGLE);
            mMapProps.setMapLatLng(ctrip);
        }
        CGoogleMapProps googleMapProps = new CGoogleMapProps();
        googleMapProps.setInitalCenter(mMapProps.getMapLatLng());
        googleMapProps.setInitalZoomLevel(mMapProps.getInitalZoomLevel());
        // Same -1 defaults as the Baidu path: unset limits become 30 and 0.
        googleMapProps.setMaxZoomLevel(maxZoomLevel == -1 ? 30 : maxZoomLevel);
        googleMapProps.setMinZoomLevel(minZoomLevel == -1 ? 0 : minZoomLevel);
        googleMapProps.setBizType(googleMapProps.getBizType());
        googleMapProps.setLanguageReg(mMapProps.getLanguageReg());
        googleMapProps.setGoogleKeys(mMapProps.getGoogleKeys());
        googleMapProps.setGoogleMapId(mMapProps.getGoogleMapId());
        CGoogleMapView cGoogleMapView = new CGoogleMapView(mContext, googleMapProps);
        cGoogleMapView.setNavBarVisibility(false);
        cGoogleMapView.setToolBarVisibility(false);
        // The POI info window is turned off here and again in onMapLoadedSuccess once the map has
        // loaded.
        cGoogleMapView.disableGooglePOIInfoWindow();
        mMapView = cGoogleMapView;
        mMapType = MapType.GOOGLE;
        mapLocation = new LocationMarkerController(cGoogleMapView);
        // This mirrors the Baidu branch: the existing Google child is destroyed and replaced by
        // the new one, any Baidu child is hidden, and a view is added only when no Google child
        // exists.
        boolean hasChildView = false;
        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof CBaiduMapView) {
                    getChildAt(i).setVisibility(INVISIBLE);
                }
                if (getChildAt(i) instanceof CGoogleMapView) {
                    ((CGoogleMapView) getChildAt(i)).onDestroy();
                    removeViewAt(i);
                    addView(cGoogleMapView, i, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    hasChildView = true;
                }
            }
        }
        if (!hasChildView) {
            addView(cGoogleMapView, new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));
        }
        // Registered after mMapView points at the Google view, for the same reason as in
        // initBaiduMap.
        initSetOnMapStatusChangeListener();
        initSetOnMapLongClickListener();
        cGoogleMapView.setGMapLoadCallback(new MapLoadCallback() {
            @Override
            public void onMapLoadFailed() {
                // At this point mMapType is GOOGLE, so switchMap goes on to initBaiduMap, which
                // hides this Google child and makes Baidu current.
                switchMap(MapType.BAIDU.getValue());
            }

            @Override
            public void onMapLoaded() {
                onMapLoadedSuccess();
            }
        });
        cGoogleMapView.setOnMapClickListener(new GMapClickListener() {
            @Override
            public void onGMapClick(CtripMapLatLng ctripMapLatLng) {
                if (ctripMapLatLng != null) {
                    // The clicked point is turned into a Baidu LatLng before reporting, so
                    // onMapTouched has the same shape as in the Baidu branch. A null coordinate
                    // sends nothing at all.
                    com.baidu.mapapi.model.LatLng point = ctripMapLatLng.convertBD02LatLng();
                    // if user sets resetSelectedAnnotationOnMapTouch FLAG, then we will try to drop all bubbles
                    if (isResetSelectedAnnotationOnMapTouch(CRNMapView.this) && getCurrentSelectedMakerKey2(CRNMapView.this) != null) {
                        CtripMapMarker m = getMapMarkers2(CRNMapView.this).get(getCurrentSelectedMakerKey2(CRNMapView.this));
                        if (m != null) {
                            m.onBubbleChanged(false);
                        }
                        setCurrentSelectedMakerKey2(CRNMapView.this, null);
                    }

                    WritableMap event = Arguments.createMap();
                    if (point != null) {
                        event.putDouble("lat", MapBoundsUtil.format(point.latitude));
                        event.putDouble("lon", MapBoundsUtil.format(point.longitude));
                    }
                    sendEvent(CRNMapView.this, "onMapTouched", event);
                }
            }
        });
    }

    private void initMapView(MapType mapType, boolean isGoogle) {
        // isGoogle forces Google. Otherwise CtripUnitedMapView.getInitMapType decides, and any
        // result other than GOOGLE creates a Baidu view.
        MapType initMapType = isGoogle ? MapType.GOOGLE : CtripUnitedMapView.getInitMapType(mapType);
        if (initMapType == MapType.GOOGLE) {
            initGoogleMap();
        } else {
            initBaiduMap();
        }
    }

    // ==================== Event Handling ====================

    private void initSetOnMapLongClickListener() {
        // Reports long presses as onMapLongClicked with lat, lng and the coordinate type name.
        // When the reset flag is on it collapses the selected bubble but, like the POI handler,
        // keeps the selection key.
        setOnCMapLongClickListener(new MapLongClickListener() {
            @Override
            public void onCMapLongClick(CtripMapLatLng ctripMapLatLng) {
                // if user sets resetSelectedAnnotationOnMapTouch FLAG, then we will try to drop all bubbles
                if (isResetSelectedAnnotationOnMapTouch(CRNMapView.this) && getCurrentSelectedMakerKey2(CRNMapView.this) != null) {
                    CtripMapMarker m = getMapMarkers2(CRNMapView.this).get(getCurrentSelectedMakerKey2(CRNMapView.this));
                    if (m != null) {
                        m.onBubbleChanged(false);
                    }
                }

                WritableMap event = Arguments.createMap();
                if (ctripMapLatLng != null) {
                    event.putDouble("lat", MapBoundsUtil.format(ctripMapLatLng.getLatitude()));
                    event.putDouble("lng", MapBoundsUtil.format(ctripMapLatLng.getLongitude()));
                    event.putString("coordinateType", ctripMapLatLng.getCoordinateType().getName());
                }
                sendEvent(CRNMapView.this, "onMapLongClicked", event);
            }
        });
    }

    /**
     * Turns engine camera changes into onRegionChange (start) and onRegionChanged (finish) events.
     * Both build a region from the center plus half-spans measured to the north-east corner, and
     * the finish event also carries both corners and the change reason. Center moves and zoom
     * changes are not reported on their own.
     */
    private void initSetOnMapStatusChangeListener() {
        setOnMapStatusChangeListener(new MapStatusChangeListener() {
            @Override
            public void onMapCenterChange(CtripMapLatLng ctripMapLatLng) {

            }

            @Override
            public void onMapStatusChangeStart(MapViewState mapViewState) {
                WritableMap event = Arguments.createMap();
                if (mapViewState != null) {
                    CtripMapLatLngBounds latLngBounds = mapViewState.getBounds();
                    CtripMapLatLng ctripMapLatLng = mapViewState.getCenter();

                    // Nothing is sent without a center or complete bounds, and nothing is sent for
                    // a center of exactly (0,0).
                    if (ctripMapLatLng == null
                            || latLngBounds == null
                            || latLngBounds.getNortheast() == null
                            || latLngBounds.getSouthwest() == null) {
                        return;
                    }
                    if (ctripMapLatLng.getLatitude() == 0 && ctripMapLatLng.getLongitude() == 0) {
                        return;
                    }

                    // The deltas are half the visible span, measured from the center to the
                    // north-east corner. For example, a center latitude of 31.20 and a north-east
                    // latitude of 31.25 give a latDelta of 0.05.
                    double latDelta = Math.abs(latLngBounds.getNortheast().getLatitude() - ctripMapLatLng.getLatitude());
                    double lonDelta = Math.abs(latLngBounds.getNortheast().getLongitude() - ctripMapLatLng.getLongitude());
                    WritableMap region = new WritableNativeMap();
                    region.putDouble("latitude", MapBoundsUtil.format(ctripMapLatLng.getLatitude()));
                    region.putDouble("longitude", MapBoundsUtil.format(ctripMapLatLng.getLongitude()));
                    region.putDouble("latDelta", MapBoundsUtil.format(latDelta));
                    region.putDouble("lonDelta", MapBoundsUtil.format(lonDelta));
                    // The region's type is the center's datum name, so JavaScript knows which
                    // datum the latitude and longitude are in.
                    region.putString("type", ctripMapLatLng.getCoordinateType().getName());
                    event.putMap("region", region);
                    event.putDouble("zoom", mapViewState.getZoom());
                    sendEvent(CRNMapView.this, "onRegionChange", event);
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapViewState mapViewState) {
                WritableMap event = Arguments.createMap();
                if (mapViewState != null) {
                    CtripMapLatLngBounds latLngBounds = mapViewState.getBounds();
                    CtripMapLatLng ctripMapLatLng = mapViewState.getCenter();
                    if (ctripMapLatLng == null
                            || latLngBounds == null
                            || latLngBounds.getNortheast() == null
                            || latLngBounds.getSouthwest() == null) {
                        return;
                    }
                    if (ctripMapLatLng.getLatitude() == 0 && ctripMapLatLng.getLongitude() == 0) {
                        return;
                    }

                    double latDelta = Math.abs(latLngBounds.getNortheast().getLatitude() - ctripMapLatLng.getLatitude());
                    double lonDelta = Math.abs(latLngBounds.getNortheast().getLongitude() - ctripMapLatLng.getLongitude());
                    WritableMap region = new WritableNativeMap();
                    region.putDouble("latitude", MapBoundsUtil.format(ctripMapLatLng.getLatitude()));
                    region.putDouble("longitude", MapBoundsUtil.format(ctripMapLatLng.getLongitude()));
                    region.putDouble("latDelta", MapBoundsUtil.format(latDelta));
                    region.putDouble("lonDelta", MapBoundsUtil.format(lonDelta));
                    region.putString("type", ctripMapLatLng.getCoordinateType().getName());
                    event.putMap("region", region);

                    event.putDouble("zoom", mapViewState.getZoom());
                    // The corner maps carry the raw bounds, unlike the region values above, which
                    // go through MapBoundsUtil.format.
                    WritableMap northEastMap = new WritableNativeMap();
                    northEastMap.putDouble("longitude", latLngBounds.getNortheast().getLongitude()); // 经度
                    northEastMap.putDouble("latitude", latLngBounds.getNortheast().getLatitude()); // 纬度
                    event.putMap("northEast", northEastMap);
                    WritableMap southWestMap = new WritableNativeMap();
                    southWestMap.putDouble("longitude", latLngBounds.getSouthwest().getLongitude()); // 经度
                    southWestMap.putDouble("latitude", latLngBounds.getSouthwest().getLatitude()); // 纬度
                    event.putMap("southWest", southWestMap);

                    // Only reasons 0 and 1 are reported, as the strings "false" and "true"; any
                    // other code leaves byCode out of the event.
                    int byCode = mapViewState.getChangeReason();
                    if (byCode == 1 || byCode == 0) {
                        event.putString("byCode", byCode == 1 ? "true" : "false");
                    }

                    sendEvent(CRNMapView.this, "onRegionChanged", event);
                }
            }

            @Override
            public void onZoomChange(double zoom) {
            }
        });
    }

    // ==================== Static Accessors ====================

    public static void callbackToCRN2(CRNMapView view, String eventName, Object data) {
        view.callbackToCRN(eventName, data);
    }

    /**
     * These static wrappers give anonymous callbacks and helper classes in the package access to
     * private members of a given view.
     */
    public static WritableMap createxyMap2(CRNMapView view, Point point) {
        return view.createxyMap(point);
    }

    public static String identifyMarker(CRNMapView view, CtripMapMarker marker) {
        return view.findIdentifyByMarker(marker);
    }

    public static CtripMapMarker findMarkerByCoordinate2(CRNMapView view, CtripMapMarkerModel model) {
        return view.findMarkerByCoordinate(model);
    }

    public static Map getAnnotationListInScreenInner2(CRNMapView view, MapProperties status) {
        return view.getAnnotationListInScreenInner(status);
    }

    public static void sendEvent(CRNMapView view, String eventName, WritableMap event) {
        view.sendRNEvent(eventName, event);
    }

    public static void zoomSpanMarkers2(CRNMapView view, List markerModels) {
        view.zoomSpanMarkers(markerModels);
    }

    /**
     * The map and list getters here return the fields themselves, not copies, so changes made
     * through them change this view's marker state directly.
     */
    public static Map<String, CtripMapMarker> getMapMarkers2(CRNMapView view) {
        return view.mapMarkers;
    }

    public static Map getMarkerModelMap2(CRNMapView view) {
        return view.markers;
    }

    public static Map<String, CtripMapMarkerModel> getMarkerBubbles(CRNMapView view) {
        return view.markerBubbles;
    }

    public static Map<String, ReadableMap> getExtensionMap2(CRNMapView view) {
        return view.extensions;
    }

    public static List<CtripMapMarkerModel> getMarkerModelList2(CRNMapView view) {
        return view.markerModels;
    }

    public static String getCurrentSelectedMakerKey2(CRNMapView view) {
        return view.mCurrentSelectedMakerKey;
    }

    public static void setCurrentSelectedMakerKey2(CRNMapView view, String key) {
        view.mCurrentSelectedMakerKey = key;
    }

    public static boolean isResetSelectedAnnotationOnMapTouch(CRNMapView view) {
        return view.resetSelectedAnnotationOnMapTouch;
    }

    // ==================== Utility Methods ====================

    public static void registerBizType(String bizType) {
        // Registers the business type with both engine classes at once, so it applies to whichever
        // engine is created later.
        CBaiduMapView.registerBizType(bizType);
        CGoogleMapView.registerBizType(bizType);
    }

    /**
     * Posting defers the measure and layout until after the current layout request instead of
     * running it inside that request.
     */
    private void postMeasureAndLayout() {
        post(measureAndLayout);
    }

    /**
     * Replies to regionToFitMapAnnotations with the fitted region. The center is the midpoint of
     * the BD09 corners and the deltas are half-spans: south-west (30, 120) and north-east (32,
     * 122) give center (31, 121) with latDelta 1 and lngDelta 1. status must not be null, since
     * its zoom level is read.
     */
    private void onRegionFitted(CtripMapLatLng southWest, CtripMapLatLng northEast, String eventName, MapProperties status) {
        CtripMapLatLng mapCenter = new CtripMapLatLng();
        mapCenter.setLatitude((southWest.getLatitude() + northEast.getLatitude()) / 2);
        mapCenter.setLongitude((southWest.getLongitude() + northEast.getLongitude()) / 2);
        double latDelta = Math.abs(southWest.getLatitude() - mapCenter.getLatitude());
        double lonDelta = Math.abs(southWest.getLongitude() - mapCenter.getLongitude());
        mapCenter.setCoordinateType(GeoType.BD09);
        WritableMap map = Arguments.createMap();
        map.putDouble("lat", mapCenter.getLatitude());
        map.putDouble("lng", mapCenter.getLongitude());
        map.putDouble("latDelta", latDelta);
        map.putDouble("lngDelta", lonDelta);
        // 增加缩放等级回传
        map.putDouble("zoomlevel", status.getZoomLevel());
        map.putString("type", CtripMapLatLng.getStringFromMapType(mapCenter.getCoordinateType()));
        callbackToCRN(eventName, map);
    }

    /**
     * Builds the marker payload from the stored JSON record for id and adds the extensions map
     * when one is kept. Returns null when the marker is null or no record exists, for example for
     * a marker added without a record.
     */
    private WritableMap makeMarkerEvent(String id, CtripMapMarker marker) {
        if (marker == null) {
            return null;
        }
        JSONObject jsonObject = getAnnotationRecord(id);
        if (jsonObject != null) {
            WritableNativeMap markerMap = ReactJsonConverter.toWritableMap(jsonObject);
            if (!TextUtils.isEmpty(id)) {
                ReadableMap readableMap = this.extensions.get(id);
                if (readableMap != null) {
                    // The kept extensions are copied through JSON into a new writable map before
                    // being attached.
                    WritableMap rep = ReactJsonConverter.toWritableMap(ReactJsonConverter.toJSONObject(readableMap));
                    markerMap.putMap("extensions", rep);
                }
            }
            return markerMap;
        }
        return null;
    }

    /**
     * Dispatches a CRNMapCommonEvent addressed by this view's id and surface id. Without a context
     * or a dispatcher, the event is dropped without notice.
     */
    private void sendRNEvent(String eventName, WritableMap event) {
        if (getThemedReactContext() != null) {
            int viewId = getId();
            int surfaceId = UIManagerHelper.getSurfaceId(getThemedReactContext());
            // The event carries the command or gesture name, so one event class serves every
            // message sent to JavaScript.
            CRNMapCommonEvent commonEvent = new CRNMapCommonEvent(surfaceId, viewId, eventName, event);
            EventDispatcher eventDispatcher = UIManagerHelper.getEventDispatcherForReactTag(getThemedReactContext(), viewId);
            if (eventDispatcher != null) {
                eventDispatcher.dispatchEvent(commonEvent);
            }
        }
    }

    // Zooms the map so that all given markers are visible
    private void zoomSpanMarkers(List<CtripMapMarkerModel> markerModels) {
        // Fits every given model on screen. Each coordinate is converted to a Baidu LatLng, the
        // bounds builder finds the south-west and north-east corners, and zoomToSpan receives them
        // labelled BD09. A null or empty list does nothing, and each model needs a coordinate.
        if (markerModels != null && markerModels.size() >= 1) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (CtripMapMarkerModel markerModel : markerModels) {
                builder.include(markerModel.mCoordinate.convertBD02LatLng());
            }
            LatLngBounds bounds = builder.build();
            CtripMapLatLng southWest = new CtripMapLatLng();
            LatLng southwestPoint = bounds.southwest;
            southWest.setLatLng(southwestPoint.latitude, southwestPoint.longitude);
            GeoType geoType = GeoType.BD09;
            southWest.setCoordinateType(geoType);
            CtripMapLatLng northEast = new CtripMapLatLng();
            LatLng northeastPoint = bounds.northeast;
            northEast.setLatLng(northeastPoint.latitude, northeastPoint.longitude);
            northEast.setCoordinateType(geoType);
            zoomToSpan(southWest, northEast);
        }
    }

    // ==================== Navigation Methods ====================

    private void openMapNavigation(double sourceLat, double sourceLon, String sourceTitle,
                                   double destLat, double destLon, String destTitle,
                                   CtripLatLng.CTLatLngType coordinateType, String naviType,
                                   boolean hideSelfApp) {
        // Packs both ends, their titles, the navigation mode and the hide flag into a RouteInfo,
        // with both points labelled by the same datum. The platform is set on the launcher's
        // static field right before starting, so it applies to this launch; a null Activity is
        // passed on as is.
        Activity currentActivity = getCurrentActivityFromContext();
        NavigationPoint souce = createNavigationLatLng(coordinateType, sourceLat, sourceLon);
        NavigationPoint dest = createNavigationLatLng(coordinateType, destLat, destLon);
        RouteInfo routeNode = new RouteInfo();
        routeNode.setSourcePoint(souce);
        routeNode.setDestPoint(dest);
        routeNode.setSourceTitle(sourceTitle);
        routeNode.setDestTitle(destTitle);
        routeNode.setNaviType(naviType);
        routeNode.setHideSelfApp(hideSelfApp);
        MapNavigationLauncher.callPlatform = CTMapNavigationCallPlatform.CRN_CRNMAP;
        MapNavigationLauncher.startNavigation(currentActivity, routeNode, null);
    }

    // ==================== Annotation Management ====================

    public void addAnnotationRecords(String identity, JSONObject jsonObject) {
        // An empty identity or a null JSON is ignored, and an existing identity is overwritten by
        // the newer record.
        if (StringUtil.isEmpty(identity) || jsonObject == null) {
            return;
        }
        this.annotations.put(identity, jsonObject);
    }

    /**
     * @param annotation annotation as a JSON string
     */
    public void addMapAnnotationForProxyView(final CRNMapView mapView, final String annotation) {
        // Adds one annotation as a single marker once the map has loaded, and records its JSON,
        // model, live marker and extensions under its identify.
        OnMapLoadedExecutor onMapLoadedExecutor = new OnMapLoadedExecutor() {
            @Override
            public void execute() {
                ReadableMap annotationRMap = MapConvertUtil.convertReadableMapFromJsonSting(annotation);
                if (annotationRMap == null) {
                    return;
                }
                Annotation annotationObject = ReactJsonConverter.fromReadableMap(annotationRMap, Annotation.class);
                ReadableMap extensionMap = null;
                if (annotationRMap.hasKey("extensions")) {
                    extensionMap = annotationRMap.getMap("extensions");
                }
                if (annotationObject != null) {
                    CtripMapMarkerModel markerModel = ModelConvertUtil.getMarkerModelFromAnnotation(annotationObject);
                    CtripMapLatLng ctripMapLatLng = new CtripMapLatLng();
                    ctripMapLatLng.setLatLng(annotationObject.getCoordinate().getLatitude(), annotationObject.getCoordinate().getLongitude());
                    ctripMapLatLng.setCoordinateType(annotationObject.getCoordinate().getGeoType());
                    markerModel.mCoordinate = ctripMapLatLng;
                    CtripMapMarker marker = CRNMapView.this.addMarker(markerModel);
                    JSONObject jsonObject = ReactJsonConverter.toJSONObject(annotationRMap);
                    CRNMapView.this.addAnnotationRecords(annotationObject.getIdentify(), jsonObject);
                    getMarkerModelMap2(CRNMapView.this).put(annotationObject.getIdentify(), markerModel);
                    getMapMarkers2(CRNMapView.this).put(annotationObject.getIdentify(), marker);
                    if (extensionMap != null) {
                        getExtensionMap2(CRNMapView.this).put(annotationObject.getIdentify(), extensionMap);
                    }
                    // A coordinate of exactly (0,0) still gets a marker but is left out of
                    // markerModels, so it does not count when showAnnotationList fits the map.
                    if (ctripMapLatLng.getLatitude() != 0 || ctripMapLatLng.getLongitude() != 0) {
                        getMarkerModelList2(CRNMapView.this).add(markerModel);
                    }
                }
            }
        };
        // Runs now if the map is ready and otherwise waits for onMapLoadedSuccess; every deferred
        // command in this class follows this pattern.
        if (hasMapLoaded) {
            onMapLoadedExecutor.execute();
        } else {
            registerExecutor(onMapLoadedExecutor);
        }
    }

    /**
     * Adds annotations, shows the user location, then fits the annotations plus the user's
     * position with padding. The reply carries includeUserLocation: true once a location fix
     * arrives, and false on any add or location failure. The reply waits for the location request
     * to settle, and the command itself is not deferred until the map loads.
     */
    public void addMapAnnotationsAndUserLocationForProxyViewV2WithPadding(final String annotationListStr,
                                                                          final String edgePaddingStr, final boolean animate, final String commandUUID){

        final AddMapAnnotationsAndUserLocationParam params = new AddMapAnnotationsAndUserLocationParam();
        params.annotationList = MapConvertUtil.parseArrayFromJsonString(annotationListStr,Annotation.class);
        params.edgePadding = MapConvertUtil.parseObjectFromJsonString(edgePaddingStr,EdgeMap.class);
        params.animate = animate;

        final WritableMap map = Arguments.createMap();
        // An unparsable list replies at once with an empty map.
        if(params.annotationList == null){
            callbackToCRN(commandUUID,map);
            return;
        }

        // The branch used here reads only annotationList from the converted params; padding and
        // animation are applied later, in the location callback.
        handleAnnotations(this, MapConvertUtil.convertReadableMapFromObject(params), "addMapAnnotationsAndUserLocationForProxyView",
                new MapSearchCallback() {
                    @Override
                    public void onComplete(List<CtripMapMarker> data) {
                        final List<CtripMapLatLng> coordinatesList = new ArrayList<>();
                        for(Annotation annotation: params.annotationList){
                            CtripMapLatLng latlng = new CtripMapLatLng();
                            // Annotations with -1 as latitude or longitude are left out of the
                            // fit, matching the padding branch of handleAnnotations.
                            if(annotation.getCoordinate().getLatitude() == -1.0 || annotation.getCoordinate().getLongitude() == -1.0){
                                continue;
                            }
                            latlng.setLatLng(annotation.getCoordinate().getLatitude(), annotation.getCoordinate().getLongitude());
                            latlng.setCoordinateType(annotation.getCoordinate().getGeoType());
                            coordinatesList.add(latlng);
                        }
                        // The location marker is requested on the map first; a separate one-off
                        // locate then supplies the coordinate used for fitting.
                        showUserLocation();
                        CTLocationManager.getInstance().startLocating(new CTLocationListener() {
                            @Override
                            public void onLocationCtripCity(CTCtripCity ctCtripCity) {
                            }

                            @Override
                            public void onGeoAddressSuccess(CTGeoAddress ctGeoAddress) {

                            }

                            @Override
                            public void onCoordinateSuccess(CTCoordinate2D ctCoordinate2D) {
                                if(ctCoordinate2D != null){
                                    CtripMapLatLng location = new CtripMapLatLng();
                                    location.setLatLng(ctCoordinate2D.latitude,ctCoordinate2D.longitude);
                                    // The datum of the fix is carried over by name, so the fit can
                                    // place it together with the annotation coordinates.
                                    location.setCoordinateType(CtripMapLatLng.getMapTypeFromString(ctCoordinate2D.coordinateType.getName()));
                                    coordinatesList.add(location);
                                    // When no edgePadding was parsed, an empty padding map is
                                    // passed on.
                                    Map<String, Integer> edgePadding = new HashMap<>();
                                    EdgeMap edgeMap = params.edgePadding;
                                    if(edgeMap != null){
                                        edgePadding.put("top",edgeMap.top);
                                        edgePadding.put("bottom",params.edgePadding.bottom);
                                        edgePadding.put("right",params.edgePadding.right);
                                        edgePadding.put("left",params.edgePadding.left);
                                    }
                                    zoomToSpanWithPadding(coordinatesList,edgePadding,animate);
                                    map.putBoolean("includeUserLocation",true);
                                    callbackToCRN2(CRNMapView.this,commandUUID,map);
                                }
                            }

                            @Override
                            public void onLocationFail(CTLocation.CTLocationFailType type) {
                                String failTip;
                                // Failure types map to numbered tips, from -201 for location
                                // turned off to -205 for the city lookup, and other types get a
                                // generic message. The tip is shown as a toast only in development
                                // packages; JavaScript sees just includeUserLocation false.
                                switch (type) {
                                    case CTLocationFailTypeNotEnabled:
                                        failTip = "(-201)定位未开启";
                                        break;
                                    case CTLocationFailTypeCoordinate:
                                        failTip = "(-202)获取经纬度失败";
                                        break;
                                    case CTLocationFailTypeTimeout:
                                        failTip = "(-203)定位超时";
                                        break;
                                    case CTLocationFailTypeGeoAddress:
                                        failTip = "(-204)逆地址解析失败";
                                        break;
                                    case CTLocationFailTypeCtripCity:
                                        failTip = "(-205)获取Ctrip城市信息失败";
                                        break;
                                    default:
                                        failTip = "定位失败";
                                        break;
                                }
                                if (ctrip.android.basebusiness.env.Package.isDEVPackage()) {
                                    Toast.makeText(getContext(), failTip, Toast.LENGTH_SHORT).show();
                                }
                                map.putBoolean("includeUserLocation",false);
                                callbackToCRN2(CRNMapView.this,commandUUID,map);
                            }
                        });

                    }

                    @Override
                    public void onFail(String msg) {
                        if(ctrip.android.basebusiness.env.Package.isDEVPackage()){
                            Toast.makeText(getContext(),msg,Toast.LENGTH_SHORT).show();
                        }
                        map.putBoolean("includeUserLocation",false);
                        callbackToCRN2(CRNMapView.this,commandUUID,map);
                    }
                });

    }

    public void addMapAnnotationsForProxyView(CRNMapView mapView,final String annotationListStr){
        // An older entry point that forwards to the V2 implementation.
        addMapAnnotationsForProxyViewV2(mapView,annotationListStr);
    }

    /**
     * Adds the annotations and, when autoScale is set, once the markers exist, animates the camera
     * to cover every marker coordinate.
     */
    public void addMapAnnotationsForProxyViewAutoScale(final String annotationListStr, final boolean autoScale){
        // The work is deferred until the map loads, and this variant has no reply channel.
        OnMapLoadedExecutor onMapLoadedExecutor = new OnMapLoadedExecutor() {
            @Override
            public void execute() {
                ReadableArray readableArray = MapConvertUtil.convertWritableArrayFromJsonSting(annotationListStr);
                final List<String> identifyList = new ArrayList<>();
                final List<CtripMapMarkerModel> markerModels = new ArrayList<>();

                // A null or empty array does nothing, and no reply is sent.
                if(readableArray != null && readableArray.size() > 0){
                    final List<CtripMapLatLng> coordinatesList = new ArrayList<>();
                    for(int i =0; i<readableArray.size();i++){
                        if(readableArray.getType(i) != ReadableType.Map){
                            continue;
                        }
                        ReadableMap annotationMap = readableArray.getMap(i);
                        if(annotationMap == null){
                            continue;
                        }
                        ReadableMap extensionsMap = null;
                        if(annotationMap != null && annotationMap.hasKey("extensions")){
                            extensionsMap = annotationMap.getMap("extensions");
                        }

                        Annotation annotation = ReactJsonConverter.convertToObject(readableArray.getMap(i),Annotation.class);
                        if(annotation == null){
                            continue;
                        }
                        // Every converted annotation is added, even one with an empty identify,
                        // which keeps identifyList aligned with markerModels for the index pairing
                        // below.
                        identifyList.add(annotation.getIdentify());
                        CtripMapMarkerModel markerModel = ModelConvertUtil.getMarkerModelFromAnnotation(annotation);
                        CtripMapLatLng latlng = new CtripMapLatLng();
                        latlng.setLatLng(annotation.getCoordinate().getLatitude(), annotation.getCoordinate().getLongitude());
                        latlng.setCoordinateType(annotation.getCoordinate().getGeoType());
                        markerModel.mCoordinate = latlng;
                        markerModels.add(markerModel);

                        JSONObject jsonObject = ReactJsonConverter.convertToJson(annotationMap);
                        addAnnotationRecords(annotation.getIdentify(),jsonObject);
                        getMarkerModelMap2(CRNMapView.this).put(annotation.getIdentify(),markerModel);
                        if(extensionsMap != null){
                            CRNMapView.getExtensionMap2(CRNMapView.this).put(annotation.getIdentify(),extensionsMap);
                        }
                    }

                    addMarkers(markerModels, new MapSearchCallback() {
                        @Override
                        public void onComplete(List<CtripMapMarker> data) {
                            for(int i =0;i<data.size();i++){
                                CtripMapMarker marker = data.get(i);
                                getMapMarkers2(CRNMapView.this).put(identifyList.get(i),marker);
                                // The region uses the coordinates of the markers just created,
                                // unlike the autoScale branch of handleAnnotations, which fits all
                                // recorded markers.
                                if(marker.model != null && marker.model.mCoordinate != null){
                                    coordinatesList.add(marker.model.mCoordinate);
                                }
                            }
                            // A region is animated only when autoScale is set and at least one
                            // added marker has a coordinate.
                            if(autoScale && coordinatesList.size() > 0){
                                animateToRegion(coordinatesList,true);
                            }
                        }

                        // Failures are ignored because there is no reply channel to report them
                        // on.
                        @Override
                        public void onFail(String msg) {

                        }
                    });
                }
            }
        };
        if(hasMapLoaded){
            onMapLoadedExecutor.execute();
        }else{
            registerExecutor(onMapLoadedExecutor);
        }
    }


    /**
     * Callback form of the autoScale add: the parsed list and flag go through handleAnnotations.
     * The reply is {result: true} on success or {result: <message>} on failure, so result is a
     * boolean in one case and a string in the other. It runs at once rather than waiting for the
     * map to load.
     */
    public void addMapAnnotationsForProxyViewAutoScaleWithCallback(final String annotationListStr, final boolean autoScale,
                                                                   final String commandUUID){

        final AddMapAnnotationsForProxyViewAutoScaleWithCallbackParamsModel params = new AddMapAnnotationsForProxyViewAutoScaleWithCallbackParamsModel();
        params.annotationList = MapConvertUtil.parseArrayFromJsonString(annotationListStr,Annotation.class);
        params.autoScale = autoScale;

        final WritableMap map = Arguments.createMap();

        handleAnnotations(this, MapConvertUtil.convertReadableMapFromObject(params), "addMapAnnotationsForProxyViewAutoScale",
                new MapSearchCallback() {
                    @Override
                    public void onComplete(List<CtripMapMarker> data) {
                        map.putBoolean("result",true);
                        callbackToCRN2(CRNMapView.this,commandUUID,map);
                    }

                    @Override
                    public void onFail(String msg) {
                        map.putString("result",msg);
                        callbackToCRN2(CRNMapView.this,commandUUID,map);
                    }
                });
    }
    
    public void addMapAnnotationsForProxyViewV2(CRNMapView mapView,final String annotationListStr){
        // Adds annotations after the map loads without moving the camera. Entries without an
        // identify are skipped before anything is recorded, which keeps identifyList and
        // markerModels aligned.
        OnMapLoadedExecutor onMapLoadedExecutor = new OnMapLoadedExecutor() {
            @Override
            public void execute() {
                ReadableArray readableArray = MapConvertUtil.convertWritableArrayFromJsonSting(annotationListStr);
                final List<String> identifyList = new ArrayList<>();
                final List<CtripMapMarkerModel> markerModels = new ArrayList<>();
                if(readableArray != null && readableArray.size() > 0){
                    for (int i = 0; i < readableArray.size(); i++) {
                        if (readableArray.getType(i) != ReadableType.Map) {
                            continue;
                        }
                        //解析anno
                        ReadableMap annotationMap = readableArray.getMap(i);
                        if (annotationMap == null) {
                            continue;
                        }
                        ReadableMap extensionsMap = null;
                        if(annotationMap.hasKey("extensions")){
                            extensionsMap = annotationMap.getMap("extensions");
                        }
                        Annotation annotation = ReactJsonConverter.convertToObject(readableArray.getMap(i), Annotation.class);
                        if (annotation == null || StringUtil.emptyOrNull(annotation.getIdentify())) {
                            continue;
                        }
                        identifyList.add(annotation.getIdentify());
                        CtripMapMarkerModel markerModel = ModelConvertUtil.getMarkerModelFromAnnotation(annotation);
                        CtripMapLatLng latlng = new CtripMapLatLng();
                        latlng.setLatLng(annotation.getCoordinate().getLatitude(), annotation.getCoordinate().getLongitude());
                        latlng.setCoordinateType(annotation.getCoordinate().getGeoType());
                        markerModel.mCoordinate = latlng;
                        markerModels.add(markerModel);
                        JSONObject jsonObject = ReactJsonConverter.convertToJson(annotationMap);
                        addAnnotationRecords(annotation.getIdentify(), jsonObject);
                        getMarkerModelMap2(CRNMapView.this).put(annotation.getIdentify(), markerModel);
                        if(extensionsMap != null){
                            getExtensionMap2(CRNMapView.this).put(annotation.getIdentify(),extensionsMap);
                        }
                    }
                }
                // Called even when nothing was parsed; addMarkers then returns at once for the
                // empty list.
                addMarkers(markerModels, new MapSearchCallback() {
                    @Override
                    public void onComplete(List<CtripMapMarker> data) {
                        for (int i = 0; i < data.size(); i++) {
                            CtripMapMarker marker = data.get(i);
                            getMapMarkers2(CRNMapView.this).put(identifyList.get(i), marker);
                        }
                    }

                    @Override
                    public void onFail(String msg) {

                    }
                });
            }
        };

        if(hasMapLoaded){
            onMapLoadedExecutor.execute();
        }else{
            registerExecutor(onMapLoadedExecutor);
        }
    }

    /**
     * Deferred add that then fits only the newly created markers with padding. A padding side is 0
     * when it is missing or when edgePadding does not parse. Annotations with a -1 coordinate
     * part, or with an identify already in markers, are skipped, so a repeated call adds and fits
     * nothing new.
     */
    public void addMapAnnotationsForProxyViewV2WithPadding(CRNMapView mapView, final String annotationList, final String edgePadding, final boolean animate){
        OnMapLoadedExecutor onMapLoadedExecutor = new OnMapLoadedExecutor() {
            @Override
            public void execute() {
                ReadableArray readableArray = MapConvertUtil.convertWritableArrayFromJsonSting(annotationList);
                ReadableMap edgePaddingMap = MapConvertUtil.convertReadableMapFromJsonSting(edgePadding);


                final Map<String, Integer> edgePaddingMap2 = new HashMap<>();
                edgePaddingMap2.put("left",0);
                edgePaddingMap2.put("top",0);
                edgePaddingMap2.put("right",0);
                edgePaddingMap2.put("bottom",0);

                if(edgePaddingMap != null){
                    edgePaddingMap2.put("left",edgePaddingMap.hasKey("left") ? edgePaddingMap.getInt("left"):0);
                    edgePaddingMap2.put("top",edgePaddingMap.hasKey("top") ? edgePaddingMap.getInt("top"):0);
                    edgePaddingMap2.put("right",edgePaddingMap.hasKey("right") ? edgePaddingMap.getInt("right"):0);
                    edgePaddingMap2.put("bottom",edgePaddingMap.hasKey("bottom") ? edgePaddingMap.getInt("bottom"):0);
                }

                final List<String> identifyList = new ArrayList<>();
                final List<CtripMapMarkerModel> markerModels = new ArrayList<>();


                if(readableArray != null && readableArray.size() > 0){
                    final List<CtripMapLatLng> coordinatesList = new ArrayList<>();
                    for(int i =0; i<readableArray.size();i++){
                        if(readableArray.getType(i) != ReadableType.Map){
                            continue;
                        }
                        ReadableMap annotationMap = readableArray.getMap(i);
                        if(annotationMap == null){
                            continue;
                        }
                        ReadableMap extensionsMap = null;
                        if(annotationMap != null && annotationMap.hasKey("extensions")){
                            extensionsMap = annotationMap.getMap("extensions");
                        }

                        Annotation annotation = ReactJsonConverter.convertToObject(readableArray.getMap(i),Annotation.class);
                        if(annotation == null){
                            continue;
                        }
                        CtripMapMarkerModel markerModel = ModelConvertUtil.getMarkerModelFromAnnotation(annotation);
                        CtripMapLatLng latlng = new CtripMapLatLng();
                        if(annotation.getCoordinate().getLatitude() == -1.0 || annotation.getCoordinate().getLongitude() == -1.0){
                            continue;
                        }
                        latlng.setLatLng(annotation.getCoordinate().getLatitude(),annotation.getCoordinate().getLongitude());
                        latlng.setCoordinateType(annotation.getCoordinate().getGeoType());
                        markerModel.mCoordinate = latlng;
                        // The duplicate check comes after the coordinate check, so a duplicate
                        // with a valid coordinate is skipped here before anything is recorded.
                        if(getMarkerModelMap2(CRNMapView.this).get(annotation.getIdentify())!= null){
                            continue;
                        }
                        identifyList.add(annotation.getIdentify());
                        markerModels.add(markerModel);
                        JSONObject jsonObject = ReactJsonConverter.convertToJson(annotationMap);
                        addAnnotationRecords(annotation.getIdentify(),jsonObject);
                        getMarkerModelMap2(CRNMapView.this).put(annotation.getIdentify(),markerModel);
                        if(extensionsMap != null){
                            getExtensionMap2(CRNMapView.this).put(annotation.getIdentify(),extensionsMap);
                        }
                    }
                    addMarkers(markerModels, new MapSearchCallback() {
                        @Override
                        public void onComplete(List<CtripMapMarker> data) {
                            for(int i =0;i<data.size();i++){
                                CtripMapMarker marker = data.get(i);
                                getMapMarkers2(CRNMapView.this).put(identifyList.get(i),marker);

                                if(marker.model != null && marker.model.mCoordinate != null){
                                    coordinatesList.add(marker.model.mCoordinate);
                                }
                            }
                            // No zoom happens when no new marker has a coordinate.
                            if(coordinatesList.size() > 0){
                                zoomToSpanWithPadding(coordinatesList,edgePaddingMap2,animate);
                            }
                        }

                        @Override
                        public void onFail(String msg) {

                        }
                    });
                }
            }
        };
        if(hasMapLoaded){
            onMapLoadedExecutor.execute();
        }else {
            registerExecutor(onMapLoadedExecutor);
        }
    }

    /**
     * Callback form of the plain add; it replies {result: true} or {result: <failure message>}. It
     * reuses the params model of the autoScale variant, whose autoScale field the plain branch
     * never reads.
     */
    public void addMapAnnotationsForProxyViewWithCallback(String annotationListStr, final String commandUUID){
        AddMapAnnotationsForProxyViewAutoScaleWithCallbackParamsModel params = new AddMapAnnotationsForProxyViewAutoScaleWithCallbackParamsModel();
        params.annotationList = MapConvertUtil.parseArrayFromJsonString(annotationListStr,Annotation.class);

        final WritableMap map = Arguments.createMap();
        handleAnnotations(this, MapConvertUtil.convertReadableMapFromObject(params), "addMapAnnotationsForProxyView",
                new MapSearchCallback() {
                    @Override
                    public void onComplete(List<CtripMapMarker> data) {
                        map.putBoolean("result",true);
                        callbackToCRN2(CRNMapView.this,commandUUID,map);
                    }

                    @Override
                    public void onFail(String msg) {
                        map.putString("result",msg);
                        callbackToCRN2(CRNMapView.this,commandUUID,map);
                    }
                });
    }

    /**
     * Callback form of the padding add. It replies {result: true} or {result: <failure message>},
     * and the padding branch fails with "missing params" if edgePadding or animate is absent from
     * the converted params.
     */
    public void addMapAnnotationsForProxyViewWithPaddingWithCallback(String annotationListStr, String edgePaddingStr, final boolean animate,
                                                                     final String commandUUID){
        AddMapAnnotationsForProxyViewWithPaddingWithCallbackParams params = new AddMapAnnotationsForProxyViewWithPaddingWithCallbackParams();
        params.annotationList = MapConvertUtil.parseArrayFromJsonString(annotationListStr,Annotation.class);
        params.edgePadding = MapConvertUtil.parseObjectFromJsonString(edgePaddingStr,EdgeMap.class);
        params.animate = animate;

        final WritableMap map = Arguments.createMap();
        handleAnnotations(this, MapConvertUtil.convertReadableMapFromObject(params), "addMapAnnotationsForProxyViewWithPadding",
                new MapSearchCallback() {
                    @Override
                    public void onComplete(List<CtripMapMarker> data) {
                        map.putBoolean("result",true);
                        callbackToCRN2(CRNMapView.this,commandUUID,map);
                    }

                    @Override
                    public void onFail(String msg) {
                        map.putString("result",msg);
                        callbackToCRN2(CRNMapView.this,commandUUID,map);
                    }
                });
    }





    //////////////////////////////// Marker methods
    public CtripMapMarker addMarker(CtripMapMarkerModel model) {
        // A marker without a bubble.
        return addMarkerWithBubble(model, null);
    }

    /**
     * Creates the engine-specific marker for model, optionally with a bubble marker, adds it to
     * the map and returns it. The bubble is given the model's coordinate after the Google
     * conversion call, so both share one coordinate object. Returns null for a null model, before
     * initMap, or for an engine that is neither Baidu nor Google.
     */
    public CtripMapMarker addMarkerWithBubble(CtripMapMarkerModel model, CtripMapMarkerModel bubbleModel) {
        if (model == null) return null;

        MapLatLngConverter.convertMarkerOnGoogleMap(mMapView, model);
        if (bubbleModel != null) {
            bubbleModel.mCoordinate = model.mCoordinate;
        }

        if (mMapView == null) return null;
        if (mMapView instanceof CGoogleMapView) {
            CGoogleMarker marker = new CGoogleMarker.Builder()
                    .setMapView((CGoogleMapView) mMapView)
                    .setModel(model)
                    .setCallback(this)
                    .build();


            if (bubbleModel != null) {
                bubbleModel.mCoordinate = model.mCoordinate;
                CtripMapMarker bubble = new CGoogleMarker.Builder().
                        setMapView((CGoogleMapView) mMapView)
                        .setModel(bubbleModel)
                        .setCallback(this).build();
                marker.setBubble(bubble);
                // isBubble marks the child so it can be told apart from the marker that owns it.
                bubble.isBubble = true;
            }
            marker.addToMap();
            return marker;
        } else if(mMapView instanceof CBaiduMapView){
            BaiduMarkerItem marker = new BaiduMarkerItem.Builder()
                    .setMapView((CBaiduMapView)mMapView)
                    .setModel(model)
                    .setCallback(this)
                    .setListener(this)
                    .buildWithListener();


            if (bubbleModel != null) {
                CtripMapMarker bubble = new BaiduMarkerItem.Builder()
                        .setMapView((CBaiduMapView)mMapView)
                        .setModel(bubbleModel)
                        .setCallback(this)
                        .setListener(this)
                        .buildWithListener();

                marker.setBubble(bubble);
                bubble.isBubble = true;
            }

            marker.addToMap();
            return marker;
        }

        return null;
    }

    /**
     * Adds markers in bulk and reports the created list. It returns without calling back when
     * models is null or empty or the listener is null, so callers waiting for a reply must not
     * pass an empty list. On Google, markers are added one by one and reported synchronously in
     * input order; on Baidu the built items go to the Baidu view, which reports through its own
     * callback. Any other engine does nothing.
     */
    public void addMarkers(List<CtripMapMarkerModel> models, final MapSearchCallback markersAddListener) {
        if (models == null || models.isEmpty() || markersAddListener == null) return;

        List<CtripMapMarker> markers = new ArrayList<CtripMapMarker>();
        if (mMapView instanceof CGoogleMapView) {
            for (CtripMapMarkerModel model : models) {
                CGoogleMarker marker = new CGoogleMarker.Builder().setMapView((CGoogleMapView) mMapView)
                        .setModel(model).setCallback(this).build();
                marker.addToMap();
                markers.add(marker);
            }

            markersAddListener.onComplete(markers);

        } else if (mMapView instanceof CBaiduMapView) {
            for (CtripMapMarkerModel model : models) {
                markers.add(new BaiduMarkerItem.Builder()
                        .setMapView((CBaiduMapView) mMapView)
                        .setModel(model)
                        .setCallback(this)
                        .setListener(this)
                        .buildWithListener());
            }

            ((CBaiduMapView) mMapView).addMarkers(markers, new MapSearchCallback() {
                @Override
                public void onComplete(List<CtripMapMarker> data) {
                    markersAddListener.onComplete(data);
                }

                @Override
                public void onFail(String msg) {
                    markersAddListener.onFail(msg);
                }
            });
        }
    }

    /**
     * Adds the marker that moveAnnotationStartForProxyView later animates. Only one is held: a
     * later call overwrites mMovableMarker, and deleteMoveableAnnotation removes only the one held
     * at that time. The marker is also recorded in markers and mapMarkers under its identify and,
     * unless it sits at (0,0), in markerModels.
     */
    public void addMoveableAnnotationForProxyView(final String annotationJsonString) {
        OnMapLoadedExecutor executor = new OnMapLoadedExecutor() {
            @Override
            public void execute() {
                ReadableMap json = MapConvertUtil.convertReadableMapFromJsonSting(annotationJsonString);
                if (json != null) {
                    Annotation annotation = ReactJsonConverter.fromReadableMap(json, Annotation.class);
                    ReadableMap annotationJson = null;
                    if (json.hasKey("extensions")) {
                        annotationJson = json.getMap("extensions");
                    }
                    if (!(annotation == null || annotation.getCoordinate() == null)) {
                        CtripMapMarkerModel model = ModelConvertUtil.getMarkerModelFromAnnotation(annotation);
                        CtripMapLatLng coordinate = new CtripMapLatLng();
                        coordinate.setLatLng(annotation.getCoordinate().getLatitude(), annotation.getCoordinate().getLongitude());
                        coordinate.setCoordinateType(annotation.getCoordinate().getGeoType());
                        model.mCoordinate = coordinate;
                        CtripMapMarker marker = CRNMapView.this.addMarker(model);
                        marker.isMovable = true;
                        CRNMapView.this.setMovableMarker(marker);
                        CRNMapView.getMarkerModelMap2(CRNMapView.this).put(annotation.getIdentify(), model);
                        CRNMapView.getMapMarkers2(CRNMapView.this).put(annotation.getIdentify(), marker);
                        if (annotationJson != null) {
                            CRNMapView.getExtensionMap2(CRNMapView.this).put(annotation.getIdentify(), annotationJson);
                        }
                        if (!(coordinate.getLatitude() == 0.0d && coordinate.getLongitude() == 0.0d)) {
                            CRNMapView.getMarkerModelList2(CRNMapView.this).add(model);
                        }
                    }
                }
            }
        };
        if (this.hasMapLoaded) {
            executor.execute();
        } else {
            registerExecutor(executor);
        }
    }

    /**
     * A null or empty list does nothing. When animated is true the duration is 200; when false,
     * -1 is passed.
     */
    public void animateToRegion(List<CtripMapLatLng> points, boolean animated) {
        if (points != null && points.size() != 0) {
            animateToRegion(points, animated ? 200 : -1);
        }
    }

    /**
     * Straight-line distance between two points. Each point's datum defaults to GCJ02 when
     * coordinateType is empty, and both points are converted to BD09 before
     * DistanceUtil.getDistance runs. One CtripMapLatLng is reused, so the start's converted values
     * are copied into a LatLng before the end is set. Unparsable input replies with an empty map.
     */
    public void calcMeterBetweenCoordinate(String startCoordinate, String endCoordinate, String identify) {
        LatLngParams start = MapConvertUtil.parseObjectFromJsonString(startCoordinate, LatLngParams.class);
        LatLngParams end = MapConvertUtil.parseObjectFromJsonString(endCoordinate, LatLngParams.class);
        if (start == null || end == null) {
            callbackToCRN(identify, Arguments.createMap());
            return;
        }
        CtripMapLatLng ctripLatLng = new CtripMapLatLng();
        ctripLatLng.setCoordinateType(CtripMapLatLng.getMapTypeFromString(!TextUtils.isEmpty(start.coordinateType) ? start.coordinateType : GeoType.GCJ02.getName()));
        ctripLatLng.setLatLng(start.lat, start.lon);
        ctripLatLng.convetTypeLatLng(GeoType.BD09);
        LatLng bd09StartLatLng = new LatLng(ctripLatLng.getLatitude(), ctripLatLng.getLongitude());
        ctripLatLng.setCoordinateType(CtripMapLatLng.getMapTypeFromString(!TextUtils.isEmpty(end.coordinateType) ? end.coordinateType : GeoType.GCJ02.getName()));
        ctripLatLng.setLatLng(end.lat, end.lon);
        ctripLatLng.convetTypeLatLng(GeoType.BD09);
        LatLng bd09EndLatLng = new LatLng(ctripLatLng.getLatitude(), ctripLatLng.getLongitude());
        WritableNativeMap result = new WritableNativeMap();
        result.putDouble("distance", DistanceUtil.getDistance(bd09StartLatLng, bd09EndLatLng));
        callbackToCRN(identify, result);
    }

    @Override
    public void calculatePathInfo(CtripMapRouterModel model, RouteSearchListener listener) {
        // Route coordinates are converted for the current engine before the engine computes the
        // path.
        MapLatLngConverter.convertRouteCoordinates(model, this.mMapType);
        this.mMapView.calculatePathInfo(model, listener);
    }

    /**
     * Replies with isSuccess and, when a path segment exists, the segment's start value as
     * distance, truncated to int, so 1234.9 becomes 1234. Modes 0, 1 and 2 select driving, walking
     * and transit; any other mode, or an endpoint that does not parse, replies isSuccess false
     * without searching.
     */
    public void calculateRouteDistanceForProxyView(String startAnn, String endAnn, int mode, final String identify) {
        LatLngParams startP = MapConvertUtil.parseObjectFromJsonString(startAnn, LatLngParams.class);
        LatLngParams endP = MapConvertUtil.parseObjectFromJsonString(endAnn, LatLngParams.class);
        if (startP == null || endP == null) {
            WritableNativeMap result = new WritableNativeMap();
            result.putBoolean("isSuccess", false);
            callbackToCRN(identify, result);
            return;
        }
        CtripMapRouterModel.RouterType routeType = null;
        if (mode == 0) {
            routeType = CtripMapRouterModel.RouterType.DRIVING;
        } else if (mode == 1) {
            routeType = CtripMapRouterModel.RouterType.WALKING;
        } else if (mode == 2) {
            routeType = CtripMapRouterModel.RouterType.MASSTRANSIT;
        }
        if (routeType == null) {
            WritableNativeMap result2 = new WritableNativeMap();
            result2.putBoolean("isSuccess", false);
            callbackToCRN(identify, result2);
            return;
        }
        CtripMapRouterModel routerModel = new CtripMapRouterModel();
        routerModel.mRouterType = routeType;
        routerModel.mStartLatLng = startP.toCtripLatLng();
        routerModel.mEndLatLng = endP.toCtripLatLng();
        calculatePathInfo(routerModel, new RouteSearchListener() {
            @Override
            public void onRouteSearchSuccess(boolean isSuccess, MapPathSegment mapPathSegment) {
                WritableNativeMap result = new WritableNativeMap();
                result.putBoolean("isSuccess", isSuccess);
                if (mapPathSegment != null) {
                    result.putInt("distance", (int) mapPathSegment.getStartValue());
                }
                CRNMapView.callbackToCRN2(CRNMapView.this, identify, result);
            }
        });
    }

    /**
     * Same flow as the distance query, but the reply's etaTime is the segment's end value
     * truncated to int.
     */
    public void calculateRouteETAForProxyView(String startAnn, String endAnn, int mode, final String identify) {
        LatLngParams startP = MapConvertUtil.parseObjectFromJsonString(startAnn, LatLngParams.class);
        LatLngParams endP = MapConvertUtil.parseObjectFromJsonString(endAnn, LatLngParams.class);
        if (startP == null || endP == null) {
            WritableNativeMap result = new WritableNativeMap();
            result.putBoolean("isSuccess", false);
            callbackToCRN(identify, result);
            return;
        }
        CtripMapRouterModel.RouterType routeType = null;
        if (mode == 0) {
            routeType = CtripMapRouterModel.RouterType.DRIVING;
        } else if (mode == 1) {
            routeType = CtripMapRouterModel.RouterType.WALKING;
        } else if (mode == 2) {
            routeType = CtripMapRouterModel.RouterType.MASSTRANSIT;
        }
        if (routeType == null) {
            WritableNativeMap result2 = new WritableNativeMap();
            result2.putBoolean("isSuccess", false);
            callbackToCRN(identify, result2);
            return;
        }
        CtripMapRouterModel routerModel = new CtripMapRouterModel();
        routerModel.mRouterType = routeType;
        routerModel.mStartLatLng = startP.toCtripLatLng();
        routerModel.mEndLatLng = endP.toCtripLatLng();
        RouteSearchListener listener = new RouteSearchListener() {
            @Override
            public void onRouteSearchSuccess(boolean isSuccess, MapPathSegment mapPathSegment) {
                WritableNativeMap result = new WritableNativeMap();
                result.putBoolean("isSuccess", isSuccess);
                if (mapPathSegment != null) {
                    result.putInt("etaTime", (int) mapPathSegment.getEndValue());
                }
                CRNMapView.callbackToCRN2(CRNMapView.this, identify, result);
            }
        };
        calculatePathInfo(routerModel, listener);
    }

    /**
     * Baidu only: takes a snapshot of the map and replies with the bitmap as a Base64 string. On
     * any other engine, or if requesting the snapshot throws, the reply is a plain error text, so
     * callers must tell the two kinds of string apart.
     */
    public void captureScreenShot(final String identify) {
        MapViewController mapViewController = getMapView();
        if (mapViewController == null || !(mapViewController instanceof CBaiduMapView)) {
            callbackToCRN(identify, "MapView.map is not BaiduMap");
            return;
        }
        CBaiduMapView baiduMapView = (CBaiduMapView) mapViewController;
        try {
            baiduMapView.getBaiduMap().snapshot(new BaiduMap.SnapshotReadyCallback() {
                @Override
                public void onSnapshotReady(Bitmap bitmap) {
                    CRNMapView.callbackToCRN2(CRNMapView.this, identify, BitmapUtil.bitmapToBase64(bitmap));
                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
            callbackToCRN(identify, "snapshot Exception:" + exception.toString());
        }
    }

    @Override
    public void clearAllPolyLineForProxyView() {
        this.mMapView.clearAllPolyLineForProxyView();
    }

    /**
     * Drops every JSON record; markers on the map are not touched.
     */
    public void clearAnnotationRecords() {
        this.annotations.clear();
    }

    @Override
    public void clearCircle(String identify) {
        MapViewController mapViewController = this.mMapView;
        if (mapViewController != null) {
            mapViewController.clearCircle(identify);
        }
    }

    public void clearCircleForProxyView(String identify) {
        clearCircle(identify);
    }

    @Override
    public void clearMarker() {
        // Removes the engine's markers only; the bookkeeping maps stay as they are, unlike in
        // removeAllMapAnnotationsForProxyView.
        this.mMapView.clearMarker();
    }

    public void clearPolyLineWithLineIdForProxyView(String identify) {
        removeLineByIdentify(identify);
    }

    @Override
    public void clearPolygonById(String identify) {
        this.mMapView.clearPolygonById(identify);
    }

    public void clearPolygonWithIdForProxyView(String identify) {
        clearPolygonById(identify);
    }

    @Override
    public void clearPolygons() {
        MapViewController mapViewController = this.mMapView;
        if (mapViewController != null) {
            mapViewController.clearPolygons();
        }
    }

    public void clearRouteOverlayForProxyView() {
        clearRouter();
    }

    @Override
    public void clearRouter() {
        this.mMapView.clearRouter();
    }

    @Override
    public void convertCoordinate(CtripMapLatLng ctripMapLatLng, CoordinateConvertCallback coordinateConvertCallback) {
        MapViewController mapViewController = this.mMapView;
        if (mapViewController != null) {
            mapViewController.convertCoordinate(ctripMapLatLng, coordinateConvertCallback);
        }
    }

    /**
     * Converts a geographic coordinate to screen x and y. The reply has x and y at the top level
     * and again under position, both from the same point. An unparsable coordinate replies with an
     * empty map, and without an engine no reply is sent.
     */
    public void convertCoordinateForProxyView(String coordinate, final String identify) {
        Coordinate coord = MapConvertUtil.parseObjectFromJsonString(coordinate, Coordinate.class);
        if (coord == null) {
            callbackToCRN(identify, Arguments.createMap());
        } else {
            convertCoordinate(coord.convertToCtripMapLatLng(), new CoordinateConvertCallback() {
                @Override
                public void onConvertComplete(Point point) {
                    WritableMap xy = CRNMapView.createxyMap2(CRNMapView.this, point);
                    xy.putMap("position", CRNMapView.createxyMap2(CRNMapView.this, point));
                    CRNMapView.callbackToCRN2(CRNMapView.this, identify, xy);
                }
            });
        }
    }

    @Override
    public void convertCoordinates(List<CtripMapLatLng> list, CoordinatesConvertCallback coordinatesConvertCallback) {
        MapViewController mapViewController = this.mMapView;
        if (mapViewController != null) {
            mapViewController.convertCoordinates(list, coordinatesConvertCallback);
        }
    }

    /**
     * Batch form: each parsed coordinate becomes a CtripMapLatLng, and the reply is an array of
     * {x, y} in the order the engine returns the points. An empty or unparsable list replies with
     * an empty array.
     */
    public void convertCoordinatesForProxyView(String coordinatesList, final String identify) {
        List coordinateList = MapConvertUtil.parseArrayFromJsonString(coordinatesList, Coordinate.class);
        if (coordinateList == null || coordinateList.size() == 0) {
            callbackToCRN(identify, Arguments.createArray());
            return;
        }
        List<CtripMapLatLng> list = new ArrayList<>();
        for (Coordinate coord : (List<Coordinate>) coordinateList) {
            list.add(coord.convertToCtripMapLatLng());
        }
        convertCoordinates(list, new CoordinatesConvertCallback() {
            @Override
            public void onConvertComplete(List<Point> points) {
                WritableArray result = Arguments.createArray();
                if (points != null && !points.isEmpty()) {
                    for (Point point : points) {
                        WritableMap map = Arguments.createMap();
                        map.putDouble("x", point.x);
                        map.putDouble("y", point.y);
                        result.pushMap(map);
                    }
                }
                CRNMapView.callbackToCRN2(CRNMapView.this, identify, result);
            }
        });
    }

    /**
     * Replies {level: zoom}; a null properties result sends no reply.
     */
    public void currentZoomLevelForProxyView(final String identify) {
        getMapProperty(new MapPropertiesCallback() {
            @Override
            public void onMapPropertiesGet(MapProperties mapStatus) {
                if (mapStatus != null) {
                    double zoom = mapStatus.getZoomLevel();
                    WritableNativeMap writableNativeMap = new WritableNativeMap();
                    writableNativeMap.putDouble("level", zoom);
                    CRNMapView.callbackToCRN2(CRNMapView.this, identify, writableNativeMap);
                }
            }
        });
    }

    /**
     * Removes the current movable marker from the map, drops its entries from mapMarkers and
     * markers and clears it. Queued until the map loads, like the add path.
     */
    public void deleteMoveableAnnotation() {
        OnMapLoadedExecutor executor = new OnMapLoadedExecutor() {
            @Override
            public void execute() {
                CtripMapMarker cMarker = CRNMapView.this.getMovableMarker();
                if (cMarker != null) {
                    CRNMapView.this.removeMarker(cMarker);
                    CRNMapView.this.setMovableMarker(null);
                    // The identify is looked up after the engine removal but before the map
                    // entries are dropped, since findIdentifyByMarker searches mapMarkers.
                    String identify = CRNMapView.identifyMarker(CRNMapView.this, cMarker);
                    if (!TextUtils.isEmpty(identify)) {
                        if (CRNMapView.getMapMarkers2(CRNMapView.this).containsKey(identify)) {
                            CRNMapView.getMapMarkers2(CRNMapView.this).remove(identify);
                        }
                        if (CRNMapView.getMarkerModelMap2(CRNMapView.this).containsKey(identify)) {
                            CRNMapView.getMarkerModelMap2(CRNMapView.this).remove(identify);
                        }
                    }
                }
            }
        };
        if (this.hasMapLoaded) {
            executor.execute();
        } else {
            registerExecutor(executor);
        }
    }

    public void disableCustomMapStyleForProxyView() {
        enableMapCustomStyle(false);
    }

    /**
     * Looks up a district boundary by city and district name; the request is rejected up front
     * only when both names are null. On success the reply holds code, name, an optional center and
     * paths, each path an array of {lon, lat}, while a result without polylines replies success
     * false.
     */
    public void districtSearchCity(String cityName, String areaName, final String identify) {
        final WritableMap result = Arguments.createMap();
        if (cityName == null && areaName == null) {
            result.putString("errorMsg", "options is null");
            result.putBoolean("success", false);
            callbackToCRN(identify, result);
        } else {
            final DistrictSearch districtSearch = DistrictSearch.newInstance();
            districtSearch.setOnDistrictSearchListener(new OnGetDistricSearchResultListener() {
                @Override
                public void onGetDistrictResult(DistrictResult districtResult) {
                    if (districtResult == null || districtResult.error != SearchResult.ERRORNO.NO_ERROR) {
                        result.putString("errorMsg", "onGetDistrictResult error");
                        result.putBoolean("success", false);
                        CRNMapView.callbackToCRN2(CRNMapView.this, identify, result);
                    } else {
                        WritableMap writableMap = Arguments.createMap();
                        writableMap.putDouble("code", districtResult.cityCode);
                        writableMap.putString("name", districtResult.cityName);
                        if (districtResult.centerPt != null) {
                            WritableMap writableMap2 = Arguments.createMap();
                            writableMap2.putDouble("longitude", districtResult.centerPt.longitude);
                            writableMap2.putDouble("latitude", districtResult.centerPt.latitude);
                            writableMap.putMap("center", writableMap2);
                        }
                        List<List<LatLng>> lines = districtResult.getPolylines();
                        if (lines == null || lines.size() <= 0) {
                            result.putString("errorMsg", "lines is null");
                            result.putBoolean("success", false);
                        } else {
                            WritableArray paths = Arguments.createArray();
                            for (List<LatLng> line : lines) {
                                WritableArray path = Arguments.createArray();
                                for (LatLng p : line) {
                                    WritableMap latLng = Arguments.createMap();
                                    latLng.putDouble("lon", p.longitude);
                                    latLng.putDouble("lat", p.latitude);
                                    path.pushMap(latLng);
                                }
                                paths.pushArray(path);
                            }
                            writableMap.putArray("paths", paths);
                            result.putMap("result", writableMap);
                            result.putBoolean("success", true);
                        }
                        CRNMapView.callbackToCRN2(CRNMapView.this, identify, result);
                    }
                    // The search object is released only after its single result has arrived.
                    districtSearch.destroy();
                }
            });
            districtSearch.searchDistrict(new DistrictSearchOption().cityName(cityName).districtName(areaName));
        }
    }

    /**
     * Full teardown: the map is paused first if it is not already, then destroyed, and the marker
     * state, selection, callout key and queued commands are cleared. Once onDestroy has marked the
     * view destroyed, later calls do nothing, and synchronized keeps two concurrent calls from
     * both running it.
     */
    public synchronized void doDestroy() {
        if (!this.isDestroyed) {
            if (!this.isPaused) {
                onPause();
            }
            onDestroy();
            this.hasMapLoaded = false;
            this.markers.clear();
            this.mapMarkers.clear();
            this.markerModels.clear();
            this.markerBubbles.clear();
            this.extensions.clear();
            this.mCurrentSelectedMakerKey = null;
            this.markShowedBubbleKey = "";
            if (this.mExecutors != null) {
                this.mExecutors.clear();
            }
        }
    }

    @Override
    public void drawArcLine(CtripMapLatLng start, CtripMapLatLng end, int color, int width, boolean isDash, boolean clearLast) {
        this.mMapView.drawArcLine(start, end, color, width, isDash, clearLast);
    }

    public void drawArcLineWithMiddleMarker(CtripMapLatLng start, CtripMapLatLng end, CtripMapMarkerModel middleMarkerModel, boolean forwardStart, int color, int width, boolean isDash, boolean clearLast) {
        // Draws the arc between start and end with the given line style by calling drawArcLine.
        drawArcLine(start, end, color, width, isDash, clearLast);
    }

    /**
     * Deferred arc drawing. All three annotations must parse, the middle one included, or nothing
     * is drawn, and each end keeps its own datum.
     */
    public void drawArcline(final String startAnn, final String endAnn, final String midSymbolAnn, final boolean forwardStart, final int lineColor, final int lineWidth, final boolean isDashLine, final boolean clearPrevRoute) {
        OnMapLoadedExecutor executor = new OnMapLoadedExecutor() {
            @Override
            public void execute() {
                Annotation startA = MapConvertUtil.parseObjectFromJsonString(startAnn, Annotation.class);
                Annotation endA = MapConvertUtil.parseObjectFromJsonString(endAnn, Annotation.class);
                Annotation annotation = MapConvertUtil.parseObjectFromJsonString(midSymbolAnn, Annotation.class);
                if (startA != null && endA != null && annotation != null) {
                    CtripMapLatLng start = new CtripMapLatLng();
                    CtripMapLatLng end = new CtripMapLatLng();
                    double startLat = startA.getCoordinate().getLatitude();
                    double startLon = startA.getCoordinate().getLongitude();
                    double endLat = endA.getCoordinate().getLatitude();
                    double endLon = endA.getCoordinate().getLongitude();
                    start.setLatLng(startLat, startLon);
                    start.setCoordinateType(startA.getCoordinate().getGeoType());
                    end.setLatLng(endLat, endLon);
                    end.setCoordinateType(endA.getCoordinate().getGeoType());
                    CtripMapMarkerModel markerModel = ModelConvertUtil.getMarkerModelFromAnnotation(annotation);
                    CRNMapView.this.drawArcLineWithMiddleMarker(start, end, markerModel, forwardStart, lineColor, lineWidth, isDashLine, clearPrevRoute);
                }
            }
        };
        if (this.hasMapLoaded) {
            executor.execute();
        } else {
            registerExecutor(executor);
        }
    }

    /**
     * Deferred arc drawing from two annotation strings; empty strings, failed parses or missing
     * coordinates draw nothing.
     */
    public void drawArclineForProxyView(final String startAnn, final String endAnn, final int lineColor, final int lineWidth, final boolean isDashLine, final boolean clearPrevRoute)
    {
        OnMapLoadedExecutor onMapLoadedExecutor = new OnMapLoadedExecutor()
        {
            @Override
            public void execute()
            {
                if(!TextUtils.isEmpty(startAnn) && !TextUtils.isEmpty(endAnn))
                {
                    Annotation startAnnotation = MapConvertUtil.parseObjectFromJsonString(startAnn, Annotation.class);
                    Annotation endAnnotation = MapConvertUtil.parseObjectFromJsonString(endAnn, Annotation.class);
                    if(startAnnotation != null && endAnnotation != null
                            && startAnnotation.getCoordinate() != null && endAnnotation.getCoordinate() != null)
                    {
                        CtripMapLatLng startPoint = startAnnotation.getCoordinate().convertToCtripMapLatLng();
                        CtripMapLatLng endPoint = endAnnotation.getCoordinate().convertToCtripMapLatLng();
                        drawArcLine(startPoint, endPoint, lineColor, lineWidth, isDashLine, clearPrevRoute);
                    }
                }
            }};
        if(hasMapLoaded)
        {
            onMapLoadedExecutor.execute();
        }else{
            registerExecutor(onMapLoadedExecutor);
        }
    }

    @Override
    public void drawCircle(String identify,
                           CtripMapLatLng center,
                           int radius,
                           int lineColor,
                           int fillColor,
                           int lineWidth,
                           Map extInfo)
    {
        if (mMapView != null)
            mMapView.drawCircle(identify, center, radius, lineColor, fillColor,lineWidth, extInfo);
    }

    /**
     * Parses the center JSON and draws a circle. lat and lon are read only when both keys are
     * present, otherwise the center stays (0,0); type selects WGS84, GCJ02 or BD09 ignoring case,
     * and lineDashType, default 0, travels in extInfo. The float radius is truncated, so 150.7
     * becomes 150, and malformed JSON is rethrown as a RuntimeException.
     */
    public void drawCircleForProxyView(String identify,
                                       String center,
                                       float radius,
                                       int lineColor,
                                       int fillColor,
                                       int lineWidth)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(center);
            double lat = 0;
            double lng = 0;
            if (jsonObject.has("lat") && jsonObject.has("lon")){
                lat = jsonObject.getDouble("lat");
                lng = jsonObject.getDouble("lon");
            }
            CtripMapLatLng latLng = new CtripMapLatLng();
            latLng.setLatitude(lat);
            latLng.setLongitude(lng);
            String typeStr = "";
            if (jsonObject.has("type")){
                typeStr = jsonObject.getString("type");
            }
            int lineDashType = 0;
            if (jsonObject.has("lineDashType")){
                lineDashType = jsonObject.getInt("lineDashType");
            }
            if ("WGS84".equalsIgnoreCase(typeStr))
            {
                latLng.setCoordinateType(GeoType.WGS84);
            } else if ("GCJ02".equalsIgnoreCase(typeStr)) {
                latLng.setCoordinateType(GeoType.GCJ02);
            } else if ("BD09".equalsIgnoreCase(typeStr)) {
                latLng.setCoordinateType(GeoType.BD09);
            }
            Map extInfo = new HashMap();
            extInfo.put("lineDashType",lineDashType);
            drawCircle(identify,latLng,(int)radius,lineColor,fillColor,lineWidth,extInfo);
        }catch (JSONException e)
        {
            throw new RuntimeException(e);
        }

    }

    @Override
    public void drawPolygon(List<CtripMapLatLng> coordinates, int lineColor, int lineWidth, int fillColor, boolean isDash)
    {
        mMapView.drawPolygon(coordinates, lineColor, lineWidth, fillColor, isDash);
    }

    /**
     * Deferred polygon drawing. Each point needs lat and either lon or lng, and its datum comes
     * from the point's type, then its coordinatetype, then the coordinateType argument. The dash
     * style travels in PolygonCallback.isDashLine.
     */
    public void drawPolygonForProxyView(final String coordinateArray, final String coordinateType, final int lineColor, final int lineWidth, final int fillColor, final boolean isDash, final boolean clearPrevRoute)
    {
        OnMapLoadedExecutor executor = new OnMapLoadedExecutor() {
            @Override
            public void execute() {
                ReadableArray array = MapConvertUtil.convertWritableArrayFromJsonSting(coordinateArray);
                List<CtripMapLatLng> latLngs = new ArrayList<>();
                if (array != null && array.size() > 0) {
                    ReadableMap map;
                    for (int i = 0; i < array.size(); i++) {
                        if (array.getType(i) == ReadableType.Map) {
                            map = array.getMap(i);
                            if (map != null && map.hasKey("lat") && (map.hasKey("lon") || map.hasKey("lng"))) {
                                CtripMapLatLng point = new CtripMapLatLng();
                                point.setLatLng(map.getDouble("lat"), (map.hasKey("lon") ? map.getDouble("lon") : map.getDouble("lng")));
                                String type = coordinateType;
                                if (map.hasKey("type")) {
                                    type = map.getString("type");
                                }else if (map.hasKey("coordinatetype")) {
                                    type = map.getString("coordinatetype");
                                }
                                if ("WGS84".equalsIgnoreCase(type)) {
                                    point.setCoordinateType(GeoType.WGS84);
                                } else if ("GCJ02".equalsIgnoreCase(type)) {
                                    point.setCoordinateType(GeoType.GCJ02);
                                } else if ("BD09".equalsIgnoreCase(type)) {
                                    point.setCoordinateType(GeoType.BD09);
                                }
                                latLngs.add(point);

                            }
                        }
                    }

                }
                // At least two points are needed; with fewer, nothing is drawn.
                if(latLngs.size() > 1) {
                    PolygonCallback extInstance = new PolygonCallback();
                    extInstance.isDashLine = isDash;
                    drawPolygonWithExtParams(null, latLngs, lineColor, lineWidth, fillColor, clearPrevRoute, extInstance);
                }
            }
        };
        if(hasMapLoaded)
        {
            executor.execute();
        }else{
            registerExecutor(executor);
        }
    }

    @Override
    public void drawPolygonWithExtParams(String polygonId, List<CtripMapLatLng> coordinates, int lineColor, int lineWidth, int fillColor, boolean isDash, PolygonCallback extInstance)
    {
        if(mMapView != null)
            mMapView.drawPolygonWithExtParams(polygonId, coordinates, lineColor, lineWidth, fillColor, isDash, extInstance) ;
    }

    @Override
    public void drawPolygonWithId(String polygonId, List<CtripMapLatLng> coordinates, int lineColor, int lineWidth, int fillColor, boolean isDash)
    {
        if(mMapView != null)
            mMapView.drawPolygonWithId(polygonId, coordinates, lineColor, lineWidth, fillColor, isDash);
    }

    /**
     * Same parsing as drawPolygonForProxyView, but the polygon is drawn under polygonId.
     */
    public void drawPolygonWithIdForProxyView(final  String latlngArray, final String coordinateType, final  int lineColor,final  int lineWidth,final int fillColor,final boolean isDash,final boolean clearPrevRoute,final String polygonId)
    {
        OnMapLoadedExecutor executor = new OnMapLoadedExecutor() {
            @Override
            public void execute() {
                ReadableArray array = MapConvertUtil.convertWritableArrayFromJsonSting(latlngArray);
                List<CtripMapLatLng> latLngs = new ArrayList<CtripMapLatLng>();
                if(array != null && array.size() > 0) {
                    ReadableMap map;
                    for (int i = 0; i < array.size(); i++) {
                        if (array.getType(i) == ReadableType.Map) {
                            map = array.getMap(i);
                            if (map != null && map.hasKey("lat") && (map.hasKey("lon") || map.hasKey("lng"))) {
                                CtripMapLatLng point = new CtripMapLatLng();
                                point.setLatLng(map.getDouble("lat"), (map.hasKey("lon")? map.getDouble("lon") : map.getDouble("lng")));
                                String type = coordinateType;
                                if (map.hasKey("type")) {
                                    type = map.getString("type");
                                }else if (map.hasKey("coordinatetype")) {
                                    type = map.getString("coordinatetype");
                                }
                                if ("WGS84".equalsIgnoreCase(type)) {
                                    point.setCoordinateType(GeoType.WGS84);
                                } else if ("GCJ02".equalsIgnoreCase(type)) {
                                    point.setCoordinateType(GeoType.GCJ02);
                                } else if ("BD09".equalsIgnoreCase(type)) {
                                    point.setCoordinateType(GeoType.BD09);
                                }
                                latLngs.add(point);

                            }
                        }
                    }

                }
                if(latLngs.size() > 1) {
                    PolygonCallback extInstance = new PolygonCallback();
                    extInstance.isDashLine = isDash;
                    drawPolygonWithExtParams(polygonId, latLngs, lineColor, lineWidth, fillColor, clearPrevRoute, extInstance);
                }
            }
        };
        if(hasMapLoaded)
        {
            executor.execute();
        }else{
            registerExecutor(executor);
        }
    }

    /**
     *  绘制折线
     *  key: latlngArray点集合  例子：[{lat:32,lng:103,"type":"WGS84"},{lat:23,lng:103,"type":"WGS84"}]
     *  key: lineColor 线的颜色
     *  key: lightWidth 线宽度
     *  key: isDash 是否显示虚线
     *  key: clearPrevRoute 是否清除之前的路线
     */
    public void drawPolylineForProxyView(final  String latlngArray,final  String coordinateType,int lineColor, final float lightWidth,final  boolean isDash,final boolean clearPrevRoute)
    {
        OnMapLoadedExecutor executor = new OnMapLoadedExecutor() {
            @Override
            public void execute() {
                // Points are parsed as in the polygon commands, except that only a per-point type
                // key, not coordinatetype, overrides coordinateType.
                ReadableArray array = MapConvertUtil.convertWritableArrayFromJsonSting(latlngArray);
                List<CtripMapLatLng> latLngs = new ArrayList<CtripMapLatLng>();
                if(array != null && array.size() > 0) {
                    ReadableMap map;
                    for (int i = 0; i < array.size(); i++) {
                        if (array.getType(i) == ReadableType.Map) {
                            map = array.getMap(i);
                            if (map.hasKey("lat") && (map.hasKey("lon")|| map.hasKey("lng"))) {
                                CtripMapLatLng point = new CtripMapLatLng();
                                point.setLatLng(map.getDouble("lat"), (map.hasKey("lon")? map.getDouble("lon") : map.getDouble("lng")));
                                String type = coordinateType;
                                 if (map.hasKey("type")) {
                                     type = map.getString("type");
                                 }
                                if ("WGS84".equalsIgnoreCase(type)) {
                                    point.setCoordinateType(GeoType.WGS84);
                                } else if ("GCJ02".equalsIgnoreCase(type)) {
                                    point.setCoordinateType(GeoType.GCJ02);
                                } else if ("BD09".equalsIgnoreCase(type)) {
                                    point.setCoordinateType(GeoType.BD09);
                                }
                                latLngs.add(point);
                            }
                        }
                    }

                }
                MapPolylineOptions polylineOptions = new MapPolylineOptions();
                polylineOptions.setPoints(latLngs);
                // The float width is truncated to int, so 2.8 becomes 2.
                polylineOptions.setWidth((int)lightWidth);
                polylineOptions.setColor(lineColor);
                polylineOptions.setDash(isDash);
                // The single line goes through the multi-line call, and clearPrevRoute decides
                // whether earlier lines are removed.
                drawPolylinesWithIdentifyAndDisplayPriority(Collections.singletonList(polylineOptions),clearPrevRoute);

            }
        };
        if(hasMapLoaded)
        {
            executor.execute();
        }else{
            registerExecutor(executor);
        }

    }

    /**
     * 绘制带动画的路线，可指定线id和显示优先级。
     */
    public void drawPolylineWithAnimationAndLineIdDisplayPriorityForProxyView(final String latlngArray,final String coordinateType,final int lineColor,final boolean clearPreRoute,final String identify,final int displayPriority)
    {
        // Animated line with an identify and a display priority.
        OnMapLoadedExecutor executor = new OnMapLoadedExecutor() {
            @Override
            public void execute() {
                ReadableArray array = MapConvertUtil.convertWritableArrayFromJsonSting(latlngArray);
                List<CtripMapLatLng> latLngs = new ArrayList<CtripMapLatLng>();
                if(array != null && array.size() > 0) {
                    ReadableMap map;
                    for (int i = 0; i < array.size(); i++) {
                        if (array.getType(i) == ReadableType.Map) {
                            map = array.getMap(i);
                            if (map.hasKey("lat") && (map.hasKey("lon")|| map.hasKey("lng"))) {
                                CtripMapLatLng point = new CtripMapLatLng();
                                point.setLatLng(map.getDouble("lat"), (map.hasKey("lon")? map.getDouble("lon") : map.getDouble("lng")));
                                String type = coordinateType;
                                if (map.hasKey("type")) {
                                    type = map.getString("type");
                                }
                                if ("WGS84".equalsIgnoreCase(type)) {
                                    point.setCoordinateType(GeoType.WGS84);
                                } else if ("GCJ02".equalsIgnoreCase(type)) {
                                    point.setCoordinateType(GeoType.GCJ02);
                                } else if ("BD09".equalsIgnoreCase(type)) {
                                    point.setCoordinateType(GeoType.BD09);
                                }
                                latLngs.add(point);
                            }
                        }
                    }

                }

                MapPolylineOptions polylineOptions = new MapPolylineOptions();
                polylineOptions.setPoints(latLngs);
                polylineOptions.setIdentify(identify);
                polylineOptions.setDisplayPriority(displayPriority);
                // Animated lines use a fixed width of 3 and are always solid.
                polylineOptions.setWidth(3);
                polylineOptions.setColor(lineColor);
                polylineOptions.setDash(false);
                drawPolylinesWithIdentifyAndDisplayPriority(Collections.singletonList(polylineOptions),clearPreRoute);
                // The points are registered for animation afterwards; only a Baidu engine stores
                // them, and startPolylineAnimation later plays them.
                registerPolylineAnimationPoints(latLngs);
            }
        };
        if(hasMapLoaded)
        {
            executor.execute();
        }else{
            registerExecutor(executor);
        }

    }

    /**
     * 绘制带动画的路线，并指定线id。
     */
    public void drawPolylineWithAnimationAndLineIdForProxyView(final String latlngArray,final String coordinateType,final int lineColor,final boolean clearPreRoute,final String identify)
    {
        // Same as the variant above, without a display priority.
        OnMapLoadedExecutor executor = new OnMapLoadedExecutor() {
            @Override
            public void execute() {
                ReadableArray array = MapConvertUtil.convertWritableArrayFromJsonSting(latlngArray);
                List<CtripMapLatLng> latLngs = new ArrayList<CtripMapLatLng>();
                if(array != null && array.size() > 0) {
                    ReadableMap map;
                    for (int i = 0; i < array.size(); i++) {
                        if (array.getType(i) == ReadableType.Map) {
                            map = array.getMap(i);
                            if (map.hasKey("lat") && (map.hasKey("lon")|| map.hasKey("lng"))) {
                                CtripMapLatLng point = new CtripMapLatLng();
                                point.setLatLng(map.getDouble("lat"), (map.hasKey("lon")? map.getDouble("lon") : map.getDouble("lng")));
                                String type = coordinateType;
                                if (map.hasKey("type")) {
                                    type = map.getString("type");
                                }
                                if ("WGS84".equalsIgnoreCase(type)) {
                                    point.setCoordinateType(GeoType.WGS84);
                                } else if ("GCJ02".equalsIgnoreCase(type)) {
                                    point.setCoordinateType(GeoType.GCJ02);
                                } else if ("BD09".equalsIgnoreCase(type)) {
                                    point.setCoordinateType(GeoType.BD09);
                                }
                                latLngs.add(point);
                            }
                        }
                    }

                }

                MapPolylineOptions polylineOptions = new MapPolylineOptions();
                polylineOptions.setPoints(latLngs);
                polylineOptions.setIdentify(identify);
                polylineOptions.setWidth(3);
                polylineOptions.setColor(lineColor);
                polylineOptions.setDash(false);
                drawPolylinesWithIdentifyAndDisplayPriority(Collections.singletonList(polylineOptions),clearPreRoute);
                registerPolylineAnimationPoints(latLngs);
            }
        };
        if(hasMapLoaded)
        {
            executor.execute();
        }else{
            registerExecutor(executor);
        }

    }

    /**
     * 绘制带动画的路线
     */
    public void drawPolylineWithAnimationForProxyView(final String latlngArray,final String coordinateType,final int lineColor,final boolean clearPreRoute)
    {
        // Animated line with no identify or priority set on it.
        OnMapLoadedExecutor executor = new OnMapLoadedExecutor() {
            @Override
            public void execute() {
                ReadableArray array = MapConvertUtil.convertWritableArrayFromJsonSting(latlngArray);
                List<CtripMapLatLng> latLngs = new ArrayList<CtripMapLatLng>();
                if(array != null && array.size() > 0) {
                    ReadableMap map;
                    for (int i = 0; i < array.size(); i++) {
                        if (array.getType(i) == ReadableType.Map) {
                            map = array.getMap(i);
                            if (map.hasKey("lat") && (map.hasKey("lon")|| map.hasKey("lng"))) {
                                CtripMapLatLng point = new CtripMapLatLng();
                                point.setLatLng(map.getDouble("lat"), (map.hasKey("lon")? map.getDouble("lon") : map.getDouble("lng")));
                                String type = coordinateType;
                                if (map.hasKey("type")) {
                                    type = map.getString("type");
                                }
                                if ("WGS84".equalsIgnoreCase(type)) {
                                    point.setCoordinateType(GeoType.WGS84);
                                } else if ("GCJ02".equalsIgnoreCase(type)) {
                                    point.setCoordinateType(GeoType.GCJ02);
                                } else if ("BD09".equalsIgnoreCase(type)) {
                                    point.setCoordinateType(GeoType.BD09);
                                }
                                latLngs.add(point);
                            }
                        }
                    }

                }

                MapPolylineOptions polylineOptions = new MapPolylineOptions();
                polylineOptions.setPoints(latLngs);
                polylineOptions.setWidth(3);
                polylineOptions.setColor(lineColor);
                polylineOptions.setDash(false);
                drawPolylinesWithIdentifyAndDisplayPriority(Collections.singletonList(polylineOptions),clearPreRoute);
                registerPolylineAnimationPoints(latLngs);
            }
        };
        if(hasMapLoaded)
        {
            executor.execute();
        }else{
            registerExecutor(executor);
        }

    }

    /**
     * 绘制折线，可指定线id和displayPriority
     */
    public void drawPolylineWithLineIdAndDisplayPriorityForProxyView(final String latlngArray,final String coordinateType,final int lineColor,final float lineWidth,final boolean isDash,final boolean clearPreRoute,final String identify,final int displayPriority)
    {
        // Non-animated line with an identify and a display priority; width and dash come from the
        // arguments, the width truncated to int.
        OnMapLoadedExecutor executor = new OnMapLoadedExecutor() {
            @Override
            public void execute() {
                ReadableArray array = MapConvertUtil.convertWritableArrayFromJsonSting(latlngArray);
                List<CtripMapLatLng> latLngs = new ArrayList<CtripMapLatLng>();
                if(array != null && array.size() > 0) {
                    ReadableMap map;
                    for (int i = 0; i < array.size(); i++) {
                        if (array.getType(i) == ReadableType.Map) {
                            map = array.getMap(i);
                            if (map.hasKey("lat") && (map.hasKey("lon")|| map.hasKey("lng"))) {
                                CtripMapLatLng point = new CtripMapLatLng();
                                point.setLatLng(map.getDouble("lat"), (map.hasKey("lon")? map.getDouble("lon") : map.getDouble("lng")));
                                String type = coordinateType;
                                if (map.hasKey("type")) {
                                    type = map.getString("type");
                                }
                                if ("WGS84".equalsIgnoreCase(type)) {
                                    point.setCoordinateType(GeoType.WGS84);
                                } else if ("GCJ02".equalsIgnoreCase(type)) {
                                    point.setCoordinateType(GeoType.GCJ02);
                                } else if ("BD09".equalsIgnoreCase(type)) {
                                    point.setCoordinateType(GeoType.BD09);
                                }
                                latLngs.add(point);
                            }
                        }
                    }

                }

                MapPolylineOptions polylineOptions = new MapPolylineOptions();
                polylineOptions.setPoints(latLngs);
                polylineOptions.setIdentify(identify);
                polylineOptions.setDisplayPriority(displayPriority);
                polylineOptions.setWidth((int)lineWidth);
                polylineOptions.setColor(lineColor);
                polylineOptions.setDash(isDash);
                drawPolylinesWithIdentifyAndDisplayPriority(Collections.singletonList(polylineOptions), clearPreRoute);
            }
        };

        if(hasMapLoaded)
        {
            executor.execute();
        }else{
            registerExecutor(executor);
        }
    }


    /**
     * 绘制折线，可指定线id
     */
    public void drawPolylineWithLineIdForProxyView(final String latlngArray,final String coordinateType,final int lineColor,final float lineWidth,final boolean isDash, final boolean clearPreRoute,final String identify)
    {
        // Same as the variant above, without a display priority.
        OnMapLoadedExecutor executor = new OnMapLoadedExecutor() {
            @Override
            public void execute() {
                ReadableArray array = MapConvertUtil.convertWritableArrayFromJsonSting(latlngArray);
                List<CtripMapLatLng> latLngs = new ArrayList<CtripMapLatLng>();
                if(array != null && array.size() > 0) {
                    ReadableMap map;
                    for (int i = 0; i < array.size(); i++) {
                        if (array.getType(i) == ReadableType.Map) {
                            map = array.getMap(i);
                            if (map.hasKey("lat") && (map.hasKey("lon") || map.hasKey("lng"))) {
                                CtripMapLatLng point = new CtripMapLatLng();
                                point.setLatLng(map.getDouble("lat"), (map.hasKey("lon")? map.getDouble("lon") : map.getDouble("lng")));
                                String type = coordinateType;
                                if (map.hasKey("type")) {
                                    type = map.getString("type");
                                }
                                if ("WGS84".equalsIgnoreCase(type)) {
                                    point.setCoordinateType(GeoType.WGS84);
                                } else if ("GCJ02".equalsIgnoreCase(type)) {
                                    point.setCoordinateType(GeoType.GCJ02);
                                } else if ("BD09".equalsIgnoreCase(type)) {
                                    point.setCoordinateType(GeoType.BD09);
                                }
                                latLngs.add(point);
                            }
                        }
                    }

                }

                MapPolylineOptions polylineOptions = new MapPolylineOptions();
                polylineOptions.setPoints(latLngs);
                polylineOptions.setIdentify(identify);
                polylineOptions.setWidth((int) lineWidth);
                polylineOptions.setColor(lineColor);
                polylineOptions.setDash(isDash);
                drawPolylinesWithIdentifyAndDisplayPriority(Collections.singletonList(polylineOptions),clearPreRoute);
            }
        };
        if(hasMapLoaded)
        {
            executor.execute();
        }else{
            registerExecutor(executor);
        }

    }

    /**
     *  绘制多条折线
     *  key: polylines 折线集合
     *  key: clearPrevRoute 是否清除之前的路线
     */
    @Override
    public void drawPolylinesWithIdentifyAndDisplayPriority(List<MapPolylineOptions> polylines, boolean clearPrevRoute)
    {
        if(mMapView != null)
            mMapView.drawPolylinesWithIdentifyAndDisplayPriority(polylines,clearPrevRoute);
    }


    /**
     * 按线路 id 和显示优先级绘制线路
     *
     * @param lineArray      线路 JSON 数组
     * @param clearPrevRoute 是否要清除线路
     */
    public void drawPolylinesWithLineIdAndDisplayPriorityForProxyView(String lineArray, boolean clearPrevRoute) {
        //等地图控件加载成功后再执行
        OnMapLoadedExecutor executor = new OnMapLoadedExecutor() {
            @Override
            public void execute() {
                ReadableArray linesArray = MapConvertUtil.convertWritableArrayFromJsonSting(lineArray);
                List<MapPolylineOptions> polylineOptions2List = new ArrayList<>();
                if (linesArray != null && linesArray.size() > 0) {
                    for (int i = 0; i < linesArray.size(); i++) {
                        if (linesArray.getType(i) == ReadableType.Map) {
                            ReadableMap readableMap = linesArray.getMap(i);
                            // Each Line sets identify, dash, color, width, priority and, when
                            // present, its points with their own datums. Nothing is drawn when the
                            // array holds no objects.
                            Line line = ReactJsonConverter.convertToObject(readableMap, Line.class);
                            MapPolylineOptions polylineOptions = new MapPolylineOptions();
                            polylineOptions.setIdentify(line.getIdentify());
                            polylineOptions.setDash(line.isIsDash());
                            polylineOptions.setLineColor(line.getLineColor());
                            if (line.getCoordinateList() != null && !line.getCoordinateList().isEmpty()) {
                                List<CtripMapLatLng> mapLatLngList = new ArrayList<>();
                                for (Coordinate coordinate : line.getCoordinateList()) {
                                    mapLatLngList.add(new CtripMapLatLng(coordinate.getGeoType(), coordinate.getLatitude(), coordinate.getLongitude()));
                                }
                                polylineOptions.setPoints(mapLatLngList);
                            }
                            polylineOptions.setWidth(line.getWidth());
                            polylineOptions.setPriority(line.getPriority());
                            polylineOptions2List.add(polylineOptions);
                        }
                    }
                }

                if (polylineOptions2List.size() > 0) {
                    drawPolylinesWithIdentifyAndDisplayPriority(polylineOptions2List, clearPrevRoute);
                }

            }
        };
        if (hasMapLoaded) {
            executor.execute();
        } else {
            registerExecutor(executor);
        }
    }


    /**
     * 绘制路线
     *
     * @param startLatLng 起点标注 JSON
     * @param endLatLng   终点标注 JSON
     * @param type        1: Driving，其他：Walking
     */
    public void drawRouteForProxyView(String startLatLng, String endLatLng, int type) {

        // Replaces the current route: clearRouter runs first, then only the endpoints' latitude
        // and longitude are copied, without their datum.
        clearRouter();

        CtripMapLatLng startPoint = new CtripMapLatLng();
        CtripMapLatLng endPoint = new CtripMapLatLng();

        if (!TextUtils.isEmpty(startLatLng) && !TextUtils.isEmpty(endLatLng)) {
            Annotation startAnntion = MapConvertUtil.parseObjectFromJsonString(startLatLng, Annotation.class);
            Annotation endAnntion = MapConvertUtil.parseObjectFromJsonString(endLatLng, Annotation.class);
            if (startAnntion != null && endAnntion != null) {
                double startLat = startAnntion.getCoordinate().getLatitude();
                double startLon = startAnntion.getCoordinate().getLongitude();
                double endLat = endAnntion.getCoordinate().getLatitude();
                double endLon = endAnntion.getCoordinate().getLongitude();
                startPoint.setLatLng(startLat, startLon);
                endPoint.setLatLng(endLat, endLon);
            }
        }
        CtripMapRouterModel routerModel = new CtripMapRouterModel();
        routerModel.mRouterType = type == 1 ? CtripMapRouterModel.RouterType.DRIVING : CtripMapRouterModel.RouterType.WALKING;
        routerModel.mStartLatLng = startPoint;
        routerModel.mEndLatLng = endPoint;
        routerModel.isFromCRN = true;
        routerModel.isShowDirection = this.useDirectionModeForNav;
        routerModel.supportTraffic = this.useDirectionModeWithTrafficForNav;
        searchRoute(routerModel);
    }

    /**
     * 绘制路线
     *
     * @param start                 起点标注 JSON
     * @param end                   终点标注 JSON
     * @param type                  1: Driving，其他：Walking
     * @param color                 线条颜色
     * @param width                 线条宽度
     * @param isNeedToClearAllLines 是否需要清理掉之前的所有线条
     */
    public void drawRouteForProxyViewV2(String start, String end, int type, int color, float width, boolean isNeedToClearAllLines) {

        // V2 also carries each endpoint's datum, the line color, the truncated width and whether
        // earlier lines are cleared; as in the first version, type 1 means driving.
        clearRouter();

        CtripMapLatLng startLatLng = new CtripMapLatLng();
        CtripMapLatLng endLatLng = new CtripMapLatLng();

        if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
            Annotation startAnnotation = MapConvertUtil.parseObjectFromJsonString(start, Annotation.class);
            Annotation endAnnotation = MapConvertUtil.parseObjectFromJsonString(end, Annotation.class);
            if (startAnnotation != null && endAnnotation != null) {
                double beginLat = startAnnotation.getCoordinate().getLatitude();
                double beginLon = startAnnotation.getCoordinate().getLongitude();
                double endLat = endAnnotation.getCoordinate().getLatitude();
                double endLon = endAnnotation.getCoordinate().getLongitude();
                startLatLng.setLatLng(beginLat, beginLon);
                startLatLng.setCoordinateType(startAnnotation.getCoordinate().getGeoType());
                endLatLng.setLatLng(endLat, endLon);
                endLatLng.setCoordinateType(endAnnotation.getCoordinate().getGeoType());
            }
        }
        CtripMapRouterModel routerModel = new CtripMapRouterModel();
        routerModel.mRouterType = type == 1 ? CtripMapRouterModel.RouterType.DRIVING : CtripMapRouterModel.RouterType.WALKING;
        routerModel.mStartLatLng = startLatLng;
        routerModel.mEndLatLng = endLatLng;
        routerModel.color = color;
        routerModel.width = (int) width;
        routerModel.clearPreRoute = isNeedToClearAllLines;
        routerModel.isFromCRN = true;
        routerModel.isShowDirection = this.useDirectionModeForNav;
        routerModel.supportTraffic = this.useDirectionModeWithTrafficForNav;
        searchRoute(routerModel);
    }

    /**
     * 绘制路线，规划成功以后会返回所有有序经纬度结果，
     *
     * @param start                 起点标注 JSON
     * @param end                   终点标注 JSON
     * @param type                  0: Driving，其他：Walking
     * @param color                 线条颜色
     * @param width                 线条宽度
     * @param isNeedToClearAllLines 是否需要清理掉之前的所有线条
     */
    public void drawRouteForProxyViewV3(String start, String end, int type, int color, float width, boolean isNeedToClearAllLines, boolean needSpan, String commandUUID) {

        // Searches a route and replies with its points; here type 0 means driving, while the first
        // two versions use 1. Each reply entry has lat, lng and type plus the total eta and
        // distance, and a failed search or missing endpoint replies with an empty array.
        Annotation startAnnotation = MapConvertUtil.parseObjectFromJsonString(start, Annotation.class);
        Annotation endAnnotation = MapConvertUtil.parseObjectFromJsonString(end, Annotation.class);

        if (startAnnotation == null || endAnnotation == null || startAnnotation.getCoordinate() == null || endAnnotation.getCoordinate() == null) {
            callbackToCRN(commandUUID, Arguments.createArray());
            return;
        }

        CtripMapLatLng beginLatLng = startAnnotation.getCoordinate().convertToCtripMapLatLng();
        CtripMapLatLng endLatLng = endAnnotation.getCoordinate().convertToCtripMapLatLng();

        CtripMapRouterModel routerModel = new CtripMapRouterModel();
        routerModel.mRouterType = type == 0 ? CtripMapRouterModel.RouterType.DRIVING : CtripMapRouterModel.RouterType.WALKING;
        routerModel.mStartLatLng = beginLatLng;
        routerModel.mEndLatLng = endLatLng;
        routerModel.color = color;
        routerModel.width = (int) width;
        routerModel.clearPreRoute = isNeedToClearAllLines;
        routerModel.needSpan = needSpan;
        routerModel.isFromCRN = true;
        routerModel.isShowDirection = this.isUseDirectionModeForNav();
        routerModel.supportTraffic = this.isUseDirectionModeWithTrafficForNav();
        searchRoute(routerModel, (new RouteSearchCallback<MapMarkerType>() {
            @Override
            public void onMapRouterClickCallback(MapMarkerType clickMapMarker) { }

            @Override
            public void onMapRouterCallback(boolean success, MapMarkerType routerSearchResult) {
                MapPathSegment pathIterateModel = routerSearchResult != null ? routerSearchResult.getPathSegment() : null;
                if (!success || pathIterateModel == null) {
                    callbackToCRN(commandUUID, Arguments.createArray());
                } else {

                    // Total time and distance come from the segment's end and start values and are
                    // copied into every point, so 3 points give 3 entries with the same eta and
                    // distance.
                    float totalTime = pathIterateModel.getEndValue();
                    float totalDistance = pathIterateModel.getStartValue();

                    List<CtripMapLatLng> latLngList = pathIterateModel.getPoints();
                    WritableArray pathArray = Arguments.createArray();
                    if (latLngList != null) {
                        for (CtripMapLatLng latLng : latLngList) {
                            WritableMap map = Arguments.createMap();
                            map.putDouble("lat", latLng.getLatitude());
                            map.putDouble("lng", latLng.getLongitude());
                            map.putString("type", latLng.getCoordinateType().getName());
                            map.putDouble("eta", totalTime);
                            map.putDouble("distance", totalDistance);
                            pathArray.pushMap(map);
                        }
                    }
                    callbackToCRN(commandUUID, pathArray);
                }

            }
        }));

    }

    /**
     * 根据传入经纬度点进行途经点规划
     * 规划成功以后会返回所有有序经纬度结果
     */
    public void drawRouteWithWayPointsForProxyView(String start, String end, String latlngs, int type, int color, float width, boolean isNeedToClearAllLines, boolean needSpan, String commandUUID) {

        // Like V3, with pass-by points taken from latlngs, each of which needs a coordinate. A
        // failed search, or a result without points, replies with an empty array.
        Annotation startAnnotation = MapConvertUtil.parseObjectFromJsonString(start, Annotation.class);
        Annotation endAnnotation = MapConvertUtil.parseObjectFromJsonString(end, Annotation.class);

        if (startAnnotation == null || endAnnotation == null || startAnnotation.getCoordinate() == null || endAnnotation.getCoordinate() == null) {
            callbackToCRN(commandUUID, Arguments.createArray());
            return;
        }

        CtripMapLatLng beginLatLng = startAnnotation.getCoordinate().convertToCtripMapLatLng();
        CtripMapLatLng endLatLng = endAnnotation.getCoordinate().convertToCtripMapLatLng();
        List<Annotation> annotations = MapConvertUtil.parseArrayFromJsonString(latlngs, Annotation.class);
        List<CtripMapLatLng> mPassByPoints = new ArrayList<>();
        if (annotations != null && annotations.size() > 0) {
            for (Annotation annotation : annotations) {
                mPassByPoints.add(annotation.getCoordinate().convertToCtripMapLatLng());
            }
        }

        CtripMapRouterModel routerModel = new CtripMapRouterModel();
        routerModel.mRouterType = type == 0 ? CtripMapRouterModel.RouterType.DRIVING : CtripMapRouterModel.RouterType.WALKING;
        routerModel.mStartLatLng = beginLatLng;
        routerModel.mEndLatLng = endLatLng;
        routerModel.color = color;
        routerModel.width = (int) width;
        routerModel.clearPreRoute = isNeedToClearAllLines;
        routerModel.needSpan = needSpan;
        routerModel.isFromCRN = true;
        routerModel.isShowDirection = this.isUseDirectionModeForNav();
        routerModel.supportTraffic = this.isUseDirectionModeWithTrafficForNav();
        routerModel.mPassByPoints = mPassByPoints;

        searchRoute(routerModel, new RouteSearchCallback<MapMarkerType>() {
            @Override
            public void onMapRouterClickCallback(MapMarkerType clickMapMarker) { }

            @Override
            public void onMapRouterCallback(boolean success, MapMarkerType routerSearchResult) {
                if (!success) {
                    callbackToCRN(commandUUID, Arguments.createArray());
                    return;
                }

                MapPathSegment pathIterateModel = routerSearchResult != null ? routerSearchResult.getPathSegment() : null;
                if (pathIterateModel == null || pathIterateModel.getPoints() == null || pathIterateModel.getPoints().size() <= 0) {
                    callbackToCRN(commandUUID, Arguments.createArray());
                    return;
                }

                List<CtripMapLatLng> latLngList = pathIterateModel.getPoints();
                WritableArray pathArray = Arguments.createArray();

                for (CtripMapLatLng latLng : latLngList) {
                    WritableMap map = Arguments.createMap();
                    map.putDouble("lat", latLng.getLatitude());
                    map.putDouble("lng", latLng.getLongitude());
                    map.putString("type", latLng.getCoordinateType().getName());
                    map.putDouble("eta", pathIterateModel.getEndValue());
                    map.putDouble("distance", pathIterateModel.getStartValue());
                    pathArray.pushMap(map);
                }
                callbackToCRN(commandUUID, pathArray);
            }
        });
    }


    public void drawRouteWithoutChangeScaleForProxyView(CRNMapView crnMapView, String start, String end, int type, int color, float width, boolean isNeedToClearAllLines) {
    }


    /**
     * 获取两边点的中心点经纬度
     */
    public void getMiddleCoordinateOfAnnotation(String start, String end, String commandUUID) {
        // The reply is the coordinate map itself, {lat, lng, type}, where type is the lowercased
        // enum name, so GCJ02 becomes "gcj02". A null result sends nothing, and missing input
        // replies with an empty JSON object.
        Annotation startAnntion = MapConvertUtil.parseObjectFromJsonString(start, Annotation.class);
        Annotation endnAnntion = MapConvertUtil.parseObjectFromJsonString(end, Annotation.class);
        if (startAnntion == null || endnAnntion == null || startAnntion.getCoordinate() == null || endnAnntion.getCoordinate() == null) {
            callbackToCRN(commandUUID, new JSONObject());
            return;
        }
        CtripMapLatLng beginLatLng = startAnntion.getCoordinate().convertToCtripMapLatLng();
        CtripMapLatLng endLatLng = endnAnntion.getCoordinate().convertToCtripMapLatLng();
        getMidLatlng(beginLatLng, endLatLng, new MidLatLngCallback() {
            @Override
            public void onResult(CtripMapLatLng latLng) {
                WritableMap map = Arguments.createMap();
                if (latLng != null) {
                    WritableMap coordinate = Arguments.createMap();
                    coordinate.putDouble("lat", latLng.getLatitude());
                    coordinate.putDouble("lng", latLng.getLongitude());
                    coordinate.putString("type", (latLng.getCoordinateType().name()).toLowerCase());
                    map.putMap("coordinate", coordinate);

                    callbackToCRN(commandUUID, coordinate);
                }
            }
        });

    }


    /**
     * enable 自定义地图样式
     */
    public void enableCustomMapStyleForProxyView() {
        enableMapCustomStyle(true);
    }


    public void enableMapCustomStyle(boolean customStyle) {
        // Custom styling, gesture blocking and overlook apply only to the Baidu engine; on Google
        // these calls do nothing.
        if (mMapView instanceof CBaiduMapView) {
            ((CBaiduMapView) mMapView).enableMapCustomStyleForCRN(customStyle);
        }
    }

    /**
     * 禁用地图控件的手势
     */
    public void forbiddenGestures(boolean forbiddenGestures) {
        if (mMapView instanceof CBaiduMapView) {
            ((CBaiduMapView) mMapView).forbiddenGestures(forbiddenGestures);
        }
    }


    /**
     * 开启或关闭俯视手势
     */
    public void enableOverlook(boolean enableOverlook) {
        if (mMapView instanceof CBaiduMapView) {
            ((CBaiduMapView) mMapView).enableOverLook(enableOverlook);
        }
    }

    /**
     * 以 annotations 数组回传全部标注点记录
     */
    public void existAnnotationsForProxyView(String commandUUID) {
        // Records are pushed in HashMap order; with no records, the reply is an empty map without
        // the annotations key.
        Map<String, JSONObject> annotationRecords = getAnnotationRecords();
        if (annotationRecords != null && annotationRecords.size() > 0) {
            WritableNativeMap result = new WritableNativeMap();
            WritableArray annotationArray = Arguments.createArray();
            for (Map.Entry<String, JSONObject> entry : annotationRecords.entrySet()) {
                annotationArray.pushMap(ReactJsonConverter.convertToWritableMap(entry.getValue()));
            }
            result.putArray("annotations", annotationArray);
            callbackToCRN(commandUUID, result);
        } else {
            callbackToCRN(commandUUID, Arguments.createMap());
        }
    }

    /**
     * 获取屏幕内的标注点，百度地图直接回调，谷歌地图先取地图状态
     */
    public void getAnnotationListInScreen(OnGetAnnotationsInScreenCallback onGetAnnotationsInScreenCallback) {
        // With no engine, or a null callback, nothing is reported.
        if (onGetAnnotationsInScreenCallback == null) {
            return;
        }
        if (mMapView instanceof CBaiduMapView) {
            onGetAnnotationsInScreenCallback.onGetAnnotationsResult(getAnnotationListInScreenInner(null));
        } else if (mMapView instanceof CGoogleMapView) {
            getMapProperty(new MapPropertiesCallback() {
                @Override
                public void onMapPropertiesGet(MapProperties status) {
                    onGetAnnotationsInScreenCallback.onGetAnnotationsResult(getAnnotationListInScreenInner(status));
                }
            });
        }
    }


    public JSONObject getAnnotationRecord(String identifier) {
        if (identifier != null && annotations != null && annotations.containsKey(identifier)) {
            JSONObject annotation = annotations.get(identifier);
            return annotation;
        }
        return null;
    }

    /**
     * 获取全部的标注点
     */
    public Map<String, JSONObject> getAnnotationRecords() {
        // Returns the live record map, not a copy.
        return annotations;
    }

    /**
     * 当前地图中心坐标
     */
    public void getCenterCoordinateForProxyView(String commandUUID) {
        // Replies {lat, lon} of the current center, or a map without them when the center is
        // missing; null properties send no reply. getCurrentCenterProxyView behaves the same way.
        getMapProperty(new MapPropertiesCallback() {
            @Override
            public void onMapPropertiesGet(MapProperties status) {
                if (status != null) {
                    CtripMapLatLng point = status.getCenter();
                    WritableMap map = new WritableNativeMap();
                    if (point != null) {
                        map.putDouble("lat", point.getLatitude());
                        map.putDouble("lon", point.getLongitude());
                    }
                    callbackToCRN(commandUUID, map);
                }
            }
        });
    }


    /**
     * Null when the context is missing or has no current Activity.
     */
    public Activity getCurrentActivityFromContext() {
        return mContext != null ? mContext.getCurrentActivity() : null;
    }


    /**
     * 当前地图中心坐标
     */
    public void getCurrentCenterProxyView(String commandUUID) {
        getMapProperty(new MapPropertiesCallback() {
            @Override
            public void onMapPropertiesGet(MapProperties status) {
                if (status != null) {
                    CtripMapLatLng point = status.getCenter();
                    WritableMap map = new WritableNativeMap();
                    if (point != null) {
                        map.putDouble("lat", point.getLatitude());
                        map.putDouble("lon", point.getLongitude());
                    }
                    callbackToCRN(commandUUID, map);
                }
            }
        });
    }

    public String getCurrentSelectedMakerKey() {
        return mCurrentSelectedMakerKey;
    }

    /**
     * 当前缩放级别
     */
    public void getCurrentZoomLevelForProxyView(String commandUUID) {
        // Replies {level}; null properties send no reply.
        getMapProperty(new MapPropertiesCallback() {
            @Override
            public void onMapPropertiesGet(MapProperties status) {
                if (status != null) {
                    double zoomLevel = status.getZoomLevel();
                    WritableMap map = new WritableNativeMap();
                    map.putDouble("level", zoomLevel);
                    callbackToCRN(commandUUID, map);
                }
            }
        });
    }


    public Map<String, CtripMapMarker> getMapMarkers() {
        return mapMarkers;
    }

    @Override
    public void getMapProperties(MapPropertiesCallback callback) {
        // Forwarded without a null check; every property-based reply in this class goes through
        // here.
        mMapView.getMapProperties(callback);
    }

    public MapViewController getMapView() {
        return mMapView;
    }

    public String getMarkShowedBubbleKey() {
        return markShowedBubbleKey;
    }


    @Override
    public void getMidLatlng(CtripMapLatLng mCoodinates1, CtripMapLatLng mCoodinates2, MidLatLngCallback callback) {
        mMapView.getMidLatlng(mCoodinates1, mCoodinates2, callback);
    }

    public CtripMapMarker getMovableMarker() {
        return mMovableMarker;
    }

    /**
     * 当前可见区域
     */
    public void getRegion(String commandUUID) {
        // Replies {region: {latitude, longitude, latDelta, lonDelta, type}} with half-spans to the
        // north-east corner. A missing center or missing bounds give an empty region map, and null
        // properties reply with an empty map. type uses the enum's toString, unlike the getName
        // used in region events.
        getMapProperty(new MapPropertiesCallback() {
            @Override
            public void onMapPropertiesGet(MapProperties status) {
                if (status != null) {
                    WritableMap region = Arguments.createMap();
                    CtripMapLatLng center = status.getCenter();
                    CtripMapLatLngBounds bounds = status.getBounds();
                    if (center != null && bounds != null) {
                        double latDelta = Math.abs(bounds.northeast.getLatitude() - center.getLatitude());
                        double lonDelta = Math.abs(bounds.northeast.getLongitude() - center.getLongitude());
                        WritableMap map = new WritableNativeMap();
                        map.putDouble("latitude", center.getLatitude());
                        map.putDouble("longitude", center.getLongitude());
                        map.putDouble("latDelta", latDelta);
                        map.putDouble("lonDelta", lonDelta);
                        map.putString("type", center.getCoordinateType().toString());
                        region.putMap("region", map);

                    }
                    callbackToCRN(commandUUID, region);
                    return;
                }
                callbackToCRN(commandUUID, Arguments.createMap());
            }
        });
    }

    @Override
    public Size getScaleControlViewSize() {
        if (mMapView != null) {
            return mMapView.getScaleControlViewSize();
        }
        return null;
    }

    /**
     * 获取比例尺View的size
     */
    public void getScaleBarSizeForProxyView(String commandUUID) {
        // Width and height are added only when the engine reports a size.
        WritableMap writableMap = Arguments.createMap();
        Size size = getScaleControlViewSize();
        if (size != null) {
            writableMap.putDouble("width", size.getWidth());
            writableMap.putDouble("height", size.getHeight());
        }
        callbackToCRN(commandUUID, writableMap);
    }

    public ThemedReactContext getThemedReactContext() {
        return mContext;
    }

    @Override
    public List<CtripMapMarker> getAllAnnotations() {
        // The markers as the engine holds them; the zoom-to-fit methods read their models'
        // coordinates.
        return mMapView.getAllAnnotations();
    }

    /**
     * Alias for getMapProperties.
     */
    public void getMapProperty(MapPropertiesCallback callback) {
        getMapProperties(callback);
    }

    /**
     * 当前地图可见区域高度
     */
    public void getVisibleMapHeightForProxyView(String commandUUID) {
        // Replies {height}; no reply is sent when the rect is null or no engine exists.
        getMapRect(new MapRectCallback() {
            @Override
            public void onMapRectResult(MapRect rect) {
                if (rect != null) {
                    WritableMap map = new WritableNativeMap();
                    map.putDouble("height", rect.height);
                    callbackToCRN(commandUUID, map);
                }
            }
        });
    }

    @Override
    public void getMapRect(@NonNull MapRectCallback callback) {
        if (mMapView != null) {
            mMapView.getMapRect(callback);
        }
    }

    @Override
    public void enableMapScaleControl(boolean enable) {
        mMapView.enableMapScaleControl(enable);
    }

    @Override
    public void enableRotate(boolean enable) {
        if (mMapView != null) {
            mMapView.enableRotate(enable);
        }
    }

    /**
     * Receives the identify-to-record map of the annotations on screen.
     */
    public interface OnGetAnnotationsInScreenCallback {
        void onGetAnnotationsResult(Map<String, JSONObject> annotations);
    }

    /**
     * Replies {width}, under the same conditions as the height query.
     */
    public void getVisibleMapWidthForProxyView(final String commandUUID) {
        getMapRect(new MapRectCallback() {
            @Override
            public void onMapRectResult(MapRect mapRect) {
                if (mapRect != null) {
                    WritableNativeMap result = new WritableNativeMap();
                    result.putDouble("width", mapRect.width);
                    CRNMapView.callbackToCRN2(CRNMapView.this, commandUUID, result);
                }
            }
        });
    }

    public void hideAllBubbles() {
    }

    /**
     * Runs one indoor location request and stops the engine after the first failure or result.
     * Success replies with a coordinate labelled bd09, the building id and name and the floor; an
     * incomplete result or a failure replies with an error string.
     */
    public void indoorLocate(final String commandUUID) {
        final WritableNativeMap resultMap = new WritableNativeMap();
        IndoorLocationEngine.getInstance().launch(new IIndoorLocationHelper.IndoorLocationListener() {
            @Override
            public void onIndoorLocationFailed(IIndoorLocationHelper.IndoorLocationFailedType type) {
                resultMap.putString("error", type != null ? type.getMsg() : "Unknown");
                CRNMapView.callbackToCRN2(CRNMapView.this, commandUUID, resultMap);
                IndoorLocationEngine.getInstance().stop();
            }

            @Override
            public void onIndoorLocationReceived(IIndoorLocationHelper.IndoorLocationResult result) {
                if (result != null && result.getCoordinate() != null && result.getBuildingID() != null
                        && result.getBuildingName() != null && result.getFloor() != null) {
                    WritableMap coordinate = Arguments.createMap();
                    coordinate.putDouble("lat", result.getCoordinate().getLatitude());
                    coordinate.putDouble("lng", result.getCoordinate().getLongitude());
                    coordinate.putString("type", "bd09");
                    resultMap.putMap("coordinate", coordinate);
                    resultMap.putString("buildingId", result.getBuildingID());
                    resultMap.putString("buildingName", result.getBuildingName());
                    resultMap.putString("floor", result.getFloor());
                    CRNMapView.callbackToCRN2(CRNMapView.this, commandUUID, resultMap);
                } else {
                    resultMap.putString("error", "result is empty");
                    CRNMapView.callbackToCRN2(CRNMapView.this, commandUUID, resultMap);
                }
                IndoorLocationEngine.getInstance().stop();
            }
        });
    }

    /**
     * Stores the props and creates the engine view, which every command needs first;
     * mapDynamicHost forces Google.
     */
    public void initMap(CMapProps mMapProps, MapType mapType, boolean mapDynamicHost) {
        this.mMapProps = mMapProps;
        initMapView(mapType, mapDynamicHost);
    }

    /**
     * Replies {isInScreen}. isPointInScreen reports false for any engine but Baidu, so on Google
     * the answer is false. An unparsable annotation replies with an empty map.
     */
    public void isAnnotationInScreen(CRNMapView mapView, String annotationJson, final String actionId) {
        Annotation annotation =
                MapConvertUtil.parseObjectFromJsonString(annotationJson, Annotation.class);
        if (annotation == null) {
            callbackToCRN(actionId, Arguments.createMap());
            return;
        }
        CtripMapLatLng coord = new CtripMapLatLng(annotation.getCoordinate().getGeoType(),
                annotation.getCoordinate().getLatitude(), annotation.getCoordinate().getLongitude());
        WritableMap writableMap = new WritableNativeMap();
        writableMap.putBoolean("isInScreen", mapView.isPointInScreen(coord));
        callbackToCRN(actionId, writableMap);
    }

    public boolean isHasMapLoaded() {
        return hasMapLoaded;
    }

    /**
     * Replies {exist}, based only on whether a movable marker reference is held.
     */
    public void isMoveableAnnotationExist(final String actionId) {
        WritableMap props = new WritableNativeMap();
        props.putBoolean("exist", getMovableMarker() != null);
        callbackToCRN(actionId, props);
    }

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

    /**
     * Moves the movable marker through a list of places, each with its own datum and heading
     * angle, over animationTime. The params may come wrapped as {params: {...}} or bare, and the
     * bare form is tried when the wrapped one yields no params. latLngs and degrees are filled in
     * step, so place i pairs with angle i. An empty map is sent as the reply when the animation
     * finishes; with no places nothing is sent.
     */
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
                if (places != null && places.size() != 0) {
                    List<CtripMapLatLng> latLngs = new ArrayList<>();
                    List<Integer> degrees = new ArrayList<>();
                    for (MoveAnnotationParams.Place place : param.params.places) {
                        CtripMapLatLng latLng = new CtripMapLatLng();
                        latLng.setLatLng(place.lat, place.lng);
                        latLng.setCoordinateType(place.getType());
                        latLngs.add(latLng);
                        degrees.add(place.angle);
                    }
                    moveMarker(getMovableMarker(), latLngs, degrees, param.params.animationTime, new AnimationFinishListener() {
                        @Override
                        public void onAnimationFinish() {
                            CRNMapView.callbackToCRN2(CRNMapView.this, commandUUID, Arguments.createMap());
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

    /**
     * Starts external navigation between two annotations. The datum defaults to the from
     * annotation's type (BD09 to BAIDU, WGS84 to GPS, anything else to COMMON), and an explicit
     * coordinateType option overrides it. Empty titles become the default start and end labels.
     * navigateFromUserLocation is true only for "YES" in any case and is passed on as the hide
     * flag.
     */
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
                String srcTitle = TextUtils.isEmpty(fromAnnotation.getTitle()) ? "起点" : fromAnnotation.getTitle();
                String distTitle = TextUtils.isEmpty(toAnnotation.getTitle()) ? "终点" : toAnnotation.getTitle();
                // A null parse result keeps the defaults: no mode, no override and the flag false.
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
                        navigateFromUserLocation = "YES".equalsIgnoreCase(navOptions.getString("navigateFromUserLocation"));
                    }
                }
                openMapNavigation(srcLat, srcLon, srcTitle, distLat, distLon, distTitle, type, navigateMode, navigateFromUserLocation);
            }
        }
    }

    @Override
    public void onDestroy() {
        // isDestroyed is set only when an engine view existed to destroy.
        if (mMapView != null) {
            mMapView.onDestroy();
            this.isDestroyed = true;
        }
    }

    /**
     * Marks the map as ready, sends onMapReady with the engine type value, then runs the queued
     * commands in order. The queue is not cleared here, so when a replacement engine view loads
     * later, for example after a Google load failure falls back to Baidu, every queued command
     * runs again.
     */
    public void onMapLoadedSuccess() {
        this.hasMapLoaded = true;
        WritableMap event = new WritableNativeMap();
        if (mMapType != null) {
            event.putInt("mapType", mMapType.getValue());
        }
        sendRNEvent("onMapReady", event);

        if (mExecutors != null && mExecutors.size() > 0) {
            for (OnMapLoadedExecutor executor : mExecutors) {
                executor.execute();
            }
        }
        // Google is asked again to keep POI info windows off once the map is live.
        if (mMapView instanceof CGoogleMapView) {
            ((CGoogleMapView) mMapView).disableGooglePOIInfoWindow();
        }
    }

    @Override
    public void onMarkerClick(ctrip.android.map.MapMarker mapMarker) {
        // Handles a tap on any marker. For example, with A selected, tapping B collapses A,
        // expands B if it asks for that, moves the key to B and sends onAnnotationSelected;
        // tapping A again while it is selected sends nothing. Callout taps always send
        // onCalloutViewClicked.
        CtripMapMarker marker = (CtripMapMarker) mapMarker;
        if ("".equals(mCurrentSelectedMakerKey)) {
            mCurrentSelectedMakerKey = null;
        }
        boolean needCallJS = true;

        // 先把之前的选中点置为不选中
        if (!StringUtil.emptyOrNull(mCurrentSelectedMakerKey)) {
            CtripMapMarker selectedMarker = mapMarkers.get(mCurrentSelectedMakerKey);
            needCallJS = selectedMarker != marker; // 点击的是否为另一个marker

            // The previous marker is collapsed only when a different, non-callout marker is
            // tapped.
            if (selectedMarker != null && !marker.isCallout && needCallJS) {
                selectedMarker.onBubbleChanged(false);
                // 当前marker需要时刷新为选中状态
                if (marker.shouldUpdateViewOnSelect()) {
                    marker.onBubbleChanged(true);
                }
            }
        }

        // A marker missing from mapMarkers, such as a bubble child, falls back to its text, which
        // the bubble methods set to an identify; the selection key is not changed for it.
        String key = findIdentifyByMarker(marker);
        if (key != null) {
            mCurrentSelectedMakerKey = key;
        } else {
            if (!TextUtils.isEmpty(marker.text)) {
                key = marker.text;
            }
        }

        // The event can be null when no record exists for key.
        WritableMap event = makeMarkerEvent(key, marker);
        if (marker.isCallout) {
            sendRNEvent("onCalloutViewClicked", event);
        } else if (needCallJS) {
            sendRNEvent("onAnnotationSelected", event);
        }
    }

    @Override
    public void onMarkerDrag(ctrip.android.map.MapMarker marker) {

    }

    @Override
    public void onMarkerDragEnd(ctrip.android.map.MapMarker marker) {

    }

    @Override
    public void onMarkerDragStart(ctrip.android.map.MapMarker marker) {

    }

    @Override
    public void onPause() {
        // isPaused is set only when an engine view existed to pause.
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

    public void refreshUserLocation() {
        // Needs initMap first, since mapLocation is created together with the engine view.
        mapLocation.locateOnce();
    }

    /**
     * Fits a list of annotations with padding, animated, then replies with the fitted region
     * through onRegionFitted. The bounds are built from each coordinate converted to BD09, so the
     * reply is BD09 too. Padding is parsed as a side-to-int map, and an empty or unparsable list
     * replies with an empty map.
     */
    public void regionToFitMapAnnotations(String annotationsJson, String paddingJson, final String actionId) {
        List<Annotation> annotationList = MapConvertUtil.parseArrayFromJsonString(annotationsJson, Annotation.class);
        Map<String, Integer> padding = MapConvertUtil.parseObjectFromJsonString(paddingJson, new TypeReference<Map<String, Integer>>() {});
        if (annotationList != null && annotationList.size() != 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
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
            zoomToSpanWithPadding(southWest, northEast, padding, true);
            // Properties are requested right after the zoom call, and their zoom level goes into
            // the reply.
            getMapProperty(property -> onRegionFitted(southWest, northEast, actionId, property));
            return;
        }
        callbackToCRN(actionId, Arguments.createMap());
    }

    /**
     * Appends to the deferred queue; a null executor is ignored, although the list is still
     * created.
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
        if (!StringUtil.isEmpty(stylePath)) {
            setCustomMapStyle(stylePath);
        }
    }

    /**
     * Only a Baidu engine keeps animation points.
     */
    public void registerPolylineAnimationPoints(List<CtripMapLatLng> points) {
        if (mMapView instanceof CBaiduMapView) {
            ((CBaiduMapView) mMapView).registerPolylineAnimationPoints(points);
        }
    }

    /**
     * Clears every annotation. Bubbles are hidden first, while the markers are still reachable,
     * then the bookkeeping maps, the engine's markers, the JSON records and the selection key are
     * cleared.
     */
    public void removeAllMapAnnotationsForProxyView() {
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
        mCurrentSelectedMakerKey = null;
    }

    public void removeAnnotationRecords(String identify) {
        // Empty or unknown identifies are ignored.
        if (!StringUtil.isEmpty(identify) && annotations.containsKey(identify)) {
            annotations.remove(identify);
        }
    }

    /**
     * Collapses the callout opened by showCalloutViewWithModelForProxyView and refreshes its
     * marker. With no callout shown, the key is empty and the lookup misses. The key itself is
     * kept.
     */
    public void removeCalloutViewForProxyView() {
        CtripMapMarker bubbleMarker = mapMarkers.get(markShowedBubbleKey);
        if (bubbleMarker != null) {
            bubbleMarker.hideBubble();
            updateMarker(bubbleMarker);
            mapMarkers.put(markShowedBubbleKey, bubbleMarker);
        }
    }

    @Override
    public void removeLineByIdentify(String identify) {
        this.mMapView.removeLineByIdentify(identify);
    }

    /**
     * Removes one annotation by identify after the map loads: the marker goes from the engine
     * first, then its record, live marker and model. An unknown identify passes null to
     * removeMarker, which ignores it.
     */
    public void removeMapAnnotationForProxyView(final String annotationJson) {
        OnMapLoadedExecutor executor = new OnMapLoadedExecutor() {
            @Override
            public void execute() {
                if (!TextUtils.isEmpty(annotationJson)) {
                    Annotation annotation = MapConvertUtil.parseObjectFromJsonString(annotationJson, Annotation.class);
                    if (annotation != null && !TextUtils.isEmpty(annotation.getIdentify())) {
                        CRNMapView.this.removeMarker(CRNMapView.getMapMarkers2(CRNMapView.this).get(annotation.getIdentify()));
                        CRNMapView.this.removeAnnotationRecords(annotation.getIdentify());
                        if (CRNMapView.getMapMarkers2(CRNMapView.this).containsKey(annotation.getIdentify())) {
                            CRNMapView.getMapMarkers2(CRNMapView.this).remove(annotation.getIdentify());
                        }
                        if (CRNMapView.getMarkerModelMap2(CRNMapView.this).containsKey(annotation.getIdentify())) {
                            CRNMapView.getMarkerModelMap2(CRNMapView.this).remove(annotation.getIdentify());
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

    /**
     * Batch form of the single removal; entries that are not objects or lack an identify are
     * skipped.
     */
    public void removeMapAnnotationsForProxyView(final String annotationArr) {
        OnMapLoadedExecutor executor = new OnMapLoadedExecutor() {
            @Override
            public void execute() {
                ReadableArray array = MapConvertUtil.convertWritableArrayFromJsonSting(annotationArr);
                if (array != null && array.size() > 0) {
                    for (int i = 0; i < array.size(); i++) {
                        if (array.getType(i) == ReadableType.Map && array.getMap(i) != null) {
                            Annotation annotation = ReactJsonConverter.convertToObject(array.getMap(i), Annotation.class);
                            if (annotation != null && !TextUtils.isEmpty(annotation.getIdentify())) {
                                CRNMapView.this.removeMarker(CRNMapView.getMapMarkers2(CRNMapView.this).get(annotation.getIdentify()));
                                CRNMapView.this.removeAnnotationRecords(annotation.getIdentify());
                                CRNMapView.getMapMarkers2(CRNMapView.this).remove(annotation.getIdentify());
                                CRNMapView.getMarkerModelMap2(CRNMapView.this).remove(annotation.getIdentify());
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
        // A null marker is ignored.
        if (marker == null) {
            return;
        }
        mMapView.removeMarker(marker);
    }

    public void removeMarkers(List<CtripMapMarker> markerList, MapSearchCallback callback) {
        // Only Baidu supports batch removal here; with other engines nothing happens.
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
            mapLocation.release();
        }
    }

    @Override
    public void requestLayout() {
        // Each layout request also posts measureAndLayout, so the engine children are measured
        // again to this view's bounds after every request.
        super.requestLayout();
        postMeasureAndLayout();
    }

    public void resumeMap() {
        onResume();
    }

    @Override
    public void searchRoute(CtripMapRouterModel ctripMapRouterModel) {
        // The endpoints are converted for the current engine before the search.
        MapLatLngConverter.convertRouteCoordinates(ctripMapRouterModel, mMapType);
        mMapView.searchRoute(ctripMapRouterModel);
    }

    /**
     * Selects an annotation and first creates its marker when it is not on the map, unless
     * disableAddAnnotationWhileSelect forbids that. The model is flagged as selected and the
     * bubble expanded before onMarkerClick runs, which handles the previous selection and sends
     * onAnnotationSelected.
     */
    public void selectAnnotationForProxyView(String annotationDict) {
        ReadableMap annotationMap = MapConvertUtil.convertReadableMapFromJsonSting(annotationDict);
        if (annotationMap == null) {
            return;
        }

        ReadableMap extensions = null;
        if (annotationMap.hasKey("extensions")) {
            extensions = annotationMap.getMap("extensions");
        }

        Annotation annotation = ReadableMapConverter.toObject(annotationMap, Annotation.class);
        String identify = annotation.getIdentify();
        if (TextUtils.isEmpty(identify)) {
            return;
        }

        CtripMapMarker marker = mapMarkers.get(identify);
        if (marker == null) {
            // 如果设置了disableAddAnnotationWhileSelect = true，则选中时不允许动态添加Annotation
            if (disableAddAnnotationWhileSelect) {
                return;
            }
            CtripMapMarkerModel markerModel = ModelConvertUtil.getMarkerModelFromAnnotation(annotation);
            CtripMapLatLng latLng = new CtripMapLatLng();
            latLng.setLatLng(annotation.getCoordinate().getLatitude(), annotation.getCoordinate().getLongitude());
            latLng.setCoordinateType(annotation.getCoordinate().getGeoType());
            markerModel.mCoordinate = latLng;

            marker = addMarker(markerModel);

            JSONObject annotationJSONObject = ReadableMapConverter.toJSONObject(annotationMap);
            addAnnotationRecords(annotation.getIdentify(), annotationJSONObject);
            markers.put(annotation.getIdentify(), markerModel);
            mapMarkers.put(annotation.getIdentify(), marker);
            // 不添加经纬度为0，0的点
            if (latLng.getLatitude() != 0 || latLng.getLongitude() != 0) {
                markerModels.add(markerModel);
            }
            if (extensions != null) {
                this.extensions.put(identify, extensions);
            }
        }

        marker.getModel().isSelected = true;
        marker.onBubbleChanged(true);
        // 调用onMarkerClick方法
        onMarkerClick(marker);
    }

    /**
     * Selection without any event. The previous marker is collapsed unless the new one has
     * keepOtherSelected, the new one is expanded, and the key is updated only when the marker is
     * found in mapMarkers.
     */
    public void selectAnnotationWithoutCallbackForProxyView(String annotationDict) {
        ReadableMap annotationMap = MapConvertUtil.convertReadableMapFromJsonSting(annotationDict);
        if (annotationMap == null) {
            return;
        }

        ReadableMap extensions = null;
        if (annotationMap.hasKey("extensions")) {
            extensions = annotationMap.getMap("extensions");
        }

        Annotation annotation = ReadableMapConverter.toObject(annotationMap, Annotation.class);
        String identify = annotation.getIdentify();
        if (TextUtils.isEmpty(identify)) {
            return;
        }

        CtripMapMarker marker = mapMarkers.get(identify);
        if (marker == null) {
            // 如果设置了disableAddAnnotationWhileSelect = true，则选中时不允许动态添加Annotation
            if (disableAddAnnotationWhileSelect) {
                return;
            }
            CtripMapMarkerModel markerModel = ModelConvertUtil.getMarkerModelFromAnnotation(annotation);
            CtripMapLatLng latLng = new CtripMapLatLng();
            latLng.setLatLng(annotation.getCoordinate().getLatitude(), annotation.getCoordinate().getLongitude());
            latLng.setCoordinateType(annotation.getCoordinate().getGeoType());
            markerModel.mCoordinate = latLng;

            marker = addMarker(markerModel);

            JSONObject annotationJSONObject = ReadableMapConverter.toJSONObject(annotationMap);
            addAnnotationRecords(annotation.getIdentify(), annotationJSONObject);
            markers.put(annotation.getIdentify(), markerModel);
            mapMarkers.put(annotation.getIdentify(), marker);
            // 不添加经纬度为0，0的点
            if (latLng.getLatitude() != 0 || latLng.getLongitude() != 0) {
                markerModels.add(markerModel);
            }
            if (extensions != null) {
                this.extensions.put(identify, extensions);
            }
        }
        // 如果当前有选中 则需要取消掉
        if (this.mCurrentSelectedMakerKey != null) {
            CtripMapMarker preMarker = mapMarkers.get(this.mCurrentSelectedMakerKey);
            if (preMarker != null) {
                // keepOtherSelected on the new marker leaves the previous bubble open, so several
                // markers can look selected while the key tracks only the newest.
                boolean shouldDeselectPrevious = !marker.keepOtherSelected;
                if (shouldDeselectPrevious) {
                    preMarker.onBubbleChanged(false);
                }
            }
        }
        marker.onBubbleChanged(true);
        String newSelectedMarkerKey = findIdentifyByMarker(marker);
        if (newSelectedMarkerKey != null) {
            this.mCurrentSelectedMakerKey = newSelectedMarkerKey;
        }
    }

    public void setAddAnnotationWithAnimation(boolean addAnnotationWithAnimation) {
        if (mMapView instanceof CBaiduMapView) {
            ((CBaiduMapView) mMapView).setAddAnnotationWithAnimation(addAnnotationWithAnimation);
        }
    }

    /**
     * After the map loads, adds the annotation as a marker when it has a type, then centers on its
     * coordinate.
     */
    public void setCenterCoordinateAnnotationForProxyView(final String centerAnnotation, final boolean animated) {
        OnMapLoadedExecutor executor = new OnMapLoadedExecutor() {
            @Override
            public void execute() {
                ReadableMap annotationMap = MapConvertUtil.convertReadableMapFromJsonSting(centerAnnotation);
                if (annotationMap == null) {
                    return;
                }
                Annotation annotation = ReadableMapConverter.toObject(annotationMap, Annotation.class);
                ReadableMap extensions = null;
                if (annotationMap.hasKey("extensions")) {
                    extensions = annotationMap.getMap("extensions");
                }

                if (annotation == null || annotation.getCoordinate() == null) {
                    return;
                }

                CtripMapLatLng latLng = new CtripMapLatLng();
                latLng.setLatLng(annotation.getCoordinate().getLatitude(), annotation.getCoordinate().getLongitude());
                latLng.setCoordinateType(annotation.getCoordinate().getGeoType());

                if (annotation.getType() != null) {
                    CtripMapMarkerModel markerModel = ModelConvertUtil.getMarkerModelFromAnnotation(annotation);
                    markerModel.mCoordinate = latLng;
                    CtripMapMarker marker = addMarker(markerModel);
                    JSONObject annotationJSONObject = ReadableMapConverter.toJSONObject(annotationMap);
                    addAnnotationRecords(annotation.getIdentify(), annotationJSONObject);
                    getMarkerModelMap2(CRNMapView.this).put(annotation.getIdentify(), markerModel);
                    getMapMarkers2(CRNMapView.this).put(annotation.getIdentify(), marker);
                    if (extensions != null) {
                        getExtensionMap2(CRNMapView.this).put(annotation.getIdentify(), extensions);
                    }
                    // 不添加经纬度为0，0的点
                    if (latLng.getLatitude() != 0 || latLng.getLongitude() != 0) {
                        getMarkerModelList2(CRNMapView.this).add(markerModel);
                    }
                }

                // Centering happens whether or not a marker was added.
                setMapCenter(latLng);
            }
        };

        if (hasMapLoaded) {
            executor.execute();
        } else {
            registerExecutor(executor);
        }
    }

    /**
     * Centers on the annotation at zoomLevel; missing JSON or a missing coordinate does nothing.
     */
    public void setCenterCoordinateForProxyView(String annotation, float zoomLevel, boolean animated) {
        if (TextUtils.isEmpty(annotation)) {
            return;
        }
        Annotation anno = MapConvertUtil.parseObjectFromJsonString(annotation, Annotation.class);
        if (anno == null) {
            return;
        }
        Coordinate coordinate = anno.getCoordinate();

        if (coordinate == null) {
            return;
        }

        CtripMapLatLng ctripMapLatLng = new CtripMapLatLng();
        ctripMapLatLng.setLatitude(coordinate.getLatitude());
        ctripMapLatLng.setLongitude(coordinate.getLongitude());
        ctripMapLatLng.setCoordinateType(coordinate.getGeoType());
        setMapCenterWithZoomLevel(ctripMapLatLng, zoomLevel, animated);
    }

    /**
     * Treats the simple coordinate as GCJ02 and passes -1 as the zoom level.
     */
    public void setCenterCoordinateForProxyViewV2(String simpleCoordinate, boolean animated) {
        SimpleCoordinate coordinate = MapConvertUtil.parseObjectFromJsonString(simpleCoordinate, SimpleCoordinate.class);
        if (coordinate == null) {
            return;
        }
        CtripMapLatLng ctripMapLatLng = new CtripMapLatLng();
        ctripMapLatLng.setLatitude(coordinate.getLat());
        ctripMapLatLng.setLongitude(coordinate.getLon());
        ctripMapLatLng.setCoordinateType(GeoType.GCJ02);
        setMapCenterWithZoomLevel(ctripMapLatLng, -1, animated);

    }

    public void setChangeCenterWithDoubleTouchPointEnabled(boolean changeCenterWithDoubleTouchPointEnabled) {
        if (mMapView instanceof CBaiduMapView) {
            ((CBaiduMapView) mMapView).setChangeCenterWithDoubleTouchPointEnabled(changeCenterWithDoubleTouchPointEnabled);
        }
    }

    public void setCurrentSelectedMakerKey(String mCurrentSelectedMakerKey) {
        this.mCurrentSelectedMakerKey = mCurrentSelectedMakerKey;
    }

    public void setCustomMapStyle(String customMapStyleFile) {
        if (mMapView != null && mMapView instanceof CBaiduMapView) {
            ((CBaiduMapView) mMapView).setCustomMapStyleFileV2(mContext, customMapStyleFile);
        }
    }

    /**
     * Baidu only: sets the style id on the Baidu class and turns custom styling on for the current
     * view.
     */
    public void setCustomMapStyleID(@NonNull String customMapStyleID) {
        if (mMapType == MapType.BAIDU) {
            CBaiduMapView.setMapCustomStyleId(customMapStyleID);
            ((CBaiduMapView) mMapView).enableMapCustomStyleForCRN(true);
        }
    }

    /**
     * Uses the first entry of a JSON array string. A malformed string or an empty array throws a
     * JSONException, which is rethrown as a RuntimeException.
     */
    public void setCustomMapStyleID2(String customMapStyleIds) {
        try {
            String customMapStyleID = (String) new JSONArray(customMapStyleIds).get(0);
            if (!StringUtil.emptyOrNull(customMapStyleID)) {
                setCustomMapStyleID(customMapStyleID);
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * After the map loads, animates to a region given as a center plus deltas.
     */
    public void setCustomeMapRegionForProxyView(final String mapRegionDict, final boolean animated) {
        OnMapLoadedExecutor executor = new OnMapLoadedExecutor() {
            @Override
            public void execute() {
                ReadableMap regionMap = MapConvertUtil.convertReadableMapFromJsonSting(mapRegionDict);
                boolean animate = animated;

                List<CtripMapLatLng> coordinates = new ArrayList<>();
                // Because && binds tighter than ||, this condition passes either when lat, lon or
                // lng, latDelta and lonDelta are all present, or when just lngDelta and type are.
                if (regionMap != null
                        && (regionMap.hasKey("lat")
                        && (regionMap.hasKey("lon") || regionMap.hasKey("lng"))
                        && regionMap.hasKey("latDelta")
                        && regionMap.hasKey("lonDelta")
                        || regionMap.hasKey("lngDelta") && regionMap.hasKey("type"))) {
                    double latitude = regionMap.getDouble("lat");
                    double longitude = regionMap.hasKey("lon") ? regionMap.getDouble("lon") : regionMap.getDouble("lng");
                    double latitudeDelta = regionMap.getDouble("latDelta");
                    double longitudeDelta = regionMap.hasKey("lonDelta") ? regionMap.getDouble("lonDelta") : regionMap.getDouble("lngDelta");

                    // The datum defaults to GCJ02, and only the three known type names change it.
                    GeoType geoType = GeoType.GCJ02;
                    if ("WGS84".equalsIgnoreCase(regionMap.getString("type"))) {
                        //   经纬类型为wgs84
                        geoType = GeoType.WGS84;
                    } else if ("GCJ02".equalsIgnoreCase(regionMap.getString("type"))) {
                        //   经纬类型为gcj02
                        geoType = GeoType.GCJ02;
                    } else if ("BD09".equalsIgnoreCase(regionMap.getString("type"))) {
                        //   经纬类型为bd09
                        geoType = GeoType.BD09;
                    }

                    // The corners are the center plus or minus each absolute delta: center (31,
                    // 121) with latDelta 0.1 and lonDelta 0.2 gives north-east (31.1, 121.2) and
                    // south-west (30.9, 120.8).
                    CtripMapLatLng northeast = new CtripMapLatLng();
                    northeast.setLatLng(latitude + Math.abs(latitudeDelta), longitude + Math.abs(longitudeDelta));
                    northeast.setCoordinateType(geoType);

                    CtripMapLatLng southwest = new CtripMapLatLng();
                    southwest.setLatLng(latitude - Math.abs(latitudeDelta), longitude - Math.abs(longitudeDelta));
                    southwest.setCoordinateType(geoType);

                    coordinates.add(northeast);
                    coordinates.add(southwest);
                }

                // With no corners the list is empty and the region call does nothing.
                animateToRegion(coordinates, animate);
            }
        };
        if (hasMapLoaded) {
            executor.execute();
        } else {
            registerExecutor(executor);
        }
    }

    public void setDisableAddAnnotationWhileSelect(boolean disableAddAnnotationWhileSelect) {
        this.disableAddAnnotationWhileSelect = disableAddAnnotationWhileSelect;
    }

    /**
     * Lets the owner mark readiness directly; setting it true makes later commands run at once
     * instead of being queued.
     */
    public void setHasMapLoaded(boolean hasMapLoaded) {
        this.hasMapLoaded = hasMapLoaded;
    }

    @Deprecated
    public void setInitialCoordinate(SimpleCoordinateV2 initialCoordinate) {

    }

    @Override
    public void setMapCenter(CtripMapLatLng center) {
        // Converts the center for the current engine first, whereas setMapCenterWithZoomLevel
        // passes its center unconverted.
        if (mMapView != null) {
            CtripMapLatLng point = MapLatLngConverter.convertCoordinate(center, mMapType);
            mMapView.setMapCenter(point);
        }
    }

    @Override
    public void setMapCenterWithZoomLevel(CtripMapLatLng center, double initZL, boolean animated) {
        if (mMapView != null) {
            mMapView.setMapCenterWithZoomLevel(center, initZL, animated);
        }
    }

    @Override
    public void setMapTouchable(boolean isMapTouchable) {
        if (mMapView != null) {
            mMapView.setMapTouchable(isMapTouchable);
        }
    }

    public void setMarkShowedBubbleKey(String markShowedBubbleKey) {
        this.markShowedBubbleKey = markShowedBubbleKey;
    }

    @Override
    public void setMaxAndMinZoomLevel(float maxZoom, float minZoom) {
        if (mMapView != null) {
            mMapView.setMaxAndMinZoomLevel(maxZoom, minZoom);
        }
    }

    /**
     * The limits reach the engine only once both are set. For example, setMaxZoomLevel(18) while
     * min is still -1 only stores 18, and a later setMinZoomLevel(3) applies (18, 3).
     */
    public void setMaxZoomLevel(float maxZoomLevel) {
        this.maxZoomLevel = maxZoomLevel;
        if (maxZoomLevel != -1 && minZoomLevel != -1) {
            setMaxAndMinZoomLevel(maxZoomLevel, minZoomLevel);
        }
    }

    public void setMinZoomLevel(float minZoomLevel) {
        this.minZoomLevel = minZoomLevel;
        if (maxZoomLevel != -1 && minZoomLevel != -1) {
            setMaxAndMinZoomLevel(maxZoomLevel, minZoomLevel);
        }
    }

    public void setMovableMarker(CtripMapMarker movableMarker) {
        mMovableMarker = movableMarker;
    }

    @Override
    public void setOnCMapLongClickListener(MapLongClickListener listener) {
        if (mMapView != null) {
            mMapView.setOnCMapLongClickListener(listener);
        }
    }

    @Override
    public void setOnMapStatusChangeListener(MapStatusListener listener) {
        if (mMapView != null) {
            mMapView.setOnMapStatusChangeListener(listener);
        }
    }

    @Override
    public void setProductName(String productName) {
        if (mMapView != null) {
            mMapView.setProductName(productName);
        }
    }

    public void setResetSelectedAnnotationOnMapTouch(boolean resetSelectedAnnotationOnMapTouch) {
        this.resetSelectedAnnotationOnMapTouch = resetSelectedAnnotationOnMapTouch;
    }

    /**
     * Turns the scale control on before placing it, so setting a point also shows the bar.
     */
    public void setScaleBarPoint(android.graphics.Point scaleBarPoint) {
        if (mMapView != null) {
            mMapView.enableMapScaleControl(true);
            mMapView.setupScaleControlPoint(scaleBarPoint);
        }
    }

    @Override
    public void setScrollEnabled(boolean isScrollEnabled) {
        if (mMapView != null) {
            mMapView.setScrollEnabled(isScrollEnabled);
        }
    }

    public void setShowNav(boolean showNav) {
        this.isShowNav = showNav;
    }

    public void setUseDirectionModeForNav(boolean useDirectionModeForNav) {
        this.useDirectionModeForNav = useDirectionModeForNav;
    }

    public void setUseDirectionModeWithTrafficForNav(boolean useDirectionModeWithTrafficForNav) {
        this.useDirectionModeWithTrafficForNav = useDirectionModeWithTrafficForNav;
    }

    @Override
    public void setZoomLevel(double zoomLevel) {
        // Forwarded without a null check.
        mMapView.setZoomLevel(zoomLevel);
    }

    @Override
    public void setupScaleControlPoint(android.graphics.Point point) {
        mMapView.setupScaleControlPoint(point);
    }

    /**
     * Adds a batch of annotations after the map loads and fits them. Every annotation is recorded;
     * CARD models with a usable calloutOnIndex are kept as bubbles and the rest as markers. A
     * marker is then created for every entry in markers, with the bubble of the same identify when
     * one exists. A single marker centers the map; otherwise all non-(0,0) models are fitted.
     */
    public void showAnnotationList(final ReadableArray annotationList) {
        OnMapLoadedExecutor executor = new OnMapLoadedExecutor() {
            @Override
            public void execute() {
                if (annotationList == null) {
                    return;
                }

                for (int i = 0; i < annotationList.size(); i++) {
                    if (annotationList.getType(i) != ReadableType.Map) {
                        continue;
                    }

                    ReadableMap annotationMap = annotationList.getMap(i);
                    if (annotationMap == null) {
                        continue;
                    }

                    ReadableMap extensions = null;
                    if (annotationMap.hasKey("extensions")) {
                        extensions = annotationMap.getMap("extensions");
                    }

                    Annotation annotation = ReadableMapConverter.toObject(annotationMap, Annotation.class);
                    JSONObject annotationJSONObject = ReadableMapConverter.toJSONObject(annotationMap);
                    if (annotation != null) {
                        addAnnotationRecords(annotation.getIdentify(), annotationJSONObject);
                        CtripMapMarkerModel markerModel = ModelConvertUtil.getMarkerModelFromAnnotation(annotation);
                        CtripMapLatLng latLng = new CtripMapLatLng();
                        latLng.setLatLng(annotation.getCoordinate().getLatitude(), annotation.getCoordinate().getLongitude());
                        latLng.setCoordinateType(annotation.getCoordinate().getGeoType());
                        markerModel.mCoordinate = latLng;

                        if (extensions != null) {
                            getExtensionMap2(CRNMapView.this).put(annotation.getIdentify(), extensions);
                        }
                        // calloutOnIndex counts as usable when it is not -1 and is below the list
                        // size: with 3 annotations, index 2 makes a bubble and index 3 a plain
                        // marker.
                        if (markerModel.mType == CtripMapMarkerModel.MarkerType.CARD
                                && annotation.getCalloutOnIndex() < annotationList.size()
                                && annotation.getCalloutOnIndex() != -1) {
                            getMarkerBubbles(CRNMapView.this).put(annotation.getIdentify(), markerModel);
                        } else {
                            getMarkerModelMap2(CRNMapView.this).put(annotation.getIdentify(), markerModel);
                        }
                        // 不添加经纬度为0，0的点
                        if (latLng.getLatitude() != 0 || latLng.getLongitude() != 0) {
                            getMarkerModelList2(CRNMapView.this).add(markerModel);
                        }
                    }
                }

                CtripMapLatLng normalCenterPoint = new CtripMapLatLng();
                if (!getMarkerModelMap2(CRNMapView.this).isEmpty()) {
                    // Walks every model in markers, including any kept from earlier calls.
                    for (Map.Entry entry : (Set<Map.Entry>) getMarkerModelMap2(CRNMapView.this).entrySet()) {
                        CtripMapMarkerModel annotation = (CtripMapMarkerModel) entry.getValue();
                        CtripMapMarkerModel bubbleAnnotation = getMarkerBubbles(CRNMapView.this)
                                .get(entry.getKey());
                        CtripMapMarker marker;
                        if (bubbleAnnotation != null) {
                            marker = addMarkerWithBubble(annotation, bubbleAnnotation);
                            marker.showBubble();
                            if (marker.getBubbleMarker() != null) {
                                // The bubble's text is set to the identify so that onMarkerClick
                                // can resolve a tap on it.
                                marker.getBubbleMarker().text = (String) entry.getKey();
                            }
                        } else {
                            marker = addMarker(annotation);
                        }

                        if (marker != null) {
                            getMapMarkers2(CRNMapView.this).put((String) entry.getKey(), marker);
                        }
                        // The center for the single-marker case is the last model visited.
                        normalCenterPoint = annotation.mCoordinate;
                    }
                }

                // With zero entries the span call also receives markerModels, and it does nothing
                // if that list is empty.
                if (getMarkerModelMap2(CRNMapView.this).size() == 1) {
                    setMapCenter(normalCenterPoint);
                } else {
                    zoomSpanMarkers2(CRNMapView.this, getMarkerModelList2(CRNMapView.this));
                }
            }
        };

        if (hasMapLoaded) {
            executor.execute();
        } else {
            registerExecutor(executor);
        }
    }

    public CRNMapView(@NonNull ThemedReactContext context,  @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Keeps the themed context, as the other constructor does.
        this.mContext = context;
    }

    /**
     * 为marker添加气泡
     * 
     * @param marker 原marker
     * @param bubbleModel 气泡model
     * @return 添加完成气泡的marker对象
     */
    public CtripMapMarker showBubble(CtripMapMarker marker, CtripMapMarkerModel bubbleModel) {
        if (marker == null) {
            return null;
        }
        //点marker坐标系统转换
        MapLatLngConverter.convertMarkerOnGoogleMap(mMapView, marker.model);
        //气泡坐标系统转换
        if (bubbleModel != null)
            bubbleModel.mCoordinate = marker.model.mCoordinate;

        // Google rebuilds the marker: the old one is removed and a new marker with the bubble is
        // created, so callers must keep the returned object. Baidu attaches the bubble as a child
        // of the existing item and returns the same marker; any other combination returns null.
        if(mMapView instanceof CGoogleMapView) {
            this.removeMarker(marker);
            marker = addMarkerWithBubble(marker.model, bubbleModel);
            marker.showBubble();
        }else if(mMapView instanceof CBaiduMapView && marker instanceof BaiduMarkerItem){
            CBaiduMapView baiduMapView = (CBaiduMapView)mMapView;
            CtripMapMarker bubble = (new BaiduMarkerItem.Builder())
                    .setMapView(baiduMapView)
                    .setModel(bubbleModel)
                    .setCallback(this)
                    .setListener(this).buildWithListener();
            bubble.isBubble = true;
            ((BaiduMarkerItem) marker).addChildMarker(bubble);
        } else {
            return null;
        }
        return marker;
    }

    /**
     * 展示单个annotation对应的气泡
     *
     * @param annotationJson annotation对应的json数据
     * @param identifyJson 包含identify的json数据
     */
    public void showCalloutViewWithModelForProxyView(String annotationJson, String identifyJson) {
        // 隐藏之前展示的气泡
        if (!StringUtil.isEmpty(markShowedBubbleKey)) {
            // The marker whose callout is currently open is found by markShowedBubbleKey and its
            // bubble hidden before a new one is shown.
            CtripMapMarker marker = mapMarkers.get(markShowedBubbleKey);
            if (marker != null) {
                marker.hideBubble();
            }
        }
        // 将annotationJson和identifyJson转换为map对象
        ReadableMap annotationMap = MapConvertUtil.convertReadableMapFromJsonSting(annotationJson);
        ReadableMap identifyMap = MapConvertUtil.convertReadableMapFromJsonSting(identifyJson);
        // Builds a bubble model from the annotation and attaches it to the marker named by
        // identify. The returned marker replaces the mapMarkers entry and becomes
        // markShowedBubbleKey, and its linked or bubble marker gets the annotation's identify as
        // text for tap handling. Nothing is added if the identify has no marker.
        if (annotationMap != null) {
            ReadableMap  ext = null;
            if(annotationMap.hasKey("extensions"))
                ext = annotationMap.getMap("extensions");
            Annotation selectedAnnotation = JsonMapConverter.toObject(annotationMap, Annotation.class);
            CtripMapMarkerModel bubbleModel = ModelConvertUtil.getMarkerModelFromAnnotation(selectedAnnotation);
            CtripMapLatLng latLng = new CtripMapLatLng();
            latLng.setLatLng(selectedAnnotation.getCoordinate().getLatitude(), selectedAnnotation.getCoordinate().getLongitude());
            latLng.setCoordinateType(selectedAnnotation.getCoordinate().getGeoType());
            bubbleModel.mCoordinate = latLng;
            if (identifyMap != null && identifyMap.hasKey("identify")) {
                CtripMapMarker marker = mapMarkers.get(identifyMap.getString("identify"));
                if (marker != null) {
                    // 处理气泡
                    CtripMapMarker customMaker = showBubble(marker, bubbleModel);
                    JSONObject anno = JsonMapConverter.toJsonObject(annotationMap);
                    addAnnotationRecords(selectedAnnotation.getIdentify(), anno);
                    markShowedBubbleKey = identifyMap.getString("identify");
                    mapMarkers.put(markShowedBubbleKey, customMaker);
                    if (customMaker.linkedMarker != null) {
                        customMaker.linkedMarker.text = selectedAnnotation.getIdentify();
                    } else if(customMaker.getBubbleMarker() != null){
                        customMaker.getBubbleMarker().text = selectedAnnotation.getIdentify();
                    }
                    // 存储key-value值：将identify作为key，将extensionsMap作为value
                    if (ext != null)
                        this.extensions.put(selectedAnnotation.getIdentify(), ext);
                }
            }
        }
    }

    /**
     * 展示多个annotations(其中有使用自定义气泡的annotation)
     *
     * @param annotationList annotation的list，使用String来遍历和传输
     */
    public void showCardsAnnotationsForProxyView(final String annotationList) {
    	// Hides all bubbles, then shows a bubble for each annotation that has an identify. The
    	// owning marker is found by coordinate, not by identify, and its entry in mapMarkers is
    	// replaced with the marker that showBubble returns.
    	final CRNMapView me = this;
        OnMapLoadedExecutor executor = new OnMapLoadedExecutor() {
        	@Override
        	public void execute() {
        		// 隐藏所有已展示的气泡
        		Set<Map.Entry<String, CtripMapMarker>> eset = CRNMapView.getMapMarkers2(me).entrySet();
        		for(Map.Entry<String, CtripMapMarker> entry : eset) {
        			CtripMapMarker marker = entry.getValue();
        			if(marker != null)
        				marker.hideBubble();
        		}
        		ReadableArray annotationsArray = MapConvertUtil.convertWritableArrayFromJsonSting(annotationList);
        		if (annotationsArray != null) {
        			// 遍历数组，为每个annotation展示气泡
        			for (int i = 0; i < annotationsArray.size(); i++) {
        				if (annotationsArray.getType(i) == ReadableType.Map) {
        					ReadableMap itemAnnotation = annotationsArray.getMap(i);
        					if (itemAnnotation != null) {
        						Annotation selectedAnnotation = JsonMapConverter.toObject(itemAnnotation, Annotation.class);
        						CtripMapMarkerModel model = ModelConvertUtil.getMarkerModelFromAnnotation(selectedAnnotation);
        						CtripMapLatLng latLng2d = new CtripMapLatLng();
        						latLng2d.setLatLng(selectedAnnotation.getCoordinate().getLatitude(), selectedAnnotation.getCoordinate().getLongitude());
        						latLng2d.setCoordinateType(selectedAnnotation.getCoordinate().getGeoType());
        						model.mCoordinate = latLng2d;
        						// 处理气泡
        						if (itemAnnotation.hasKey("identify") && !TextUtils.isEmpty(selectedAnnotation.getIdentify())) {
        							CtripMapMarker originMarker = CRNMapView.findMarkerByCoordinate2(me, model);
        							String itemKey = CRNMapView.identifyMarker(me, originMarker);
        							if (originMarker != null) {
        								CtripMapMarker customMaker = me.showBubble(originMarker, model);
        								// 存储annotation信息
        								JSONObject itemAnno = JsonMapConverter.toJsonObject(itemAnnotation);
        								me.addAnnotationRecords(selectedAnnotation.getIdentify(), itemAnno);
        								CRNMapView.getMapMarkers2(me).put(itemKey, customMaker);
        								// 关联的marker记录identify
        								if (customMaker.linkedMarker != null) {
        									customMaker.linkedMarker.text = selectedAnnotation.getIdentify();
        								}
        							}
        						}
        					}
        				}
        			}
        		}
        	}
        };
        if(this.hasMapLoaded)
            executor.execute();
        else
            registerExecutor(executor);
    }

    /**
     * 定位到annotation所在的室内地图，并将室内地图信息回调给CRN
     *
     * @param annotationJson annotation对应的json数据
     * @param needAnimation 是否需要动画（"true"为需要）
     * @param callbackID 回调标示
     */
    public void showIndoorMapWithAnnotation(String annotationJson, String needAnimation, final String callbackID) {
        // Replies with the indoor id, current floor and all floors, or success false on an error
        // or null info. Only Baidu handles the request; with other engines no reply is sent.
        Annotation selectedAnnotation = MapConvertUtil.parseObjectFromJsonString(annotationJson, Annotation.class);
        boolean animated = "true".equalsIgnoreCase(needAnimation);
        if (selectedAnnotation != null && selectedAnnotation.getCoordinate() != null) {
            CtripMapLatLng latLng = new CtripMapLatLng(selectedAnnotation.getCoordinate().getGeoType(),
                    selectedAnnotation.getCoordinate().getLatitude(), selectedAnnotation.getCoordinate().getLongitude());
            targetToIndoorMapRegion(latLng, animated, new IndoorMapRegionCallback() {
                @Override
                public void onError() {
                    WritableNativeMap map = new WritableNativeMap();
                    map.putBoolean("success", false);
                    CRNMapView.callbackToCRN2(CRNMapView.this, callbackID, map);
                }

                @Override
                public void onResult(MapBaseIndoorMapInfo info) {
                    WritableNativeMap map = new WritableNativeMap();
                    if (info == null) {
                        map.putBoolean("success", false);
                        CRNMapView.callbackToCRN2(CRNMapView.this, callbackID, map);
                        return;
                    }
                    map.putBoolean("success", true);
                    WritableMap indoorInfo = Arguments.createMap();
                    indoorInfo.putString("strID", info.getID() != null ? info.getID() : "");
                    indoorInfo.putString("strFloor", info.getCurFloor() != null ? info.getCurFloor() : "");
                    WritableArray floorArray = Arguments.createArray();
                    List<String> floors = info.getFloors();
                    if (floors != null && !floors.isEmpty()) {
                        for (String floor : floors) {
                            floorArray.pushString(floor);
                        }
                    }
                    indoorInfo.putArray("allStrFloors", floorArray);
                    map.putMap("indoorinfo", indoorInfo);
                    CRNMapView.callbackToCRN2(CRNMapView.this, callbackID, map);
                }
            });
        }
    }

    /**
     * 展示导航，当前为空实现
     */
    public void showNavigation() {
    }

    /**
     * 显示用户位置
     */
    public void showUserLocation() {
        // Nothing happens before initMap, and engines other than Baidu and Google are ignored.
        if (mapLocation != null) {
            if (mMapView instanceof CBaiduMapView) {
                mapLocation.locateOnce();
            } else if (mMapView instanceof CGoogleMapView) {
                mapLocation.locateGoogle();
            }
        }
    }

    /**
     * 显示用户位置方向
     */
    public void showUserLocationDirection(boolean isSensorEnabled) {
        // Does nothing before initMap, since the location controller does not exist yet.
        if (mapLocation != null) {
            mapLocation.setSensorEnabled(isSensorEnabled);
        }
    }

    /**
     * 显示或移除用户位置
     *
     * @param show 是否显示
     */
    public void showsUserLocationForProxyView(boolean show) {
        if(show)
            showUserLocation();
        else
            removeUserLocation();
    }

    /**
     * 开始动画
     * 如果当前所展示的是[线]，则可以启动[线]的动画（仅百度地图）
     *
     * @param isReverseDraw 是否反向绘制
     */
    public void startPolylineAnimation(boolean isReverseDraw) {
       if (mMapView instanceof CBaiduMapView) {
           ((CBaiduMapView) mMapView).startPolylineAnimation(isReverseDraw);
       }
    }

    /**
     * 结束[线]的动画
     */
    public void stopPolylineAnimation() {
        if (mMapView instanceof CBaiduMapView) {
            ((CBaiduMapView) mMapView).stopPolylineAnimation();
        }
    }

    /**
     * 切换室内地图楼层
     */
    public void switchBaseIndoorMapFloor(String floor, final String callbackID) {
        // Replies success 1 or 0, with failReason on failure. Only Baidu performs the switch;
        // other engines send no reply.
        final WritableNativeMap map = new WritableNativeMap();
        switchIndoorMapFloor(floor, new IndoorFloorSwitchCallback() {
            @Override
            public void onSuccess() {
                map.putInt("success", 1);
                CRNMapView.callbackToCRN2(CRNMapView.this, callbackID, map);
            }

            @Override
            public void onError(String msg) {
                map.putInt("success", 0);
                map.putString("failReason", StringUtil.isEmpty(msg) ? "" : msg);
                CRNMapView.callbackToCRN2(CRNMapView.this, callbackID, map);
            }
        });
    }

    public void switchIndoorMapFloor(String floor, IndoorFloorSwitchCallback callback) {
        if (mMapView instanceof CBaiduMapView) {
            ((CBaiduMapView) mMapView).switchIndoorMapFloor(floor, callback);
        }
    }

    /**
     * 切换地图
     * @param type 地图类型值
     */
    public void switchMap(int type) {
        // Switching to the current engine or to an unknown value does nothing. The chosen init
        // method replaces or hides children as described there and reuses the stored props.
        if(mMapType.getValue() ==  type)
            return;
        if(MapType.BAIDU.getValue() ==  type) {
            initBaiduMap();
        }
        else if(MapType.GOOGLE.getValue() ==  type) {
            initGoogleMap();
        }
    }

    /**
     * 定位到室内地图区域（仅百度地图）
     *
     * @param latLng 目标坐标
     */
    public void targetToIndoorMapRegion(CtripMapLatLng latLng, boolean needAnimtion, IndoorMapRegionCallback callback) {
        if (mMapView instanceof CBaiduMapView) {
            ((CBaiduMapView) mMapView).targetToIndoorMapRegion(latLng, needAnimtion, callback);
        }
    }

    /**
     * 取消选中的annotation
     * 收起该annotation上的气泡
     *
     * @param annotationJson 选中annotation的json数据
     */
    public void unSelectAnnotationForProxyView(final String annotationJson) {
        // After the map loads, collapses the named annotation's bubble and clears the selection
        // key; unknown identifies do nothing.
        final CRNMapView me = this;
        OnMapLoadedExecutor executor = new OnMapLoadedExecutor() {
        	@Override
        	public void execute() {
        		// 1. 将annotationJson转换为annotation对象
        		if (!TextUtils.isEmpty(annotationJson)) {
        			Annotation selectedAnnotation = MapConvertUtil.parseObjectFromJsonString(annotationJson, Annotation.class);
        			if (selectedAnnotation != null && !TextUtils.isEmpty(selectedAnnotation.getIdentify())) {
        				// 2. 从mapMarkers获取marker
        				CtripMapMarker customMark = CRNMapView.getMapMarkers2(me).get(selectedAnnotation.getIdentify());
        				if (customMark != null) {
        					customMark.onBubbleChanged(false);
        					CRNMapView.setCurrentSelectedMakerKey2(me, null);
        				}
        			}
        		}
        	}
        };
        if(this.hasMapLoaded)
            executor.execute();
        else
            registerExecutor(executor);
    }

    @Override
    public void unSelected(ctrip.android.map.MapMarker mapMarker) {
        // Sends onAnnotationDeselected with the record of the current selection key; the key
        // itself is not cleared here.
        CtripMapMarker marker = (CtripMapMarker) mapMarker;
        if (!TextUtils.isEmpty(mCurrentSelectedMakerKey)) {
            sendRNEvent("onAnnotationDeselected", makeMarkerEvent(mCurrentSelectedMakerKey, marker));
        }
    }

    /**
     * 更新annotation的具体信息
     *
     * @param annotationInfo JSON
     */
    public void updateAnnotationForProxyView(String annotationInfo) {
        // Replaces the marker's model with one built from the update, coordinate included, and
        // redraws it. An identify with a live marker and a coordinate are required.
        UpdateAnnotationParams updateParms = MapConvertUtil.parseObjectFromJsonString(annotationInfo, UpdateAnnotationParams.class);
        Annotation selectedAnnotation = updateParms != null ? updateParms.annotation : null;
        if (selectedAnnotation != null && !TextUtils.isEmpty(selectedAnnotation.getIdentify())) {
            CtripMapMarker marker = mapMarkers.get(selectedAnnotation.getIdentify());
            if (marker != null) {
                CtripMapMarkerModel model = ModelConvertUtil.getMarkerModelFromAnnotation(selectedAnnotation);
                if(model != null && selectedAnnotation.getCoordinate() != null) {
                	CtripMapLatLng latLng = new CtripMapLatLng();
                	latLng.setLatLng(selectedAnnotation.getCoordinate().getLatitude(), selectedAnnotation.getCoordinate().getLongitude());
                	latLng.setCoordinateType(selectedAnnotation.getCoordinate().getGeoType());
                    model.mCoordinate = latLng;
	                marker.setModel(model);
	                updateMarker(marker);
                }
            }
        }
    }

    /**
     * 按marker当前的model刷新marker
     */
    public void updateMarker(CtripMapMarker marker) {
        if(marker == null)
            return;
        // Each engine refreshes only its own marker class; mismatched pairs are ignored.
        if (mMapView instanceof CGoogleMapView && marker instanceof CGoogleMarker) {
            CGoogleMarker googleMarker = (CGoogleMarker) marker;
            googleMarker.updateModel(marker.model);
        } else if (mMapView instanceof CBaiduMapView && marker instanceof BaiduMarkerItem) {
            BaiduMarkerItem baiduMker = (BaiduMarkerItem)marker;
            baiduMker.updateMarker(marker.getModel());
        }
    }

    /**
     * 将地图视野调整到合适展示所有的annotation和用户位置
     * 使用annotation的经纬度和定位结果算出合适地图展示缩放等级和地图中心点
     *
     * @param animated 是否需要动画
     */
    public void zoomAllAnnotationsIncludeLocationToFitMap(final boolean animated) {
        // Padding is 20 on the left and right and 0 at the top and bottom. The fit waits for one
        // location fix, and on failure nothing zooms; a tip is shown as a toast only in
        // development packages.
        final List<CtripMapLatLng> latLngs = new ArrayList<CtripMapLatLng>();
        CtripMapLatLng latLng = null;
        if (getAllAnnotations() != null && getAllAnnotations().size() > 0) {
            for (int i = 0; i < getAllAnnotations().size(); i++) {
                latLng = getAllAnnotations().get(i).getModel() != null? getAllAnnotations().get(i).getModel().mCoordinate: null;
                if (latLng != null)
                    latLngs.add(latLng);
            }
        }
        CTLocationManager.getInstance().startLocating(new CTLocationListener(){
			@Override
			public void onCoordinateSuccess(CTCoordinate2D coordinate) {
				if (null == coordinate) {
					return;
				}
				CtripMapLatLng latLng = new CtripMapLatLng();
                latLng.setLatLng(coordinate.latitude, coordinate.longitude);
                latLng.setCoordinateType(CtripMapLatLng.getMapTypeFromString(coordinate.coordinateType.getName()));
				latLngs.add(latLng);
				Map<String, Integer> edgePadding = new HashMap<String, Integer>();
				edgePadding.put("top", 0);
				edgePadding.put("bottom", 0);
				edgePadding.put("right", 20);
				edgePadding.put("left", 20);
				CRNMapView.this.zoomToSpanWithPadding(latLngs, edgePadding, animated);
			}

			@Override
			public void onGeoAddressSuccess(CTGeoAddress address) {
			}

			@Override
			public void onLocationCtripCity(CTCtripCity city) {
			}

			@Override
			public void onLocationFail(CTLocation.CTLocationFailType errorType) {
				String tip = "定位失败";
				switch (errorType) {
					case CTLocationFailTypeNotEnabled:
						tip = "(-201)定位未开启";
						break;
					case CTLocationFailTypeCoordinate:
						tip = "(-202)获取经纬度失败";
						break;
					case CTLocationFailTypeTimeout:
						tip = "(-203)定位超时";
						break;
					case CTLocationFailTypeGeoAddress:
						tip = "(-204)逆地址解析失败";
						break;
					case CTLocationFailTypeCtripCity:
						tip = "(-205)获取Ctrip城市信息失败";
						break;
					default:
						tip = "定位失败";
						break;
				}
				if (ctrip.android.basebusiness.env.Package.isDEVPackage()) {
					Toast.makeText(CRNMapView.this.getContext(), tip, Toast.LENGTH_SHORT).show();
				}
			}
        });
    }

    /**
     * 将地图视野调整到合适展示所有的annotation
     * 使用annotation的经纬度算出合适地图展示缩放等级和地图中心点
     *
     * @param animated 是否需要动画
     */
    public void zoomAllAnnotationsToFitMap(boolean animated) {
        // Markers without a model are skipped, and an empty list does nothing.
        List<CtripMapLatLng> latLngs = new ArrayList<CtripMapLatLng>();
        CtripMapLatLng latLng = null;
        if (getAllAnnotations() != null && getAllAnnotations().size() > 0) {
            for (int i = 0; i < getAllAnnotations().size(); i++) {
                latLng = getAllAnnotations().get(i).getModel() != null? getAllAnnotations().get(i).getModel().mCoordinate: null;
                if (latLng != null)
                    latLngs.add(latLng);
            }
        }
        animateToRegion(latLngs, animated);
    }

    /**
     * 适应界面
     * 把所有的annotation适应到界面
     *
     * @param animated 是否有动画
     */
    public void zoomToFitMapAnnotationForProxyView(boolean animated) {
        zoomAllAnnotationsToFitMap(animated);
    }

    /**
     * 适应界面，放入用户位置
     * 把所有的annotation和用户位置适应到界面上
     *
     * @param animated 是否有动画
     */
    public void zoomToFitMapAnnotationWithUserLoacationForProxyView(boolean animated) {
        zoomAllAnnotationsIncludeLocationToFitMap(animated);
    }

    /**
     * @param leftTop 左上角坐标
     * @param rightBottom 右下角坐标
     */
    @Override
    public void zoomToSpan(CtripMapLatLng leftTop, CtripMapLatLng rightBottom) {
        // Forwarded without a null check.
        mMapView.zoomToSpan(leftTop,rightBottom);
    }

    /**
     * @param leftTop 左上角坐标
     * @param rightBottom 右下角坐标
     * @param edgePadding 四周边距
     * @param animation 是否有动画
     */
    @Override
    public void zoomToSpanWithPadding(CtripMapLatLng leftTop, CtripMapLatLng rightBottom, Map<String, Integer> edgePadding, boolean animation) {
        mMapView.zoomToSpanWithPadding(leftTop,rightBottom,edgePadding, animation);
    }

    /**
     * 清除所有折线和多边形
     */
    public void clearAllPolyLineForProxyView(CRNMapView ctripMapView){
        // Clears polylines first, then polygons.
        clearAllPolyLineForProxyView();
        clearPolygons();
    }

    /**
     * @param latLngs 需要展示的坐标
     * @param edgePadding 四周边距
     * @param animation 是否有动画
     */
    @Override
    public void zoomToSpanWithPadding(List<CtripMapLatLng> latLngs, Map<String, Integer> edgePadding, boolean animation) {
        mMapView.zoomToSpanWithPadding(latLngs, edgePadding , animation);
    }

    /**
     * @param latLngs 需要展示的坐标
     * @param animated 动画标示
     */
    @Override
    public void animateToRegion(List<CtripMapLatLng> latLngs, int animated) {
        //改变屏幕范围
        if(mMapView != null)
            mMapView.animateToRegion(latLngs,animated);
    }

    /**
     * 展现路线
     * @param routerModel 路线model
     * @param callback 路线结果回调
     */
    @Override
    public void searchRoute(CtripMapRouterModel routerModel, RouteSearchCallback<MapMarkerType> callback) {
        //路线坐标系统转换
        MapLatLngConverter.convertRouteCoordinates(routerModel, mMapType);
        // Forwarded without a null check, after the conversion above.
        mMapView.searchRoute(routerModel,callback);
    }

    public void startPolylineAnimation(CRNMapView ctripMapView, final boolean reverse) {
        // Deferred so that an animation requested before load starts once the map is ready; Baidu
        // only.
        OnMapLoadedExecutor executor = new OnMapLoadedExecutor() {
            @Override
            public void execute() {
                CRNMapView.this.startPolylineAnimation(reverse);
            }
        };
        if(this.hasMapLoaded)
            executor.execute();
        else
            this.registerExecutor(executor);
    }

    public void stopPolylineAnimation(CRNMapView ctripMapView) {
        // Deferred in the same way as the start call; Baidu only.
        OnMapLoadedExecutor executor = new OnMapLoadedExecutor() {
            @Override
            public void execute() {
                CRNMapView.this.stopPolylineAnimation();
            }
        };
        if(this.hasMapLoaded)
            executor.execute();
        else
            registerExecutor(executor);
    }

    public void setScaleBarPoint(int x, int y) {
        // Convenience overload that builds the point from x and y.
        setScaleBarPoint(new android.graphics.Point(x, y));
    }

    /**
     * Replies {annotationsInScreen: [...]} with the visible records, and an empty map when the
     * result is null. When no engine answers, no reply is sent.
     */
    public void getAnnotationListInScreen(CRNMapView ctripMapView,  final String callbackID) {
        getAnnotationListInScreen(new OnGetAnnotationsInScreenCallback() {
            @Override
            public void onGetAnnotationsResult(Map<String, JSONObject> ssMap) {
                final WritableNativeMap map = new WritableNativeMap();
                if (ssMap != null) {
                    WritableArray annotationsInScreen = Arguments.createArray();
                    Set<Map.Entry<String, JSONObject>> sss = ssMap.entrySet();
                    for(Map.Entry<String, JSONObject> item : sss) {
                        annotationsInScreen.pushMap(JsonMapConverter.toWritableMap(item.getValue()));
                    }
                    map.putArray("annotationsInScreen", annotationsInScreen);
                }
                CRNMapView.callbackToCRN2(CRNMapView.this, callbackID, map);
            }
        });
    }
}
