// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.CircleOptions (no registry serves the SDK).
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class CircleOptions extends OverlayOptions {
    private LatLng center;
    private int radius;
    private int fillColor = 0xff000000;
    private Stroke stroke;
    private Bundle extraInfo;
    private int zIndex;
    private boolean visible = true;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(int radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public CircleOptions stroke(Stroke stroke) {
        this.stroke = stroke;
        return this;
    }

    private boolean dottedStroke;
    private CircleDottedStrokeType dottedStrokeType;

    public CircleOptions dottedStroke(boolean dottedStroke) {
        this.dottedStroke = dottedStroke;
        return this;
    }

    /** A dashed outline of the given kind. */
    public CircleOptions dottedStrokeType(CircleDottedStrokeType type) {
        this.dottedStrokeType = type;
        this.dottedStroke = type != null;
        return this;
    }

    public CircleOptions extraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public CircleOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public CircleOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public LatLng getCenter() {
        return center;
    }

    public int getRadius() {
        return radius;
    }

    /**
     * The dotted-outline settings are never copied to the Circle, so in this stub a dotted outline
     * is stored but never reaches the overlay, unlike the SDK, which draws that circle's outline
     * dashed.
     */
    @Override
    Overlay createOverlay() {
        Circle circle = new Circle();
        circle.center = center;
        circle.radius = radius;
        circle.fillColor = fillColor;
        circle.stroke = stroke;
        circle.extraInfo = extraInfo;
        circle.zIndex = zIndex;
        circle.visible = visible;
        return circle;
    }
}
