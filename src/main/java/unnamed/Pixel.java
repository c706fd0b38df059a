/*
 * A data holder, kept by ProguardKeep, for a double x,y pair, with getters and both an empty and a
 * full constructor.
 */
package unnamed;

import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class Pixel {
    public double x;

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double y;

    public Pixel() {
    }

    public Pixel(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
