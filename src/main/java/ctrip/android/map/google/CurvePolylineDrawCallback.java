/*
 * Last step of curve drawing. It appends the converted sample coordinates and then the end point
 * to the interpolator's list, draws the polyline with the interpolator's colour, width, dash and
 * highlight settings, and signals the interpolator's ArcLineMarkerCallback. A null result stops
 * the chain, so nothing is drawn and no finish signal is sent.
 */
package ctrip.android.map.google;

import ctrip.android.map.CtripMapLatLng;

import java.util.List;

import unnamed.LatLngsCallback;

public class CurvePolylineDrawCallback implements LatLngsCallback {
    public final CurvePolylineInterpolator interpolator;

    public CurvePolylineDrawCallback(CurvePolylineInterpolator curveP) {
        this.interpolator = curveP;
    }

    @Override
    public void onResult(List<CtripMapLatLng> result) {
        if (result != null) {
            // The shared list is changed in place, so after this it holds any starting points, the
            // samples and then the exact end.
            this.interpolator.points.addAll(result);
            this.interpolator.points.add(this.interpolator.end);
            this.interpolator.mapView.drawPolyline(this.interpolator.points, this.interpolator.lineColor, this.interpolator.lineWidth, this.interpolator.dashed, this.interpolator.highlighted);
            if (this.interpolator.callback != null) {
                this.interpolator.callback.onFinish();
            }
        }
    }
}
