package unnamed;

/**
 * Receives an adapter map view's current status, or null when the map is not ready.
 */
public interface MapStatusCallback {
    /**
     * Check for null: a map that is not ready reports no status.
     */
    void onResult(MapStatusInfo statusInfo);
}
