// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.Polyline (no registry serves the SDK).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/** A line through points. */
public final class Polyline extends Overlay {
    List<LatLng> points;
    int color;
    int width;

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        this.points = points;
    }
}
