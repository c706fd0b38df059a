package unnamed;

import ctrip.android.map.CtripMapLatLng;

/**
 * Told of a tap on the (Google) map, with the coordinate tapped.
 */
public interface MapClickListener2 {
    /**
     * latLng is the point tapped, in the map's coordinates.
     */
    void onGMapClick(CtripMapLatLng latLng);
}
