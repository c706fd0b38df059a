package unnamed;

/**
 * Implemented by an activity that wants to know when a CRN map view in it has been initialised.
 */
public interface MapInitCallback {
    /**
     * Called once the map view has been initialised.
     */
    void onMapInit();
}
