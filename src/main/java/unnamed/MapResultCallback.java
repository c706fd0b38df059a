package unnamed;

/**
 * Receives the map app the user picked in the navigation list; a cancel arrives as a result with
 * an empty name.
 */
public interface MapResultCallback {
    /**
     * An empty name in result means the user cancelled the list.
     */
    void onResult(MapTypeResult result);
}
