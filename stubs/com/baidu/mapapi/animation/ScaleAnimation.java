// Stand-in for the Baidu Map SDK's com.baidu.mapapi.animation.ScaleAnimation (no registry serves the SDK).
package com.baidu.mapapi.animation;

import com.baidu.mapapi.map.Marker;

/** Scales a marker through the given factors; it ends at the last. */
public class ScaleAnimation extends Animation {
    private final float[] scales;

    public ScaleAnimation(float... scales) {
        this.scales = scales == null ? new float[0] : scales;
    }

    @Override
    protected void applyEnd(Marker marker) {
        if (marker != null && scales.length > 0) {
            marker.setScale(scales[scales.length - 1]);
        }
    }
}
