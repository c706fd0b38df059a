// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.InfoWindow (no registry serves the SDK).
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

/**
 * A view shown above a point of the map, offset upwards by yOffset pixels.
 */
public class InfoWindow {

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }

    private final View view;
    private final LatLng position;
    private final int yOffset;
    private BitmapDescriptor bitmapDescriptor;
    private OnInfoWindowClickListener clickListener;

    /** A window drawn from a picture, whose taps go to the listener. */
    public InfoWindow(BitmapDescriptor bitmapDescriptor, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
        this.view = null;
        this.bitmapDescriptor = bitmapDescriptor;
        this.position = position;
        this.yOffset = yOffset;
        this.clickListener = listener;
    }

    public BitmapDescriptor getBitmapDescriptor() {
        return bitmapDescriptor;
    }

    public InfoWindow(View view, LatLng position, int yOffset) {
        this.view = view;
        this.position = position;
        this.yOffset = yOffset;
    }

    public View getView() {
        return view;
    }

    public LatLng getPosition() {
        return position;
    }

    public int getYOffset() {
        return yOffset;
    }
}
