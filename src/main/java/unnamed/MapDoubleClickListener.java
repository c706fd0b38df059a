package unnamed;

/**
 * Told of a double tap on an adapter map view.
 */
public interface MapDoubleClickListener {
    /**
     * mapEvent describes the double tap as the map view reports it.
     */
    void onDoubleClick(MapEvent mapEvent);
}
