/*
 * Carries a polyline's new points from JSON; toAttributes wraps them in an ItemList, which
 * OverlayController.updateAttributes applies only when the overlay is a Polyline.
 */
package unnamed;

import java.util.List;

import ctrip.foundation.ProguardKeep;

/**
 * A polyline update from React ({"type":"polyline","identify":...,"points":[...]}): the line's
 * new points.
 */
@ProguardKeep
public class PolylineUpdateJson extends OverlayAttributes {
    public List<AdapterLatLng> points;

    public List<AdapterLatLng> getPoints() {
        return points;
    }

    public void setPoints(List<AdapterLatLng> points) {
        this.points = points;
    }

    @Override
    public OverlayUpdate toAttributes() {
        ItemList itemList = new ItemList();
        itemList.setItems(points);
        return itemList;
    }
}
