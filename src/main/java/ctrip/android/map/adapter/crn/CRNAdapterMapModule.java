/*
 * Carries map commands from JavaScript to a native map view and sends results back through React
 * Native promises. A JS call to mapCommandChannel names a view tag, a command and its params; the
 * params are turned into a JSON string, and the rest of the work is queued as a Fabric UI block.
 * When that block runs, it finds the view by its tag and exeCommand picks a helper by the command
 * name. Setters parse the params and call the view directly. Queries pass a callback to the view,
 * and that callback turns the result into a WritableMap or WritableArray and resolves the promise.
 */
package ctrip.android.map.adapter.crn;

import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.fabric.FabricUIManager;
import com.facebook.react.fabric.interop.UIBlock;
import com.facebook.react.fabric.interop.UIBlockViewResolver;

import ctrip.android.map.adapter.overlay.CCircleOptions;
import ctrip.android.map.adapter.overlay.CMarkerOptions;
import ctrip.android.map.adapter.overlay.COverlayOptions;
import ctrip.android.map.adapter.overlay.CPolygonOptions;
import ctrip.android.map.adapter.overlay.CPolylineOptions;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdapterLatLng;
import unnamed.AdapterMarker;
import unnamed.AdapterOverlay;
import unnamed.Bounds;
import unnamed.CenterAndZoom;
import unnamed.CoordinatesCallback;
import unnamed.DistrictSearchCallback;
import unnamed.DistrictSearchOptions;
import unnamed.FeatureLayer;
import unnamed.FlaggedCoordinate;
import unnamed.ReactNativeJsonUtil;
import unnamed.ListResultCallback;
import unnamed.LocationInfo;
import unnamed.LocationMarker;
import unnamed.LocationMarkerClickResult;
import unnamed.MapBeanConfig;
import unnamed.MapError;
import unnamed.MapPoint;
import unnamed.MapShotCallback;
import unnamed.MapShotOptions;
import unnamed.MapStatusCallback;
import unnamed.MapStatusInfo;
import unnamed.MapStyle;
import unnamed.OverlayConverter;
import unnamed.Pixel;
import unnamed.RouteParams;
import unnamed.RouteResult;
import unnamed.AdapterRouteSearchCallback;
import unnamed.ScaleControl;
import unnamed.TextTriple;

public class CRNAdapterMapModule extends ReactContextBaseJavaModule {

    /**
     * Log tag for unsupported commands, holding the fully qualified class name.
     */
    private static final String TAG = CRNAdapterMapModule.class.getName();

    /**
     * Command names that exeCommand compares against the "commandName" sent from JavaScript; a
     * name that matches none of them is only logged.
     */
    private static final String COMMAND_ADDFEATURELAYERS = "addFeatureLayers";
    private static final String COMMAND_REMOVEFEATURELAYERS = "removeFeatureLayers";
    private static final String COMMAND_SETMAPTYPEID = "setMapTypeId";
    private static final String COMMAND_GETMAPSHOT = "getMapShot";

    private static final String COMMAND_SETZOOM = "setZoom";
    private static final String COMMAND_SETCENTER = "setCenter";
    private static final String COMMAND_SETMINZOOM = "setMinZoom";
    private static final String COMMAND_SETMAXZOOM = "setMaxZoom";
    private static final String COMMAND_SETMAPSTYLE = "setMapStyle";
    private static final String COMMAND_ENABLEROTATE = "enableRotate";
    private static final String COMMAND_ENABLETILT = "enableTilt";
    private static final String COMMAND_SETCLICKABLEPOI = "setClickablePoi";
    private static final String COMMAND_ADDOVERLAYS = "addOverlays";
    private static final String COMMAND_REMOVEOVERLAYS = "removeOverlays";
    private static final String COMMAND_REMOVEMARKERS = "removeMarkers";
    private static final String COMMAND_SHOWLOCATIONMARKER = "showLocationMarker";
    private static final String COMMAND_FITBOUNDSWITHPADDING = "fitBoundsWithPadding";
    private static final String COMMAND_GETCENTER = "getCenter";
    private static final String COMMAND_GETZOOM = "getZoom";
    private static final String COMMAND_GETBOUNDS = "getBounds";
    private static final String COMMAND_POINTSTOPIXELS = "pointsToPixels";
    private static final String COMMAND_PIXELSTOPOINTS = "pixelsToPoints";
    private static final String COMMAND_ROUTE_SEARCH = "routeSearch";
    private static final String COMMAND_DISTRICTSEARCH = "districtSearch";
    private static final String COMMAND_SETSCALECONTROL = "setScaleControl";
    private static final String COMMAND_SETZOOMANDCENTER = "setZoomAndCenter";


    public CRNAdapterMapModule(@NonNull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        // React Native registers the module under this name, so JavaScript must use
        // "AdapterMapModule" to reach it.
        return "AdapterMapModule";
    }


    /**
     * Entry point from JavaScript; viewTag names the map view that runs the command, and only
     * query commands resolve the promise.
     */
    @ReactMethod
    public void mapCommandChannel(final int viewTag, ReadableMap message, final Promise promise) {
        // A null message returns at once, so the promise is never settled.
        if (message == null)
            return;

        final String commandName = message.getString("commandName");
        String params = null;
        try {
            if (COMMAND_ADDOVERLAYS.equals(commandName)) {
                // For addOverlays, "params" is read as an array and stringified, because
                // addOverlays parses it with JSON.parseArray; every other command reads "params"
                // as a string from the converted message.
                params = message.getArray("params").toString();
            } else {
                params = ReactNativeJsonUtil.readableMapToJsonObject(message).getString("params");
            }
        } catch (Exception e) {
            // If reading params fails, params stays null and the command still runs; each helper
            // then handles null in its own way, through parse failures or null checks.
            e.printStackTrace();
        }
        final String finalParams = params;
        // The view can only be looked up on the UI side, so the lookup and dispatch are queued as
        // a UI block and do not run inside this call.
        FabricUIManager fabricUIManager = (FabricUIManager) getReactApplicationContext().getFabricUIManager();
        fabricUIManager.addUIBlock(new UIBlock() {
            @Override
            public void execute(@NonNull UIBlockViewResolver viewResolver) {
                View view = viewResolver.resolveView(viewTag);
                // If the tag resolves to some other kind of view, or to none, nothing runs and the
                // promise stays pending.
                if (view instanceof CRNAdapterMapView) {
                    if (commandName != null) {
                        CRNAdapterMapView adapterMapView = (CRNAdapterMapView) view;
                        dispatchCommand(CRNAdapterMapModule.this, commandName, adapterMapView, finalParams, promise);
                    }
                }
            }
        });
    }

    /**
     * Static wrapper around exeCommand, so code outside the module can dispatch a command on a
     * given module instance.
     */
    public static void dispatchCommand(CRNAdapterMapModule module, String command, CRNAdapterMapView mapView, String params, Promise promise) {
        module.exeCommand(command, mapView, params, promise);
    }

    /**
     * Wraps each parsed MapPoint in its own FeatureLayer; if the params do not parse to a list,
     * nothing is added, and the promise is not resolved either way.
     */
    private void addFeatureLayersImpl(CRNAdapterMapView mapView, String params, Promise promise) {
        List<MapPoint> mapPointList = ReactNativeJsonUtil.parseList(params, MapPoint.class);
        if (mapPointList != null) {
            List<FeatureLayer> layers = new ArrayList<>();
            for (MapPoint mapPoint: mapPointList) {
                layers.add(new FeatureLayer.Builder().setPoint(mapPoint).build());
            }
            mapView.addFeatureLayers(layers);
        }
    }

    /**
     * Same conversion as addFeatureLayersImpl, so the layers to remove are matched by point rather
     * than by any stored layer object.
     */
    private void removeFeatureLayersImpl(CRNAdapterMapView mapView, String params, Promise promise) {
        List<MapPoint> mapPointList = ReactNativeJsonUtil.parseList(params, MapPoint.class);
        if (mapPointList != null) {
            List<FeatureLayer> layers = new ArrayList<>();
            for (MapPoint mapPoint: mapPointList) {
                layers.add(new FeatureLayer.Builder().setPoint(mapPoint).build());
            }
            mapView.removeFeatureLayers(layers);
        }
    }

    private void setMapTypeIdImpl(CRNAdapterMapView mapView, String params) {
        mapView.setMapTypeId(ReactNativeJsonUtil.parseObject(params, TextTriple.class));
    }

    /**
     * Resolves with a map holding "imageBase64". The bitmap is carried on the MapError argument,
     * and the compression runs on a background thread so the callback thread is not blocked.
     */
    private void getMapShotImpl(final CRNAdapterMapView mapView, String params, final Promise promise) {
        MapShotOptions mapShotOptions = ReactNativeJsonUtil.parseObject(params, MapShotOptions.class);
        mapView.getMapShot(mapShotOptions, new MapShotCallback() {
            @Override
            public void onResult(@Nullable final MapError mapError) {
                ThreadUtils.runOnBackgroundThread(new Runnable() {
                    @Override
                    public void run() {
                        WritableMap map = Arguments.createMap();
                        String imageBase64 = "";
                        try {
                            // A null mapError, or any failure while encoding, is caught here, and
                            // the key is still written with its empty default, so the promise is
                            // always resolved.
                            imageBase64 = ReactNativeJsonUtil.bitmapToBase64Compressed(mapError.bitmap);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        map.putString("imageBase64", imageBase64);
                        promise.resolve(map);
                    }
                });
            }
        });
    }

    /**
     * Matches the command name against each constant in turn and calls one helper; only the
     * helpers that take a callback resolve the promise.
     */
    private void exeCommand(String commandName, CRNAdapterMapView mapView, String params, Promise promise) {
        if (COMMAND_SETZOOM.equals(commandName)) { // 1.设置Zoom
            setZoom(mapView, params);
        } else if (COMMAND_SETCENTER.equals(commandName)) { // 2.设置Center
            setCenter(mapView, params);
        } else if (COMMAND_SETMINZOOM.equals(commandName)){ // 3.设置Min Zoom
            setMinZoom(mapView, params);
        } else if (COMMAND_SETMAXZOOM.equals(commandName)) { // 4.设置Max Zoom
            setMaxZoom(mapView, params);
        } else if (COMMAND_SETMAPSTYLE.equals(commandName)) { // 5.设置地图样式, 包括暗色模式
            setMapStyle(mapView, params);
        } else if (COMMAND_ENABLEROTATE.equals(commandName)) { // 6.设置地图双指旋转手势是否可用
            enableRotate(mapView, params);
        } else if (COMMAND_ENABLETILT.equals(commandName)) { // 7.设置地图双指上下滑动手势是否可用
            enableTilt(mapView, params);
        } else if (COMMAND_SETCLICKABLEPOI.equals(commandName)) { // 8.设置地图POI是否可响应点击事件
            setClickablePoi(mapView, params);
        } else if (COMMAND_ADDOVERLAYS.equals(commandName)) {  // 9.添加覆盖物
            addOverlays(mapView, params, promise);
        } else if (COMMAND_REMOVEOVERLAYS.equals(commandName)) { // 10.移除覆盖物
            removeOverlays(mapView, params, promise);
        } else if (COMMAND_REMOVEMARKERS.equals(commandName)) { // 11.移除Marker
            removeMarkers(mapView, params, promise);
        } else if (COMMAND_SHOWLOCATIONMARKER.equals(commandName)) { // 12.显示定位marker
            showLocationMarker(mapView,  params, promise);
        } else if (COMMAND_FITBOUNDSWITHPADDING.equals(commandName)) { // 13.地图设置
            fitBoundsWithPadding(mapView, params, promise);
        } else if (COMMAND_GETCENTER.equals(commandName)) { // 14.地图中心
            getCenter(mapView, params, promise);
        } else if (COMMAND_GETZOOM.equals(commandName)) { // 15.获取Zoom
            getZoom(mapView, params, promise);
        } else if (COMMAND_GETBOUNDS.equals(commandName)) { // 16.获取地图范围
            getBounds(mapView, params, promise);
        } else if (COMMAND_POINTSTOPIXELS.equals(commandName)) { // 17.地图坐标转屏幕坐标
            pointsToPixels(mapView, params, promise);
        } else if (COMMAND_PIXELSTOPOINTS.equals(commandName)) { // 18.屏幕坐标转地图坐标
            pixelsToPoints(mapView, params, promise);
        } else if (COMMAND_ROUTE_SEARCH.equals(commandName)) { // 19.线路查询
            routeSearch(mapView, params, promise);
        } else if (COMMAND_DISTRICTSEARCH.equals(commandName)) {
            districtSearch(mapView, params, promise);
        } else if (COMMAND_SETSCALECONTROL.equals(commandName)) { // 设置地图比例尺控制控件的属性
            setScaleControl(mapView, params);
        } else if (COMMAND_SETZOOMANDCENTER.equals(commandName)) {
            setZoomAndCenter(mapView, params);
        } else if (COMMAND_SETMAPTYPEID.equals(commandName)) {
            setMapTypeIdImpl(mapView, params);
        } else if (COMMAND_GETMAPSHOT.equals(commandName)) {
            getMapShotImpl(mapView, params, promise);
        } else if (COMMAND_ADDFEATURELAYERS.equals(commandName)) {
            addFeatureLayersImpl(mapView, params, promise);
        } else if (COMMAND_REMOVEFEATURELAYERS.equals(commandName)) {
            removeFeatureLayersImpl(mapView, params, promise);
        } else {
            // An unknown command is only logged, and its promise is left pending.
            Log.e(TAG, "Unsupported method " + commandName);
        }
    }

    /**
     * Parsing and conversion run on a background thread, and the finished list is then handed back
     * to the UI thread, so the map view is only touched on the UI thread.
     */
    private void addOverlays(final CRNAdapterMapView mapView, final String params, final Promise promise) {
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                JSONArray data = null;
                try {
                    data = JSON.parseArray(params);
                } catch (Exception e) {
                    // ignore
                }
                if (data == null)
                    return;
                final List<AdapterOverlay> adapterOverlays = new ArrayList<>();
                // Each item's "type" chooses the options class used to parse that item. Types
                // other than polyline, polygon and circle leave coverlay null and are skipped, so
                // for example [polyline, marker, circle] adds two overlays.
                for (int i = 0; i < data.size(); i++) {
                    JSONObject item = data.getJSONObject(i);
                    String typeName = item.getString("type");
                    String value = item.toJSONString();
                    COverlayOptions coverlay = null;
                    if ("polyline".equals(typeName)) {
                        CPolylineOptions polylineOptions = ReactNativeJsonUtil.parseObject(value, CPolylineOptions.class);
                        coverlay = polylineOptions;
                    } else if ("polygon".equals(typeName)) {
                        CPolygonOptions polygonOptions = ReactNativeJsonUtil.parseObject(value, CPolygonOptions.class);
                        coverlay = polygonOptions;
                    } else if ("circle".equals(typeName)) {
                        CCircleOptions circleOptions = ReactNativeJsonUtil.parseObject(value, CCircleOptions.class);
                        coverlay = circleOptions;
                    }
                    if (coverlay != null) {
                        AdapterOverlay adapterOverlay = OverlayConverter.toAdapterOverlay(coverlay);
                        adapterOverlays.add(adapterOverlay);
                    }
                }
                // The view gets the list even when it is empty, for example when no item had a
                // known type.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mapView.addOverlays(adapterOverlays);
                    }
                });
            }
        });
    }

    /**
     * Unlike addOverlays, this runs on the thread that runs the UI block. Only the "identify"
     * found under each item's "overlay" object is used; it is put on a bare COverlayOptions so the
     * view can match the overlay to remove by that id.
     */
    private void removeOverlays(final CRNAdapterMapView mapView, String params, Promise promise) {
        JSONArray data = null;
        try {
            data = JSON.parseArray(params);
        } catch (Exception e) {
            // ignore
        }
        if (data == null)
            return;
        final List<AdapterOverlay> adapterOverlays = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            JSONObject item = data.getJSONObject(i);
            JSONObject legacyOverlay = item.getJSONObject("overlay");
            String identify = legacyOverlay.getString("identify");
            COverlayOptions overlayOptions = new COverlayOptions();
            overlayOptions.setIdentify(identify);
            AdapterOverlay adapterOverlay = OverlayConverter.toAdapterOverlay(overlayOptions);
            adapterOverlays.add(adapterOverlay);
        }
        mapView.removeOverlays(adapterOverlays);
    }

    /**
     * Same id-only conversion as removeOverlays, but each id is turned into an AdapterMarker, and
     * the two other converter arguments are null because only the id is needed to find the marker.
     */
    private void removeMarkers(final CRNAdapterMapView mapView, String params, Promise promise) {
        JSONArray data = null;
        try {
            data = JSON.parseArray(params);
        } catch (Exception e) {
            // ignore
        }
        if (data == null)
            return;
        final List<AdapterMarker> adapterMarkers = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            JSONObject item = data.getJSONObject(i);
            JSONObject legacyOverlay = item.getJSONObject("overlay");
            String identify = legacyOverlay.getString("identify");
            CMarkerOptions markerOptions = new CMarkerOptions();
            markerOptions.setIdentify(identify);
            AdapterMarker adapterMarker = OverlayConverter.toAdapterMarker(markerOptions, null, null);
            adapterMarkers.add(adapterMarker);
        }
        mapView.removeMarkers(adapterMarkers);
    }

    /**
     * Params must be a plain number string, for example "15.5" gives zoom 15.5. Null or text that
     * does not parse throws inside the try, zoom stays null, and the view is left unchanged.
     */
    private void setZoom(CRNAdapterMapView mapView, String message) {
        Float zoom = null;
        try {
            zoom = Float.parseFloat(message);
        } catch (Exception e) {
            // ignore
        }
        if (zoom != null)
            mapView.setZoom(zoom);
    }

    /**
     * Moves the view to the parsed point with animation on, without setting a zoom on the
     * CenterAndZoom; params that do not parse are ignored.
     */
    private void setCenter(CRNAdapterMapView mapView, String message) {
        AdapterLatLng adapterLatLng = ReactNativeJsonUtil.parseObject(message, AdapterLatLng.class);
        if (adapterLatLng != null) {
            CenterAndZoom centerAndZoom = new CenterAndZoom();
            centerAndZoom.setCenter(adapterLatLng);
            centerAndZoom.setAnimated(true);
            mapView.setCenterAndZoom(centerAndZoom);
        }
    }

    /**
     * A failure to parse, including null params, skips the call so the current minimum zoom stays.
     */
    private void setMinZoom(CRNAdapterMapView mapView, String message) {
        try {
            float minZoom = Float.parseFloat(message);
            mapView.setMinZoom(minZoom);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Same rule as setMinZoom, applied to the maximum zoom.
     */
    private void setMaxZoom(CRNAdapterMapView mapView, String message) {
        try {
            float maxZoom = Float.parseFloat(message);
            mapView.setMaxZoom(maxZoom);
        } catch (Exception e) {
            // ignore
        }
    }

    private void setMapStyle(CRNAdapterMapView mapView, String message) {
        MapStyle mapStyle = ReactNativeJsonUtil.parseObject(message, MapStyle.class);
        if (mapStyle != null) {
            mapView.setMapStyle(mapStyle);
        }
    }

    /**
     * Boolean.parseBoolean does not throw: it gives true only for "true" in any case and false for
     * anything else, null included. So bad input turns rotation off, and the try only guards the
     * view call.
     */
    private void enableRotate(CRNAdapterMapView mapView, String message) {
        try {
            boolean enable = Boolean.parseBoolean(message);
            mapView.enableRotate(enable);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Same parsing as enableRotate, so any value other than "true" turns tilt gestures off.
     */
    private void enableTilt(CRNAdapterMapView mapView, String message) {
        try {
            boolean enable = Boolean.parseBoolean(message);
            mapView.enableTilt(enable);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Same parsing as enableRotate; any value other than "true" makes POIs not clickable.
     */
    private void setClickablePoi(CRNAdapterMapView mapView, String message) {
        try {
            boolean clickable = Boolean.parseBoolean(message);
            mapView.clickablePoi(clickable);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * The marker options are passed on without a null check. The promise is resolved from the
     * location update callback with the reported coordinate.
     */
    private void showLocationMarker(final CRNAdapterMapView mapView, String message, final Promise promise) {
        LocationMarker locationMarker = ReactNativeJsonUtil.parseObject(message, LocationMarker.class);

        mapView.showLocationMarker(locationMarker, new LocationInfo() {
            @Override
            public void onLocationUpdate(FlaggedCoordinate flaggedCoordinate) {
                WritableMap map = ReactNativeJsonUtil.toWritableMap(flaggedCoordinate);
                promise.resolve(map);
            }

            @Override
            public void onMarkerClick(LocationMarkerClickResult locationMarkerClickResult) {

            }
        });
    }

    /**
     * The parsed bounds go to the view without a null check, and the promise is not resolved.
     */
    private void fitBoundsWithPadding(CRNAdapterMapView mapView, String message, final Promise promise) {
        Bounds bounds = ReactNativeJsonUtil.parseObject(message, Bounds.class);
        mapView.fitBoundsWithPadding(bounds);
    }

    /**
     * Resolves with {"center": ...} built from the status target. If the view reports no status,
     * it resolves with an empty map, so callers must allow for a missing key.
     */
    private void getCenter(final CRNAdapterMapView mapView, String message, final Promise promise) {
        mapView.getAdapterMapStatus(new MapStatusCallback() {
            @Override
            public void onResult(@Nullable MapStatusInfo mapStatusInfo) {
                WritableMap writableMap = Arguments.createMap();

                if (mapStatusInfo != null) {
                    WritableMap map = ReactNativeJsonUtil.toWritableMap(mapStatusInfo.getTarget());
                    writableMap.putMap("center", map);
                }
                promise.resolve(writableMap);
            }
        });
    }

    /**
     * Resolves with {"zoom": ...} read from getAlpha as a double; if there is no status, the map
     * is empty.
     */
    private void getZoom(final CRNAdapterMapView mapView, String message, final Promise promise) {
        mapView.getAdapterMapStatus(new MapStatusCallback() {
            @Override
            public void onResult(@Nullable MapStatusInfo mapStatusInfo) {
                WritableMap writableMap = Arguments.createMap();

                if (mapStatusInfo != null) {
                    writableMap.putDouble("zoom", mapStatusInfo.getAlpha());
                }
                promise.resolve(writableMap);
            }
        });
    }

    /**
     * Resolves with {"bounds": ...} converted from getSource; if there is no status, the map is
     * empty.
     */
    private void getBounds(final CRNAdapterMapView mapView, String message, final Promise promise) {
        mapView.getAdapterMapStatus(new MapStatusCallback() {
            @Override
            public void onResult(@Nullable MapStatusInfo mapStatusInfo) {
                WritableMap writableMap = Arguments.createMap();

                if (mapStatusInfo != null) {
                    WritableMap map = ReactNativeJsonUtil.toWritableMap(mapStatusInfo.getSource());
                    writableMap.putMap("bounds", map);
                }
                promise.resolve(writableMap);
            }
        });
    }

    /**
     * The parsed list is passed on even if parsing gave null, and the pixel list the view returns
     * is converted to an array in the same order.
     */
    private void pointsToPixels(final CRNAdapterMapView mapView, String params, final Promise promise) {
        List<AdapterLatLng> latLngList = ReactNativeJsonUtil.parseList(params, AdapterLatLng.class);
        mapView.coordinatesToPixels(latLngList, new ListResultCallback() {
            @Override
            public void onResult(@Nullable List<Pixel> list) {
                WritableArray array = ReactNativeJsonUtil.toWritableArray(list);
                promise.resolve(array);
            }
        });
    }

    /**
     * Inverse of pointsToPixels: pixels go in and the coordinate list from the view is returned as
     * a WritableArray.
     */
    private void pixelsToPoints(final CRNAdapterMapView mapView, String params, final Promise promise) {
        List<Pixel> pixelList = ReactNativeJsonUtil.parseList(params, Pixel.class);
        mapView.pixelsToCoordinates(pixelList, new CoordinatesCallback() {
            @Override
            public void onResult(@Nullable List<AdapterLatLng> list) {
                WritableArray array = ReactNativeJsonUtil.toWritableArray(list);
                promise.resolve(array);
            }
        });
    }

    /**
     * Resolves with the route result converted to a map, which may be null because the callback is
     * marked nullable.
     */
    private void routeSearch(CRNAdapterMapView mapView, String message, final Promise promise) {
        RouteParams routeParams = ReactNativeJsonUtil.parseObject(message, RouteParams.class);
        mapView.routeSearch(routeParams, new AdapterRouteSearchCallback() {
            @Override
            public void onResult(@Nullable RouteResult routeResult) {
                WritableMap map = ReactNativeJsonUtil.toWritableMap(routeResult);
                promise.resolve(map);
            }
        });
    }

    /**
     * The district result is converted on a background thread before resolving, in the same way as
     * getMapShotImpl.
     */
    private void districtSearch(CRNAdapterMapView mapView, String message, final Promise promise) {
        DistrictSearchOptions options = ReactNativeJsonUtil.parseObject(message, DistrictSearchOptions.class);
        mapView.districtSearch(options, new DistrictSearchCallback() {
            @Override
            public void onResult(final MapBeanConfig mapBeanConfig) {
                ThreadUtils.runOnBackgroundThread(new Runnable() {
                    @Override
                    public void run() {
                        WritableMap map = ReactNativeJsonUtil.toWritableMap(mapBeanConfig);
                        promise.resolve(map);
                    }
                });

            }
        });
    }

    /**
     * The parsed scale settings go to the view without a null check; nothing is resolved.
     */
    private void setScaleControl(CRNAdapterMapView mapView, String message) {
        ScaleControl scaleControl = ReactNativeJsonUtil.parseObject(message, ScaleControl.class);
        mapView.setScaleControl(scaleControl);
    }

    /**
     * Unlike setCenter, both the center and the zoom come from params, including whether to
     * animate; params that do not parse are ignored.
     */
    private void setZoomAndCenter(CRNAdapterMapView mapView, String message) {
        CenterAndZoom centerAndZoom = ReactNativeJsonUtil.parseObject(message, CenterAndZoom.class);
        if (centerAndZoom == null)
            return;
        mapView.setCenterAndZoom(centerAndZoom);
    }


}
