package unnamed;

import ctrip.geo.convert.CoordinateConverter2;
import ctrip.geo.convert.GeoPoint;

/**
 * The BD09 / GCJ02 / WGS84 conversions of ctrip.geo.convert.CoordinateConverter2, giving the
 * result as the Coordinate2 that the navigation code works with.
 */
public class CoordinateConverter6 {

    /**
     * Every conversion takes latitude first, then longitude, and returns null when the library
     * gives no point.
     */
    public static Coordinate2 bd09ToGcj02(double latitude, double longitude) {
        return toCoordinate(CoordinateConverter2.bd09ToGcj02(latitude, longitude));
    }

    public static Coordinate2 bd09ToWgs84(double latitude, double longitude) {
        return toCoordinate(CoordinateConverter2.bd09ToWgs84(latitude, longitude));
    }

    public static Coordinate2 gcj02ToBd09(double latitude, double longitude) {
        return toCoordinate(CoordinateConverter2.gcj02ToBd09(latitude, longitude));
    }

    public static Coordinate2 gcj02ToWgs84(double latitude, double longitude) {
        return toCoordinate(CoordinateConverter2.gcj02ToWgs84(latitude, longitude));
    }

    public static Coordinate2 wgs84ToBd09(double latitude, double longitude) {
        return toCoordinate(CoordinateConverter2.wgs84ToBd09(latitude, longitude));
    }

    public static Coordinate2 wgs84ToGcj02(double latitude, double longitude) {
        return toCoordinate(CoordinateConverter2.wgs84ToGcj02(latitude, longitude));
    }

    private static Coordinate2 toCoordinate(GeoPoint point) {
        // Keeps only latitude and longitude; the result carries no coordinate type, as a
        // Coordinate2 never does.
        return point == null ? null : new Coordinate2(point.latitude, point.longitude);
    }
}
