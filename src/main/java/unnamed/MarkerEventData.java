package unnamed;

import ctrip.foundation.ProguardKeep;

/**
 * What a marker click sends to React: the marker's identify and coordinate.
 */
@ProguardKeep
public class MarkerEventData {
    /**
     * Kept by ProguardKeep, so these field names survive shrinking unchanged.
     */
    public String identify;
    public AdapterLatLng coordinate;
}
