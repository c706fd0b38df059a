package unnamed;

/**
 * Receives the size of a map view's visible area, or null when it is not known.
 */
public interface MapRectCallback {
    /**
     * Check rect for null before reading its width or height.
     */
    void onMapRectResult(MapRect rect);
}
