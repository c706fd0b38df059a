package unnamed;

/**
 * The size of a map view's visible area on the ground, in metres.
 */
public class MapRect {
    /**
     * Both are in metres on the ground, not screen pixels.
     */
    public final double width;
    public final double height;

    public MapRect(double width, double height) {
        this.width = width;
        this.height = height;
    }
}
