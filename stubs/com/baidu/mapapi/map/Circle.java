// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.Circle (no registry serves the SDK).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** A circle of a radius in metres around a centre. */
public final class Circle extends Overlay {
    LatLng center;
    int radius;
    int fillColor;
    Stroke stroke;

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public Stroke getStroke() {
        return stroke;
    }

    public void setStroke(Stroke stroke) {
        this.stroke = stroke;
    }
}
