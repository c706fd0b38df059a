/*
 * One abstract method, so a lambda can serve as the listener.
 */
package unnamed;

import ctrip.android.map.CtripMapLatLng;

/**
 * Told of a tap on the (Google) map, with the coordinate tapped.
 */
public interface GMapClickListener {
    void onGMapClick(CtripMapLatLng latLng);
}
