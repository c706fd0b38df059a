/*
 * Final link of the marker load chain: when a marker's render size completes, it marks that marker
 * ready and asks the loader to dispatch the markers that share its online-image flag.
 */
package unnamed;

import ctrip.android.map.adapter.crn.CRNAdapterMapMarkerView;

public class RenderSizeListener implements CRNAdapterMapMarkerView.OnRenderSizeCompleteListener {
    public final MarkerRenderListener markerRenderListener;

    public RenderSizeListener(MarkerRenderListener listener) {
        this.markerRenderListener = listener;
    }

    @Override
    public void onRenderSizeComplete() {
        CRNAdapterMapMarkerView marker = markerRenderListener.marker;
        marker.isReady = true;
        markerRenderListener.loader.filterAndDispatchMarkers(
                markerRenderListener.markers,
                marker.isContainsOnlineImage);
    }
}
