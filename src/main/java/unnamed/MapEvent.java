/*
 * Plain data holder filled by GoogleMapRequest.toMapRequest: map type code, label, center and
 * region, each set by its own setter with no checks.
 */
package unnamed;

import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class MapEvent {
    public int mapType;
    public String label;
    public AdapterLatLng center;
    public Pixel region;

    public MapEvent() {
    }

    public void setCenter(AdapterLatLng coordinate) {
        this.center = coordinate;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setRegion(Pixel region) {
        this.region = region;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
