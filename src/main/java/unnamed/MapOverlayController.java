/*
 * Converts FeatureLayer items into MapPoint values and hands them to a Google map web view
 * adapter, adding them through updateMarkers and removing them through updateOverlays.
 */
package unnamed;

import ctrip.android.map.adapter.google.CAdapterGoogleMapWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts overlay items and forwards them to the map view.
 */
public class MapOverlayController {
    public final CAdapterGoogleMapWebView mapView;

    public MapOverlayController(CAdapterGoogleMapWebView mMapView) {
        mapView = mMapView;
    }

    public void updateMarkers(List<FeatureLayer> items) {
        List<MapPoint> AdapterMapPoints = convertItems(items);
        // A null list sends nothing; an empty list still reaches the map view as an empty list.
        if (AdapterMapPoints == null) return;
        mapView.addFeatureLayers2(AdapterMapPoints);
    }

    /**
     * Returns a new list in input order, or null when items is null.
     */
    public final List<MapPoint> convertItems(List<FeatureLayer> items) {
        if(items != null) {
            List<MapPoint> mapPoints = new ArrayList<>();
            for (FeatureLayer poiGetMapInfo : items) {
                mapPoints.add(poiGetMapInfo.toMapPoint());
            }
            return mapPoints;
        }
        return null;
    }

    public void updateOverlays(List<FeatureLayer> items) {
        List<MapPoint> adapterMapPoints = convertItems(items);
        if (adapterMapPoints == null) return;
        mapView.removeFeatureLayers2(adapterMapPoints);
    }
}
