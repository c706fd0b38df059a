/*
 * Plain value holder delivered through MapPropertiesCallback; it computes nothing, so each value
 * is whatever the map view put in. The no-argument constructor leaves centre and bounds null and
 * the zoom level and screen radius at 0. Readers must expect those values whenever a setter was
 * skipped.
 */
package unnamed;

import ctrip.android.map.CtripMapLatLng;
import ctrip.android.map.CtripMapLatLngBounds;

/**
 * A map view's current properties: its centre, zoom level, visible bounds and screen radius (the
 * distance in metres from the centre to the east edge, about half the visible width).
 */
public class MapProperties {
    private CtripMapLatLng center;
    private double zoomLevel;
    private CtripMapLatLngBounds bounds;
    private double screenRadius;

    public MapProperties() {
    }

    public MapProperties(CtripMapLatLng center, double zoomLevel, CtripMapLatLngBounds bounds, double screenRadius) {
        this.center = center;
        this.zoomLevel = zoomLevel;
        this.bounds = bounds;
        this.screenRadius = screenRadius;
    }

    public CtripMapLatLng getCenter() {
        return center;
    }

    public void setCenter(CtripMapLatLng center) {
        this.center = center;
    }

    public double getZoomLevel() {
        return zoomLevel;
    }

    public void setZoomLevel(double zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    public CtripMapLatLngBounds getBounds() {
        return bounds;
    }

    public void setBounds(CtripMapLatLngBounds bounds) {
        this.bounds = bounds;
    }

    public double getScreenRadius() {
        return screenRadius;
    }

    public void setScreenRadius(double screenRadius) {
        this.screenRadius = screenRadius;
    }
}
