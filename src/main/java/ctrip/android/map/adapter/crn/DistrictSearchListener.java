/*
 * Holds the manager, view and command UUID of one districtSearch command; when the search
 * finishes, it hands the result to a background task that answers JS under that UUID.
 */
package ctrip.android.map.adapter.crn;

import ctrip.foundation.util.threadUtils.ThreadUtils;

import unnamed.DistrictSearchCallback;
import unnamed.MapBeanConfig;

public class DistrictSearchListener implements DistrictSearchCallback {

    public final CRNAdapterMapViewManager manager;
    public final CRNAdapterMapView view;
    public final String commandUuid;

    public DistrictSearchListener(CRNAdapterMapViewManager manager, CRNAdapterMapView view, String commandUuid) {
        this.manager = manager;
        this.view = view;
        this.commandUuid = commandUuid;
    }

    @Override
    public void onResult(MapBeanConfig mapBeanConfig) {
        // The reply is built and dispatched on a background thread, not on the thread that
        // delivered the result.
        ThreadUtils.runOnBackgroundThread(new DistrictSearchResultTask(this, mapBeanConfig));
    }
}
