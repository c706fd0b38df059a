/*
 * Receives the start and end as screen points, samples between them with
 * MapBoundsUtil.interpolate, and has the map view convert the samples back to coordinates.
 * LinearPolylineDrawCallback then draws them and may animate the view. The fields carry the style,
 * target list, end point and animate flag to that step.
 */
package ctrip.android.map.google;

import ctrip.android.map.CtripMapLatLng;
import ctrip.android.map.model.Point;

import java.util.ArrayList;
import java.util.List;

import unnamed.MapBoundsUtil;
import unnamed.PointsResultCallback;

public class LinearPolylineInterpolator implements PointsResultCallback {
    public final CGoogleMapView mapView;
    public final List points;
    public final CtripMapLatLng end;
    public final int lineColor;
    public final int lineWidth;
    public final boolean dashed;
    public final boolean highlighted;
    public final boolean animate;

    public LinearPolylineInterpolator(CGoogleMapView view, List pointList, CtripMapLatLng latLng, int color, int width, boolean dash, boolean high, boolean anim) {
        this.mapView = view;
        this.points = pointList;
        this.end = latLng;
        this.lineColor = color;
        this.lineWidth = width;
        this.dashed = dash;
        this.highlighted = high;
        this.animate = anim;
    }

    @Override
    public void onResult(List<Point> result) {
        // Fewer than two points ends the chain silently, with no drawing and no animation.
        if (result != null && result.size() > 1) {
            List plots = new ArrayList();
            // Steps of 0.0005 give about two thousand samples, twice as dense as the curve
            // version; the end point is appended later, not sampled.
            for (double step = 0.0; step < 1.0; step += 0.0005) {
                plots.add(MapBoundsUtil.interpolate(result.get(0), result.get(1), step));
            }
            this.mapView.convertPointsToLatLngs(plots, new LinearPolylineDrawCallback(this));
        }
    }
}
