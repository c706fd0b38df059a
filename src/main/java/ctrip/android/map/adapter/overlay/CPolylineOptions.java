/*
 * Holds the options for a polyline overlay: point list, stroke weight, color and style, plus
 * texture settings (an icon list, an index list and a normal icon), a thinning flag and a
 * cross-180 direction string. The accessors store and return values unchanged, and lists are kept
 * by reference, not copied.
 */
package ctrip.android.map.adapter.overlay;

import ctrip.foundation.ProguardKeep;

import java.util.List;

import unnamed.AdapterLatLng;

@ProguardKeep
public class CPolylineOptions extends COverlayOptions {
    /**
     * A caller that changes this list after setPoints also changes what getPoints returns.
     */
    private List<AdapterLatLng> points;

    private double strokeWeight;

    private int strokeColor;

    private String strokeStyle;
    private List<String> textureIconList;
    /**
     * A boxed Boolean, so it has three states: null when never set, true, or false. Callers that
     * unbox getIsThined must handle null.
     */
    private Boolean isThined;
    /**
     * Kept as the given string; nothing here parses or checks it.
     */
    private String lineDirectionCross180;
    private String textureIconNormal;
    /**
     * Stored separately from textureIconList. Nothing here checks that the two lists line up or
     * that the indices fall inside the icon list.
     */
    private List<Integer> textureIndexList;

    public List<AdapterLatLng> getPoints() {
        return this.points;
    }

    public Boolean getIsThined() {
        return this.isThined;
    }

    public List<String> getTextureIconList() {
        return this.textureIconList;
    }

    public double getStrokeWeight() {
        return this.strokeWeight;
    }

    public String getTextureIconNormal() {
        return this.textureIconNormal;
    }

    public String getLineDirectionCross180() {
        return this.lineDirectionCross180;
    }

    public int getStrokeColor() {
        return this.strokeColor;
    }

    public String getStrokeStyle() {
        return this.strokeStyle;
    }

    public List<Integer> getTextureIndexList() {
        return this.textureIndexList;
    }

    public void setStrokeWeight(double strokeWeight) {
        this.strokeWeight = strokeWeight;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setPoints(List<AdapterLatLng> points) {
        this.points = points;
    }

    public void setStrokeStyle(String strokeStyle) {
        this.strokeStyle = strokeStyle;
    }

    public void setTextureIconList(List<String> textureIconList) {
        this.textureIconList = textureIconList;
    }

    public void setIsThined(Boolean isThined) {
        this.isThined = isThined;
    }

    public void setLineDirectionCross180(String lineDirectionCross180) {
        this.lineDirectionCross180 = lineDirectionCross180;
    }

    public void setTextureIconNormal(String textureIconNormal) {
        this.textureIconNormal = textureIconNormal;
    }

    public void setTextureIndexList(List<Integer> textureIndexList) {
        this.textureIndexList = textureIndexList;
    }
}
