/*
 * Places the arc-line direction marker. From the midpoint coordinate and the two screen points it
 * computes the segment's heading in degrees, writes it into the task's model with the midpoint and
 * a centred style, adds the marker to the map and flags it. The task's callback is called only
 * after a non-null midpoint; the list overload of onResult does nothing.
 */
package ctrip.android.map.google;

import ctrip.android.map.CtripMapLatLng;
import ctrip.android.map.CtripMapMarker;
import ctrip.android.map.CtripMapMarkerModel;
import ctrip.android.map.model.Point;

import java.util.List;

import unnamed.LatLngCallback;

public class MarkerAngleCallback implements LatLngCallback {
    public final MarkerAnchorCallback anchorCallback;
    public final List points;

    public MarkerAngleCallback(MarkerAnchorCallback mca, List pointList) {
        this.anchorCallback = mca;
        this.points = pointList;
    }

    @Override
    public void onResult(List<CtripMapLatLng> result) {
    }

    @Override
    public void onResult(CtripMapLatLng mapCenter) {
        if (mapCenter != null) {
            this.anchorCallback.task.start.convertWGS84LatLng();
            this.anchorCallback.task.end.convertWGS84LatLng();
            Point startP = (Point) this.points.get(0);
            Point endP = (Point) this.points.get(1);
            Point midpointXY = new Point(endP.x, startP.y);
            // diffX and diffY are the horizontal and vertical distances between the points;
            // midpointXY only helps build them.
            double diffX = Math.abs(midpointXY.x - startP.x);
            double diffY = Math.abs(endP.y - midpointXY.y);
            // heading of the segment from start to end, in degrees
            double angleDeg;
            // Multiplying atan2's radians by 360/2π gives degrees. Examples with the end relative
            // to the start: (+10, -10) gives 90 - 45 = 45, (+10, 0) gives 90, (+10, +10) gives
            // 135, (-10, 0) gives 270, and (-10, -10) gives 315.
            if (endP.x >= startP.x) {
                if (endP.y <= startP.y) {
                    angleDeg = 90.0 - (Math.atan2(diffY, diffX) * 360.0) / 6.283185307179586;
                } else {
                    angleDeg = 90.0 + (Math.atan2(diffY, diffX) * 360.0) / 6.283185307179586;
                }
            } else {
                if (!(endP.y <= startP.y)) {
                    angleDeg = 270.0 - (Math.atan2(diffY, diffX) * 360.0) / 6.283185307179586;
                } else {
                    angleDeg = 270.0 + (Math.atan2(diffY, diffX) * 360.0) / 6.283185307179586;
                }
            }
            CtripMapMarkerModel mc = this.anchorCallback.task.model;
            // reverse turns the heading by 180, so 45 becomes 225; the sum is not reduced, so 315
            // becomes 495.
            float finalAngle = Float.parseFloat((this.anchorCallback.task.reverse ? (180.0 + angleDeg) : angleDeg) + "");
            mc.angle = finalAngle;
            mc.mCoordinate = mapCenter;
            mc.mIconStyle = CtripMapMarkerModel.MarkerIconStyle.DEFAULT;
            mc.offsetDirection = CtripMapMarkerModel.MarkerOffsetDirection.CENTER;
            mc.yOffset = -2;
            // The flags are set only when the view returns a marker, but the task's callback fires
            // either way.
            CtripMapMarker marker = this.anchorCallback.task.mapView.addMarker(mc);
            if (marker != null) {
                marker.isArcLineMarker = true;
                marker.isDirectionMarker = true;
            }
            if (this.anchorCallback.task.callback != null) {
                this.anchorCallback.task.callback.onFinish();
            }
        }
    }
}
