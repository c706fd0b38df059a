/*
 * Thin static adapters over CoordinateConverter2: each takes latitude then longitude, calls the
 * matching library conversion and wraps the returned GeoPoint.
 */
package unnamed;

import ctrip.geo.convert.CoordinateConverter2;
import ctrip.geo.convert.GeoPoint;

/**
 * The BD09 / GCJ02 / WGS84 conversions of ctrip.geo.convert.CoordinateConverter2, giving the
 * result as the MapAppPoint that the navigation code works with.
 */
public class MapAppPointConverter {

    public static MapAppPoint bd09ToGcj02(double latitude, double longitude) {
        return toCoordinate(CoordinateConverter2.bd09ToGcj02(latitude, longitude));
    }

    public static MapAppPoint bd09ToWgs84(double latitude, double longitude) {
        return toCoordinate(CoordinateConverter2.bd09ToWgs84(latitude, longitude));
    }

    public static MapAppPoint gcj02ToBd09(double latitude, double longitude) {
        return toCoordinate(CoordinateConverter2.gcj02ToBd09(latitude, longitude));
    }

    public static MapAppPoint gcj02ToWgs84(double latitude, double longitude) {
        return toCoordinate(CoordinateConverter2.gcj02ToWgs84(latitude, longitude));
    }

    public static MapAppPoint wgs84ToBd09(double latitude, double longitude) {
        return toCoordinate(CoordinateConverter2.wgs84ToBd09(latitude, longitude));
    }

    public static MapAppPoint wgs84ToGcj02(double latitude, double longitude) {
        return toCoordinate(CoordinateConverter2.wgs84ToGcj02(latitude, longitude));
    }

    /**
     * A null GeoPoint gives null, which the MapAppCoordinateConverter methods pass on and
     * toMapPoint then replaces with the raw coordinates.
     */
    private static MapAppPoint toCoordinate(GeoPoint point) {
        return point == null ? null : new MapAppPoint(point.latitude, point.longitude);
    }
}
