/*
 * First step of placing a direction marker on an arc line. When the line reports it is finished,
 * this converts the start and end coordinates to screen points and hands them to
 * MarkerAnchorCallback. That class and MarkerAngleCallback then read this task's fields to place
 * and rotate the marker, and they finally call its callback.
 */
package ctrip.android.map.google;

import ctrip.android.map.CtripMapLatLng;
import ctrip.android.map.CtripMapMarkerModel;

import java.util.Arrays;

import unnamed.ArcLineMarkerCallback;

public class MarkerAddTask implements ArcLineMarkerCallback {
    public final CGoogleMapView mapView;
    public final CtripMapLatLng start;
    public final CtripMapLatLng end;
    public final CtripMapMarkerModel model;
    public final boolean reverse;
    public final ArcLineMarkerCallback callback;

    public MarkerAddTask(CGoogleMapView view, CtripMapLatLng s, CtripMapLatLng e, CtripMapMarkerModel mc, boolean rev, ArcLineMarkerCallback cb) {
        this.mapView = view;
        this.start = s;
        this.end = e;
        this.model = mc;
        this.reverse = rev;
        this.callback = cb;
    }

    @Override
    public void onFinish() {
        // If start, end or model is missing the chain stops here and the outer callback is never
        // called.
        if (this.start != null && this.end != null && this.model != null) {
            this.mapView.convertLatLngsToPoints2(Arrays.asList(new CtripMapLatLng[]{this.start, this.end}), new MarkerAnchorCallback(this));
        }
    }
}
