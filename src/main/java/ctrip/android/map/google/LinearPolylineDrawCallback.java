/*
 * Last step of linear polyline drawing. It appends the converted sample coordinates and the end
 * point to the interpolator's list and draws the polyline. When the interpolator's animate flag is
 * set, it also moves the view to the region covering all the points. A null result does nothing.
 */
package ctrip.android.map.google;

import ctrip.android.map.CtripMapLatLng;

import java.util.List;

import unnamed.LatLngsCallback;

public class LinearPolylineDrawCallback implements LatLngsCallback {
    public final LinearPolylineInterpolator interpolator;

    public LinearPolylineDrawCallback(LinearPolylineInterpolator linearP) {
        this.interpolator = linearP;
    }

    @Override
    public void onResult(List<CtripMapLatLng> latLngList) {
        if (latLngList != null) {
            this.interpolator.points.addAll(latLngList);
            this.interpolator.points.add(this.interpolator.end);
            this.interpolator.mapView.drawPolyline(this.interpolator.points, this.interpolator.lineColor, this.interpolator.lineWidth, this.interpolator.dashed, this.interpolator.highlighted);
            if (this.interpolator.animate) {
                this.interpolator.mapView.animateToRegion(this.interpolator.points);
            }
        }
    }
}
