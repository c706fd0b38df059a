package unnamed;

import ctrip.foundation.ProguardKeep;

/**
 * The POI a map app is asked to show: the same holder as {@link AsrPayload} (type, xcid, buCode,
 * config point, gradeUrl), under the name the POI dialog takes.
 */
@ProguardKeep
public class NavDestination extends AsrPayload {
}
