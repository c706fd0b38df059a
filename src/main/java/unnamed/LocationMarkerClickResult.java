package unnamed;

import ctrip.foundation.ProguardKeep;

/**
 * What a tap or long press on the user's location marker reports: the marker's coordinate.
 */
@ProguardKeep
public class LocationMarkerClickResult {
    public AdapterLatLng coordinate;

    /**
     * Leaves coordinate null until it is set.
     */
    public LocationMarkerClickResult() {
    }

    public LocationMarkerClickResult(AdapterLatLng coordinate) {
        this.coordinate = coordinate;
    }
}
