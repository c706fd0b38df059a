// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.Text (no registry serves the SDK).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** A text label at a point. */
public final class Text extends Overlay {
    LatLng position;
    String text;
    int fontSize;
    int fontColor;
    int bgColor;

    public LatLng getPosition() {
        return position;
    }

    public String getText() {
        return text;
    }

    public int getFontSize() {
        return fontSize;
    }

    public int getFontColor() {
        return fontColor;
    }

    public int getBgColor() {
        return bgColor;
    }
}
