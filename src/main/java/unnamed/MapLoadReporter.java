package unnamed;

import ctrip.android.map.adapter.baidu.CAdapterBaiduMapView;

/**
 * Tells MapInitializer, once, whether the Baidu map could load. A result that comes before the
 * listener is set (the map view is made in the constructor) is kept and given when it is set.
 */
public class MapLoadReporter {
    public final CAdapterBaiduMapView mapView;
    public MapAvailableListener listener;
    public boolean reported;
    public Boolean pendingResult;
    public String pendingError;

    public MapLoadReporter(CAdapterBaiduMapView mapView) {
        this.mapView = mapView;
    }

    public void setListener(MapAvailableListener listener) {
        this.listener = listener;
        // A result kept while no listener was set is delivered now.
        if (pendingResult != null) {
            boolean ok = pendingResult;
            // Cleared before notifying, so a nested setListener cannot deliver it twice.
            pendingResult = null;
            notifyLoadResult(ok, pendingError);
        }
    }

    public void notifyLoadResult(boolean ok, String errorMsg) {
        // Only the first delivered result counts; later ones are dropped.
        if (reported) {
            return;
        }
        if (listener == null) {
            // Only the latest result is kept while waiting; an earlier one is overwritten.
            pendingResult = ok;
            pendingError = errorMsg;
            return;
        }
        reported = true;
        listener.onMapAvailableResult(ok, new PreviousMapInfo(mapView.getAdapterMapType(), mapView.loadStartTime, errorMsg));
    }

    public void release() {
        // After release later results are held, not sent.
        listener = null;
        pendingResult = null;
    }
}
