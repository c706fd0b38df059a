/*
 * Converts a location-library coordinate into the adapter's AdapterLatLng, and compares two
 * coordinates by type and by latitude and longitude text. equalStrings is the null-tolerant
 * comparison that both text checks in sameCoordinate rely on.
 */
package unnamed;

import ctrip.android.location.CTCoordinate2D;
import ctrip.android.location.CTCoordinateType;

public class AdapterLatLngConverter {
    /**
     * A null input gives null. Types other than BD09LL, WGS84 and GCJ02 still give a point, with a
     * null format.
     */
    public static AdapterLatLng toCoordinateInfo(CTCoordinate2D coordinate2D) {
        if (coordinate2D == null) {
            return null;
        }
        String mapFormat = null;
        if (coordinate2D.coordinateType == CTCoordinateType.BD09LL) {
            mapFormat = CoordinateFormats.BD09LL;
        } else if (coordinate2D.coordinateType == CTCoordinateType.WGS84) {
            mapFormat = CoordinateFormats.WGS84;
        } else if (coordinate2D.coordinateType == CTCoordinateType.GCJ02) {
            mapFormat = CoordinateFormats.GCJ02;
        }
        // The format comes first, then latitude, then longitude, each passed through unchanged.
        return new AdapterLatLng(mapFormat, coordinate2D.latitude, coordinate2D.longitude);
    }

    public static boolean equalStrings(String string1, String string2) {
        // Two nulls count as equal.
        if (string1 == string2) return true;
        // Reached only when the references differ, so a null string1 here means string2 is
        // non-null and the result is false.
        return string1 != null && string1.equals(string2);
    }
    /**
     * Checks whether two coordinates have the same type, latitude and longitude.
     */
    public static boolean sameCoordinate(CTCoordinate2D a, CTCoordinate2D b) {
        // Latitude and longitude are compared by their String.valueOf text, so they match only
        // when printed identically. A null coordinate never matches.
        return a != null && b != null &&
                (a.coordinateType == b.coordinateType) &&
                equalStrings(String.valueOf(a.latitude), String.valueOf(b.latitude)) &&
                equalStrings(String.valueOf(a.longitude), String.valueOf(b.longitude));
    }
}
