package unnamed;

import ctrip.android.map.google.model.CGoogleMapStatus;

/**
 * Told of each new visible area the Google map page reports.
 */
public interface BoundsChangeListener {
    /**
     * Receives the status of each reported visible area, one call per report.
     */
    void onBoundsChanged(CGoogleMapStatus status);
}
