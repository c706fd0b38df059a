package unnamed;

/**
 * Told when an adapter map view's map has been created and can take calls.
 */
public interface MapReadyListener {
    /**
     * Calls on the map belong after this; MapTask work waits for readiness.
     */
    void onMapReady();
}
