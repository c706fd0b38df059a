package unnamed;

import java.util.List;

import ctrip.android.map.CtripMapLatLng;

/** Receives the map coordinates that a list of screen points was converted to. */
public interface LatLngsCallback {
    /**
     * This has a single method, so a lambda can implement it; LatLngCallback, with two methods,
     * cannot.
     */
    void onResult(List<CtripMapLatLng> result);
}
