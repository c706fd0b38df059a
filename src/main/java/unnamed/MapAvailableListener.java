package unnamed;

/**
 * Told whether an adapter map view's map became available, with what the view knows of its load.
 */
public interface MapAvailableListener {
    /**
     * ok is whether the map became available; lastMapInfo carries map type, load start time and
     * error.
     */
    void onMapAvailableResult(boolean ok, PreviousMapInfo lastMapInfo);
}
