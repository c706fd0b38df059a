/*
 * Describes one polyline: its points in order, an identify string, colour, priority, width and a
 * dash flag, all read and written through getters and setters.
 */
package ctrip.business.crn.newmap.model;

import java.util.List;

public class Line {

    /**
     * Points in drawing order. The setter stores the given list reference, so later changes to
     * that list show here.
     */
    private List<Coordinate> coordinateList;
    private String identify;
    /**
     * Colour is held as a single int value.
     */
    private int lineColor;
    private int priority;
    private int width;
    private boolean isDash;

    public List<Coordinate> getCoordinateList() {
        return coordinateList;
    }

    public void setCoordinateList(List<Coordinate> coordinateList) {
        this.coordinateList = coordinateList;
    }

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * The accessor is named isIsDash because the field itself is called isDash.
     */
    public boolean isIsDash() {
        return isDash;
    }

    public void setIsDash(boolean isDash) {
        this.isDash = isDash;
    }

}
