/*
 * Converts latitude/longitude pairs between the WGS84, GCJ02 and BD09 coordinate types, with
 * convert as the checked entry point. convert first validates the point through GeoAreaChecker and
 * then the type arguments. It returns OVERSEA points as WGS84 and otherwise dispatches to one of
 * the pairwise static methods. BD09 to or from WGS84 is chained through GCJ02. The WGS84/GCJ02
 * pair shares the offsets from transformLat and transformLng, and every formula reads the public
 * static doubles, so reassigning one changes all later conversions.
 */
package ctrip.geo.convert;

import unnamed.GeoAreaChecker;

public class CoordinateConverter2 {
    public static double semiMajorAxis = 6378245.0d;
    public static double ee = 0.006693421622965943d;
    public static double pi = 3.141592653589793d;
    public static double xPi = 52.35987755982988d;

    /**
     * Returns the raw latitude offset for x = longitude − 105 and y = latitude − 35, as a
     * polynomial plus sine terms that the callers scale into degrees; at x = y = 0 every sine and
     * root term vanishes, giving −100.
     */
    public static double transformLat(double x, double y) {
        return -100.0d + (x * 2.0d) + (y * 3.0d) + (0.2d * y * y) + (0.1d * x * y) + (Math.sqrt(Math.abs(x)) * 0.2d) + (((Math.sin((6.0d * x) * pi) * 20.0d) + (Math.sin(x * 2.0d * pi) * 20.0d)) * 2.0d) / 3.0d + (((Math.sin(pi * y) * 20.0d) + (Math.sin((y / 3.0d) * pi) * 40.0d)) * 2.0d) / 3.0d + (((Math.sin((y / 12.0d) * pi) * 160.0d) + (Math.sin((y * pi) / 30.0d) * 320.0d)) * 2.0d) / 3.0d;
    }

    /**
     * Longitude counterpart of transformLat, with the same arguments; at x = y = 0 it gives 300.
     */
    public static double transformLng(double x, double y) {
        return x + 300.0d + (y * 2.0d) + (0.1d * x * x) + (0.1d * x * y) + (Math.sqrt(Math.abs(x)) * 0.1d) + (((Math.sin((6.0d * x) * pi) * 20.0d) + (Math.sin(x * 2.0d * pi) * 20.0d)) * 2.0d) / 3.0d + (((Math.sin(pi * x) * 20.0d) + (Math.sin((x / 3.0d) * pi) * 40.0d)) * 2.0d) / 3.0d + (((Math.sin((x / 12.0d) * pi) * 150.0d) + (Math.sin((x / 30.0d) * pi) * 300.0d)) * 2.0d) / 3.0d;
    }

    /**
     * Two steps through GCJ02, so any inexactness of gcj02ToWgs84 carries into this result.
     */
    public static GeoPoint bd09ToWgs84(double latitude, double longitude) {
        GeoPoint bd09ToGcj02 = bd09ToGcj02(latitude, longitude);
        return gcj02ToWgs84(bd09ToGcj02.latitude, bd09ToGcj02.longitude);
    }

    /**
     * Removes the 0.0065 longitude and 0.006 latitude shift, then shrinks the radius and turns the
     * angle slightly in polar form; y is latitude, so sin gives the new latitude and cos the
     * longitude.
     */
    public static GeoPoint bd09ToGcj02(double latitude, double longitude) {
        double x = longitude - 0.0065d;
        double y = latitude - 0.006d;
        double sqrt = Math.sqrt((x * x) + (y * y)) - (Math.sin(y * xPi) * 2.0E-5d);
        double atan2 = Math.atan2(y, x) - (Math.cos(x * xPi) * 3.0E-6d);
        return new GeoPoint(sqrt * Math.sin(atan2), sqrt * Math.cos(atan2), GeoType.GCJ02);
    }

    /**
     * Checks run in a fixed order: point validity, then types, then the OVERSEA test, then
     * same-type passthrough, so an invalid point with a null type reports
     * ERROR_INVALIDATE_GEOPOINT.
     */
    public static ConvertResult convert(double latitude, double longitude, GeoType fromType, GeoType toType) {
        ConvertResult convertResult = new ConvertResult();
        if (!GeoAreaChecker.isValidPoint(new GeoPoint(latitude, longitude, GeoType.UNKNOWN))) {
            convertResult.point = null;
            convertResult.result = ConvertResult.Result.ERROR_INVALIDATE_GEOPOINT;
            return convertResult;
        } else if (fromType == null || toType == null || toType == GeoType.UNKNOWN || fromType == GeoType.UNKNOWN) {
            convertResult.point = null;
            convertResult.result = ConvertResult.Result.ERROR_INVALIDATE_INPUT_TYPE;
            return convertResult;
        } else {
            // Points outside mainland China are always returned as WGS84
            if (GeoAreaChecker.getAreaTypeByCoord(latitude, longitude) == AreaType.OVERSEA) {
                convertResult.point = new GeoPoint(latitude, longitude, GeoType.WGS84);
                convertResult.result = ConvertResult.Result.SUCCESS;
                // The input numbers are kept and labelled WGS84 whatever fromType says, and any
                // target other than WGS84 turns the result into the warning code.
                if (toType == GeoType.WGS84) {
                    return convertResult;
                }
                convertResult.result = ConvertResult.Result.WARNING_INCORRECT_TARGET_GEOTYPE;
                return convertResult;
            } else if (fromType == toType) {
                convertResult.point = new GeoPoint(latitude, longitude, toType);
                convertResult.result = ConvertResult.Result.SUCCESS;
                return convertResult;
            }
            // The branches below treat any fromType other than GCJ02 and BD09 as WGS84, and the
            // inner else branches treat the remaining toType the same way.
            convertResult.result = ConvertResult.Result.SUCCESS;
            if (fromType == GeoType.GCJ02) {
                if (toType == GeoType.BD09) {
                    convertResult.point = gcj02ToBd09(latitude, longitude);
                } else {
                    convertResult.point = gcj02ToWgs84(latitude, longitude);
                }
            } else if (fromType == GeoType.BD09) {
                if (toType == GeoType.GCJ02) {
                    convertResult.point = bd09ToGcj02(latitude, longitude);
                } else {
                    convertResult.point = bd09ToWgs84(latitude, longitude);
                }
            } else if (toType == GeoType.GCJ02) {
                convertResult.point = wgs84ToGcj02(latitude, longitude);
            } else {
                convertResult.point = wgs84ToBd09(latitude, longitude);
            }
            return convertResult;
        }
    }

    /**
     * Forward of bd09ToGcj02: grows the radius, turns the angle, then adds 0.006 to latitude and
     * 0.0065 to longitude.
     */
    public static GeoPoint gcj02ToBd09(double latitude, double longitude) {
        double sqrt = Math.sqrt((longitude * longitude) + (latitude * latitude)) + (Math.sin(latitude * xPi) * 2.0E-5d);
        double atan2 = Math.atan2(latitude, longitude) + (Math.cos(longitude * xPi) * 3.0E-6d);
        return new GeoPoint((sqrt * Math.sin(atan2)) + 0.006d, (sqrt * Math.cos(atan2)) + 0.0065d, GeoType.BD09);
    }

    /**
     * One-step inverse: the offset is computed at the GCJ02 point itself and subtracted, since
     * lat·2 − (lat + dLat) = lat − dLat, so the result is approximate because the true offset
     * belongs to the unknown WGS84 point.
     */
    public static GeoPoint gcj02ToWgs84(double latitude, double longitude) {
        double transformLat = transformLat(longitude - 105.0d, latitude - 35.0d);
        double transformLng = transformLng(longitude - 105.0d, latitude - 35.0d);
        double radLat = (latitude / 180.0d) * pi;
        double sin = Math.sin(radLat);
        double magic = 1.0d - ((ee * sin) * sin);
        double sqrtMagic = Math.sqrt(magic);
        return new GeoPoint((latitude * 2.0d) - (latitude + ((180.0d * transformLat) / (((semiMajorAxis * (1.0d - ee)) / (magic * sqrtMagic)) * pi))), (longitude * 2.0d) - (longitude + ((180.0d * transformLng) / (((semiMajorAxis / sqrtMagic) * Math.cos(radLat)) * pi))), GeoType.WGS84);
    }

    public static GeoPoint wgs84ToBd09(double latitude, double longitude) {
        GeoPoint wgs84ToGcj02 = wgs84ToGcj02(latitude, longitude);
        return gcj02ToBd09(wgs84ToGcj02.latitude, wgs84ToGcj02.longitude);
    }

    /**
     * Adds the transform offsets after scaling them into degrees: the latitude offset is divided
     * by the meridian radius of curvature a(1−ee)/(1−ee·sin²)^1.5 times pi/180, and the longitude
     * offset by a/sqrt(1−ee·sin²)·cos(lat) times pi/180.
     */
    public static GeoPoint wgs84ToGcj02(double latitude, double longitude) {
        double transformLat = transformLat(longitude - 105.0d, latitude - 35.0d);
        double transformLng = transformLng(longitude - 105.0d, latitude - 35.0d);
        double radLat = (latitude / 180.0d) * pi;
        double sin = Math.sin(radLat);
        double magic = 1.0d - ((ee * sin) * sin);
        double sqrtMagic = Math.sqrt(magic);
        return new GeoPoint(latitude + ((180.0d * transformLat) / (((semiMajorAxis * (1.0d - ee)) / (magic * sqrtMagic)) * pi)), longitude + ((180.0d * transformLng) / (((semiMajorAxis / sqrtMagic) * Math.cos(radLat)) * pi)), GeoType.GCJ02);
    }
}
