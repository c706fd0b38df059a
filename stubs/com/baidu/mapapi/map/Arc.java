// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.Arc (no registry serves the SDK).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** An arc through a start, a middle and an end point. */
public final class Arc extends Overlay {
    LatLng start;
    LatLng middle;
    LatLng end;
    int color;
    int width;

    public LatLng getStartPoint() {
        return start;
    }

    public LatLng getMiddlePoint() {
        return middle;
    }

    public LatLng getEndPoint() {
        return end;
    }

    public int getColor() {
        return color;
    }

    public int getWidth() {
        return width;
    }
}
