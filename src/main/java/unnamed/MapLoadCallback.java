package unnamed;

/**
 * Told whether the map finished loading or failed to.
 */
public interface MapLoadCallback {
    void onMapLoaded();

    void onMapLoadFailed();
}
