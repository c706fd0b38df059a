package unnamed;

/**
 * Told when an arc line has been drawn (and, chained, when its middle marker has been placed).
 */
public interface ArcLineMarkerCallback {
    /**
     * Called when the drawing, and when chained the marker, is done.
     */
    void onFinish();
}
