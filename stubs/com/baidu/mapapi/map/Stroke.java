// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.Stroke (no registry serves the SDK).
package com.baidu.mapapi.map;

/** The outline of a circle or polygon: a width in pixels and a colour. */
public final class Stroke {
    public final int strokeWidth;
    public final int color;

    public Stroke(int strokeWidth, int color) {
        this.strokeWidth = strokeWidth;
        this.color = color;
    }
}
