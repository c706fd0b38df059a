/*
 * Moves the Baidu map camera, either to fit a set of points or to a given center and zoom.
 * fitBounds converts coordinates on a background thread through AppCommonUtils.safeCoordinate and
 * MapConverter. It then builds LatLngBounds and applies the update on the UI thread.
 * applyMapStatus builds a MapStatus from whichever of zoom and center are set and applies it on
 * the calling thread. Both send their updates through the CAdapterBaiduMapView, not through
 * baiduMap.
 */
package unnamed;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import ctrip.android.map.adapter.baidu.CAdapterBaiduMapView;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

public class MapStatusController {

    public final CAdapterBaiduMapView mapView;
    public final BaiduMap baiduMap;

    public MapStatusController(CAdapterBaiduMapView mapView, BaiduMap baiduMap) {
        this.mapView = mapView;
        this.baiduMap = baiduMap;
    }

    public void fitBounds(final Bounds bounds) {
        // Null bounds, a null item list or an empty item list do nothing.
        if (bounds == null || bounds.getItems() == null || bounds.getItems().size() == 0) {
            return;
        }

        final List<AdapterLatLng> latLngs;
        // A single point is added twice, so the bounds builder gets two identical points and the
        // bounds shrink to that one location.
        if (bounds.getItems().size() == 1) {
            latLngs = new ArrayList<>();
            latLngs.add(bounds.getItems().get(0));
            latLngs.add(bounds.getItems().get(0));
        } else {
            // With two or more items the caller's own list is read later on the background thread,
            // so changes made to it before the task runs are seen.
            latLngs = bounds.getItems();
        }
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                final List<LatLng> points = new ArrayList<>();
                for (final AdapterLatLng latLng : latLngs) {
                    // Each item passes through safeCoordinate before it is converted to a Baidu
                    // LatLng.
                    final AdapterLatLng safeCoordinate = AppCommonUtils.safeCoordinate(latLng);
                    LatLng point = MapConverter.toBaiduLatLng(safeCoordinate);
                    points.add(point);
                }
                // The bounds are built and applied on the UI thread only after every point has
                // been converted.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The bounds' enabled flag decides whether the move is animated.
                        final boolean animate = bounds.isEnabled();
                        bounds.getRoute();
                        LatLngBounds.Builder builder = new LatLngBounds.Builder();
                        for (LatLng point : points) {
                            builder.include(point);
                        }
                        LatLngBounds latLngBounds = builder.build();
                        int centerX = 0, centerY = 0;
                        MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(latLngBounds, centerX, centerY, 0, 0);
                        getMapView(MapStatusController.this).setMapStatus(update, animate);
                    }
                });

            }
        });
    }

    // getter

    public static CAdapterBaiduMapView getMapView(MapStatusController controller) {
        return controller.mapView;
    }

    public void applyMapStatus(CenterAndZoom centerAndZoom) {
        if (centerAndZoom == null) return;
        Float zoomLevel = null;
        // A negative zoom leaves zoom unset in the builder; for example, a zoom of -1 with a
        // center given changes only the target.
        if (centerAndZoom.getZoom() >= 0) {
            zoomLevel = centerAndZoom.getZoom();
        }
        LatLng center = null;
        if (centerAndZoom.getCenter() != null) {
            center = MapConverter.toBaiduLatLng(centerAndZoom.getCenter());
        }
        // Neither zoom nor center is set, so there is no update to send.
        if (zoomLevel == null && center == null) {
            return;
        }

        MapStatus.Builder builder = new MapStatus.Builder();
        if (zoomLevel != null) {
            builder.zoom(zoomLevel);
        }
        if (center != null) {
            builder.target(center);
        }
        MapStatus status = builder.build();
        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(status);
        // isAnimated picks animation, and the update runs on the caller's thread with no thread
        // switch.
        mapView.setMapStatus(update, centerAndZoom.isAnimated());
    }

}
