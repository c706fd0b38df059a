package unnamed;

import ctrip.android.map.adapter.overlay.CMarkerOptions;

/**
 * A tap or long press on a marker drawn by an adapter map: the options of the marker it hit.
 */
public class CMarkerEvent {
    /**
     * Holds the reference passed in; the event does not copy the options.
     */
    public final CMarkerOptions options;

    public CMarkerEvent(CMarkerOptions options) {
        this.options = options;
    }
}
