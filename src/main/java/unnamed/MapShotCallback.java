package unnamed;

/**
 * Receives the result of a map screenshot: the bitmap on success, else an error message (both on
 * the MapError).
 */
public interface MapShotCallback {
    /**
     * Both outcomes come on one MapError; check which one it carries.
     */
    void onResult(MapError mapError);
}
