/*
 * Mutable holder that callers fill before passing a list of them to
 * drawPolylinesWithIdentifyAndDisplayPriority. Each alias reads or writes one shared field. For
 * example, setPriority(3) after setDisplayPriority(5) leaves getZIndex at 3.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import ctrip.android.map.CtripMapLatLng;

/**
 * One polyline for the map views to draw: its points, color, width, dash style, identifier and
 * display priority (z-index). The map code reads and writes these fields under more than one
 * name: points/coords, color/lineColor, dash/dotted/dashLine, displayPriority/priority/zIndex.
 */
public class MapPolylineOptions {
    /**
     * Starts as an empty list, and setPoints can replace it with null. getPoints and getCoords
     * return this same list object, so edits through either one change the polyline.
     */
    private List<CtripMapLatLng> points = new ArrayList<>();
    private int color;
    private int width;
    private boolean dash;
    private String identify;
    private int zIndex;

    public List<CtripMapLatLng> getPoints() {
        return points;
    }

    public List<CtripMapLatLng> getCoords() {
        return points;
    }

    public void setPoints(List<CtripMapLatLng> points) {
        this.points = points;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setLineColor(int color) {
        this.color = color;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public boolean isDotted() {
        return dash;
    }

    public boolean isDashLine() {
        return dash;
    }

    public void setDash(boolean dash) {
        this.dash = dash;
    }

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public int getZIndex() {
        return zIndex;
    }

    public void setDisplayPriority(int displayPriority) {
        this.zIndex = displayPriority;
    }

    public void setPriority(int priority) {
        this.zIndex = priority;
    }
}
