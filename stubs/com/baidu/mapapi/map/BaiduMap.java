// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.BaiduMap (no registry serves the SDK).
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * The map controller: keeps the map's status and the overlays added to it. Without the engine
 * nothing is drawn.
 */
public class BaiduMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnPolylineClickListener {
        boolean onPolylineClick(Polyline polyline);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    /** Told when the map's first tiles are drawn. */
    public interface OnMapTileLoadedCallback {
        void onFirstMapTileLoaded();
    }

    private OnMapTileLoadedCallback tileLoadedCallback;

    /** The callback runs once the map view has its size (its first tiles); at once when that has happened. */
    public final void setOnMapTileLoadedCallback(OnMapTileLoadedCallback callback) {
        tileLoadedCallback = callback;
        if (loaded && callback != null) {
            callback.onFirstMapTileLoaded();
        }
    }

    /** The stand-in draws no tiles, so the type changes nothing. */
    public final void setMapType(int type) {
    }

    public final void removeOverLays(List<Overlay> toRemove) {
        if (toRemove != null) {
            for (Overlay overlay : new ArrayList<>(toRemove)) {
                if (overlay != null) {
                    overlay.remove();
                }
            }
        }
    }

    /** The engine's GL surface: none without the engine, so null. */
    public final com.baidu.platform.comapi.map.MapSurfaceView getGLMapView() {
        return null;
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        void onMapPoiClick(MapPoi poi);
    }

    public interface OnMapDoubleClickListener {
        void onMapDoubleClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMyLocationClickListener {
        boolean onMyLocationClick();
    }

    public interface OnMarkerDragListener {
        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);

        void onMarkerDragStart(Marker marker);
    }

    public interface OnMapRenderValidDataListener {
        void onMapRenderValidData(boolean isValid, int errorCode, String errorMessage);
    }

    public interface OnBaseIndoorMapListener {
        void onBaseIndoorMapMode(boolean isIndoorMode, MapBaseIndoorMapInfo info);
    }

    /** Reason given to onMapStatusChangeStart for a change the app made. */
    public static final int REASON_DEVELOPER_ANIMATION = 3;

    /**
     * In this stub, the click, double-click, long-click, my-location-click, drag and indoor
     * listeners are only stored, and nothing in this class ever calls them; the real map calls
     * them on user touches and map events.
     */
    private OnMarkerClickListener markerClickListener;
    private OnMapStatusChangeListener statusChangeListener;
    private OnMapLoadedCallback loadedCallback;
    private OnMapClickListener mapClickListener;
    private OnMapDoubleClickListener mapDoubleClickListener;
    private OnMapLongClickListener mapLongClickListener;
    private OnMyLocationClickListener myLocationClickListener;
    private final UiSettings uiSettings = new UiSettings();
    private float maxZoomLevel = 21f;
    private float minZoomLevel = 4f;
    private boolean showMapPoi = true;
    private boolean buildingsEnabled = true;
    private boolean loaded = false;
    int viewWidth;
    int viewHeight;

    private OnMarkerDragListener markerDragListener;
    private OnMapRenderValidDataListener renderValidDataListener;
    private OnBaseIndoorMapListener baseIndoorMapListener;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private MyLocationConfiguration myLocationConfiguration;
    private boolean compassEnabled = true;
    private android.graphics.Bitmap compassIcon;
    private android.graphics.Point compassPosition;
    private boolean operateLayerShown = true;
    private final int[] viewPadding = new int[4];
    private final List<InfoWindow> infoWindows = new ArrayList<>();

    public final void setOnMarkerDragListener(OnMarkerDragListener listener) {
        markerDragListener = listener;
    }

    /** The stand-in has no tiles to check: the listener is told the rendered data is valid. */
    public final void setOnMapRenderValidDataListener(OnMapRenderValidDataListener listener) {
        renderValidDataListener = listener;
        if (listener != null) {
            listener.onMapRenderValidData(true, 0, "");
        }
    }

    public final void setOnBaseIndoorMapListener(OnBaseIndoorMapListener listener) {
        baseIndoorMapListener = listener;
    }

    /** Without indoor map data no floor can be switched. */
    public final MapBaseIndoorMapInfo.SwitchFloorError switchBaseIndoorMapFloor(String floorId, String buildingId) {
        if (floorId == null || buildingId == null) {
            return MapBaseIndoorMapInfo.SwitchFloorError.FLOOR_INFO_ERROR;
        }
        return MapBaseIndoorMapInfo.SwitchFloorError.FOCUSED_ID_ERROR;
    }

    public final void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public final boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /**
     * In this stub, the data is only stored for getLocationData, while the real map draws the
     * my-location marker from it when my-location is enabled.
     */
    public final void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public final MyLocationData getLocationData() {
        return myLocationData;
    }

    public final void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    public final void setCompassEnable(boolean enabled) {
        compassEnabled = enabled;
        uiSettings.setCompassEnabled(enabled);
    }

    public final void setCompassIcon(android.graphics.Bitmap icon) {
        compassIcon = icon;
    }

    public final void setCompassPosition(android.graphics.Point position) {
        compassPosition = position;
    }

    public final void showOperateLayer(boolean show) {
        operateLayerShown = show;
    }

    public final void setViewPadding(int left, int top, int right, int bottom) {
        viewPadding[0] = left;
        viewPadding[1] = top;
        viewPadding[2] = right;
        viewPadding[3] = bottom;
    }

    public final List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> added = new ArrayList<>();
        if (options != null) {
            for (OverlayOptions option : options) {
                added.add(addOverlay(option));
            }
        }
        return added;
    }

    /** Shows several info windows at once, beside the single one of showInfoWindow. */
    public final void showInfoWindows(List<InfoWindow> windows) {
        if (windows != null) {
            infoWindows.addAll(windows);
        }
    }

    public final void hideInfoWindow(InfoWindow window) {
        infoWindows.remove(window);
        if (infoWindow == window) {
            infoWindow = null;
        }
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public final void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    /** The callback runs once the map view has its size; at once when that has happened. */
    public final void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
        if (loaded && callback != null) {
            callback.onMapLoaded();
        }
    }

    public final void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public final void setOnMapDoubleClickListener(OnMapDoubleClickListener listener) {
        mapDoubleClickListener = listener;
    }

    public final void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    public final void setOnMyLocationClickListener(OnMyLocationClickListener listener) {
        myLocationClickListener = listener;
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final Projection getProjection() {
        return new Projection(mapStatus, viewWidth, viewHeight);
    }

    public final float getMaxZoomLevel() {
        return maxZoomLevel;
    }

    public final float getMinZoomLevel() {
        return minZoomLevel;
    }

    public final void setMaxAndMinZoomLevel(float max, float min) {
        if (max >= min) {
            maxZoomLevel = max;
            minZoomLevel = min;
        }
    }

    public final void showMapPoi(boolean show) {
        showMapPoi = show;
    }

    public final void setBuildingsEnabled(boolean enabled) {
        buildingsEnabled = enabled;
    }

    public final boolean isBuildingsEnabled() {
        return buildingsEnabled;
    }

    /** Called by the map view when it first gets a size. */
    void onViewSized(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        if (!loaded) {
            loaded = true;
            if (loadedCallback != null) {
                loadedCallback.onMapLoaded();
            }
            if (tileLoadedCallback != null) {
                tileLoadedCallback.onFirstMapTileLoaded();
            }
        }
    }

    private final List<Overlay> overlays = new ArrayList<>();
    private MapStatus mapStatus = new MapStatus.Builder().build();

    public final Overlay addOverlay(OverlayOptions options) {
        if (options == null) {
            return null;
        }
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
    }

    void bringToTop(Overlay overlay) {
        if (overlays.remove(overlay)) {
            overlays.add(overlay);
        }
    }

    /**
     * Only overlays are dropped here, and infoWindow and infoWindows stay as they were; the real
     * clear also removes the shown InfoWindow.
     */
    public final void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
    }

    /** The current status; once the view has a size, its bound is the visible area. */
    public final MapStatus getMapStatus() {
        if (mapStatus != null && mapStatus.target != null && viewWidth > 0 && viewHeight > 0) {
            Projection projection = getProjection();
            LatLng southwest = projection.fromScreenLocation(new android.graphics.Point(0, viewHeight));
            LatLng northeast = projection.fromScreenLocation(new android.graphics.Point(viewWidth, 0));
            com.baidu.mapapi.model.LatLngBounds bound = new com.baidu.mapapi.model.LatLngBounds.Builder()
                    .include(southwest).include(northeast).build();
            return new MapStatus(mapStatus.target, mapStatus.zoom, mapStatus.overlook, mapStatus.rotate, bound);
        }
        return mapStatus;
    }

    /**
     * Here the new status takes effect at once, and the listener hears both start calls, then
     * change and finish, all before this call returns; the real map moves on its render thread and
     * reports as the change runs.
     */
    public final void setMapStatus(MapStatusUpdate update) {
        if (update != null) {
            MapStatus status = update.applyTo(mapStatus);
            if (status != null) {
                float zoom = Math.max(minZoomLevel, Math.min(maxZoomLevel, status.zoom));
                if (zoom != status.zoom) {
                    status = new MapStatus.Builder(status).zoom(zoom).build();
                }
                if (statusChangeListener != null) {
                    MapStatus before = getMapStatus();
                    statusChangeListener.onMapStatusChangeStart(before);
                    statusChangeListener.onMapStatusChangeStart(before, REASON_DEVELOPER_ANIMATION);
                }
                mapStatus = status;
                if (statusChangeListener != null) {
                    MapStatus after = getMapStatus();
                    statusChangeListener.onMapStatusChange(after);
                    statusChangeListener.onMapStatusChangeFinish(after);
                }
            }
        }
    }

    public final void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    /**
     * The duration is ignored in this stub, so the status jumps at once; the real map animates the
     * change over durationMs.
     */
    public final void animateMapStatus(MapStatusUpdate update, int durationMs) {
        setMapStatus(update);
    }

    private boolean indoorEnabled = false;
    private InfoWindow infoWindow;

    public final void setIndoorEnable(boolean enable) {
        indoorEnabled = enable;
    }

    public final boolean isIndoorEnabled() {
        return indoorEnabled;
    }

    /** Only one info window shows at a time; a new one replaces the last. */
    public final void showInfoWindow(InfoWindow window) {
        infoWindow = window;
    }

    public final void showInfoWindow(InfoWindow window, boolean bringToFront) {
        infoWindow = window;
    }

    public final void hideInfoWindow() {
        infoWindow = null;
    }

    public final InfoWindow getInfoWindow() {
        return infoWindow;
    }

    /**
     * Without the engine nothing is drawn, so the snapshot is a blank image.
     */
    public void snapshot(SnapshotReadyCallback callback) {
        if (callback != null) {
            callback.onSnapshotReady(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        }
    }
}
