// Stand-in for the Baidu Map SDK's com.baidu.mapapi.animation.Transformation (no registry serves the SDK).
package com.baidu.mapapi.animation;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

/** Moves a marker along the given positions; it ends at the last. */
public class Transformation extends Animation {
    private final LatLng[] positions;

    public Transformation(LatLng... positions) {
        this.positions = positions == null ? new LatLng[0] : positions;
    }

    @Override
    protected void applyEnd(Marker marker) {
        if (marker != null && positions.length > 0 && positions[positions.length - 1] != null) {
            marker.setPosition(positions[positions.length - 1]);
        }
    }
}
