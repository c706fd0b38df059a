package unnamed;

import java.util.List;

import ctrip.android.map.model.Point;

/**
 * Receives map coordinates converted into screen points, in the order given.
 */
public interface CoordinatesConvertCallback {
    void onConvertComplete(List<Point> points);
}
