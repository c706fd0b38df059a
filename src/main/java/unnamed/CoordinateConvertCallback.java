package unnamed;

import ctrip.android.map.model.Point;

/**
 * Receives a map coordinate converted into a screen point.
 */
public interface CoordinateConvertCallback {
    void onConvertComplete(Point point);
}
