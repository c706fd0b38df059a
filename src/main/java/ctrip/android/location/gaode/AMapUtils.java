/*
 * Converts AMap location results into an error string and a coordinate type for the rest of the
 * location code; both helpers accept null.
 */
package ctrip.android.location.gaode;

import com.amap.api.location.AMapLocation;

import ctrip.android.location.CTCoordinateType;

public class AMapUtils {

    /**
     * The result is the error code and info joined by a double underscore, e.g. code 12 with info
     * "x" gives "12__x"; only a null location falls back to defaultValue.
     */
    public static String getGaodeLocationErrorString(AMapLocation amapLocation, String defaultValue) {
        if(amapLocation == null) {
            return defaultValue;
        }
        return amapLocation.getErrorCode() + "__" + amapLocation.getErrorInfo();
    }

    /**
     * Only the exact strings "GCJ02" and "WGS84" map to known types; null, lowercase or other
     * values give UNKNOWN.
     */
    public static CTCoordinateType AMapCoordTypeToCTCoordinateType(AMapLocation location) {
        CTCoordinateType coType = CTCoordinateType.UNKNOWN;
        if(location == null) {
            return coType;
        }

        if("GCJ02".equals(location.getCoordType())) {
            coType = CTCoordinateType.GCJ02;
        }else if("WGS84".equals(location.getCoordType())) {
            coType = CTCoordinateType.WGS84;
        }
        return coType;
    }
}
