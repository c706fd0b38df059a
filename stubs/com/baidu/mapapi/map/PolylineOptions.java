// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.PolylineOptions (no registry serves the SDK).
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class PolylineOptions extends OverlayOptions {
    private List<LatLng> points;
    private int width = 5;
    private int color = 0xff000000;
    private boolean dottedLine;
    private PolylineDottedLineType dottedLineType = PolylineDottedLineType.DOTTED_LINE_SQUARE;
    private BitmapDescriptor customTexture;
    private List<BitmapDescriptor> customTextureList;
    private List<Integer> textureIndex;
    private List<Integer> colorsValues;
    private Bundle extraInfo;
    private int zIndex;
    private boolean visible = true;
    private boolean focus = true;
    private boolean clickable = true;
    private boolean thined = true;
    private LineDirectionCross180 lineDirectionCross180;

    /** Which way a line crossing the 180th meridian goes. */
    public enum LineDirectionCross180 {
        FROM_EAST_TO_WEST,
        FROM_WEST_TO_EAST
    }

    public PolylineOptions points(List<LatLng> points) {
        if (points == null || points.size() < 2) {
            throw new IllegalArgumentException("BDMapSDKException: a polyline needs at least two points");
        }
        this.points = points;
        return this;
    }

    public PolylineOptions width(int width) {
        if (width > 0) {
            this.width = width;
        }
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions colorsValues(List<Integer> colorsValues) {
        this.colorsValues = colorsValues;
        return this;
    }

    public PolylineOptions dottedLine(boolean dottedLine) {
        this.dottedLine = dottedLine;
        return this;
    }

    public PolylineOptions dottedLineType(PolylineDottedLineType type) {
        this.dottedLineType = type;
        return this;
    }

    public PolylineOptions customTexture(BitmapDescriptor customTexture) {
        this.customTexture = customTexture;
        return this;
    }

    public PolylineOptions customTextureList(List<BitmapDescriptor> customTextureList) {
        this.customTextureList = customTextureList;
        return this;
    }

    public PolylineOptions textureIndex(List<Integer> textureIndex) {
        this.textureIndex = textureIndex;
        return this;
    }

    public PolylineOptions extraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public PolylineOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public PolylineOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public PolylineOptions focus(boolean focus) {
        this.focus = focus;
        return this;
    }

    public PolylineOptions clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    /** Whether the line's points are thinned out at small zoom levels. */
    public PolylineOptions isThined(boolean thined) {
        this.thined = thined;
        return this;
    }

    public PolylineOptions lineDirectionCross180(LineDirectionCross180 direction) {
        this.lineDirectionCross180 = direction;
        return this;
    }

    public boolean isDottedLine() {
        return dottedLine;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    /**
     * This stub's Polyline gets only the points, colour, width, extra info, z-index and
     * visibility. The dotted-line, texture, per-segment colour, focus, clickable, thinning and
     * 180th-meridian settings stop here, whereas the SDK draws the line with them.
     */
    @Override
    Overlay createOverlay() {
        Polyline polyline = new Polyline();
        polyline.points = points;
        polyline.color = color;
        polyline.width = width;
        polyline.extraInfo = extraInfo;
        polyline.zIndex = zIndex;
        polyline.visible = visible;
        return polyline;
    }
}
