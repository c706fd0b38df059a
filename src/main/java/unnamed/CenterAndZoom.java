package unnamed;

import ctrip.foundation.ProguardKeep;

/**
 * Where to move a map: a new center and/or zoom level (a negative zoom keeps the current one), and
 * whether to animate the move.
 */
@ProguardKeep
public class CenterAndZoom {
    public AdapterLatLng center;
    /**
     * -1 by default, so leaving it unset keeps the current zoom.
     */
    public float zoom = -1;
    public boolean animated;

    public AdapterLatLng getCenter() {
        return center;
    }

    public void setCenter(AdapterLatLng center) {
        this.center = center;
    }

    public float getZoom() {
        return zoom;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public boolean isAnimated() {
        return animated;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }
}
