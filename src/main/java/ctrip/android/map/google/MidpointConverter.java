/*
 * Turns coordinates, already converted to screen points, into the coordinates of the midpoints of
 * consecutive pairs. The screen midpoints are converted back through MidpointLatLngCallback, which
 * reports to the MidLatLngsCallback. A failed or partial conversion reports null at once, and the
 * second conversion is skipped.
 */
package ctrip.android.map.google;

import ctrip.android.map.model.Point;

import java.util.ArrayList;
import java.util.List;

import unnamed.CoordinatesConvertCallback;
import unnamed.MidLatLngsCallback;

public class MidpointConverter implements CoordinatesConvertCallback {
    public final CGoogleMapView mapView;
    public final List points;
    public final MidLatLngsCallback callback;

    public MidpointConverter(CGoogleMapView view, List pointList, MidLatLngsCallback callback) {
        this.mapView = view;
        this.points = pointList;
        this.callback = callback;
    }

    @Override
    public void onConvertComplete(List<Point> pointList) {
        if (pointList == null || pointList.size() != this.points.size()) {
            // some coordinate could not be placed on screen: the pairs no longer line up
            if (this.callback != null) {
                this.callback.onResult(null);
            }
            return;
        }
        List midpoints = new ArrayList();
        List unit = new ArrayList();
        // average each consecutive pair of points
        for (int k = 0; k < pointList.size(); k++) {
            unit.add(pointList.get(k));
            if (unit.size() == 2) {
                Point p1 = (Point) unit.get(0);
                Point p2 = (Point) unit.get(1);
                midpoints.add(new Point((p1.x + p2.x) / 2.0, (p1.y + p2.y) / 2.0));
                unit.clear();
            }
        }
        this.mapView.convertPointsToLatLngs(midpoints, new MidpointLatLngCallback(this));
    }
}
