package unnamed;

/**
 * Receives whether a coordinate lies inside a polygon given in screen points.
 */
public interface PolygonContainsListener {
    /**
     * True when the tested coordinate falls inside the polygon's screen points.
     */
    void onResult(boolean contains);
}
