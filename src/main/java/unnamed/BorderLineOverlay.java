/*
 * Draws border lines on a Google map as thin black polylines and can place invisible markers on a
 * layer's points. addBorderLine turns the points into one coordinate group under a fresh random id
 * and hands it to the polyline layer. setVisible later takes that id. addMarkers reads coordinates
 * through the inherited getCoordinates and sends one transparent-icon marker per point to the
 * marker layer.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

import ctrip.android.map.adapter.google.model.CAdapterGoogleCoordinate;
import ctrip.android.map.adapter.model.CMarkerDirection;
import ctrip.android.map.adapter.overlay.CMarkerOptions;
import ctrip.android.map.adapter.type.CAdapterMapType;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BorderLineOverlay extends OverlayAdapter {

    public final OverlayManager polylineLayer;
    public final MarkerManager markerLayer;

    public BorderLineOverlay(OverlayManager polylineLayer, MarkerManager markerLayer) {
        this.polylineLayer = polylineLayer;
        this.markerLayer = markerLayer;
    }

    @Override
    public String addBorderLine(List<PolylineModel.PolylinePoint> polylinePoints) {
        String layerId;

        // Null or empty input draws nothing and returns null, so callers must check the id before
        // using it.
        if (polylinePoints == null || polylinePoints.size() <= 0) {
            layerId = null;
        } else {
            // The random UUID suffix makes each call's id distinct, so adding the same points
            // twice gives two separate polylines.
            layerId = "BorderLine_" + UUID.randomUUID();
            List<GoogleCoordinateGroup> coordinateGroupArrayList = new ArrayList<>();
            final GoogleCoordinateGroup coordinateGroup = new GoogleCoordinateGroup();
            coordinateGroup.identify = layerId;
            coordinateGroup.coordinates = toCoordinates(polylinePoints);
            // Black, width 1 and zIndex 0. The line sits beneath the markers, which use zIndex 1.
            coordinateGroup.color = "#000000";
            coordinateGroup.width = 1.0d;
            coordinateGroup.zIndex = 0;
            coordinateGroupArrayList.add(coordinateGroup);
            this.polylineLayer.drawPolyLines2(coordinateGroupArrayList);
        }
        return layerId;
    }

    @Override
    public CAdapterMapType getMapType() {
        return CAdapterMapType.GOOGLE;
    }

    @Override
    public void setVisible(String identify, boolean visible) {
        // Only the polyline is shown or hidden. Markers added through addMarkers are left as they
        // are.
        polylineLayer.setPolylineVisible(identify, visible);
    }

    public void addMarkers(String layerId) {
        List<AdapterLatLng> coordinates = getCoordinates(layerId);
        // Does nothing when the layer has no coordinates. Otherwise all markers go to the marker
        // layer in one call.
        if (coordinates != null && coordinates.size() != 0) {
            List<CMarkerOptions> markerOptions = new ArrayList<>();
            for (AdapterLatLng coordinate : coordinates) {
                markerOptions.add(createMarkerOptions(coordinate));
            }
            markerLayer.addMarkers(markerOptions);
        }
    }

    public final List<CAdapterGoogleCoordinate> toCoordinates(List<PolylineModel.PolylinePoint> points) {
        List<CAdapterGoogleCoordinate> coordinates = new ArrayList<>();
        for (PolylineModel.PolylinePoint point : points) {
            coordinates.add(new CAdapterGoogleCoordinate(point.latitude, point.longitude));
        }
        return coordinates;
    }

    public final CMarkerOptions createMarkerOptions(AdapterLatLng coordinate) {
        // Each marker gets its own 1×1 fully transparent bitmap, so it has an icon but shows
        // nothing.
        final Bitmap markerIcon = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        markerIcon.eraseColor(Color.TRANSPARENT);
        CMarkerOptions options = new CMarkerOptions();
        // The "marker_" prefix plus a random UUID gives each marker its own identifier.
        options.setIdentify("marker_" + UUID.randomUUID());
        options.setzIndex(1);
        options.setPoiCollided(true);
        options.setMarkerIcon(markerIcon);
        options.setCoordinate(coordinate);
        options.setDirection(CMarkerDirection.CENTER);
        return options;
    }
}
