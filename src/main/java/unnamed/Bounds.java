/*
 * Holds a list of map points and an enabled flag that starts true; getRoute always returns null.
 */
package unnamed;

import ctrip.foundation.ProguardKeep;

import java.util.List;

@ProguardKeep
public class Bounds {
    public List<AdapterLatLng> items;

    public List<AdapterLatLng> getItems() {
        return this.items;
    }

    public KeepMarker getRoute() {
        return null;
    }

    public boolean enabled = true;

    public boolean isEnabled() {
        return this.enabled;
    }
}
