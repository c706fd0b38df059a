/*
 * Receives each long press as a MapEvent; with one method, a lambda fits.
 */
package unnamed;

/**
 * Told of a long press on an adapter map view.
 */
public interface AdapterMapLongClickListener {
    void onLongClick(MapEvent mapEvent);
}
