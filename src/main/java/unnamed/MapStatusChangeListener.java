package unnamed;

/**
 * A MapStatusListener that is also told when a change of the map's status starts and finishes,
 * with the status at that moment.
 */
public interface MapStatusChangeListener extends MapStatusListener {
    /**
     * Called as a status change begins, and again when it ends.
     */
    void onMapStatusChangeStart(MapViewState mapViewState);

    void onMapStatusChangeFinish(MapViewState mapViewState);
}
