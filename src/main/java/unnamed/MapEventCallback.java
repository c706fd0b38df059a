/*
 * Listener for drag start, drag, drag end and click events on map markers of type T.
 */
package unnamed;

import ctrip.android.map.MapMarker;

public interface MapEventCallback<T extends MapMarker> {
    void onMarkerDrag(T marker);

    void onMarkerDragEnd(T marker);

    void onMarkerDragStart(T marker);

    void onMarkerClick(T marker);
}
