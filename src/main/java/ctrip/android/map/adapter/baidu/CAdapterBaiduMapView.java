/*
 * A FrameLayout that adapts Baidu's map SDK to the app's AdapterMapView interfaces by hosting
 * either a MapView or a TextureMapView and driving it through the BaiduMap object it exposes. The
 * constructor builds the map right away, registers this instance for every SDK callback, and hands
 * markers, overlays, camera status and styles to controller objects. Status-changing calls made
 * before onMapLoaded are queued through runOrQueue and drained when loading finishes. The flags
 * mapCreated, mapLoaded, destroyed and mapTileRendered gate most methods and are copied into every
 * log map built by createBaseLogMap. onDestroy releases the views and marks the adapter unusable.
 */
package ctrip.android.map.adapter.baidu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.PixelCopy;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;

import ctrip.android.map.adapter.overlay.CMarkerOptions;
import ctrip.android.map.adapter.overlay.COverlayOptions;
import ctrip.android.map.adapter.type.CAdapterMapType;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.util.UBTLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AdapterLatLng;
import unnamed.AdapterMarker;
import unnamed.AdapterOverlay;
import unnamed.AppCommonUtils;
import unnamed.Bounds;
import unnamed.CenterAndZoom;
import unnamed.CoordinatesCallback;
import unnamed.CuidProvider;
import unnamed.MapEnvironment;
import unnamed.DistrictSearchCallback;
import unnamed.DistrictSearchOptions;
import unnamed.DistrictSearcher;
import unnamed.AdapterMapViewExtras;
import unnamed.FeatureLayer;
import unnamed.FeatureLayerUtils;
import unnamed.ListResultCallback;
import unnamed.LocationInfo;
import unnamed.LocationMarker;
import unnamed.LocationMarkerController;
import unnamed.LogEvent;
import unnamed.MapClickListener;
import unnamed.MapConfig;
import unnamed.MapAvailableListener;
import unnamed.MapConverter;
import unnamed.MapDoubleClickListener;
import unnamed.MapError;
import unnamed.MapEvent;
import unnamed.MapLoadReporter;
import unnamed.MapLogUtil;
import unnamed.MapLogger;
import unnamed.AdapterMapLongClickListener;
import unnamed.MapReadyListener;
import unnamed.MapShotCallback;
import unnamed.MapShotOptions;
import unnamed.MapStatusCallback;
import unnamed.MapStatusController;
import unnamed.MapStatusInfo;
import unnamed.AdapterMapStatusChangeListener;
import unnamed.MapStatsReporter;
import unnamed.MapStyle;
import unnamed.MapStyleController;
import unnamed.MapTask;
import unnamed.AdapterMapView;
import unnamed.MarkerAttributes;
import unnamed.MarkerController;
import unnamed.OnPoiClickListener;
import unnamed.OnTileRenderedListener;
import unnamed.OverlayUpdate;
import unnamed.OverlayController;
import unnamed.PendingTaskQueue;
import unnamed.Pixel;
import unnamed.PreviousMapInfo;
import unnamed.RouteParams;
import unnamed.RouteResult;
import unnamed.AdapterRouteSearchCallback;
import unnamed.RouteSearcher;
import unnamed.ScaleControl;
import unnamed.TextTriple;
import unnamed.TileRenderedInfo;
import unnamed.ViewRegistry;

/**
 * Implements the SDK listener interfaces itself, so createMap registers this single instance for
 * load, status, click, long-click, double-click, render, marker and tile callbacks.
 */
@ProguardKeep
public class CAdapterBaiduMapView extends FrameLayout
        implements AdapterMapView, AdapterMapViewExtras,
        BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMapLoadedCallback,
        BaiduMap.OnMapClickListener, BaiduMap.OnMapLongClickListener,
        BaiduMap.OnMapRenderValidDataListener, BaiduMap.OnMapDoubleClickListener,
        BaiduMap.OnMarkerClickListener, BaiduMap.OnMapTileLoadedCallback {

    /**
     * Read during creation for the map type, the choice of view class (isAnimated), the zoom
     * limits, the initial zoom and the center; getTitle also feeds the bizType log field.
     */
    public final MapConfig config;
    /**
     * Set to true only by reportTileRendered on a code-0 report, and not reset there; a tile
     * listener registered afterwards is notified at once.
     */
    public boolean mapTileRendered; // 加载过程中, 是否已回调底图加载完成
    /**
     * True once baiduMap has been obtained and false again after onDestroy; together with a
     * non-null baiduMap it forms isMapValid.
     */
    public boolean mapCreated;
    /**
     * Set by onMapLoaded; until then runOrQueue defers tasks and the ready listener is stored
     * instead of called.
     */
    public boolean mapLoaded;

    /**
     * Remains null if creating the view threw, in which case the controllers are never built and
     * most adapter calls do nothing.
     */
    public BaiduMap baiduMap;
    /**
     * createMap builds only one of these two views, chosen by config.isAnimated, so the other
     * stays null; lifecycle and scale-control code null-checks both.
     */
    public MapView mapView;
    public TextureMapView textureMapView;
    public UiSettings uiSettings;
    public MapLoadReporter loadReporter;
    /**
     * Epoch milliseconds captured at the start of createMap; getLoadSpendTime measures from it.
     */
    public long loadStartTime;
    /**
     * Supplied by setPreviousMapInfo; it adds previousMapType to log maps and gives
     * reportTileRendered an earlier start time.
     */
    public PreviousMapInfo previousMapInfo;

    // Controllers
    public MapStatusController statusController;
    /**
     * Built with both view references, one of which is null depending on the view class chosen.
     */
    public MapStyleController styleController;
    public OverlayController overlayController;

    // Listeners
    public AdapterMapStatusChangeListener statusListener;
    /**
     * Receives plain taps, and also POI taps when poiClickable is false.
     */
    public MapClickListener clickListener;
    public AdapterMapLongClickListener longClickListener;
    public MapDoubleClickListener doubleClickListener;
    public OnPoiClickListener poiClickListener;
    public MapReadyListener readyListener;
    public OnTileRenderedListener tileRenderedListener;

    // POI
    public boolean poiClickable;

    // Pending Tasks
    public final PendingTaskQueue pendingTasks = new PendingTaskQueue();
    /**
     * The last status forwarded by onMapStatusChangeFinish, used to drop a finish event whose
     * bounds have not changed.
     */
    public MapStatus lastMapStatus;
    /**
     * Set to 0 when a change starts with reason 1 and to 1 for any other reason. It stays in
     * effect for the change and finish events that follow, until the next start event.
     */
    public int mapStatusMode = 1;

    // Markers
    public MarkerController markerController;

    // Location Marker
    public LocationMarkerController locationMarkerController;

    // MapView
    public String baiduMapId;

    // 其他
    public final MapStatsReporter statsReporter = new MapStatsReporter();
    /**
     * Guards onDestroy so that its cleanup runs once; createMap resets it to false when a map is
     * created.
     */
    public boolean destroyed;

    // 记录是否是第一次渲染回调
    public boolean firstRender = true;

    /**
     * 初始化百度SDK
     */
    public static void initSdk() {
        // Static, so it can run before any view exists; each construction also calls it again
        // through initialize.
        CuidProvider.init();
    }

    /**
     * Builds the map synchronously; config must be non-null because createMap dereferences it
     * directly.
     */
    public CAdapterBaiduMapView(@NonNull Context context, MapConfig config) {
        super(context);
        this.config = config;
        initialize();
    }

    /**
     * 初始化SDK & 创建地图
     */
    private void initialize() {
        // The SDK set-up has to come before createMap, which constructs the SDK view classes.
        initSdk();
        createMap();
    }

    public final void createMap() {
        // Taken before the view is constructed, so load-time metrics include the cost of creating
        // the view.
        loadStartTime = System.currentTimeMillis();
        MapLogger.logEvent(LogEvent.INIT_MAP_VIEW, "initBaiduMapView", getAdapterMapType(), createBaseLogMap());

        // Created before the try block so that a failure while constructing the view can still be
        // reported through it.
        loadReporter = new MapLoadReporter(this);

        BaiduMapOptions mapOptions = new BaiduMapOptions();

        // An empty or unrecognized type yields null, and the options then keep the SDK's default
        // map type.
        Integer baiduType = toBaiduMapType(config.getListener());
        MapLogger.logMapType(true, config.getListener(), getAdapterMapType(), createBaseLogMap());

        if (baiduType != null) {
            mapOptions.mapType(baiduType);
        }

        mapOptions.logoPosition(LogoPosition.logoPostionleftBottom);

        // 初始化时强制禁用控件
        mapOptions.compassEnabled(false);
        mapOptions.overlookingGesturesEnabled(false);
        mapOptions.rotateGesturesEnabled(false);
        mapOptions.scaleControlEnabled(false);
        mapOptions.zoomControlsEnabled(false);

        try {
            // isAnimated selects TextureMapView; otherwise the plain MapView is used. Each view
            // fills this layout.
            if (config.isAnimated()) {
                textureMapView = new TextureMapView(getContext(), mapOptions);
                ViewRegistry.register(textureMapView);
                this.addView(textureMapView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                ));
                baiduMap = textureMapView.getMap();
            } else {
                mapView = new MapView(getContext(), mapOptions);
                ViewRegistry.register(mapView);
                this.addView(mapView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                ));
                baiduMap = mapView.getMap();
            }
        } catch (Throwable t) {
            // On failure the load is reported as failed and the method returns before registering
            // callbacks, so mapCreated stays false and isMapValid returns false.
            t.printStackTrace();
            baiduMap = null;
            String errMsg = "new MapView error," + t.toString();
            if (loadReporter != null) {
                loadReporter.notifyLoadResult(false, errMsg);
            }
            MapLogger.logEvent(LogEvent.MAP_VIEW_ERROR, errMsg, getAdapterMapType(), createBaseLogMap());
            return;
        }

        // The view could be built yet return no map object; in that case nothing below runs and
        // the adapter stays invalid.
        if (baiduMap != null) {
            mapCreated = true;
            destroyed = false;
            uiSettings = baiduMap.getUiSettings();
            baiduMap.showOperateLayer(config.isEnabled());

            // 设置回调
            baiduMap.setOnMapLoadedCallback(this);
            baiduMap.setOnMapStatusChangeListener(this);
            baiduMap.setOnMapClickListener(this);
            baiduMap.setOnMapLongClickListener(this);
            baiduMap.setOnMapRenderValidDataListener(this);
            baiduMap.setOnMapDoubleClickListener(this);
            baiduMap.setOnMarkerClickListener(this);
            baiduMap.setOnMapTileLoadedCallback(this);

            // 初始化控制器
            statusController = new MapStatusController(this, baiduMap);
            styleController = new MapStyleController(this, mapView, textureMapView);
            overlayController = new OverlayController(this);
            markerController = new MarkerController(this);

            // 设置默认缩放
            applyDefaultZoom();
        }
    }

    /**
     * Uses the config's icon size and border width as zoom bounds only when both are positive. For
     * example, 3 and 0 keeps both defaults. The initial camera is applied at once through
     * statusController, not through the load queue.
     */
    public final void applyDefaultZoom() {
        float minZoom = MapConfig.defaultIconSize;
        float maxZoom = MapConfig.defaultBorderWidth;

        if (config.getIconSize() > 0.0f && config.getBorderWidth() > 0.0f) {
            minZoom = config.getIconSize();
            maxZoom = config.getBorderWidth();
        }

        // setZoomLimits ignores the call if either value is negative.
        setZoomLimits(minZoom, maxZoom);
        if (uiSettings != null) {
            // Double-tap zoom is disabled here, so a double tap only reaches onMapDoubleClick and
            // its listener.
            uiSettings.setEnlargeCenterWithDoubleClickEnable(false);
        }
        if (statusController != null) {
            CenterAndZoom cz = new CenterAndZoom();
            // A text size of 0 is accepted as a zoom value; only a negative one falls back to the
            // default.
            cz.setZoom(config.getTextSize() >= 0 ? config.getTextSize() : MapConfig.defaultTextSize);
            cz.setCenter(config.getSource());
            cz.setAnimated(false);
            statusController.applyMapStatus(cz);
        }
    }

    // ================================ 地图状态 ================================
    @Override
    public CAdapterMapType getAdapterMapType() {
        return CAdapterMapType.BAIDU;
    }

    @Override
    public void setCenterAndZoom(final CenterAndZoom cz) {
        // Deferred until the map has loaded, then applied through statusController.
        setBaiduMapStatusInner(cz);
    }

    @Override
    public void setZoom(float zoom) {
        // Only the zoom is filled in; the center in this CenterAndZoom is left unset.
        CenterAndZoom cz = new CenterAndZoom();
        cz.setZoom(zoom);
        setBaiduMapStatusInner(cz);
    }

    @Override
    public void setMinZoom(float minZoom) {
        // Reads the SDK's current maximum level and passes it with the new value to setZoomLimits,
        // which drops the call if either is negative.
        if (baiduMap != null) {
            setZoomLimits(baiduMap.getMaxZoomLevel(), minZoom);
        }
    }

    @Override
    public void setMaxZoom(float maxZoom) {
        if (baiduMap != null) {
            setZoomLimits(maxZoom, baiduMap.getMinZoomLevel());
        }
    }

    @Override
    public void fitBoundsWithPadding(final Bounds bounds) {
        // Queued like other camera changes, so bounds fitted before loading are applied when
        // onMapLoaded drains the queue.
        runOrQueue(new MapTask() {
            @Override
            public void run() {
                if (statusController != null) {
                    statusController.fitBounds(bounds);
                }
            }
        });
    }

    @Override
    public void getAdapterMapStatus(MapStatusCallback callback) {
        if (callback != null) {
            // Answers immediately rather than through the queue; with no map object a null status
            // is converted, and the mode is passed as -1.
            callback.onResult(MapConverter.toMapStatusInfo(
                    baiduMap != null ? baiduMap.getMapStatus() : null, -1));
        }
    }

    @Override
    public boolean isMapTileRendered() {
        return mapTileRendered;
    }

    // ================================ 地图类型 ================================
    @Override
    public void setMapTypeId(TextTriple mType) {
        // Ignored when the map is invalid. A type that maps to null is neither logged nor applied.
        if (mType == null || !isMapValid()) {
            return;
        }
        Integer baiduType = toBaiduMapType(mType);
        if (baiduType != null) {
            MapLogger.logMapType(false, mType, getAdapterMapType(), createBaseLogMap());
            baiduMap.setMapType(baiduType);
        }
    }

    /**
     * The match on primaryText is exact and case-sensitive, so for example "earth" returns null
     * and the map type is left unchanged.
     */
    public final Integer toBaiduMapType(TextTriple mType) {
        if (mType == null) {
            return null;
        }
        String value = mType.primaryText;
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        if ("None".equals(value)) {
            return 3; // MAP_TYPE_NONE
        } else if ("Normal".equals(value)) {
            return 1; // MAP_TYPE_NORMAL
        } else if ("Earth".equals(value)) {
            return 2; // MAP_TYPE_SATELLITE
        }
        return null;
    }

    // ================================ Marker操作 ================================
    @Override
    public void addMarkers(List<AdapterMarker> markers) {
        // A null list is ignored, and so is every call when creation failed and no controller
        // exists.
        if (markerController == null || markers == null) {
            return;
        }
        List<CMarkerOptions> options = new ArrayList<>();
        for (AdapterMarker m : markers) {
            // Each marker gets this adapter as its callback before its options are collected and
            // handed to the controller in one batch.
            m.setCallback(this);
            options.add(m.getOptions());
        }
        markerController.addMarkerOptions(options);
    }

    @Override
    public void removeMarkers(List<AdapterMarker> markers) {
        if (markerController == null || markers == null) {
            return;
        }
        // Removal goes by each marker's identify string, so the passed objects only need to carry
        // the same identifiers as the ones added.
        List<String> identifies = new ArrayList<>();
        for (AdapterMarker m : markers) {
            identifies.add(m.getIdentify());
        }
        markerController.removeMarkers(identifies);
    }

    @Override
    public void updateMarkerAttributes(String identifier, MarkerAttributes attributes) {
        if (markerController != null) {
            markerController.updateAttributes(identifier, attributes);
        }
    }

    // ================================ Overlay操作 ================================
    @Override
    public void addOverlays(List<AdapterOverlay> overlays) {
        // Mirrors addMarkers: null input or a missing controller makes the call a no-op.
        if (overlayController == null || overlays == null) {
            return;
        }
        List<COverlayOptions> options = new ArrayList<>();
        for (AdapterOverlay o : overlays) {
            // Each overlay gets this adapter as its callback before its options are passed to the
            // controller.
            o.setCallback(this);
            options.add(o.getOptions());
        }
        overlayController.add(options);
    }

    @Override
    public void removeOverlays(List<AdapterOverlay> overlays) {
        if (overlayController == null || overlays == null) {
            return;
        }
        List<String> identifies = new ArrayList<>();
        for (AdapterOverlay o : overlays) {
            identifies.add(o.getIdentify());
        }
        overlayController.remove(identifies);
    }

    @Override
    public void updateOverlayAttributes(String identifier, OverlayUpdate attributes) {
        if (overlayController != null) {
            overlayController.updateAttributes(identifier, attributes);
        }
    }

    // ================================ FeatureLayer操作 ================================
    @Override
    public void addFeatureLayers(List<FeatureLayer> featureLayers) {
    }

    @Override
    public void removeFeatureLayers(List<FeatureLayer> featureLayers) {
    }

    // ================================ 事件监听 ================================
    @Override
    public void setOnAdapterMapClickListener(MapClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void setOnAdapterMapDoubleClickListener(MapDoubleClickListener listener) {
        this.doubleClickListener = listener;
    }

    @Override
    public void setOnAdapterMapReadyListener(MapReadyListener listener) {
        // A null listener is ignored, so an already stored listener cannot be cleared this way.
        if (listener == null) {
            return;
        }
        // If loading has already finished, the listener is called at once and not stored;
        // otherwise it replaces any earlier one and is called from onMapLoaded.
        if (mapLoaded) {
            listener.onMapReady();
        } else {
            this.readyListener = listener;
        }
    }

    @Override
    public void setOnAdapterMapDidTileRenderedListener(OnTileRenderedListener listener) {
        this.tileRenderedListener = listener;
        // Replays a success with code 0 and empty info to a listener registered after the first
        // tiles rendered.
        if (mapTileRendered) {
            notifyTileRendered(0, "");
        }
    }

    @Override
    public void setOnAdapterMapLongClickListener(AdapterMapLongClickListener listener) {
        this.longClickListener = listener;
    }

    @Override
    public void setOnAdapterMapPoiClickListener(OnPoiClickListener listener) {
        this.poiClickListener = listener;
    }

    @Override
    public void clickablePoi(boolean clickable) {
        // Decides in onMapPoiClick whether a POI tap goes to the POI listener or is reported as a
        // plain map click.
        this.poiClickable = clickable;
    }

    @Override
    public void setOnAdapterMapStatusChangeListener(AdapterMapStatusChangeListener listener) {
        this.statusListener = listener;
    }

    // ================================ 地图事件回调 ================================
    @Override
    public void onMapClick(LatLng latLng) {
        if (clickListener != null) {
            // Map taps carry no label, so the uid argument is null.
            clickListener.onClick(buildMapEvent(latLng, null));
        }
    }

    @Override
    public void onMapDoubleClick(LatLng latLng) {
        if (doubleClickListener != null) {
            doubleClickListener.onDoubleClick(buildMapEvent(latLng, null));
        }
    }

    @Override
    public void onMapLoaded() {
        // The flag is set before the queue is drained, so a task that calls runOrQueue while
        // running executes immediately instead of being queued again.
        mapLoaded = true;
        if (loadReporter != null) {
            loadReporter.notifyLoadResult(true, null);
        }
        // The ready listener is called before queued tasks run and is not cleared afterwards.
        if (readyListener != null) {
            readyListener.onMapReady();
        }
        // Applies camera, bounds and scale-control changes requested before loading finished.
        pendingTasks.runAll();
        MapLogger.logEvent(LogEvent.MAP_LOADED, "onMapLoaded", getAdapterMapType(), createBaseLogMap());
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        if (markerController != null && baiduMap != null) {
            // A long press on a marker shows that marker's info window and stops there, so the
            // long-click listener is not notified.
            Marker marker = markerController.findMarkerAt(latLng, baiduMap, true);
            if (marker != null) {
                markerController.showInfoWindow(marker);
                return;
            }
        }
        if (longClickListener != null) {
            longClickListener.onLongClick(buildMapEvent(latLng, null));
        }
    }

    @Override
    public void onMapPoiClick(MapPoi poi) {
        if (poi == null) {
            return;
        }
        // When POIs are clickable, the POI listener gets the POI's uid as the label; otherwise the
        // tap is reported as a map click with a null label.
        if (poiClickable) {
            if (poiClickListener != null) {
                poiClickListener.onPoiClick(buildMapEvent(poi.getPosition(), poi.getUid()));
            }
        } else {
            // 回调为地图点击
            if (clickListener != null) {
                clickListener.onClick(buildMapEvent(poi.getPosition(), null));
            }
        }
    }

    /**
     * Invalid renders are logged, and isFirst is true only for the first invalid render, because
     * firstRender flips only in this branch. Every call, valid or not, then goes to
     * reportTileRendered with the SDK's code.
     */
    @Override
    public void onMapRenderValidData(boolean valid, int code, String info) {
        if (!valid) {
            Map<String, Object> mapProps = createBaseLogMap();
            mapProps.put("code", code);
            mapProps.put("info", info);
            mapProps.put("isFirst", firstRender);
            firstRender = false;
            UBTLogUtil.logDevTrace("o_baidumap_render_error", mapProps);
            UBTLogUtil.logMetric("o_map_did_tile_rendered_error", 0.0f, mapProps);
        }
        reportTileRendered(code, info);
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {
        // For example, reason 1 gives mode 0 and reason 3 gives mode 1; the mode is then attached
        // to every status event until the next start.
        mapStatusMode = (reason == 1) ? 0 : 1;
        if (mapStatus != null && statusListener != null) {
            statusListener.onRegionWillChange(MapConverter.toMapStatusInfo(mapStatus, mapStatusMode));
        }
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
        if (mapStatus != null && statusListener != null) {
            statusListener.onRegionChange(MapConverter.toMapStatusInfo(mapStatus, mapStatusMode));
        }
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // The last status is updated even when no listener is set, so duplicate suppression keeps
        // working after a listener is attached.
        if (mapStatus == null) {
            return;
        }
        // 避免重复回调状态未改变的情况
        if (MapConverter.isSameBounds(lastMapStatus, mapStatus)) {
            return;
        }
        lastMapStatus = mapStatus;

        if (statusListener != null) {
            MapStatusInfo info = MapConverter.toMapStatusInfo(mapStatus, mapStatusMode);
            if (info != null) {
                // Statistics and logs are recorded only when a status listener exists, and only
                // when the conversion produced an info object.
                statsReporter.reportStatusChange(info.getTarget(), createBaseLogMap());
                MapLogger.logStatusChange(info, createBaseLogMap());
                statusListener.onRegionChanged(info);
            }
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (markerController != null) {
            markerController.handleMarkerClick(marker);
        }
        // Returns false whatever the controller did with the click.
        return false;
    }

    @Override
    public void onFirstMapTileLoaded() {
        // The first tile load is reported as a success with code 0, which is the code that marks
        // mapTileRendered.
        reportTileRendered(0, "");
    }

    // ================================ 生命周期回调 ===============================
    @Override
    public void onLowMemory() {
        // 未使用
    }

    @Override
    public void onStart() {
        // 未使用
    }

    @Override
    public void onStop() {
        // 未使用
    }

    @Override
    public void onPause() {
        // Only one view exists, so only one of the two branches has an effect.
        if (mapView != null) {
            mapView.onPause();
        }
        if (textureMapView != null) {
            textureMapView.onPause();
        }
    }

    @Override
    public void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }
        if (textureMapView != null) {
            textureMapView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        // A repeated call skips all cleanup and only reasserts the flags below.
        if (!destroyed) {
            // 上报统计信息
            statsReporter.reportDestroy(createBaseLogMap());

            // 释放资源
            if (loadReporter != null) {
                loadReporter.release();
            }
            if (locationMarkerController != null) {
                locationMarkerController.destroy();
            }
            // Markers, overlays and SDK overlays are cleared only when FeatureLayerUtils enables
            // cleanup on destroy; the views are destroyed in either case.
            if (FeatureLayerUtils.isCleanupOnDestroy()) {
                if (markerController != null) {
                    markerController.clearMarkers();
                }
                if (overlayController != null) {
                    overlayController.destroy();
                }
                if (baiduMap != null) {
                    baiduMap.clear();
                }
            }
            // Exceptions from the SDK's destroy are caught so that the flags below are still set.
            try {
                if (mapView != null) {
                    mapView.onDestroy();
                }
                if (textureMapView != null) {
                    textureMapView.onDestroy();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        destroyed = true;
        // Clearing mapCreated makes isMapValid false, so the overlay, status and map-type methods
        // become no-ops after destruction.
        mapCreated = false;
    }

    /**
     * Returns null, not an empty list, when the map is invalid or the input is null or empty;
     * callers must handle that null.
     */
    public List<Overlay> addToMapOverlays(List<OverlayOptions> overlayOptions) {
        if (isMapValid() && overlayOptions != null && overlayOptions.size() > 0) {
            return baiduMap.addOverlays(overlayOptions);
        }
        return null;
    }


    public void removeFromMapOverLays(List<Overlay> overlays) {
        if (isMapValid() && overlays != null && overlays.size() > 0) {
            baiduMap.removeOverLays(overlays);
        }
    }

    /**
     * With animate false the update still goes through animateMapStatus, but with a duration of 0,
     * so it takes effect without animation.
     */
    public void setMapStatus(MapStatusUpdate update, boolean animate) {
        if (isMapValid() && update != null) {
            if (animate) {
                baiduMap.animateMapStatus(update);
            } else {
                baiduMap.animateMapStatus(update, 0);
            }
        }
    }

    public String getCurrentBaiduMapId() {
        return baiduMapId;
    }

    /**
     * 地图可用的标志: 创建地图完成, 且未调用onDestroy
     */
    public boolean isMapValid() {
        // A map whose creation failed or that has been destroyed fails this check.
        return (baiduMap != null && mapCreated);
    }

    // ================================ 工具方法 ================================
    private void setBaiduMapStatusInner(final CenterAndZoom status) {
        // The CenterAndZoom is captured by the task, so changes to that object before the map
        // loads will affect what is applied.
        runOrQueue(new MapTask() {
            @Override
            public void run() {
                if (statusController != null) {
                    statusController.applyMapStatus(status);
                }
            }
        });
    }

    /**
     * Once the map has loaded, the task runs synchronously on the calling thread; before that, it
     * waits in pendingTasks for onMapLoaded.
     */
    public final void runOrQueue(MapTask task) {
        if (mapLoaded) {
            task.run();
        } else {
            pendingTasks.addTask(task);
        }
    }

    /**
     * The SDK receives the minimum first and the maximum second; a negative value in either
     * position drops the whole call.
     */
    public final void setZoomLimits(float minZoom, float maxZoom) {
        if (baiduMap != null && minZoom >= 0 && maxZoom >= 0) {
            baiduMap.setMaxAndMinZoomLevel(minZoom, maxZoom);
        }
    }

    // ================================ 百度SDK独有 ================================
    @Override
    public void showLocationMarker(LocationMarker marker, LocationInfo locationInfo) {
        // The location controller is created on the first call and reused afterwards; calls are
        // ignored while the map is invalid.
        if (isMapValid()) {
            if (locationMarkerController == null) {
                locationMarkerController = new LocationMarkerController(getContext(), this, baiduMap);
            }
            locationMarkerController.show(marker, locationInfo);
        }
    }

    @Override
    public void coordinatesToPixels(List<AdapterLatLng> latLngs, ListResultCallback cb) {
        List<Pixel> pixels = new ArrayList<>();

        // The projection is only checked for presence here; toScreenPoint fetches it again for
        // each coordinate.
        Projection projection = (baiduMap != null ? baiduMap.getProjection() : null);

        if (projection != null && latLngs != null) {
            // The conversion is all-or-nothing. If three coordinates are passed and the second
            // fails, the callback receives an empty list, not one pixel. Returned pixels are in
            // dip.
            for (AdapterLatLng a : latLngs) {
                Pixel p = toScreenPoint(MapConverter.toBaiduLatLng(a));
                if (p == null) {
                    // 任何坐标转换失败, 则直接返回空数组
                    if (cb != null) {
                        // A failure returns right away, so the callback is called exactly once,
                        // with the empty list.
                        cb.onResult(new ArrayList<Pixel>());
                    }
                    return;
                }
                pixels.add(p);
            }
        }

        if (cb != null) {
            cb.onResult(pixels);
        }
    }

    @Override
    public void pixelsToCoordinates(List<Pixel> pixels, CoordinatesCallback cb) {
        List<AdapterLatLng> adapterLatLngs = new ArrayList<>();
        Projection projection = (baiduMap != null ? baiduMap.getProjection() : null);

        // With no map or a null input, the callback still fires, with an empty list.
        if (projection != null && pixels != null) {
            for (Pixel p : pixels) {
                try {
                    // Incoming pixels are in dip and are converted to device pixels before the
                    // projection lookup, which is the reverse of what toScreenPoint does.
                    LatLng latLng = projection.fromScreenLocation(new Point(
                            AppCommonUtils.dipToPixel(p.getX()),
                            AppCommonUtils.dipToPixel(p.getY())
                    ));
                    adapterLatLngs.add(MapConverter.fromBaiduLatLng(latLng));
                } catch (Exception e) {
                    // 任何坐标转换失败, 则直接返回空数组
                    if (cb != null) {
                        // As in coordinatesToPixels, one failed point empties the whole result.
                        cb.onResult(new ArrayList<AdapterLatLng>());
                    }
                    return;
                }
            }
        }

        if (cb != null) {
            cb.onResult(adapterLatLngs);
        }
    }

    @Override
    public void enableRotate(boolean enable) {
        // Reverses the rotate-gesture setting that createMap disabled; it does nothing if no map
        // was created.
        if (uiSettings != null) {
            uiSettings.setRotateGesturesEnabled(enable);
        }
    }

    @Override
    public void enableTilt(boolean enable) {
        if (uiSettings != null) {
            uiSettings.setOverlookingGesturesEnabled(enable);
        }
    }

    @Override
    public void setMapStyle(MapStyle styleOptions) {
        // The style is passed to the controller even when it is null; the map id is stored only
        // for a non-null style.
        if (styleController != null) {
            styleController.loadStyle(styleOptions);
        }
        if (styleOptions != null) {
            this.baiduMapId = styleOptions.getMapId();
        }
    }

    @Override
    public void getMapShot(MapShotOptions options, MapShotCallback callback) {
        // Without a callback, no screenshot work is started.
        if (callback == null) {
            // 未设置回调则直接返回
            return;
        }
        // Both a valid map and a finished load are required, because the GL surface may have no
        // content before then.
        if (!isMapValid() || !mapLoaded) {
            callback.onResult(new MapError(null, "baidu map not loaded"));
            return;
        }
        // 优先使用PixelCopy进行截屏
        if (baiduMap.getGLMapView() != null && baiduMap.getGLMapView().getWidth() > 0) {
            try {
                final Bitmap bitmap = Bitmap.createBitmap(
                        baiduMap.getGLMapView().getWidth(), baiduMap.getGLMapView().getHeight(),
                        Bitmap.Config.ARGB_8888);
                // The copy result is delivered on the main looper, so the callback runs on the
                // main thread for this path.
                PixelCopy.request(baiduMap.getGLMapView(), bitmap,
                        new PixelCopy.OnPixelCopyFinishedListener() {
                            @Override
                            public void onPixelCopyFinished(int copyResult) {
                                if (copyResult == PixelCopy.SUCCESS) {
                                    callback.onResult(new MapError(bitmap, ""));
                                } else {
                                    callback.onResult(new MapError(null, "fail,copyResult = "+copyResult));
                                }
                            }
                        }, new Handler(Looper.getMainLooper()));
            } catch (Throwable t) {
                // Failures such as creating the bitmap or starting the request are reported
                // through the same callback, with a null bitmap.
                callback.onResult(new MapError(null, t.toString()));
            }
        } else {
            // 使用SDK底层逻辑进行截屏
            baiduMap.snapshot(new BaiduMap.SnapshotReadyCallback() {
                @Override
                public void onSnapshotReady(Bitmap bitmap) {
                    callback.onResult(new MapError(bitmap, ""));
                }
            });
        }
    }

    @Override
    public void districtSearch(DistrictSearchOptions options, DistrictSearchCallback callback) {
        DistrictSearcher.searchDistrict(options, callback);
    }

    @Override
    public void routeSearch(RouteParams params, final AdapterRouteSearchCallback callback) {
        // The start time is captured so that the callback wrapper can log how long the search
        // took.
        final long startTime = System.currentTimeMillis();
        RouteSearcher.searchRoute(params, new AdapterRouteSearchCallback() {
            @Override
            public void onResult(RouteResult result) {
                if (callback != null) {
                    // The caller is notified before logging, so a slow JSON serialization does not
                    // delay the result.
                    callback.onResult(result);
                }
                Map<String, Object> props = new HashMap<>(createBaseLogMap());
                if (result != null && params != null) {
                    try {
                        // Serialization errors are swallowed; the log then just lacks the params
                        // entry.
                        props.put("params", JSON.toJSONString(params));
                    } catch (Exception e) {
                    }
                    props.put("isSuccess", result.isSuccess());
                    props.put("errorMsg", result.getErrorMsg());
                }
                // Milliseconds are turned into seconds; for example, 1500 ms gives 1.5.
                float spend = (float) (System.currentTimeMillis() - startTime) / 1000;
                MapLogUtil.logRouteSearch(spend, props);
            }
        });
    }

    @Override
    public void setPreviousMapInfo(PreviousMapInfo previousMapInfo) {
        this.previousMapInfo = previousMapInfo;
    }

    /**
     * The load result goes to MapInitializer through loadReporter, which keeps a result that came
     * before this listener.
     */
    @Override
    public void setOnAdapterMapAvailableListener(MapAvailableListener listener) {
        if (loadReporter != null) {
            loadReporter.setListener(listener);
        }
    }

    @Override
    public void setScaleControl(final ScaleControl scaleControl) {
        // Deferred until the map has loaded, because the scale control is applied to the view.
        runOrQueue(new MapTask() {
            @Override
            public void run() {
                if (scaleControl != null) {
                    // A null enabled value leaves visibility unchanged, and a null position leaves
                    // placement unchanged; each is applied on its own.
                    if (scaleControl.isEnabled() != null) {
                        setScaleControlEnabledInner(scaleControl.isEnabled());
                    }
                    if (scaleControl.getPosition() != null) {
                        // The position is given in dip and converted to device pixels for the SDK.
                        Point point = new Point(
                                AppCommonUtils.dipToPixel(scaleControl.getPosition().getX()),
                                AppCommonUtils.dipToPixel(scaleControl.getPosition().getY())
                        );
                        if (mapView != null) {
                            mapView.setScaleControlPosition(point);
                        }
                        if (textureMapView != null) {
                            textureMapView.setScaleControlPosition(point);
                        }
                    }
                }
            }
        });
    }

    private void setScaleControlEnabledInner(boolean enable) {
        // Only one view exists, so only one branch takes effect.
        if (mapView != null) {
            mapView.showScaleControl(enable);
        }
        if (textureMapView != null) {
            textureMapView.showScaleControl(enable);
        }
    }

    // ================================ Logging & Monitoring ================================
    public Map<String, Object> createBaseLogMap() {
        // A new map is built on every call, so callers can add their own keys without affecting
        // other log events.
        Map<String, Object> baseMap = new HashMap<>();

        // The isMapValid key reports mapCreated alone, not whether baiduMap is non-null.
        baseMap.put("isMapValid", mapCreated);
        baseMap.put("isMapLoaded", mapLoaded);
        baseMap.put("hasCallDestroy", destroyed);
        baseMap.put("currentMapType", getAdapterMapType().getName());

        baseMap.put("mapprovider", getAdapterMapType().getName());
        baseMap.put("bizType", getBiztye());

        if (previousMapInfo != null && previousMapInfo.mapType != null) {
            baseMap.put("previousMapType", previousMapInfo.mapType.getName());
        }

        baseMap.put("cuid", CuidProvider.getCuid());
        baseMap.put("network", MapEnvironment.getNetworkType());
        // This becomes an empty string when config is null, so the value's type varies between
        // Boolean and String.
        baseMap.put("isUseTextureMapView", (config != null ? config.isAnimated() : ""));

        return baseMap;
    }

    public String getBiztye() {
        // Returns an empty string when config is null.
        return (config != null ? config.getTitle() : "");
    }

    public long getPreviousMapStartLoadTime() {
        // Returns 0 when no previous map info or start time was supplied; reportTileRendered then
        // falls back to this map's own load time.
        if (previousMapInfo != null && previousMapInfo.startLoadTime > 0) {
            return previousMapInfo.startLoadTime;
        }
        return 0;
    }

    public float getLoadSpendTime() {
        // Seconds since createMap began; for example, 2300 ms gives 2.3. It returns -1 if no start
        // time was recorded.
        if (loadStartTime > 0) {
            return (float) (System.currentTimeMillis() - loadStartTime) / 1000.0f;
        }
        return -1f;
    }

    // ================================ Private Geo Utilities ================================
    public final MapEvent buildMapEvent(LatLng latlng, String uid) {
        MapEvent event = new MapEvent();

        // Label, center and screen position all come from the same LatLng, so the map event's
        // region is the tap point in dip, not an area.
        event.setMapType(getAdapterMapType().getValue());
        event.setLabel(uid);
        event.setCenter(MapConverter.fromBaiduLatLng(latlng));
        // The region can be null when the projection lookup fails.
        event.setRegion(toScreenPoint(latlng));

        return event;
    }

    public final Pixel toScreenPoint(LatLng latLng) {
        // Any exception, including a null baiduMap, yields null, which coordinatesToPixels treats
        // as a failure for the whole list.
        try {
            Point p = baiduMap.getProjection().toScreenLocation(latLng);
            // Device pixels from the projection are converted to dip before being returned.
            return new Pixel(AppCommonUtils.pixelToDip(p.x), AppCommonUtils.pixelToDip(p.y));
        } catch (Exception e) {
            return null;
        }
    }

    // ================================ Private Tile Rendered ================================
    public final void reportTileRendered(int code, String info) {
        // Load timing is logged only for the first success with code 0. A failed code never sets
        // the flag, so a later success still records the load time.
        if (code == 0 && !mapTileRendered) {
            mapTileRendered = true;
            Map<String, Object> propsMap = createBaseLogMap();
            float loadTime = getLoadSpendTime();
            // When a previous map's start time exists, the creation time is measured from it;
            // otherwise it equals this map's load time.
            float mapCreateTime = getPreviousMapStartLoadTime() > 0
                    ? AppCommonUtils.secondsBetween(getPreviousMapStartLoadTime(), System.currentTimeMillis())
                    : loadTime;
            MapLogger.logLoadTime(loadTime, mapCreateTime, propsMap);
        }
        // The tile-rendered log and the listener notification happen on every report, including
        // failures and repeated successes.
        MapLogger.logTileRendered(createBaseLogMap());
        notifyTileRendered(code, info);
    }

    public final void notifyTileRendered(int code, String info) {
        // With no listener registered the report is dropped;
        // setOnAdapterMapDidTileRenderedListener replays only a success.
        if (tileRenderedListener != null) {
            TileRenderedInfo tri = new TileRenderedInfo();
            tri.setCode(code);
            tri.setInfo(info);
            tri.setMapType(getAdapterMapType().getValue());
            tileRenderedListener.onResult(tri);
        }
    }
}
