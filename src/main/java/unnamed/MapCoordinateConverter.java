/*
 * Converts an AdapterLatLng into the coordinate system a given map provider draws in, choosing by
 * the point's GeoType and by where CTLocationUtil and LocationHelper place it. convertForMapType
 * picks one of four conversions; each returns null for null input and otherwise a new
 * CAdapterCoordinateResult. The input latitude and longitude come back unchanged in four cases: a
 * null or UNKNOWN GeoType, a point outside the regions that need conversion, a point already in
 * the target system, or a conversion that returns no GeoPoint. toCtCoordinate builds the
 * CTCoordinate2D that the region checks take.
 */
package unnamed;

import ctrip.android.location.CTCoordinate2D;
import ctrip.android.location.CTCoordinateType;
import ctrip.android.location.CTLocationUtil;
import ctrip.android.map.adapter.type.CAdapterMapType;
import ctrip.geo.convert.GeoPoint;
import ctrip.geo.convert.GeoType;

public class MapCoordinateConverter {

    public static CAdapterCoordinateResult toBd09(AdapterLatLng ctLatLng) {
        if (ctLatLng == null) {
            return null;
        }
        double outLat, outLon;
        double latitude = ctLatLng.getLatitude();
        double longitude = ctLatLng.getLongitude();
        GeoType geoType = ctLatLng.getGeoType();
        if (geoType == null || geoType == GeoType.UNKNOWN) {
            outLat = latitude;
            outLon = longitude;
        } else if (!CTLocationUtil.isDemosticLocation(toCtCoordinate(ctLatLng))) {
            outLat = latitude;
            outLon = longitude;
        } else if (geoType != GeoType.BD09) {
            GeoPoint geoPoint = GeoCoordinateConverter.convertCoordinate(latitude, longitude, geoType, GeoType.BD09);
            if (geoPoint != null) {
                outLat = geoPoint.latitude;
                outLon = geoPoint.longitude;
            } else {
                outLat = latitude;
                outLon = longitude;
            }
        } else {
            outLat = latitude;
            outLon = longitude;
        }
        return new CAdapterCoordinateResult(outLat, outLon);
    }

    public static CAdapterCoordinateResult toGcj02(AdapterLatLng ctLatLng) {
        if (ctLatLng == null) {
            return null;
        }
        double outLat, outLon;
        double latitude = ctLatLng.getLatitude();
        double longitude = ctLatLng.getLongitude();
        GeoType geoType = ctLatLng.getGeoType();
        // Only BD09 and WGS84 inputs are converted, and only for domestic points. GCJ02, UNKNOWN
        // and null types all pass through, so unlike toBd09 no separate null check is needed.
        if ((geoType == GeoType.BD09 || geoType == GeoType.WGS84) && CTLocationUtil.isDemosticLocation(toCtCoordinate(ctLatLng))) {
            GeoPoint geoPoint = GeoCoordinateConverter.convertCoordinate(latitude, longitude, geoType, GeoType.GCJ02);
            if (geoPoint != null) {
                outLat = geoPoint.latitude;
                outLon = geoPoint.longitude;
            } else {
                outLat = latitude;
                outLon = longitude;
            }
        } else {
            outLat = latitude;
            outLon = longitude;
        }
        return new CAdapterCoordinateResult(outLat, outLon);
    }

    public static CTCoordinate2D toCtCoordinate(AdapterLatLng ctLatLng) {
        if (ctLatLng == null) {
            return null;
        }
        double latitude = ctLatLng.getLatitude();
        double longitude = ctLatLng.getLongitude();
        GeoType geoType = ctLatLng.getGeoType();
        // Any GeoType other than the three mapped ones, including null, becomes
        // CTCoordinateType.UNKNOWN.
        CTCoordinateType type = CTCoordinateType.UNKNOWN;
        if (geoType == GeoType.BD09) {
            type = CTCoordinateType.BD09LL;
        }
        if (geoType == GeoType.GCJ02) {
            type = CTCoordinateType.GCJ02;
        }
        if (geoType == GeoType.WGS84) {
            type = CTCoordinateType.WGS84;
        }
        // The constructor takes longitude before latitude, with altitude fixed at 0.
        return new CTCoordinate2D(longitude, latitude, 0.0, type);
    }

    public static CAdapterCoordinateResult toGoogleCoordinate(AdapterLatLng ctLatLng) {
        if (ctLatLng == null) {
            return null;
        }
        double outLat, outLon;
        double latitude = ctLatLng.getLatitude();
        double longitude = ctLatLng.getLongitude();
        GeoType geoType = ctLatLng.getGeoType();
        if (geoType == null || geoType == GeoType.UNKNOWN) {
            outLat = latitude;
            outLon = longitude;
        } else {
            CTCoordinate2D ctCoord = toCtCoordinate(ctLatLng);
            boolean isKomen = LocationHelper.isInKinmenMatsu(ctCoord);
            boolean isMainland = CTLocationUtil.isMainlandLocation(ctCoord);
            // Step one: a mainland point outside the isKomen area is moved to GCJ02 unless it
            // already is GCJ02.
            if (isMainland && !isKomen && geoType != GeoType.GCJ02) {
                GeoPoint geoPoint = GeoCoordinateConverter.convertCoordinate(latitude, longitude, geoType, GeoType.GCJ02);
                if (geoPoint != null) {
                    latitude = geoPoint.latitude;
                    longitude = geoPoint.longitude;
                }
            }
            // Step two: mainland points keep the result of step one, points not reported domestic
            // keep their input, and isKomen points are converted from their original type to
            // WGS84. For a mainland WGS84 point the result is GCJ02; for an isKomen GCJ02 point it
            // is WGS84.
            if (isMainland || !CTLocationUtil.isDemosticLocation(ctCoord) || isKomen) {
                if (isKomen && geoType != GeoType.WGS84) {
                    GeoPoint geoPoint = GeoCoordinateConverter.convertCoordinate(latitude, longitude, geoType, GeoType.WGS84);
                    if (geoPoint != null) {
                        latitude = geoPoint.latitude;
                        longitude = geoPoint.longitude;
                    }
                }
                outLat = latitude;
                outLon = longitude;
            } else {
                // The remaining points, which are domestic but neither mainland nor isKomen, are
                // returned in WGS84.
                if (geoType != GeoType.WGS84) {
                    GeoPoint geoPoint = GeoCoordinateConverter.convertCoordinate(latitude, longitude, geoType, GeoType.WGS84);
                    if (geoPoint != null) {
                        latitude = geoPoint.latitude;
                        longitude = geoPoint.longitude;
                    }
                }
                outLat = latitude;
                outLon = longitude;
            }
        }
        return new CAdapterCoordinateResult(outLat, outLon);
    }

    public static CAdapterCoordinateResult toWgs84(AdapterLatLng ctLatLng) {
        if (ctLatLng == null) {
            return null;
        }
        double outLat, outLon;
        double latitude = ctLatLng.getLatitude();
        double longitude = ctLatLng.getLongitude();
        GeoType geoType = ctLatLng.getGeoType();
        if (geoType == null || geoType == GeoType.UNKNOWN) {
            outLat = latitude;
            outLon = longitude;
        } else if (!CTLocationUtil.isDemosticLocation(toCtCoordinate(ctLatLng))) {
            outLat = latitude;
            outLon = longitude;
        } else if (geoType != GeoType.WGS84) {
            GeoPoint geoPoint = GeoCoordinateConverter.convertCoordinate(latitude, longitude, geoType, GeoType.WGS84);
            if (geoPoint != null) {
                outLat = geoPoint.latitude;
                outLon = geoPoint.longitude;
            } else {
                outLat = latitude;
                outLon = longitude;
            }
        } else {
            outLat = latitude;
            outLon = longitude;
        }
        return new CAdapterCoordinateResult(outLat, outLon);
    }

    public static CAdapterCoordinateResult convertForMapType(AdapterLatLng ctLatLng, CAdapterMapType disCommonMapType) {
        // GOOGLE and GMS share one conversion; any other map type, including null, yields null.
        if (disCommonMapType == CAdapterMapType.BAIDU) {
            return toBd09(ctLatLng);
        } else if (disCommonMapType == CAdapterMapType.GOOGLE || disCommonMapType == CAdapterMapType.GMS) {
            return toGoogleCoordinate(ctLatLng);
        } else if (disCommonMapType == CAdapterMapType.MAPBOX) {
            return toWgs84(ctLatLng);
        } else if (disCommonMapType == CAdapterMapType.AMAP) {
            return toGcj02(ctLatLng);
        }
        return null;
    }
}
