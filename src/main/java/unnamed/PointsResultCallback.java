package unnamed;

import java.util.List;

import ctrip.android.map.model.Point;

/** Receives the screen points that a list of map coordinates was converted to. */
public interface PointsResultCallback {
    /**
     * Called with the screen points that the coordinates of one conversion request became.
     */
    void onResult(List<Point> result);
}
