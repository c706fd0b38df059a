package unnamed;

import ctrip.foundation.ProguardKeep;

/**
 * The JSON of a marker view's updateAttributes command: the new coordinate, if any.
 */
@ProguardKeep
public class MarkerAttributesUpdate {
    /**
     * Null when the command carries no new coordinate.
     */
    public AdapterLatLng coordinatePoint;
}
