package unnamed;

import java.util.List;

import ctrip.android.map.CtripMapLatLng;

/** Receives map coordinates converted from screen points: a list of them, or a single one. */
public interface LatLngCallback {
    /**
     * A bare null argument matches both overloads, so callers must cast it to pick one.
     */
    void onResult(List<CtripMapLatLng> result);

    void onResult(CtripMapLatLng result);
}
