// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.Dot (no registry serves the SDK).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** A filled dot of a radius in pixels. */
public final class Dot extends Overlay {
    LatLng center;
    int radius;
    int color;

    public LatLng getCenter() {
        return center;
    }

    public int getRadius() {
        return radius;
    }

    public int getColor() {
        return color;
    }
}
