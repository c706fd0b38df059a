// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.BaiduMap (no registry serves the SDK).
package com.baidu.mapapi.map;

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

    public final void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
    }

    public final MapStatus getMapStatus() {
        return mapStatus;
    }

    public final void setMapStatus(MapStatusUpdate update) {
        if (update != null) {
            MapStatus status = update.applyTo(mapStatus);
            if (status != null) {
                mapStatus = status;
            }
        }
    }

    public final void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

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

    public final void hideInfoWindow() {
        infoWindow = null;
    }

    public final InfoWindow getInfoWindow() {
        return infoWindow;
    }
}
