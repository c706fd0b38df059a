/*
 * Overlay update carrying a list of AdapterLatLng items, exposed through a plain getter and
 * setter.
 */
package unnamed;

import ctrip.foundation.ProguardKeep;

import java.util.List;

@ProguardKeep
public class ItemList extends OverlayUpdate {
    public List<AdapterLatLng> items;

    public List<AdapterLatLng> getItems() {
        return items;
    }

    public void setItems(List<AdapterLatLng> items) {
        this.items = items;
    }
}
