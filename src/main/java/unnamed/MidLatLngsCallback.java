package unnamed;

import java.util.List;

import ctrip.android.map.CtripMapLatLng;

/** Receives the midpoints of pairs of map coordinates; null when they could not be found. */
public interface MidLatLngsCallback {
    /**
     * Check for null before reading the list.
     */
    void onResult(List<CtripMapLatLng> result);
}
