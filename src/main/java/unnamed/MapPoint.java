package unnamed;

import java.util.HashMap;

import ctrip.foundation.ProguardKeep;

/**
 * One feature layer as React describes it (its feature type, place ids and style), kept as the
 * JSON object it came in, since the web map page reads it as it is.
 */
@ProguardKeep
public class MapPoint extends HashMap<String, Object> {
}
