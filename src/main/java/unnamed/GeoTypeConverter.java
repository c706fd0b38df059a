/*
 * Maps a pair of coordinate systems to the matching CoordinateConverter2 call; the class holds no
 * state.
 */
package unnamed;

import ctrip.geo.convert.GeoPoint;
import ctrip.geo.convert.CoordinateConverter2;
import ctrip.geo.convert.GeoType;

/**
 * Converts among GCJ02, BD09 and WGS84.
 */
public class GeoTypeConverter {

    /**
     * 几个坐标系之间的转换
     */
    public static GeoPoint convertCoordinate(double lat, double lon, GeoType from, GeoType to) {
        // Equal types, a null type, or UNKNOWN return the input unchanged, tagged UNKNOWN. Any
        // other unhandled pair falls through and returns null.
        if (from != to && from != null && to != null && from != GeoType.UNKNOWN && to != GeoType.UNKNOWN) {
            // Six directed pairs are covered; for example (31.2, 121.4, GCJ02, BD09) returns
            // gcj02ToBd09(31.2, 121.4), latitude always passed first.
            if (from == GeoType.GCJ02) {
                if (to == GeoType.BD09) {
                    return CoordinateConverter2.gcj02ToBd09(lat, lon);
                }

                if (to == GeoType.WGS84) {
                    return CoordinateConverter2.gcj02ToWgs84(lat, lon);
                }
            }

            if (from == GeoType.BD09) {
                if (to == GeoType.GCJ02) {
                    return CoordinateConverter2.bd09ToGcj02(lat, lon);
                }

                if (to == GeoType.WGS84) {
                    return CoordinateConverter2.bd09ToWgs84(lat, lon);
                }
            }

            if (from == GeoType.WGS84) {
                if (to == GeoType.GCJ02) {
                    return CoordinateConverter2.wgs84ToGcj02(lat, lon);
                }

                if (to == GeoType.BD09) {
                    return CoordinateConverter2.wgs84ToBd09(lat, lon);
                }
            }

            // Reached only when from or to is a GeoType other than GCJ02, BD09, WGS84 and UNKNOWN,
            // since every differing pair of those three returns above.
            return null;
        }

        // The unchanged point is tagged UNKNOWN, not with from, so callers cannot read the source
        // system back from it.
        return new GeoPoint(lat, lon, GeoType.UNKNOWN);
    }

}
