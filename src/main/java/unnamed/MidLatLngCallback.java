package unnamed;

import ctrip.android.map.CtripMapLatLng;

/**
 * Receives the midpoint of two map coordinates.
 */
public interface MidLatLngCallback {
    /**
     * Called with the midpoint found for the two coordinates.
     */
    void onResult(CtripMapLatLng latLng);
}
