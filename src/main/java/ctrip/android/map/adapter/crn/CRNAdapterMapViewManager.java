/*
 * Connects a native map view to React Native. It creates CRNAdapterMapView instances, applies JS
 * props and commands to them, and turns map callbacks back into JS events. Commands carry JSON
 * strings that fastjson or ReactNativeJsonUtil parse into map model objects. Commands that produce
 * a result answer through an onCommandResponse event tagged with the command's UUID. Listeners
 * registered in setupListeners become named events; some are dispatched directly and others are
 * wrapped as methodName/data under onMapCallback. View creation depends on call order: the
 * four-argument createViewInstance parses initialProps into the shared mInitProps field just
 * before super builds the view from it.
 */
package ctrip.android.map.adapter.crn;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.StateWrapper;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerHelper;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.ViewManagerDelegate;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.viewmanagers.AdapterMapManagerDelegate;
import com.facebook.react.viewmanagers.AdapterMapManagerInterface;

import ctrip.android.map.adapter.overlay.CCircleOptions;
import ctrip.android.map.adapter.overlay.CMarkerOptions;
import ctrip.android.map.adapter.overlay.COverlayOptions;
import ctrip.android.map.adapter.overlay.CPolygonOptions;
import ctrip.android.map.adapter.overlay.CPolylineOptions;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.AdapterLatLng;
import unnamed.AdapterMarker;
import unnamed.AdapterOverlay;
import unnamed.CenterAndZoom;
import unnamed.DistrictSearchOptions;
import unnamed.FlaggedCoordinate;
import unnamed.ReactNativeJsonUtil;
import unnamed.LocationInfo;
import unnamed.LocationMarker;
import unnamed.LocationMarkerClickResult;
import unnamed.MapClickListener;
import unnamed.MapConfig;
import unnamed.MapDoubleClickListener;
import unnamed.MapEvent;
import unnamed.MapPoint;
import unnamed.AdapterMapLongClickListener;
import unnamed.MapReadyListener;
import unnamed.MapShotOptions;
import unnamed.MapStatusCallback;
import unnamed.MapStatusInfo;
import unnamed.AdapterMapStatusChangeListener;
import unnamed.MapStyle;
import unnamed.OnPoiClickListener;
import unnamed.OnTileRenderedListener;
import unnamed.OverlayAttributes;
import unnamed.OverlayConverter;
import unnamed.Pixel;
import unnamed.PolylineUpdateJson;
import unnamed.NamedReactEvent;
import unnamed.RouteParams;
import unnamed.RouteResult;
import unnamed.AdapterRouteSearchCallback;
import unnamed.ScaleControl;
import unnamed.FeatureLayer;
import unnamed.TextTriple;
import unnamed.TileRenderedInfo;
import unnamed.Bounds;
import unnamed.CRNMarkerLoader;

/**
 * RN native View control class
 */
@ReactModule(name = CRNAdapterMapViewManager.REACT_CLASS)
public class CRNAdapterMapViewManager extends ViewGroupManager<CRNAdapterMapView> implements AdapterMapManagerInterface<CRNAdapterMapView> {

    public static final String REACT_CLASS = "AdapterMap";
    /**
     * Generated delegate that routes incoming props and commands onto this class's
     * AdapterMapManagerInterface methods.
     */
    private final ViewManagerDelegate<CRNAdapterMapView> mDelegate;
    /**
     * Config for the view being created, written by the four-argument createViewInstance and read
     * by the one-argument one; it only holds the value of the most recent creation.
     */
    private MapConfig mInitProps;

    public CRNAdapterMapViewManager() {
        mDelegate = new AdapterMapManagerDelegate<>(this);
    }

    /**
     * Event names dispatched to JS; an event only reaches a JS handler if its name is also listed
     * in getExportedCustomDirectEventTypeConstants.
     */
    static final String EVENT_ON_MAP_READY = "onMapReady";
    private static final String EVENT_ON_MAP_CALLBACK = "onMapCallback";
    static final String EVENT_ON_MAP_CLICK = "onClick";
    static final String EVENT_ON_MAP_LONG_CLICK = "onLongClick";
    static final String EVENT_ON_MAP_DOUBLE_CLICK = "onDoubleClick";
    static final String EVENT_ON_MAP_POI_CLICK = "onPoiClick";
    static final String EVENT_ON_REGION_CHANGED = "onRegionChanged";
    static final String EVENT_ON_REGION_WILL_CHANGE = "onRegionWillChange";
    static final String EVENT_ON_DID_TILE_RENDERED = "onDidTileRendered";
    static final String EVENT_ON_LOCATION_MARKER_CLICK = "onLocationMarkerClick";
    static final String EVENT_ON_LOCATION_UPDATE = "onLocationUpdate";
    static final String EVENT_ON_COMMAND_RESPONSE = "onCommandResponse";
    /**
     * These two are method names placed inside onMapCallback payloads, not event names of their
     * own.
     */
    private static final String EVENT_METHOD_LOCATION_MARKER_LONG_CLICK = "locationMarkerLongClick";
    private static final String EVENT_METHOD_REGION_CHANGE = "regionChange";

    //------------------对 CRN 接口的包装方法开始------------------
    private void callbackToCRN(CRNAdapterMapView view, String cmdUUID, Object data) {
        // A fastjson JSONObject is serialized with toJSONString and an org.json JSONObject with
        // toString. Anything else goes through ReactNativeJsonUtil. The reply carries commandUUID so JS can
        // pair it with the command that asked for it.
        String json;
        if (data instanceof JSONObject) {
            json = ((JSONObject) data).toJSONString();
        } else if (data instanceof org.json.JSONObject) {
            json = data.toString();
        } else {
            json = ReactNativeJsonUtil.toJsonString(data);
        }
        // JS gets the serialized payload as a string under json, so it has to parse it again on
        // its side.
        WritableMap response = Arguments.createMap();
        response.putString("commandUUID", cmdUUID);
        response.putString("json", json);
        sendRNEvent(view, EVENT_ON_COMMAND_RESPONSE, response);
    }

    /**
     * Static relays let listeners and helper tasks reach the private send methods of a given
     * manager instance.
     */
    public static void relayCommandResponse(CRNAdapterMapViewManager manager, CRNAdapterMapView view, String cmdUUID, Object data) {
        manager.callbackToCRN(view, cmdUUID, data);
    }

    /**
     * params are dispatched under methodName used as the event name, so it must be one of the
     * exported event names.
     */
    public static void relayRNEvent(CRNAdapterMapViewManager manager, CRNAdapterMapView view, String methodName, WritableMap params) {
        manager.sendRNEvent(view, methodName, params);
    }

    public static void relayRNEventWithMethodName(CRNAdapterMapViewManager manager, CRNAdapterMapView view, String methodName, JSONObject data) {
        manager.sendRNEventWithMethodName(view, methodName, data);
    }

    /**
     * The event targets the view's react tag on the surface of its context; with no themed context
     * or no dispatcher for that tag, the event is dropped without error.
     */
    private void sendRNEvent(CRNAdapterMapView view, String eventName, WritableMap params) {
        if (view.getThemedReactContext() != null) {
            int reactTag = view.getId();
            int surfaceId = UIManagerHelper.getSurfaceId(view.getThemedReactContext());
            NamedReactEvent event = new NamedReactEvent(surfaceId, reactTag, eventName, params);
            EventDispatcher dispatcher = UIManagerHelper.getEventDispatcherForReactTag(view.getThemedReactContext(), reactTag);
            if (dispatcher != null) {
                dispatcher.dispatchEvent(event);
            }
        }
    }

    /**
     * Several callbacks share one JS handler this way, told apart by methodName; a region change,
     * for example, sends param = {"methodName":"regionChange","data":{...status fields}} under
     * onMapCallback.
     */
    private void sendRNEventWithMethodName(CRNAdapterMapView view, String methodName, JSONObject data) {
        WritableMap params = Arguments.createMap();
        JSONObject json = new JSONObject();
        try {
            json.put("methodName", methodName);
            json.put("data", data);
        } catch (Exception e) {

        }
        // The wrapper is sent as a string, not a nested map; if building it failed, param still
        // holds whatever keys were put before the exception.
        params.putString("param", json.toString());
        sendRNEvent(view, EVENT_ON_MAP_CALLBACK, params);
    }

    /**
     * Registers one listener per map callback on a newly created view, each converting its payload
     * with ReactNativeJsonUtil and forwarding it under the matching event; createViewInstance
     * calls it once per view before returning it.
     */
    private void setupListeners(CRNAdapterMapView view) {
        view.setOnAdapterMapReadyListener(new MapReadyListener() {
            @Override
            public void onMapReady() {
                WritableMap params = Arguments.createMap();
                // mapType is added only when the view reports a type; otherwise onMapReady carries
                // an empty map.
                if (view.getAdapterMapType() != null) {
                    params.putInt("mapType", view.getAdapterMapType().getValue());
                }
                relayRNEvent(CRNAdapterMapViewManager.this, view, EVENT_ON_MAP_READY, params);
            }
        });

        view.setOnAdapterMapClickListener(new MapClickListener() {
            @Override
            public void onClick(@NonNull MapEvent mapEvent) {
                WritableMap params = ReactNativeJsonUtil.toWritableMap(mapEvent);
                relayRNEvent(CRNAdapterMapViewManager.this, view, EVENT_ON_MAP_CLICK, params);
            }
        });

        view.setOnAdapterMapLongClickListener(new AdapterMapLongClickListener() {
            @Override
            public void onLongClick(@NonNull MapEvent mapEvent) {
                WritableMap params = ReactNativeJsonUtil.toWritableMap(mapEvent);
                relayRNEvent(CRNAdapterMapViewManager.this, view, EVENT_ON_MAP_LONG_CLICK, params);
            }
        });

        view.setOnAdapterMapDoubleClickListener(new MapDoubleClickListener() {
            @Override
            public void onDoubleClick(@NonNull MapEvent mapEvent) {
                WritableMap params = ReactNativeJsonUtil.toWritableMap(mapEvent);
                relayRNEvent(CRNAdapterMapViewManager.this, view, EVENT_ON_MAP_DOUBLE_CLICK, params);
            }
        });

        view.setOnAdapterMapPoiClickListener(new OnPoiClickListener() {
            @Override
            public void onPoiClick(@NonNull MapEvent mapEvent) {
                WritableMap params = ReactNativeJsonUtil.toWritableMap(mapEvent);
                relayRNEvent(CRNAdapterMapViewManager.this, view, EVENT_ON_MAP_POI_CLICK, params);
            }
        });

        view.setOnAdapterMapStatusChangeListener(new AdapterMapStatusChangeListener() {
            @Override
            public void onRegionChange(@NonNull MapStatusInfo statusInfo) {
                JSONObject params = ReactNativeJsonUtil.toJsonObject(statusInfo);
                relayRNEventWithMethodName(CRNAdapterMapViewManager.this, view, EVENT_METHOD_REGION_CHANGE, params);
            }

            @Override
            public void onRegionWillChange(MapStatusInfo mapStatusInfo) {
                WritableMap params = ReactNativeJsonUtil.toWritableMap(mapStatusInfo);
                relayRNEvent(CRNAdapterMapViewManager.this, view, EVENT_ON_REGION_WILL_CHANGE, params);
            }

            @Override
            public void onRegionChanged(MapStatusInfo mapStatusInfo) {
                WritableMap params = ReactNativeJsonUtil.toWritableMap(mapStatusInfo);
                relayRNEvent(CRNAdapterMapViewManager.this, view, EVENT_ON_REGION_CHANGED, params);
            }
        });

        view.setOnAdapterMapDidTileRenderedListener(new OnTileRenderedListener() {
            @Override
            public void onResult(TileRenderedInfo tileRenderedInfo) {
                WritableMap params = ReactNativeJsonUtil.toWritableMap(tileRenderedInfo);
                relayRNEvent(CRNAdapterMapViewManager.this, view, EVENT_ON_DID_TILE_RENDERED, params);
            }
        });
    }

    //------------------对 CRN 接口的包装方法结束------------------

    @Override
    @Nullable
    public ViewManagerDelegate<CRNAdapterMapView> getDelegate() {
        return mDelegate;
    }

    @Nullable
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // MapBuilder.of accepts at most seven key/value pairs, so the twelve event names are split
        // over two maps and merged; each registrationName equals the event name, which is the prop
        // name JS binds.
        Map map = MapBuilder.of(
                "onCommandResponse",
                MapBuilder.of("registrationName", "onCommandResponse"),
                "onClick",
                MapBuilder.of("registrationName", "onClick"),
                "onLongClick",
                MapBuilder.of("registrationName", "onLongClick"),
                "onDoubleClick",
                MapBuilder.of("registrationName", "onDoubleClick"),
                "onPoiClick",
                MapBuilder.of("registrationName", "onPoiClick"),
                "onMapReady",
                MapBuilder.of("registrationName", "onMapReady"),
                "onRegionChanged",
                MapBuilder.of("registrationName", "onRegionChanged")
        );
        Map map2 = MapBuilder.of(
                "onRegionWillChange",
                MapBuilder.of("registrationName", "onRegionWillChange"),
                "onDidTileRendered",
                MapBuilder.of("registrationName", "onDidTileRendered"),
                "onLocationMarkerClick",
                MapBuilder.of("registrationName", "onLocationMarkerClick"),
                "onLocationUpdate",
                MapBuilder.of("registrationName", "onLocationUpdate"),
                "onMapCallback",
                MapBuilder.of("registrationName", "onMapCallback")
        );
        // Merging into the first map works because MapBuilder.of returns a mutable map.
        map.putAll(map2);
        return map;
    }

    @NonNull
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    //------------------对a.js 接口的重写方法开始------------------


    @Override
    public void addFeatureLayers(CRNAdapterMapView root, String areas, String commandUUID) {
        // If parseList yields null the command does nothing; otherwise each point is wrapped in
        // its own FeatureLayer, keeping input order.
        List<MapPoint> mapItems = ReactNativeJsonUtil.parseList(areas, MapPoint.class);
        if (mapItems != null) {
            List<FeatureLayer> sourceItems = new ArrayList<>();
            for (MapPoint item : mapItems) {
                sourceItems.add(new FeatureLayer.Builder().setPoint(item).build());
            }
            root.addFeatureLayers(sourceItems);
        }
    }

    @Override
    public void addOverlays(CRNAdapterMapView root, String overlays, String commandUUID) {
        //解析过程放异步线程做
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                JSONArray array = null;
                try {
                    // Malformed JSON is swallowed here and leaves array null, so the command ends
                    // with no overlays added.
                    array = JSON.parseArray(overlays);
                } catch (Exception e) {

                }
                if (array == null) {
                    return;
                }
                List<AdapterOverlay> models = new ArrayList<>();
                // Only polyline, polygon and circle elements are parsed into their option classes;
                // any other type, or a failed parse, is skipped. For example,
                // [{"type":"circle",...},{"type":"text"}] yields one model.
                for (int i = 0; i < array.size(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    String type = object.getString("type");
                    String json = object.toJSONString();
                    COverlayOptions cOverlayOptions = null;
                    if ("polyline".equals(type)) {
                        cOverlayOptions = ReactNativeJsonUtil.parseObject(json, CPolylineOptions.class);
                    } else if ("polygon".equals(type)) {
                        cOverlayOptions = ReactNativeJsonUtil.parseObject(json, CPolygonOptions.class);
                    } else if ("circle".equals(type)) {
                        cOverlayOptions = ReactNativeJsonUtil.parseObject(json, CCircleOptions.class);
                    }
                    if (cOverlayOptions != null) {
                        models.add(OverlayConverter.toAdapterOverlay(cOverlayOptions));
                    }
                }
                // Parsing happened on a background thread; the finished list is handed to the view
                // on the UI thread.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        root.addOverlays(models);
                    }
                });
            }
        });
    }

    @Override
    public void clearOverlays(CRNAdapterMapView root, String paramsJson, String commandUUID) {

    }

    @Override
    public void commonChannel(CRNAdapterMapView root, String paramsJson, String commandUUID) {

    }

    @Override
    public void districtSearch(CRNAdapterMapView root, String propertyOptions, String commandUUID) {
        DistrictSearchOptions options = ReactNativeJsonUtil.parseObject(propertyOptions, DistrictSearchOptions.class);
        // The search result is answered under commandUUID by DistrictSearchListener, which sends
        // it from a background thread.
        root.districtSearch(options, new DistrictSearchListener(this, root, commandUUID));
    }

    @Override
    public void enableRotate(CRNAdapterMapView root, boolean isEnable) {
        // Exceptions from the map are printed and swallowed so a failing toggle does not propagate
        // into the React Native prop or command call.
        try {
            root.enableRotate(isEnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void enableTilt(CRNAdapterMapView root, boolean isEnable) {
        try {
            root.enableTilt(isEnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fitBoundsWithPadding(CRNAdapterMapView root, String bounds, String commandUUID) {
        root.fitBoundsWithPadding(ReactNativeJsonUtil.parseObject(bounds, Bounds.class));
    }

    @Override
    public void getBounds(CRNAdapterMapView root, String paramsJson, String commandUUID) {
        // Status is read through a callback; the reply is {"bounds": ...} built from the status's
        // source value, and a null status sends no reply for this commandUUID.
        root.getAdapterMapStatus(new MapStatusCallback() {
            @Override
            public void onResult(MapStatusInfo mapStatusInfo) {
                if (mapStatusInfo == null) {
                    return;
                }
                JSONObject response = new JSONObject();
                JSONObject bounds = ReactNativeJsonUtil.toJsonObject(mapStatusInfo.getSource());
                response.put("bounds", bounds);
                relayCommandResponse(CRNAdapterMapViewManager.this, root, commandUUID, response);
            }
        });
    }

    @Override
    public void getCenter(CRNAdapterMapView root, String paramsJson, String commandUUID) {
        // Same pattern as getBounds, with the center taken from the status's target value.
        root.getAdapterMapStatus(new MapStatusCallback() {
            @Override
            public void onResult(MapStatusInfo mapStatusInfo) {
                if (mapStatusInfo == null) {
                    return;
                }
                JSONObject response = new JSONObject();
                JSONObject center = ReactNativeJsonUtil.toJsonObject(mapStatusInfo.getTarget());
                response.put("center", center);
                relayCommandResponse(CRNAdapterMapViewManager.this, root, commandUUID, response);
            }
        });
    }

    @Override
    public void getMapShot(CRNAdapterMapView root, String propertyOptions, String commandUUID) {
        MapShotOptions options = ReactNativeJsonUtil.parseObject(propertyOptions, MapShotOptions.class);
        // The snapshot reply is built by CRNMapShotCallback, which ties it to commandUUID.
        root.getMapShot(options, new CRNMapShotCallback(this, root, commandUUID));
    }

    @Override
    public void getZoom(CRNAdapterMapView root, String paramsJson, String commandUUID) {
        // The value from getAlpha is sent as zoom, answered directly through callbackToCRN; a null
        // status sends nothing.
        root.getAdapterMapStatus(mapStatusInfo -> {
            if (mapStatusInfo == null) {
                return;
            }
            JSONObject response = new JSONObject();
            response.put("zoom", mapStatusInfo.getAlpha());
            callbackToCRN(root, commandUUID, response);
        });
    }

    @Override
    public void onDropViewInstance(CRNAdapterMapView root) {
        // Framework cleanup runs first, then the map is destroyed and the lifecycle registration
        // made in createViewInstance is undone.
        super.onDropViewInstance(root);
        root.onDestroy();
        root.unregisterLifecycle();
    }

    @Override
    public void pixelsToPoints(CRNAdapterMapView root, String pixels, String commandUUID) {
        // The view converts the parsed pixel list and its callback answers the resulting
        // coordinates under commandUUID; pointsToPixels below does the reverse.
        root.pixelsToCoordinates(ReactNativeJsonUtil.parseList(pixels, Pixel.class), coordinates -> callbackToCRN(root, commandUUID, coordinates));
    }

    @Override
    public void pointsToPixels(CRNAdapterMapView root, String points, String commandUUID) {
        root.coordinatesToPixels(ReactNativeJsonUtil.parseList(points, AdapterLatLng.class), pixels -> callbackToCRN(root, commandUUID, pixels));
    }

    @Override
    public void receiveCommand(@NonNull CRNAdapterMapView root, String commandId, @Nullable ReadableArray args) {
        // The generated delegate matches commandId and args to the interface method of the same
        // name, such as addOverlays or getZoom.
        mDelegate.receiveCommand(root, commandId, args);
    }

    @Override
    public void removeFeatureLayers(CRNAdapterMapView root, String areas, String commandUUID) {
        // Mirrors addFeatureLayers: each point becomes a FeatureLayer, and nothing happens if
        // parsing yields null.
        List<MapPoint> mapItems = ReactNativeJsonUtil.parseList(areas, MapPoint.class);
        if (mapItems != null) {
            List<FeatureLayer> sourceItems = new ArrayList<>();
            for (MapPoint item : mapItems) {
                sourceItems.add(new FeatureLayer.Builder().setPoint(item).build());
            }
            root.removeFeatureLayers(sourceItems);
        }
    }

    @Override
    public void removeMarkers(CRNAdapterMapView root, String overlays, String commandUUID) {
        JSONArray array = null;
        try {
            array = JSON.parseArray(overlays);
        } catch (Exception e) {

        }
        if (array == null) {
            return;
        }
        // Each element's overlay object contributes only its identify; the marker model passed on
        // carries that identify and null for the other two converter arguments.
        List<AdapterMarker> models = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            JSONObject object = array.getJSONObject(i);
            String identify = object.getJSONObject("overlay").getString("identify");
            CMarkerOptions markerOptions = new CMarkerOptions();
            markerOptions.setIdentify(identify);
            models.add(OverlayConverter.toAdapterMarker(markerOptions, null, null));
        }

        root.removeMarkers(models);
    }

    @Override
    public void removeOverlays(CRNAdapterMapView root, String overlays, String commandUUID) {
        JSONArray array = null;
        try {
            array = JSON.parseArray(overlays);
        } catch (Exception e) {

        }
        if (array == null) {
            return;
        }
        // As with removeMarkers, only identify is read, so base COverlayOptions is used and the
        // element's type does not matter.
        List<AdapterOverlay> models = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            JSONObject object = array.getJSONObject(i);
            String identify = object.getJSONObject("overlay").getString("identify");
            COverlayOptions cOverlayOptions = new COverlayOptions();
            cOverlayOptions.setIdentify(identify);
            models.add(OverlayConverter.toAdapterOverlay(cOverlayOptions));
        }

        root.removeOverlays(models);
    }

    @Override
    public void removeViewAt(CRNAdapterMapView parent, int index) {

    }

    @Override
    public void routeSearch(CRNAdapterMapView root, String propertyOptions, String commandUUID) {
        // The RouteResult is answered as-is under commandUUID once the view reports it.
        RouteParams params = ReactNativeJsonUtil.parseObject(propertyOptions, RouteParams.class);
        root.routeSearch(params, new AdapterRouteSearchCallback() {
            @Override
            public void onResult(RouteResult routeResult) {
                relayCommandResponse(CRNAdapterMapViewManager.this, root, commandUUID, routeResult);
            }
        });
    }

    @Override
    public void setCenter2(CRNAdapterMapView root, String center) {
        // Only the center is set, always animated, and zoom is left unset; a null parse leaves the
        // map unchanged.
        AdapterLatLng adapterLatLng = ReactNativeJsonUtil.parseObject(center, AdapterLatLng.class);
        if (adapterLatLng != null) {
            CenterAndZoom centerAndZoom = new CenterAndZoom();
            centerAndZoom.setCenter(adapterLatLng);
            centerAndZoom.setAnimated(true);
            root.setCenterAndZoom(centerAndZoom);
        }
    }

    @Override
    public void setClickablePoi(CRNAdapterMapView root, boolean isEnable) {
        try {
            // Same catch-and-print handling as enableRotate.
            root.clickablePoi(isEnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setMapStyle(CRNAdapterMapView root, String conf) {
        // A null parse leaves the current style in place.
        MapStyle mapStyle = ReactNativeJsonUtil.parseObject(conf, MapStyle.class);
        if (mapStyle != null) {
            root.setMapStyle(mapStyle);
        }
    }

    @Override
    public void setMapTypeId(CRNAdapterMapView root, String mapId) {
        root.setMapTypeId(ReactNativeJsonUtil.parseObject(mapId, TextTriple.class));
    }

    @Override
    public void setMaxZoom(CRNAdapterMapView root, float max) {
        try {
            // Same catch-and-print handling as enableRotate, also used by setMinZoom.
            root.setMaxZoom(max);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setMinZoom(CRNAdapterMapView root, float min) {
        try {
            root.setMinZoom(min);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPOI(CRNAdapterMapView view, String pois) {

    }

    @Override
    public void setScaleControl(CRNAdapterMapView root, String propertyOptions) {
        root.setScaleControl(ReactNativeJsonUtil.parseObject(propertyOptions, ScaleControl.class));
    }

    @Override
    public void setScaleControlEnabled(CRNAdapterMapView view, boolean isEnable) {

    }

    @Override
    public void setScaleControlPosition(CRNAdapterMapView view, String position) {

    }

    @Override
    public void setZoom(CRNAdapterMapView root, float zoom) {
        root.setZoom(zoom);
    }

    @Override
    public void setZoomAndCenter(CRNAdapterMapView root, String centerAndZoom) {
        // The parsed CenterAndZoom is applied as given, including its own animated flag, unlike
        // setCenter2; a null parse changes nothing.
        CenterAndZoom municipality = ReactNativeJsonUtil.parseObject(centerAndZoom, CenterAndZoom.class);
        if (municipality != null) {
            root.setCenterAndZoom(municipality);
        }
    }

    @Override
    public void showLocationMarker(CRNAdapterMapView root, String params, String commandUUID) {
        // Every location update answers the same commandUUID again and also fires
        // onLocationUpdate; a marker click is a direct event, while a long click goes through
        // onMapCallback as locationMarkerLongClick.
        root.showLocationMarker(ReactNativeJsonUtil.parseObject(params, LocationMarker.class), new LocationInfo() {
            @Override
            public void onLocationUpdate(FlaggedCoordinate flaggedCoordinate) {
                relayCommandResponse(CRNAdapterMapViewManager.this, root, commandUUID, flaggedCoordinate);
                WritableMap location = ReactNativeJsonUtil.toWritableMap(flaggedCoordinate);
                relayRNEvent(CRNAdapterMapViewManager.this, root, EVENT_ON_LOCATION_UPDATE, location);
            }

            @Override
            public void onMarkerClick(LocationMarkerClickResult locationMarkerClickResult) {
                WritableMap params = ReactNativeJsonUtil.toWritableMap(locationMarkerClickResult);
                relayRNEvent(CRNAdapterMapViewManager.this, root, EVENT_ON_LOCATION_MARKER_CLICK, params);
            }

            @Override
            public void onMarkerLongClick(LocationMarkerClickResult locationMarkerClickResult) {
                JSONObject params = ReactNativeJsonUtil.toJsonObject(locationMarkerClickResult);
                relayRNEventWithMethodName(CRNAdapterMapViewManager.this, root, EVENT_METHOD_LOCATION_MARKER_LONG_CLICK, params);
            }
        });
    }

    @Override
    public void updateOverlays(CRNAdapterMapView root, String overlays, String commandUUID) {
        JSONArray array = null;
        try {
            array = JSON.parseArray(overlays);
        } catch (Exception e) {

        }
        // Only the first array element is read, and only a polyline type produces an update; an
        // empty array, a null element or any other type changes nothing.
        if (array == null || array.size() == 0) {
            return;
        }
        JSONObject object = array.getJSONObject(0);
        if (object == null) {
            return;
        }
        String type = object.getString("type");
        String json = object.toJSONString();
        OverlayAttributes overlayAttributes = null;
        if ("polyline".equals(type)) {
            overlayAttributes = ReactNativeJsonUtil.parseObject(json, PolylineUpdateJson.class);
        }

        if (overlayAttributes != null) {
            root.internalUpdateOverlayAttributesForCRN(overlayAttributes);
        }
    }

    @ReactProp(name = "initialProps")
    public void initialProps(CRNAdapterMapView root, ReadableMap commandId) {

    }

    @Override
    @ReactProp(name = "initialProps")
    public void setInitialProps(CRNAdapterMapView view, @Nullable String source) {
    }

    //------------------对a.js 接口的重写方法结束------------------

    @Override
    public void addView(CRNAdapterMapView parent, View child, int index) {
        // Only a markers container child is handled, by loading its markers onto the map; other
        // children are not attached to the map view.
        if (child instanceof CRNAdapterMapMarkersContainerView) {
            CRNAdapterMapMarkersContainerView crnAdapterMapMarkersView = (CRNAdapterMapMarkersContainerView) child;
            new CRNMarkerLoader(parent, crnAdapterMapMarkersView).loadMarkers();
        }
    }

    @Override
    @NonNull
    public CRNAdapterMapView createViewInstance(@NonNull ThemedReactContext context) {
        // mInitProps was set by the four-argument overload just before super reached this method,
        // so the view gets that call's config or null.
        CRNAdapterMapView crnAdapterMapView = new CRNAdapterMapView(context, mInitProps);
        // Paired with unregisterLifecycle in onDropViewInstance.
        crnAdapterMapView.registerLifecycle();
        // Listeners are in place before the view is returned, so early callbacks such as map ready
        // reach JS.
        setupListeners(crnAdapterMapView);
        return crnAdapterMapView;
    }

    @Override
    @NonNull
    public CRNAdapterMapView createViewInstance(int reactTag, @NonNull ThemedReactContext context, @Nullable ReactStylesDiffMap initialProps, @Nullable StateWrapper stateWrapper) {
        // Reset first so a config parsed for an earlier view cannot carry over to this one.
        mInitProps = null;
        try {
            // initialProps is read as a JSON string under the key initialProps; if the props map
            // is null or the string fails to parse, the exception is printed and the view is built
            // with a null config.
            mInitProps = JSON.parseObject(initialProps.getString("initialProps"), MapConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.createViewInstance(reactTag, context, initialProps, stateWrapper);
    }

}
