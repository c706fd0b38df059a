// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.PolygonOptions (no registry serves the SDK).
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class PolygonOptions extends OverlayOptions {
    private List<LatLng> points;
    private int fillColor = 0xff000000;
    private Stroke stroke;
    private Bundle extraInfo;
    private int zIndex;
    private boolean visible = true;

    public PolygonOptions points(List<LatLng> points) {
        if (points == null || points.size() < 3) {
            throw new IllegalArgumentException("BDMapSDKException: a polygon needs at least three points");
        }
        this.points = points;
        return this;
    }

    public PolygonOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public PolygonOptions stroke(Stroke stroke) {
        this.stroke = stroke;
        return this;
    }

    private boolean dottedStroke;
    private boolean thined = true;

    public PolygonOptions dottedStroke(boolean dottedStroke) {
        this.dottedStroke = dottedStroke;
        return this;
    }

    /** Whether the outline's points are thinned out at small zoom levels. */
    public PolygonOptions isThined(boolean thined) {
        this.thined = thined;
        return this;
    }

    public PolygonOptions extraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public PolygonOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public PolygonOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    /**
     * This stub's Polygon keeps no dotted-stroke or thinning setting, so dottedStroke and isThined
     * have no effect here, unlike the SDK, whose drawn outline follows them.
     */
    @Override
    Overlay createOverlay() {
        Polygon polygon = new Polygon();
        polygon.points = points;
        polygon.fillColor = fillColor;
        polygon.stroke = stroke;
        polygon.extraInfo = extraInfo;
        polygon.zIndex = zIndex;
        polygon.visible = visible;
        return polygon;
    }
}
