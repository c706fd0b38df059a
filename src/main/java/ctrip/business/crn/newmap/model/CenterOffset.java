package ctrip.business.crn.newmap.model;

import ctrip.foundation.ProguardKeep;

/**
 * How far an annotation's marker is shifted from its coordinate, in pixels (x right, y down).
 */
@ProguardKeep
public class CenterOffset {
    /**
     * Both default to 0, so an offset that is never set leaves the marker on its coordinate.
     */
    private int x;
    private int y;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }
}
