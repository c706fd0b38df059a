package unnamed;

import ctrip.foundation.ProguardKeep;

/**
 * How to take a map screenshot: type 1 copies the window's pixels under the map, 0 draws the map
 * view itself.
 */
@ProguardKeep
public class MapShotOptions {
    /**
     * Left out of the JSON, this is 0, which draws the map view.
     */
    public int type;
}
