/*
 * Middle link of the marker load chain: once a marker's images load, it registers a
 * RenderSizeListener, which reaches the loader, the marker and the full marker list through this
 * object's fields; the isOnlineLoaded argument is not used.
 */
package unnamed;

import ctrip.android.map.adapter.crn.CRNAdapterMapMarkerView;

import java.util.List;

public class MarkerRenderListener implements CRNAdapterMapMarkerView.ImageLoadCompleteListener {
    public final CRNMarkerLoader loader;
    public final CRNAdapterMapMarkerView marker;
    public final List markers;

    public MarkerRenderListener(CRNMarkerLoader loader, final CRNAdapterMapMarkerView marker, final List markers) {
        this.loader = loader;
        this.marker = marker;
        this.markers = markers;
    }

    @Override
    public void onImagesLoaded(boolean isOnlineLoaded) {
        marker.setOnRenderSizeCompleteListener(new RenderSizeListener(this));
    }
}
