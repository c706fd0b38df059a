package ctrip.business.crn.newmap;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.FrameLayout;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.district.DistrictResult;
import com.baidu.mapapi.search.district.DistrictSearch;
import com.baidu.mapapi.search.district.DistrictSearchOption;
import com.baidu.mapapi.search.district.OnGetDistricSearchResultListener;
import com.baidu.mapapi.utils.DistanceUtil;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import ctrip.android.map.CtripMapLatLng;
import ctrip.android.map.CtripMapMarkerModel;
import ctrip.android.map.CtripMapRouterModel;
import ctrip.android.map.CtripMapMarker;
import ctrip.android.map.baidu.CBaiduMapView;
import ctrip.android.map.model.MapType;
import ctrip.android.map.model.Point;
import ctrip.business.crn.newmap.model.Annotation;
import ctrip.business.crn.newmap.model.Coordinate;
import ctrip.business.crn.newmap.model.LatLngParams;
import ctrip.business.crn.newmap.util.ModelConvertUtil;
import ctrip.foundation.util.BitmapUtil;
import ctrip.geo.convert.GeoType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONObject;

import unnamed.CoordinateConverter3;
import unnamed.CoordinateConvertCallback;
import unnamed.CoordinatesConvertCallback;
import unnamed.MapConverter2;
import unnamed.MapEventCallback;
import unnamed.MapLifecycleCallback;
import unnamed.MapMarkerType;
import unnamed.MapPathSegment;
import unnamed.MapPropertiesCallback;
import unnamed.MapStatus2;
import unnamed.MapViewController;
import unnamed.RouteSearchListener;

/**
 * Map view for CRN that forwards work to the platform MapViewController in mMapView. Calls made
 * before the map has loaded are queued as OnMapLoadedExecutor tasks and run once loading finishes.
 * Marker state is kept in maps keyed by the annotation's identify.
 */
public class CRNMapView extends FrameLayout implements MapViewController<MapMarkerType>, MapEventCallback, MapLifecycleCallback {
    private boolean hasMapLoaded;
    private List<OnMapLoadedExecutor> mExecutors;
    private MapViewController mMapView;
    private MapType mMapType = MapType.BAIDU;
    private boolean isPaused = false;
    private boolean isDestroyed = false;
    private Map<String, JSONObject> annotations = new HashMap<>();
    private String markShowedBubbleKey = "";
    private String mCurrentSelectedMakerKey = null;
    private Map<String, CtripMapMarkerModel> markers = new ConcurrentHashMap<>();
    private Map<String, CtripMapMarker> mapMarkers = new ConcurrentHashMap<>();
    private Map<String, CtripMapMarkerModel> markerBubbles = new ConcurrentHashMap<>();
    private Map<String, ReadableMap> extensions = new ConcurrentHashMap<>();
    private List<CtripMapMarkerModel> markerModels = new CopyOnWriteArrayList<>();

    /**
     * Adds a single movable marker from an annotation JSON string. If the map has not loaded yet,
     * the work is queued. A later call with the same identify replaces the entries in markers,
     * mapMarkers and extensions.
     */
    public void addMoveableAnnotationForProxyView(final String str) {
        OnMapLoadedExecutor executor = new OnMapLoadedExecutor() {
            @Override
            public void execute() {
                // Unparsable JSON leaves this as null, so nothing is added and no callback fires.
                ReadableMap json = MapConvertUtil.convertReadableMapFromJsonSting(str);
                if (json != null) {
                    Annotation annotation = MapConverter2.fromReadableMap(json, Annotation.class);
                    ReadableMap annotationJson = null;
                    if (json.hasKey("extensions")) {
                        annotationJson = json.getMap("extensions");
                    }
                    // An annotation without a coordinate is skipped with no callback.
                    if (!(annotation == null || annotation.getCoordinate() == null)) {
                        CtripMapMarkerModel model = ModelConvertUtil.getMarkerModelFromAnnotation(annotation);
                        CtripMapLatLng coordinate = new CtripMapLatLng();
                        coordinate.setLatLng(annotation.getCoordinate().getLatitude(), annotation.getCoordinate().getLongitude());
                        coordinate.setCoordinateType(annotation.getCoordinate().getGeoType());
                        model.mCoordinate = coordinate;
                        CtripMapMarker marker = CRNMapView.this.addMarker(model);
                        // The flag is set before setMovableMarker, so the marker is already marked
                        // movable when it is handed over.
                        marker.isMovable = true;
                        CRNMapView.this.setMovableMarker(marker);
                        CRNMapView.getMarkers(CRNMapView.this).put(annotation.getIdentify(), model);
                        CRNMapView.getMapMarkers2(CRNMapView.this).put(annotation.getIdentify(), marker);
                        if (annotationJson != null) {
                            CRNMapView.getExtensions(CRNMapView.this).put(annotation.getIdentify(), annotationJson);
                        }
                        // A coordinate of exactly (0, 0) counts as unset. The marker still goes on
                        // the map, but it is left out of markerModels.
                        if (!(coordinate.getLatitude() == 0.0d && coordinate.getLongitude() == 0.0d)) {
                            CRNMapView.getMarkerModels(CRNMapView.this).add(model);
                        }
                    }
                }
            }
        };
        // Runs immediately once the map has loaded; otherwise the task waits in the executor
        // queue.
        if (this.hasMapLoaded) {
            executor.execute();
        } else {
            registerExecutor(executor);
        }
    }

    /**
     * A null or empty list does nothing. When z is true the duration is 200; when false, -1 is
     * passed.
     */
    public void animateToRegion(List<CtripMapLatLng> list, boolean z) {
        if (list != null && list.size() != 0) {
            animateToRegion(list, z ? 200 : -1);
        }
    }

    /**
     * Returns the straight-line distance in "distance". If either input fails to parse, the
     * callback gets an empty map with no "distance" key.
     */
    public void calcMeterBetweenCoordinate(String startCoordinate, String endCoordinate, String identify) {
        LatLngParams start = MapConvertUtil.parseObjectFromJsonString(startCoordinate, LatLngParams.class);
        LatLngParams end = MapConvertUtil.parseObjectFromJsonString(endCoordinate, LatLngParams.class);
        if (start == null || end == null) {
            callbackToCRN(identify, Arguments.createMap());
            return;
        }
        CtripMapLatLng ctripLatLng = new CtripMapLatLng();
        // A missing coordinateType defaults to GCJ02. The type is set before setLatLng, so the
        // value is read in that system.
        ctripLatLng.setCoordinateType(CtripMapLatLng.getMapTypeFromString(!TextUtils.isEmpty(start.coordinateType) ? start.coordinateType : GeoType.GCJ02.getName()));
        ctripLatLng.setLatLng(start.lat, start.lon);
        // Both points are converted to BD09 because DistanceUtil works on Baidu LatLng values. The
        // same CtripMapLatLng is reused for the end point, so the start must be copied into
        // bd09StartLatLng first.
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
        // Route coordinates are converted to the current map type before delegating. mMapView must
        // already be set, since it is dereferenced without a check.
        CoordinateConverter3.convertRouteCoordinates(model, this.mMapType);
        this.mMapView.calculatePathInfo(model, listener);
    }

    /**
     * mode 0 is driving, 1 is walking and 2 is mass transit. Any other mode, or an input that
     * fails to parse, reports isSuccess false.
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
                    // The segment's start value is truncated to int and reported as the distance.
                    // The key is absent when no segment is returned.
                    result.putInt("distance", (int) mapPathSegment.getStartValue());
                }
                CRNMapView.invokeCallbackToCRN(CRNMapView.this, identify, result);
            }
        });
    }

    /**
     * Same validation and mode mapping as calculateRouteDistanceForProxyView. Only the reported
     * value differs.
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
                    // The segment's end value is truncated to int and reported as etaTime, for
                    // example 754.9 becomes 754.
                    result.putInt("etaTime", (int) mapPathSegment.getEndValue());
                }
                CRNMapView.invokeCallbackToCRN(CRNMapView.this, identify, result);
            }
        };
        calculatePathInfo(routerModel, listener);
    }

    /**
     * Only a CBaiduMapView can take a snapshot. Any other controller, or none, gets an error
     * string back instead of an image.
     */
    public void captureScreenShot(final String identify) {
        MapViewController mapViewController = getMapView();
        if (mapViewController == null || !(mapViewController instanceof CBaiduMapView)) {
            callbackToCRN(identify, "MapView.map is not BaiduMap");
            return;
        }
        CBaiduMapView baiduMapView = (CBaiduMapView) mapViewController;
        try {
            // The image arrives asynchronously as a Base64 string. Only exceptions thrown
            // synchronously by the snapshot call are caught below.
            baiduMapView.getBaiduMap().snapshot(new BaiduMap.SnapshotReadyCallback() {
                @Override
                public void onSnapshotReady(Bitmap bitmap) {
                    CRNMapView.invokeCallbackToCRN(CRNMapView.this, identify, BitmapUtil.bitmapToBase64(bitmap));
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

    public void clearAnnotationRecords() {
        this.annotations.clear();
    }

    @Override
    public void clearCircle(String str) {
        MapViewController mapViewController = this.mMapView;
        if (mapViewController != null) {
            mapViewController.clearCircle(str);
        }
    }

    public void clearCircleForProxyView(String str) {
        clearCircle(str);
    }

    @Override
    public void clearMarker() {
        this.mMapView.clearMarker();
    }

    public void clearPolyLineWithLineIdForProxyView(String str) {
        removeLineByIdentify(str);
    }

    @Override
    public void clearPolygonById(String str) {
        this.mMapView.clearPolygonById(str);
    }

    public void clearPolygonWithIdForProxyView(String str) {
        clearPolygonById(str);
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
     * An unparsable coordinate gets an empty map back.
     */
    public void convertCoordinateForProxyView(String coordinate, final String identify) {
        Coordinate coord = MapConvertUtil.parseObjectFromJsonString(coordinate, Coordinate.class);
        if (coord == null) {
            callbackToCRN(identify, Arguments.createMap());
        } else {
            convertCoordinate(coord.convertToCtripMapLatLng(), new CoordinateConvertCallback() {
                @Override
                public void onConvertComplete(Point point) {
                    // The same x and y appear both at the top level and nested under "position".
                    WritableMap xy = CRNMapView.buildXyMap(CRNMapView.this, point);
                    xy.putMap("position", CRNMapView.buildXyMap(CRNMapView.this, point));
                    CRNMapView.invokeCallbackToCRN(CRNMapView.this, identify, xy);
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
     * A missing or empty list returns an empty array without calling the controller.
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
                // A null or empty points result also produces an empty array, so the caller always
                // gets a callback.
                if (points != null && !points.isEmpty()) {
                    for (Point point : points) {
                        WritableMap map = Arguments.createMap();
                        map.putDouble("x", point.x);
                        map.putDouble("y", point.y);
                        result.pushMap(map);
                    }
                }
                CRNMapView.invokeCallbackToCRN(CRNMapView.this, identify, result);
            }
        });
    }

    public void currentZoomLevelForProxyView(final String identify) {
        getMapProperty(new MapPropertiesCallback() {
            @Override
            public void onMapPropertiesGet(MapStatus2 mapStatus) {
                // When mapStatus is null, no callback is sent for this identify.
                if (mapStatus != null) {
                    double zoom = mapStatus.getZoomLevel();
                    WritableNativeMap writableNativeMap = new WritableNativeMap();
                    writableNativeMap.putDouble("level", zoom);
                    CRNMapView.invokeCallbackToCRN(CRNMapView.this, identify, writableNativeMap);
                }
            }
        });
    }

    /**
     * Removes the current movable marker from the map and drops its entries from mapMarkers and
     * markers. Queued until the map loads, like the add path.
     */
    public void deleteMoveableAnnotation() {
        OnMapLoadedExecutor executor = new OnMapLoadedExecutor() {
            @Override
            public void execute() {
                CtripMapMarker cMarker = CRNMapView.this.getMovableMarker();
                if (cMarker != null) {
                    CRNMapView.this.removeMarker(cMarker);
                    String identify = CRNMapView.identifyMarker(CRNMapView.this, cMarker);
                    if (!TextUtils.isEmpty(identify)) {
                        if (CRNMapView.getMapMarkers2(CRNMapView.this).containsKey(identify)) {
                            CRNMapView.getMapMarkers2(CRNMapView.this).remove(identify);
                        }
                        if (CRNMapView.getMarkers(CRNMapView.this).containsKey(identify)) {
                            CRNMapView.getMarkers(CRNMapView.this).remove(identify);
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
     * Either name may be null, but not both. The shared result map is filled in the listener and
     * sent exactly once per search.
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
                    // On failure, result carries only errorMsg and success, with no "result"
                    // entry.
                    if (districtResult == null || districtResult.error != SearchResult.ERRORNO.NO_ERROR) {
                        result.putString("errorMsg", "onGetDistrictResult error");
                        result.putBoolean("success", false);
                        CRNMapView.invokeCallbackToCRN(CRNMapView.this, identify, result);
                    } else {
                        WritableMap writableMap = Arguments.createMap();
                        // cityCode is sent as a double.
                        writableMap.putDouble("code", districtResult.cityCode);
                        writableMap.putString("name", districtResult.cityName);
                        if (districtResult.centerPt != null) {
                            WritableMap writableMap2 = Arguments.createMap();
                            writableMap2.putDouble("longitude", districtResult.centerPt.longitude);
                            writableMap2.putDouble("latitude", districtResult.centerPt.latitude);
                            writableMap.putMap("center", writableMap2);
                        }
                        List<List<LatLng>> lines = districtResult.getPolylines();
                        // An empty boundary list still triggers a callback, with success false and
                        // no "result" entry.
                        if (lines == null || lines.size() <= 0) {
                            result.putString("errorMsg", "lines is null");
                            result.putBoolean("success", false);
                        } else {
                            WritableArray paths = Arguments.createArray();
                            // Each boundary ring becomes its own array of {lon, lat} points,
                            // keeping the order returned by the search.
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
                        CRNMapView.invokeCallbackToCRN(CRNMapView.this, identify, result);
                    }
                    // The search instance is destroyed after either branch, so each instance
                    // delivers at most one result.
                    districtSearch.destroy();
                }
            });
            districtSearch.searchDistrict(new DistrictSearchOption().cityName(cityName).districtName(areaName));
        }
    }

    /**
     * synchronized so concurrent destroy calls do not interleave. If the view is not already
     * paused, onPause runs first so that onDestroy always follows a pause.
     */
    public synchronized void doDestroy() {
        if (!this.isDestroyed) {
            if (!this.isPaused) {
                onPause();
            }
            onDestroy();
            // Resetting hasMapLoaded makes later deferred calls queue instead of running against a
            // destroyed map.
            this.hasMapLoaded = false;
            this.markers.clear();
            this.mapMarkers.clear();
            this.markerModels.clear();
            this.markerBubbles.clear();
            this.extensions.clear();
            this.mCurrentSelectedMakerKey = null;
            this.markShowedBubbleKey = "";
            // Dropping the queue means tasks registered before load never run after destroy.
            if (this.mExecutors != null) {
                this.mExecutors.clear();
            }
        }
    }

    @Override
    public void drawArcLine(CtripMapLatLng ctripMapLatLng, CtripMapLatLng ctripMapLatLng2, int i, int i2, boolean z, boolean z2) {
        this.mMapView.drawArcLine(ctripMapLatLng, ctripMapLatLng2, i, i2, z, z2);
    }

    public void drawArcLineWithMiddleMarker(CtripMapLatLng ctripMapLatLng, CtripMapLatLng ctripMapLatLng2, CtripMapMarkerModel ctripMapMarkerModel, boolean z, int i, int i2, boolean z2, boolean z3) {
        drawArcLine(ctripMapLatLng, ctripMapLatLng2, i, i2, z2, z3);
    }

    /**
     * The start, end and middle annotations must all parse; otherwise nothing is drawn and no
     * callback fires. The work is queued until the map loads.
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
                    // Each endpoint keeps its own coordinate type, so start and end may use
                    // different systems.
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
}
