/*
 * A plain mutable holder that pairs a coordinate with a boolean flag, both set in the constructor.
 */
package unnamed;

import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class FlaggedCoordinate {

    public boolean flag;

    public AdapterLatLng coordinate;

    public FlaggedCoordinate(boolean flag, AdapterLatLng coordinate) {
        this.flag = flag;
        this.coordinate = coordinate;
    }
}
