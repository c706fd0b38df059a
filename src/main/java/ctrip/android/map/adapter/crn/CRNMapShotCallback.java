/*
 * Receives the outcome of a map snapshot and hands it, along with the manager, view and shot name
 * given at construction, to work run on a background thread.
 */
package ctrip.android.map.adapter.crn;

import ctrip.foundation.util.threadUtils.ThreadUtils;

import unnamed.MapError;
import unnamed.MapShotCallback;

public class CRNMapShotCallback implements MapShotCallback {
    public final CRNAdapterMapViewManager manager;
    public final String name;
    public final CRNAdapterMapView view;

    public CRNMapShotCallback(CRNAdapterMapViewManager manager, CRNAdapterMapView mapView, String shotName) {
        this.manager = manager;
        this.view = mapView;
        this.name = shotName;
    }

    @Override
    public void onResult(MapError error) {
        // Returns at once; the task gets this callback object, so it can read manager, view and
        // name together with the error.
        ThreadUtils.runOnBackgroundThread(new MapShotResultTask(this, error));
    }
}
