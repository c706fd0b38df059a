package unnamed;

import ctrip.android.map.MapMarker;

/**
 * Told when a marker of type T stops being the selected one.
 */
public interface MapLifecycleCallback<T extends MapMarker> {
    /**
     * Given the marker that lost its selection.
     */
    void unSelected(T marker);
}
