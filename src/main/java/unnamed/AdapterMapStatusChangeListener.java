/*
 * Each of the three methods gets a MapStatusInfo, and an implementation must supply all three,
 * since none has a default.
 */
package unnamed;

/**
 * Told as an adapter map view's visible region is about to change, changes, and has changed.
 */
public interface AdapterMapStatusChangeListener {
    void onRegionWillChange(MapStatusInfo statusInfo);

    void onRegionChange(MapStatusInfo statusInfo);

    void onRegionChanged(MapStatusInfo statusInfo);
}
