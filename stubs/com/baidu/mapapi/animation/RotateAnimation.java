// Stand-in for the Baidu Map SDK's com.baidu.mapapi.animation.RotateAnimation (no registry serves the SDK).
package com.baidu.mapapi.animation;

import com.baidu.mapapi.map.Marker;

/** Turns a marker from one rotation to another (degrees). */
public class RotateAnimation extends Animation {
    private final float fromDegrees;
    private final float toDegrees;

    public RotateAnimation(float fromDegrees, float toDegrees) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
    }

    @Override
    protected void applyEnd(Marker marker) {
        if (marker != null) {
            // Only toDegrees is applied; fromDegrees is never read.
            marker.setRotate(toDegrees);
        }
    }
}
