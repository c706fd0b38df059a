package unnamed;

import ctrip.foundation.ProguardKeep;

/**
 * Where a marker's icon is anchored on its coordinate, as fractions of the icon's width (x) and
 * height (y): 0.5/1.0 puts the bottom centre of the icon on the point. Read from the marker's
 * "offset" prop.
 */
@ProguardKeep
public class CAdapterMarkerOffset {
    /**
     * The default 0/0 puts the icon's top-left corner on the point.
     */
    public float x;
    public float y;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
