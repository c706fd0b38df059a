package unnamed;

/**
 * Told of a tap on an adapter map view.
 */
public interface MapClickListener {
    /**
     * mapEvent describes the tap as the map view reports it.
     */
    void onClick(MapEvent mapEvent);
}
