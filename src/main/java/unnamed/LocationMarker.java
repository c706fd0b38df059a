package unnamed;

import ctrip.foundation.ProguardKeep;

/**
 * How to show the user's location: whether to show the marker at all, and whether to move the map
 * to it once found.
 */
@ProguardKeep
public class LocationMarker {
    /**
     * Shown by default. false makes show() remove the marker instead of locating.
     */
    public boolean visible = true;
    public boolean moveToCenter;

    public boolean isVisible() {
        return visible;
    }

    public boolean isMoveToCenter() {
        return moveToCenter;
    }
}
