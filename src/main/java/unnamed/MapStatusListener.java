package unnamed;

import ctrip.android.map.CtripMapLatLng;

/**
 * Told of each change of the map's zoom and center.
 */
public interface MapStatusListener {
    /**
     * zoom is the map's new zoom level after the change.
     */
    void onZoomChange(double zoom);

    void onMapCenterChange(CtripMapLatLng center);
}
