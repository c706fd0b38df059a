/*
 * Forwards the converted midpoint coordinates to the converter's callback. A null or empty list is
 * reported as null, and when there is no callback nothing is done.
 */
package ctrip.android.map.google;

import ctrip.android.map.CtripMapLatLng;

import java.util.List;

import unnamed.LatLngsCallback;

public class MidpointLatLngCallback implements LatLngsCallback {
    public final MidpointConverter converter;

    public MidpointLatLngCallback(MidpointConverter converter) {
        this.converter = converter;
    }

    @Override
    public void onResult(List<CtripMapLatLng> result) {
        if (this.converter.callback == null) {
            return;
        }
        if (result != null && result.size() > 0) {
            this.converter.callback.onResult(result);
            return;
        }
        this.converter.callback.onResult(null);
    }
}
