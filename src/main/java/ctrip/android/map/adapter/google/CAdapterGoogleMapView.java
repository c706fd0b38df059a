/*
 * Wraps a CAdapterGoogleMapWebView in a FrameLayout and exposes it through the AdapterMapView
 * interface. Commands flow down: camera moves go through CameraHelper, markers through
 * MarkerManager, overlays through OverlayManager, feature layers through MapOverlayController, and
 * the rest straight to the web view. Events flow up: the web view calls this class's onGoogle*
 * methods, which convert requests with toMapRequest and pass them to listeners stored by the
 * setOnAdapterMap* setters. An event is dropped when no listener is set. The mapReady flag lets a
 * ready listener that is registered late fire right away. Several lifecycle and styling methods
 * are empty and have no effect.
 */
package ctrip.android.map.adapter.google;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;

import ctrip.android.map.adapter.google.model.CAdapterGoogleMapStatus;
import ctrip.android.map.adapter.overlay.CMarkerOptions;
import ctrip.android.map.adapter.overlay.COverlayOptions;
import ctrip.android.map.adapter.type.CAdapterMapType;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AdapterLatLng;
import unnamed.AdapterMarker;
import unnamed.AdapterOverlay;
import unnamed.BorderLineOverlay;
import unnamed.Bounds;
import unnamed.CenterAndZoom;
import unnamed.CameraHelper;
import unnamed.ContextClient;
import unnamed.CoordinatesCallback;
import unnamed.DistrictSearchCallback;
import unnamed.DistrictSearchOptions;
import unnamed.AdapterMapViewExtras;
import unnamed.FeatureLayer;
import unnamed.FeatureLayerUtils;
import unnamed.GoogleMapRequest;
import unnamed.LocationInfo;
import unnamed.LocationMarker;
import unnamed.MapBeanConfig;
import unnamed.MapClickListener;
import unnamed.MapConfig;
import unnamed.MapAvailableListener;
import unnamed.MapDoubleClickListener;
import unnamed.MapLogUtil;
import unnamed.MapLogger;
import unnamed.AdapterMapLongClickListener;
import unnamed.MapOverlayController;
import unnamed.MapReadyListener;
import unnamed.MapShotCallback;
import unnamed.MapShotOptions;
import unnamed.MapStatusCallback;
import unnamed.MapStatusInfo;
import unnamed.AdapterMapStatusChangeListener;
import unnamed.MapStatsReporter;
import unnamed.MapStyle;
import unnamed.AdapterMapView;
import unnamed.MarkerAttributes;
import unnamed.MarkerManager;
import unnamed.OnPoiClickListener;
import unnamed.OnTileRenderedListener;
import unnamed.OverlayUpdate;
import unnamed.OverlayManager;
import unnamed.Pixel;
import unnamed.PreviousMapInfo;
import unnamed.RouteParams;
import unnamed.RouteResult;
import unnamed.AdapterRouteSearchCallback;
import unnamed.ScaleControl;
import unnamed.TextTriple;
import unnamed.TileRenderedInfo;
import unnamed.ListResultCallback;

@ProguardKeep
public class CAdapterGoogleMapView extends FrameLayout implements AdapterMapView,
        AdapterMapViewExtras,
        CAdapterGoogleMapWebView.GoogleMapReadyListener,
        CAdapterGoogleMapWebView.GoogleMapStatusChangeListener,
        CAdapterGoogleMapWebView.GoogleMapClickListener,
        CAdapterGoogleMapWebView.GoogleMarkerLongClickListener,
        CAdapterGoogleMapWebView.GoogleMapLongClickListener,
        CAdapterGoogleMapWebView.GoogleMapDoubleClickListener,
        CAdapterGoogleMapWebView.GoogleMapPoiClickListener,
        CAdapterGoogleMapWebView.GoogleMarkerClickListener,
        CAdapterGoogleMapWebView.GoogleMapLoadResultListener {

    /**
     * Sole child view and the backend for every helper built in initView, so it must be created
     * before any of them.
     */
    public CAdapterGoogleMapWebView webView;
    public CameraHelper cameraHelper;
    public MarkerManager markerHelper;
    public OverlayManager overlayHelper;
    public MapOverlayController featureLayerHelper;
    public BorderLineOverlay mapController;
    /**
     * Gets a status-change report on each finished camera move that has a listener, and a destroy
     * report; both carry the web view's base log map.
     */
    public final MapStatsReporter statsLogger = new MapStatsReporter();

    public AdapterMapStatusChangeListener statusListener;
    public MapClickListener clickListener;
    public AdapterMapLongClickListener longClickListener;
    public MapDoubleClickListener doubleClickListener;
    public OnPoiClickListener poiClickListener;
    public MapReadyListener readyListener;
    public MapAvailableListener mapAvailableListener;
    /**
     * Created on the first showLocationMarker call and destroyed in onDestroy if it exists.
     */
    public ContextClient locationMarker;
    /**
     * Set only by onGoogleMapReady and never reset here.
     */
    public boolean mapReady;
    public final MapConfig mapConfig;

    public CAdapterGoogleMapView(@NonNull Context context, MapConfig mapConfig) {
        super(context);
        this.mapConfig = mapConfig;
        // Runs in the constructor, so the web view and all helpers are non-null as soon as the
        // object exists.
        initView();
    }

    private void initView() {
        webView = new CAdapterGoogleMapWebView(getContext(), mapConfig);
        addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // This view registers itself for every web view event, which is how the onGoogle* methods
        // below get called.
        webView.setOnMapStatusChangeListener(this);
        webView.setOnMapClickListener(this);
        webView.setOnMapLongClickListener(this);
        webView.setOnMapDoubleClickListener(this);
        webView.setOnMapReadyListener(this);
        webView.setOnMapPoiClickListener(this);
        webView.setOnMarkerClickListener(this);
        webView.setOnMarkerLongClickListener(this);
        webView.setOnGoogleMapLoadResultListener(this);
        cameraHelper = new CameraHelper(webView);
        overlayHelper = new OverlayManager(webView);
        markerHelper = new MarkerManager(webView);
        // Built from the overlay and marker managers, so those two must be created before this
        // line.
        mapController = new BorderLineOverlay(overlayHelper, markerHelper);
        featureLayerHelper = new MapOverlayController(webView);
        webView.setOnGoogleMapRealZoomChange(new CAdapterGoogleMapWebView.GoogleMapRealZoomChangeListener() {
            @Override
            public void onRealZoomChanged(float realZoom) {
                // Each real zoom change is forwarded together with the web view's current language
                // and region, so border lines can be redrawn for that zoom and locale.
                mapController.updateRealZoom(realZoom, webView.getCurrentLanguage(), webView.getCurrentRegion());
            }
        });
        // Initial border markers are added through runOnUiThread, using the web view's current
        // language.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mapController.addMarkers(webView.getCurrentLanguage());
            }
        });
    }

    @Override
    public void addFeatureLayers(List<FeatureLayer> layers) {
        // Hands the whole list to the feature-layer controller without checking it for null.
        if(featureLayerHelper != null) {
            featureLayerHelper.updateMarkers(layers);
        }
    }

    @Override
    public void addMarkers(List<AdapterMarker> markers) {
        // A null list is ignored. Each element must be non-null. It gets this view as its callback
        // before its options are collected, and all options are then sent in one batch.
        if (markerHelper != null && markers != null) {
            List<CMarkerOptions> options = new ArrayList<>();
            for (AdapterMarker overlay : markers) {
                overlay.setCallback(this);
                options.add(overlay.getOptions());
            }
            markerHelper.addMarkers(options);
        }
    }

    @Override
    public void addOverlays(List<AdapterOverlay> overlays) {
        // Same pattern as addMarkers: a null list is ignored, each overlay gets this view as its
        // callback, and the options go to the manager in one call.
        if (overlayHelper != null && overlays != null) {
            List<COverlayOptions> options = new ArrayList<>();
            for (AdapterOverlay overlay : overlays) {
                overlay.setCallback(this);
                options.add(overlay.getOptions());
            }
            overlayHelper.addOverlays(options);
        }
    }

    @Override
    public void clickablePoi(boolean enable) {
        webView.clickablePoi(enable);
    }

    @Override
    public void coordinatesToPixels(List<AdapterLatLng> coordinates, final ListResultCallback pixelCallback) {
        // The conversion is asynchronous. Results come back through the web view callback and are
        // dropped when pixelCallback is null.
        webView.convertLatLngsToPixels(coordinates, new CAdapterGoogleMapWebView.LatLngsToPixelsCallback() {
            @Override
            public void onResult(List<Pixel> result) {
                if (pixelCallback != null) {
                    pixelCallback.onResult(result);
                }
            }
        });
    }

    @Override
    public void districtSearch(DistrictSearchOptions searchOption, final DistrictSearchCallback districtSearchCallback) {
        // District search is not supported on this map. A non-null callback is answered at once
        // with a disabled MapBeanConfig whose name holds the reason. A null callback makes this a
        // no-op.
        if (districtSearchCallback != null) {
            MapBeanConfig beanConfig = new MapBeanConfig();
            beanConfig.setEnabled(false);
            beanConfig.setName("This map does not support this method");
            districtSearchCallback.onResult(beanConfig);
        }
    }

    @Override
    public void enableRotate(boolean enable) {
        webView.enableRotate(enable);
    }

    @Override
    public void enableTilt(boolean enable) {
        webView.enableTilt(enable);
    }

    @Override
    public void fitBoundsWithPadding(Bounds bounds) {
        cameraHelper.fitBounds(bounds);
    }


    @Override
    public void getAdapterMapStatus(final MapStatusCallback statusCallback) {
        // Asynchronous. A null status from the web view is passed on as a null MapStatusInfo.
        // Otherwise it is converted with the config's dirty flag.
        webView.getMapStatus(new CAdapterGoogleMapWebView.GoogleMapStatusCallback() {
            @Override
            public void onMapStatus(CAdapterGoogleMapStatus status) {
                if (statusCallback != null) {
                    MapStatusInfo info = status == null ? null : status.convertCMapStatus(mapConfig.isDirty());
                    statusCallback.onResult(info);
                }
            }
        });
    }

    @Override
    public CAdapterMapType getAdapterMapType() {
        return CAdapterMapType.GOOGLE;
    }

    @Override
    public void getMapShot(MapShotOptions options, MapShotCallback callback) {
        // Null options mean snapshot type 0. The caller's callback goes directly to the web view.
        webView.captureSnapshot(options == null ? 0 : options.type, callback);
    }

    @Override
    public boolean isMapTileRendered() {
        // Reflects the web view's performanceLoadReported flag. There is no separate tile-render
        // tracking here.
        return webView.performanceLoadReported;
    }

    @Override
    public void onDestroy() {
        // The web view is torn down first, then the location marker. The marker and overlay
        // managers are destroyed only when FeatureLayerUtils.isCleanupOnDestroy() is true. The
        // destroy report is sent last.
        webView.onDestroy();
        if (locationMarker != null) {
            locationMarker.destroy();
        }
        if (FeatureLayerUtils.isCleanupOnDestroy()) {
            if (markerHelper != null) {
                markerHelper.destroy();
            }
            if (overlayHelper != null) {
                overlayHelper.destroy();
            }
        }
        statsLogger.reportDestroy(createLogMap());
    }

    private Map<String, Object> createLogMap() {
        return webView.createBaseLogMap();
    }

    @Override
    public void onGoogleMapClick(GoogleMapRequest request) {
        // Ignored when no click listener is set or the request is null. The same guard applies to
        // double, long and POI clicks.
        if (clickListener != null && request != null) {
            clickListener.onClick(request.toMapRequest());
        }
    }

    @Override
    public void onGoogleMapDoubleClick(GoogleMapRequest request) {
        if (doubleClickListener != null && request != null) {
            doubleClickListener.onDoubleClick(request.toMapRequest());
        }
    }

    @Override
    public void onGoogleMapLoadResult(final boolean success, final String errorMsg) {
        // The result is moved to the UI thread. The listener gets a PreviousMapInfo built from the
        // GOOGLE type, the web view's load start timestamp and errorMsg.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mapAvailableListener != null) {
                    mapAvailableListener.onMapAvailableResult(success,
                            new PreviousMapInfo(getAdapterMapType(),
                                    webView.getMapStartLoadTimestamp(),
                                    errorMsg)
                    );
                }
            }
        });
    }

    @Override
    public void onGoogleMapLongClick(GoogleMapRequest request) {
        if (longClickListener != null && request != null) {
            longClickListener.onLongClick(request.toMapRequest());
        }
    }

    @Override
    public void onGoogleMapPoiClick(GoogleMapRequest request) {
        if (poiClickListener != null && request != null) {
            poiClickListener.onPoiClick(request.toMapRequest());
        }
    }

    @Override
    public void onGoogleMapReady() {
        // The flag is set before notifying. The stored listener is called but not cleared, so
        // another ready event would notify it again.
        mapReady = true;
        if (readyListener != null) {
            readyListener.onMapReady();
        }
    }

    @Override
    public void onGoogleMapRegionChange(MapStatusInfo mapStatusInfo) {
        // Region events are forwarded only when both the listener and the status are non-null.
        if (statusListener != null && mapStatusInfo != null) {
            statusListener.onRegionChange(mapStatusInfo);
        }
    }

    @Override
    public void onGoogleMapRegionWillChange(MapStatusInfo mapStatusInfo) {
        if (statusListener != null && mapStatusInfo != null) {
            statusListener.onRegionWillChange(mapStatusInfo);
        }
    }

    @Override
    public void onGoogleMapStatusChangeFinish(MapStatusInfo mapStatusInfo) {
        // Stats and logging happen only for the finish event and only when a listener is
        // registered. With no listener, nothing is reported.
        if (statusListener != null && mapStatusInfo != null) {
            statsLogger.reportStatusChange(mapStatusInfo.getTarget(), webView.createBaseLogMap());
            MapLogger.logStatusChange(mapStatusInfo, createLogMap());
            statusListener.onRegionChanged(mapStatusInfo);
        }
    }

    @Override
    public void onGoogleMarkerClick(String identify) {
        // The web view reports markers by identifier. MarkerManager maps that back to the marker
        // and its callback.
        markerHelper.onMarkerClick(identify);
    }

    @Override
    public void onGoogleMarkerLongClick(String identify) {
        markerHelper.onMarkerLongClick(identify);
    }

    /**
     * Empty, like onStart and onStop. Only onPause and onResume reach the web view.
     */
    @Override
    public void onLowMemory() {

    }

    @Override
    public void onPause() {
        webView.onPause();
    }

    @Override
    public void onResume() {
        webView.onResume();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void pixelsToCoordinates(List<Pixel> pixels, final CoordinatesCallback coordinatesCallback) {
        // Mirror of coordinatesToPixels: asynchronous, and results are dropped when the callback
        // is null.
        webView.convertPixelsToLatLngs(pixels, new CAdapterGoogleMapWebView.PixelsToLatLngsCallback() {
            @Override
            public void onResult(List<AdapterLatLng> result) {
                if (coordinatesCallback != null) {
                    coordinatesCallback.onResult(result);
                }
            }
        });
    }

    @Override
    public void removeFeatureLayers(List<FeatureLayer> layers) {
        // Like addFeatureLayers, the whole list is passed to the controller with no null check.
        if(featureLayerHelper != null) {
            featureLayerHelper.updateOverlays(layers);
        }
    }

    @Override
    public void removeMarkers(List<AdapterMarker> markers) {
        // Removal is by identifier. A null list is ignored, and each marker's getIdentify value is
        // collected for one batch call.
        if (markerHelper != null && markers != null) {
            List<String> identifies = new ArrayList<String>();
            for (AdapterMarker marker : markers) {
                identifies.add(marker.getIdentify());
            }
            markerHelper.removeMarkers(identifies);
        }

    }

    @Override
    public void removeOverlays(List<AdapterOverlay> overlays) {
        // Overlays are removed by identifier in one batch. A null list is ignored.
        if (overlayHelper != null && overlays != null) {
            List<String> identifies = new ArrayList<>();
            for (AdapterOverlay overlay : overlays) {
                identifies.add(overlay.getIdentify());
            }
            overlayHelper.removeOverlays(identifies);
        }

    }

    @Override
    public void routeSearch(final RouteParams params, final AdapterRouteSearchCallback routeSearchCallback) {
        // Start time is taken before the request so the logged duration covers the whole round
        // trip.
        final long start = System.currentTimeMillis();
        webView.routeSearch(params, new CAdapterGoogleMapWebView.RouteSearchCallback() {
            @Override
            public void onRouteSearchResult(RouteResult result) {
                // The caller is notified before logging, so a slow or failing JSON serialization
                // cannot delay the result.
                if (routeSearchCallback != null) {
                    routeSearchCallback.onResult(result);
                }
                // A new HashMap is used, so the extra keys go only into this copy of the base log
                // map.
                Map<String, Object> map = new HashMap<>(createLogMap());
                if (result != null && params != null) {
                    // If serializing params throws, the exception is swallowed and the log is
                    // still written without a params entry.
                    try {
                        map.put("params", JSON.toJSONString(params));
                    } catch (Exception e) {
                    }
                    map.put("isSuccess", result.isSuccess());
                    map.put("errorMsg", result.getErrorMsg());
                }
                // Duration is logged in seconds: 2500 ms gives 2.5.
                MapLogUtil.logRouteSearch((System.currentTimeMillis() - start) / 1000.0f, map);
            }
        });
    }

    @Override
    public void setCenterAndZoom(CenterAndZoom centerAndZoom) {
        cameraHelper.moveCenterAndZoom(centerAndZoom);
    }

    @Override
    public void setMapStyle(MapStyle mapStyle) {

    }

    @Override
    public void setMapTypeId(TextTriple mapTypeId) {
        // Only secondaryText is used as the type id. A null triple or an empty id returns without
        // changing the map or logging.
        if (mapTypeId == null || TextUtils.isEmpty(mapTypeId.secondaryText)) {
            return;
        }
        webView.setMapTypeId(mapTypeId.secondaryText);
        MapLogger.logMapType(false, mapTypeId, getAdapterMapType(), createLogMap());
    }

    @Override
    public void setMaxZoom(float maxZoom) {
        webView.setMaxZoom(maxZoom);
    }

    @Override
    public void setMinZoom(float minZoom) {
        webView.setMinZoom(minZoom);
    }

    @Override
    public void setOnAdapterMapAvailableListener(final MapAvailableListener availableListener) {
        this.mapAvailableListener = availableListener;
    }

    @Override
    public void setOnAdapterMapClickListener(MapClickListener mapClickListener) {
        this.clickListener = mapClickListener;
    }

    @Override
    public void setOnAdapterMapDidTileRenderedListener(final OnTileRenderedListener listener) {
        // A null listener leaves any earlier web view registration in place. Each render event
        // sends status 0 and the GOOGLE type value.
        if (listener != null) {
            webView.setOnGoogleMapDidTileRenderedListener(new CAdapterGoogleMapWebView.TileRenderedListener() {
                @Override
                public void onTileRendered() {
                    TileRenderedInfo tileRenderedInfo = new TileRenderedInfo();
                    tileRenderedInfo.setStatus(0);
                    tileRenderedInfo.setMapType(getAdapterMapType().getValue());
                    listener.onResult(tileRenderedInfo);
                }
            });
        }
    }

    @Override
    public void setOnAdapterMapDoubleClickListener(MapDoubleClickListener mapDoubleClickListener) {
        this.doubleClickListener = mapDoubleClickListener;
    }

    @Override
    public void setOnAdapterMapLongClickListener(AdapterMapLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public void setOnAdapterMapPoiClickListener(OnPoiClickListener poiClickListener) {
        this.poiClickListener = poiClickListener;
    }

    @Override
    public void setOnAdapterMapReadyListener(MapReadyListener readyListener) {
        // Null is ignored, so a stored listener cannot be cleared this way. If the map is already
        // ready, the listener fires at once and is not stored. Otherwise it replaces any earlier
        // stored listener.
        if (readyListener != null) {
            if (mapReady) {
                readyListener.onMapReady();
            } else {
                this.readyListener = readyListener;
            }
        }
    }

    @Override
    public void setOnAdapterMapStatusChangeListener(AdapterMapStatusChangeListener statusListener) {
        this.statusListener = statusListener;
    }

    @Override
    public void setPreviousMapInfo(PreviousMapInfo previousMapInfo) {

    }

    @Override
    public void setScaleControl(ScaleControl scaleControl) {
        webView.setScaleControl(scaleControl);
    }

    @Override
    public void setZoom(float zoom) {
        // Only the zoom is set on a fresh CenterAndZoom. How the unset center is treated is up to
        // CameraHelper.
        CenterAndZoom cz = new CenterAndZoom();
        cz.setZoom(zoom);
        cameraHelper.moveCenterAndZoom(cz);
    }

    @Override
    public void showLocationMarker(LocationMarker locatorMarker, LocationInfo location) {
        // The location marker is created on first use with this view and reused on later calls.
        if (locationMarker == null) {
            locationMarker = new ContextClient(getContext(), this);
        }
        locationMarker.show(locatorMarker, location);
    }

    @Override
    public void updateMarkerAttributes(String identify, MarkerAttributes markerAttributes) {
        // Attributes are applied by identifier. Nothing happens if the marker manager is missing.
        if (markerHelper != null) {
            markerHelper.updateAttributes(identify, markerAttributes);
        }
    }

    @Override
    public void updateOverlayAttributes(String identify, OverlayUpdate overlayAttributes) {

    }

}
