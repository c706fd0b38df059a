/*
 * Loads marker child views from a container onto a map in stages. loadMarkers collects the marker
 * views, copies the map's bitmap-thread setting onto each one and binds listeners. Each marker's
 * image-load callback then chains through MarkerRenderListener and RenderSizeListener to set
 * isReady and call filterAndDispatchMarkers. That method waits until every marker with the same
 * online-image flag is ready, then posts addMarkersToMap to the UI thread, so markers with and
 * without online images reach the map as separate batches.
 */
package unnamed;

import android.graphics.Bitmap;

import ctrip.android.map.adapter.crn.CRNAdapterMapMarkerView;
import ctrip.android.map.adapter.crn.CRNAdapterMapMarkersContainerView;
import ctrip.android.map.adapter.crn.CRNAdapterMapView;
import ctrip.android.map.adapter.overlay.CMarkerOptions;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

public class CRNMarkerLoader {
    public final CRNAdapterMapView mapView;
    public final CRNAdapterMapMarkersContainerView markersContainer;
    /**
     * Shared timing state: set by loadMarkers and read by the log lines here and in
     * filterAndDispatchMarkers, which subtract it from the current time to get the milliseconds
     * elapsed since the load began.
     */
    public long startTime = 0;

    public CRNMarkerLoader(CRNAdapterMapView mapView, CRNAdapterMapMarkersContainerView markersContainer) {
        this.mapView = mapView;
        this.markersContainer = markersContainer;
    }

    public final void addMarkersToMap(List<CRNAdapterMapMarkerView> markers) {
        // Null or empty input returns before mapView.addMarkers is called at all.
        if (markers == null || markers.size() == 0) return;
        List<AdapterMarker> list = new ArrayList<>();
        for (CRNAdapterMapMarkerView markerView : markers) {
            AdapterMarker marker = markerView.createCMarker();
            // A marker flagged to update its icon is not added as a new marker; its icon is
            // rebuilt on a background thread instead, so addMarkers can receive an empty list when
            // every marker is flagged.
            if (markerView.isUpdateIcon()) {
                updateMarkerIcon(marker);
            } else {
                list.add(marker);
            }
        }
        mapView.addMarkers(list);
    }

    public void loadMarkers() {
        boolean generateBitmapOnMainThread = mapView.isGenerateBitmapOnMainThread();
        final List<CRNAdapterMapMarkerView> markers = new ArrayList<>();
        startTime = System.currentTimeMillis();
        LogUtil.d("Marker_time_0  start");
        for (int i = 0; i < markersContainer.getChildCount(); i++) {
            // Children of other types are skipped, so the list holds only marker views, in child
            // order.
            if (markersContainer.getChildAt(i) instanceof CRNAdapterMapMarkerView) {
                CRNAdapterMapMarkerView markerView = (CRNAdapterMapMarkerView) markersContainer.getChildAt(i);
                markerView.isGenerateBitmapOnMainThread = generateBitmapOnMainThread;
                markers.add(markerView);
            }
        }
        LogUtil.d("Marker_time_1:" + (System.currentTimeMillis() - startTime));

        // With no marker children, no listeners are bound and the container is not attached.
        if (markers.size() == 0) return;
        for (final CRNAdapterMapMarkerView marker : markers) {
            bindMarkerListeners(marker, markers);
        }
        // The container is attached only when it has no parent, because Android's addView throws
        // if the child already has one; this lets loadMarkers run again on a container that is
        // already attached.
        if (markersContainer.getParent() == null) {
            mapView.mRNMarkerTempContainer.addView(markersContainer);
        }
        LogUtil.d("Marker_time_addView:" + (System.currentTimeMillis() - startTime));
    }

    public final void bindMarkerListeners(CRNAdapterMapMarkerView marker, List<CRNAdapterMapMarkerView> allMarkers) {
        marker.setOnSelfRemoveListener(new CRNAdapterMapMarkerView.OnSelfRemoveListener() {
            @Override
            public void onSelfRemove() {
                ThreadUtils.runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    markersContainer.removeView(marker);
                                    // Once its last marker is removed, the empty container is
                                    // detached from the temporary container, undoing the attach
                                    // made in loadMarkers.
                                    if (markersContainer.getChildCount() == 0) {
                                        mapView.mRNMarkerTempContainer.removeView(markersContainer);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        });

        marker.setImageLoadCompleteListener(new MarkerRenderListener(this, marker, allMarkers));
    }

    public final void filterAndDispatchMarkers(List<CRNAdapterMapMarkerView> markers, boolean isContainsOnline) {
        final List<CRNAdapterMapMarkerView> list = new ArrayList<>();
        for (CRNAdapterMapMarkerView marker : markers) {
            // Only markers whose isContainsOnlineImage equals the caller's flag are checked and
            // collected, so markers of the other kind never hold back this batch.
            if (marker.isContainsOnlineImage == isContainsOnline) {
                // wait until every marker of this kind has been rendered
                if (!marker.isReady) return;
                list.add(marker);
            }
        }
        LogUtil.d("Marker_time_doAddMarkers_start:" + (System.currentTimeMillis() - startTime));
        ThreadUtils.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        addMarkersToMap(list);
                    }
                });
    }

    public final void updateMarkerIcon(AdapterMarker marker) {
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                CMarkerOptions options = marker.getOptions();
                Bitmap bitmap = MarkerDescriptorFactory.createBitmap(options);
                // A null bitmap leaves the options and the map untouched.
                if (bitmap != null) {
                    options.setMarkerIcon(bitmap);
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mapView.internalUpdateMarkerIconForCRN(options);
                        }
                    });
                }
            }
        });
    }
}
