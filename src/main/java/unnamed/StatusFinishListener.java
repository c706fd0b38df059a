package unnamed;

import ctrip.android.map.google.model.CGoogleMapStatus;

/**
 * Told when a change of the Google map's status (pan, zoom) has finished, with the status then.
 */
public interface StatusFinishListener {
    /**
     * Called once the change ends. status holds the map's state at that moment.
     */
    void onStatusChangeFinish(CGoogleMapStatus status);
}
