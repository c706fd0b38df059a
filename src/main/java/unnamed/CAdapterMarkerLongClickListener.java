package unnamed;

/**
 * Called when the map reports a long press on a marker; kept on the marker's options.
 */
public interface CAdapterMarkerLongClickListener {
    /**
     * Receives the pressed marker's options, as the click listener does.
     */
    void onEvent(CMarkerEvent event);
}
