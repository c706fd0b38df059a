// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.DotOptions (no registry serves the SDK).
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class DotOptions extends OverlayOptions {
    private LatLng center;
    private int radius = 5;
    private int color = 0xff000000;
    private Bundle extraInfo;

    public DotOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public DotOptions radius(int radius) {
        if (radius > 0) {
            this.radius = radius;
        }
        return this;
    }

    public DotOptions color(int color) {
        this.color = color;
        return this;
    }

    public DotOptions extraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    @Override
    Overlay createOverlay() {
        Dot dot = new Dot();
        dot.center = center;
        dot.radius = radius;
        dot.color = color;
        dot.extraInfo = extraInfo;
        return dot;
    }
}
