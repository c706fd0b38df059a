/*
 * Receives the start and end as screen points, samples the positions between them with
 * MapBoundsUtil.interpolate, and asks the map view to convert the samples back to coordinates. It
 * passes itself to CurvePolylineDrawCallback, which draws the line. The fields only carry the
 * style, target list, end coordinate and finish callback to that step.
 */
package ctrip.android.map.google;

import ctrip.android.map.CtripMapLatLng;
import ctrip.android.map.model.Point;

import java.util.ArrayList;
import java.util.List;

import unnamed.ArcLineMarkerCallback;
import unnamed.MapBoundsUtil;
import unnamed.PointsResultCallback;

public class CurvePolylineInterpolator implements PointsResultCallback {
    public final CGoogleMapView mapView;
    public final List points;
    public final CtripMapLatLng end;
    public final boolean dashed;
    public final boolean highlighted;
    public final int lineWidth;
    public final int lineColor;
    public final ArcLineMarkerCallback callback;

    public CurvePolylineInterpolator(CGoogleMapView view, List pointList, CtripMapLatLng endCoord, int color, int width, boolean dash, boolean high, ArcLineMarkerCallback cb) {
        this.mapView = view;
        this.points = pointList;
        this.end = endCoord;
        this.lineColor = color;
        this.lineWidth = width;
        this.dashed = dash;
        this.highlighted = high;
        this.callback = cb;
    }

    @Override
    public void onResult(List<Point> result) {
        // With fewer than two points nothing is drawn and the finish callback never fires.
        if (result != null && result.size() > 1) {
            List plots = new ArrayList();
            // Steps of 0.001 from 0 give about a thousand samples. Step 1.0 itself is excluded,
            // and the exact end coordinate is appended later instead.
            for (double step = 0.0; step < 1.0; step += 0.001) {
                plots.add(MapBoundsUtil.interpolate(result.get(0), result.get(1), step));
            }
            this.mapView.convertPointsToLatLngs(plots, new CurvePolylineDrawCallback(this));
        }
    }
}
