/*
 * Mutable pair of AdapterLatLng points, filled through the two-argument constructor or the
 * setters; the no-argument constructor leaves both public fields null until they are set.
 */
package unnamed;

import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class GeoPair {

    public AdapterLatLng first;
    public AdapterLatLng second;

    public GeoPair() {

    }

    public AdapterLatLng getFirst() {
        return first;
    }

    public AdapterLatLng getSecond() {
        return second;
    }

    public void setFirst(AdapterLatLng first) {
        this.first = first;
    }

    public void setSecond(AdapterLatLng second) {
        this.second = second;
    }

    public GeoPair(AdapterLatLng first, AdapterLatLng second) {
        this.first = first;
        this.second = second;
    }
}
