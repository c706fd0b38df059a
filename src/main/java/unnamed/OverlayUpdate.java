package unnamed;

import ctrip.foundation.ProguardKeep;

/**
 * Changes to apply to an overlay already on the map; each kind of overlay has its own subclass
 * (ItemList: a polyline's new points).
 */
@ProguardKeep
public class OverlayUpdate {
}
