package unnamed;

import java.io.Serializable;

import ctrip.foundation.ProguardKeep;

/**
 * Common base of the point models exchanged with the Google map page (MapLocation,
 * GoogleCoordinateGroup); they carry their own public fields.
 */
@ProguardKeep
public class BaseMapPoint implements Serializable {
}
