package unnamed;

import ctrip.android.map.CtripMapLatLng;
import ctrip.android.map.CtripMapLatLngBounds;

/**
 * The state of a map after its view changed: zoom level, centre, visible bounds and why it
 * changed (the reason code the map engine gives).
 */
public class MapViewState {
    /**
     * A float here, while MapStatus2 keeps its zoom level as a double.
     */
    private float zoom;
    private CtripMapLatLng center;
    private CtripMapLatLngBounds bounds;
    /**
     * Both setReason and setRegionChangeReason write this field, so the last call wins.
     */
    private int changeReason;

    public float getZoom() {
        return zoom;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public CtripMapLatLng getCenter() {
        return center;
    }

    public void setCenter(CtripMapLatLng center) {
        this.center = center;
    }

    public CtripMapLatLngBounds getBounds() {
        return bounds;
    }

    public void setBounds(CtripMapLatLngBounds bounds) {
        this.bounds = bounds;
    }

    public int getChangeReason() {
        return changeReason;
    }

    /** Set by the Baidu map. */
    public void setReason(int reason) {
        this.changeReason = reason;
    }

    /** Set by the Google map page's status. */
    public void setRegionChangeReason(int regionChangeReason) {
        this.changeReason = regionChangeReason;
    }
}
