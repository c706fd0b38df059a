package unnamed;

import ctrip.android.map.adapter.overlay.CMarkerOptions;

/**
 * A marker handed to an adapter map: its options, and once added, the map view it stands on
 * (set through setCallback), which later attribute changes go to.
 */
public class AdapterMarker extends AdapterOverlay {

    public AdapterMarker(CMarkerOptions options) {
        super(options);
    }

    @Override
    public CMarkerOptions getOptions() {
        return (CMarkerOptions) options;
    }

    /**
     * Keeps the new coordinate and icon on the options, and asks the map the marker was added to
     * (if any yet) to move or redraw it.
     */
    public void applyAttributes(MarkerAttributes attributes) {
        if (attributes == null) {
            return;
        }
        CMarkerOptions markerOptions = getOptions();
        if (markerOptions != null) {
            // A null field leaves the stored value as it was, so partial updates keep the rest.
            if (attributes.getCoordinate() != null) {
                markerOptions.setCoordinate(attributes.getCoordinate());
            }
            if (attributes.getIcon() != null) {
                markerOptions.setMarkerIcon(attributes.getIcon());
            }
        }
        // Null until the marker is added to a map. The options still keep the change meanwhile.
        if (callback != null) {
            // The attributes go on whole, null fields included, so the map side must skip nulls
            // too.
            callback.updateMarkerAttributes(getIdentify(), attributes);
        }
    }
}
