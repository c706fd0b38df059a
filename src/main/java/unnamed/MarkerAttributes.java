package unnamed;

import android.graphics.Bitmap;

/**
 * Changes to apply to a marker already on the map; a null field is left as it is.
 */
public class MarkerAttributes {
    /**
     * Null leaves the marker where it is.
     */
    public AdapterLatLng coordinate;
    /**
     * Null keeps the current icon.
     */
    public Bitmap icon;

    public AdapterLatLng getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(AdapterLatLng coordinate) {
        this.coordinate = coordinate;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }
}
