package ctrip.android.map.model;

/**
 * A point on the map view's screen, in pixels (read from the Google map page as JSON).
 */
public class Point {
    public double x;
    public double y;

    /**
     * The no-argument constructor lets a JSON parser create the point and then fill x and y.
     */
    public Point() {
    }

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    /** The same position as an android.graphics.Point; null for null. */
    public static Point createFromPoint(android.graphics.Point point) {
        // The int pixel coordinates convert to double exactly.
        return point == null ? null : new Point(point.x, point.y);
    }

    @Override
    public String toString() {
        return "Point{x=" + x + ", y=" + y + "}";
    }
}
