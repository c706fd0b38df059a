package unnamed;

import android.graphics.Bitmap;

/**
 * A marker's finished picture, ready for the map: the icon and the anchor point inside it (as
 * fractions of its width and height).
 */
public class CAdapterMarkerDescriptor {
    public final Bitmap icon;
    /**
     * Fractions from 0 to 1: 0.5/1.0 anchors the icon's bottom centre on the coordinate.
     */
    public final float anchorX;
    public final float anchorY;

    public CAdapterMarkerDescriptor(Bitmap icon, float anchorX, float anchorY) {
        this.icon = icon;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }
}
