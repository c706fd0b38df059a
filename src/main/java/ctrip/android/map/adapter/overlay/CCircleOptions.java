/*
 * Holds the options for a circle overlay: center point, radius, stroke weight, colors and style,
 * on top of the zIndex, identify and extraInfo from COverlayOptions. The accessors do no
 * validation, so whatever is set is read back unchanged.
 */
package ctrip.android.map.adapter.overlay;

import ctrip.foundation.ProguardKeep;

import unnamed.AdapterLatLng;

@ProguardKeep
public class CCircleOptions extends COverlayOptions {
    /**
     * Stays null until setPoint is called, and nothing here checks it.
     */
    private AdapterLatLng point;
    private double radius;
    private double strokeWeight;
    /**
     * Colors are stored as plain ints with no conversion, and an unset color is 0.
     */
    private int strokeColor;
    private int fillColor;
    /**
     * A free-form string that is null unless set; it is not checked against any allowed values
     * here.
     */
    private String strokeStyle;

    public AdapterLatLng getPoint() {
        return this.point;
    }

    public double getRadius() {
        return this.radius;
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

    public void setPoint(AdapterLatLng point) {
        this.point = point;
    }

    public void setRadius(double radius) {
        this.radius = radius;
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
