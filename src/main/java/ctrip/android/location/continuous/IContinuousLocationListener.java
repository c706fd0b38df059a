/*
 * Callback contract for continuous location: one call per successful coordinate, and one per
 * failure with a type, code, message and an optional extra map.
 */
package ctrip.android.location.continuous;

import ctrip.android.location.CTCoordinate2D;
import ctrip.android.location.CTLocation;
import ctrip.foundation.ProguardKeep;

import java.util.Map;

@ProguardKeep
public interface IContinuousLocationListener {
    void onCoordinateSuccess(CTCoordinate2D coordinate);

    void onLocationFail(CTLocation.CTLocationFailType failType, String errorCode, String errorMessage, Map<String, String> extra);
}
