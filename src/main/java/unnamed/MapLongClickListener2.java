package unnamed;

/**
 * Told of a long press on an adapter map view.
 */
public interface MapLongClickListener2 {
    /**
     * Receives the press as a MapEvent rather than a bare coordinate.
     */
    void onLongClick(MapEvent mapEvent);
}
