package unnamed;

import ctrip.android.map.CtripMapLatLng;

/**
 * Told of a long press on the map, with the coordinate pressed.
 */
public interface MapLongClickListener {
    /**
     * Called for each long press, with the map coordinate that was pressed.
     */
    void onCMapLongClick(CtripMapLatLng latLng);
}
