// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.ArcOptions (no registry serves the SDK).
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class ArcOptions extends OverlayOptions {
    private LatLng start;
    private LatLng middle;
    private LatLng end;
    private int color = 0xff000000;
    private Bundle extraInfo;
    private int width = 5;

    public ArcOptions points(LatLng start, LatLng middle, LatLng end) {
        if (start == null || middle == null || end == null) {
            throw new IllegalArgumentException("BDMapSDKException: an arc needs three points");
        }
        this.start = start;
        this.middle = middle;
        this.end = end;
        return this;
    }

    public ArcOptions color(int color) {
        this.color = color;
        return this;
    }

    public ArcOptions width(int width) {
        if (width > 0) {
            this.width = width;
        }
        return this;
    }

    public ArcOptions extraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    @Override
    Overlay createOverlay() {
        Arc arc = new Arc();
        arc.start = start;
        arc.middle = middle;
        arc.end = end;
        arc.color = color;
        arc.width = width;
        arc.extraInfo = extraInfo;
        return arc;
    }
}
