/*
 * Holds the options for a polygon overlay: vertex list, stroke weight, stroke color, fill color
 * and stroke style, plus the shared COverlayOptions fields. Setters store values as given with no
 * validation.
 */
package ctrip.android.map.adapter.overlay;

import ctrip.foundation.ProguardKeep;

import java.util.List;

import unnamed.AdapterLatLng;

@ProguardKeep
public class CPolygonOptions extends COverlayOptions {
    /**
     * A double that is 0 until set, with no lower or upper bound enforced.
     */
    private double strokeWeight;
    private int strokeColor;
    private int fillColor;
    private String strokeStyle;
    /**
     * setPoints keeps the caller's list reference, so later changes to that list show through
     * getPoints. A null list, or one with fewer than three points, is accepted without a check.
     */
    private List<AdapterLatLng> points;

    public List<AdapterLatLng> getPoints() {
        return this.points;
    }

    public double getStrokeWeight() {
        return this.strokeWeight;
    }

    public int getStrokeColor() {
        return this.strokeColor;
    }

    public int getFillColor() {
        return this.fillColor;
    }

    public String getStrokeStyle() {
        return this.strokeStyle;
    }

    public void setPoints(List<AdapterLatLng> points) {
        this.points = points;
    }

    public void setStrokeWeight(double strokeWeight) {
        this.strokeWeight = strokeWeight;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public void setStrokeStyle(String strokeStyle) {
        this.strokeStyle = strokeStyle;
    }
}
