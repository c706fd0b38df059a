/*
 * Runnable that adds a batch of markers to the map view and then passes a result list, prepared in
 * advance, to a search callback. The callback is optional, and a null one skips only the
 * notification; the lists are used as given.
 */
package ctrip.android.map.google;

import java.util.List;

import unnamed.MapSearchCallback;

public class ClearAndNotifyTask implements Runnable {
    public final CGoogleMapView mapView;
    public final List markers;
    public final MapSearchCallback callback;
    public final List results;

    public ClearAndNotifyTask(CGoogleMapView view, List markerList, MapSearchCallback cb, List resultList) {
        this.mapView = view;
        this.markers = markerList;
        this.callback = cb;
        this.results = resultList;
    }

    @Override
    public void run() {
        // Runs before the callback, so the callback fires only after addMarkersToMap returns.
        this.mapView.addMarkersToMap(this.markers);
        if (this.callback != null) {
            this.callback.onComplete(this.results);
        }
    }
}
