package unnamed;

/**
 * Called when the map reports a tap on a marker; kept on the marker's options.
 */
public interface CAdapterMarkerClickListener {
    /**
     * Receives the tapped marker's options, so the listener can tell which marker was hit.
     */
    void onEvent(CMarkerEvent event);
}
