/*
 * Takes the screen points of the start and end, takes the position at fraction 0.5 between them as
 * the marker's place, and converts it back to a coordinate. MarkerAngleCallback receives that
 * coordinate along with both points so it can work out the heading.
 */
package ctrip.android.map.google;

import ctrip.android.map.model.Point;

import java.util.List;

import unnamed.MapBoundsUtil;
import unnamed.PointsResultCallback;

public class MarkerAnchorCallback implements PointsResultCallback {
    public final MarkerAddTask task;

    public MarkerAnchorCallback(MarkerAddTask task) {
        this.task = task;
    }

    @Override
    public void onResult(List<Point> result) {
        if (result != null && result.size() > 1) {
            Point midpoint = MapBoundsUtil.interpolate(result.get(0), result.get(1), 0.5);
            this.task.mapView.convertPointToLatLng(midpoint, new MarkerAngleCallback(this, result));
        }
    }
}
