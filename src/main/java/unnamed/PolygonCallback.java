package unnamed;

/**
 * Extra settings of a polygon drawn by drawPolygonWithExtParams.
 */
public class PolygonCallback {
    /** Draws the polygon's outline dashed. */
    public boolean isDashLine;
}
