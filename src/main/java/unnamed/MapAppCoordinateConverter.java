/*
 * Chooses, for each navigation map app, the coordinate system a point is handed over in, based on
 * its declared type and on the region LocationChecks assigns it. Each toXxxPoint method reads the
 * type string and asks LocationChecks for region flags. It then either converts through
 * MapAppPointConverter or copies latitude and longitude into a new MapAppPoint. toMapPoint
 * dispatches on NavigationMapType and is the one entry point that never returns null for a
 * non-null point. toCoordinate2D instead wraps the point for the location library, mapping its
 * type to CTCoordinateType.
 */
package unnamed;

import ctrip.android.location.CTCoordinate2D;
import ctrip.android.location.CTCoordinateType;
import ctrip.android.map.navigation.type.NavigationMapType;

/**
 * Maps a NavigationPoint into the coordinate system each map app expects. The type string must be BD09,
 * GCJ02 or WGS84 in any letter case. Per-map methods return null for any other type, and
 * toMapPoint turns that null into the raw coordinates.
 */
public class MapAppCoordinateConverter {
    /**
     * Target is BD09. BD09 input passes through for every region. GCJ02 and WGS84 are converted
     * only for mainland points; elsewhere they are copied unchanged.
     */
    public static MapAppPoint toBaiduPoint(NavigationPoint geoPoint) {
        if (geoPoint == null) {
            return null;
        }
        String type = geoPoint.getCoordinateType();
        if (isBd09(type)) {
            // Even an unchanged point is copied into a new MapAppPoint, so the result never shares
            // the input object.
            return new MapAppPoint(geoPoint.getLatitude(), geoPoint.getLongitude());
        }
        // Evaluated after the BD09 check, so BD09 input never triggers the region lookup.
        boolean mainland = LocationChecks.isMainland(geoPoint);
        if (isGcj02(type)) {
            if (mainland) {
                return MapAppPointConverter.gcj02ToBd09(geoPoint.getLatitude(), geoPoint.getLongitude());
            }
            return new MapAppPoint(geoPoint.getLatitude(), geoPoint.getLongitude());
        } else if (isWgs84(type)) {
            if (mainland) {
                return MapAppPointConverter.wgs84ToBd09(geoPoint.getLatitude(), geoPoint.getLongitude());
            }
            return new MapAppPoint(geoPoint.getLatitude(), geoPoint.getLongitude());
        } else {
            // An unknown type gives null here; toMapPoint replaces it with the raw coordinates.
            return null;
        }
    }

    /**
     * Target is GCJ02. GCJ02 input is always copied unchanged. BD09 and WGS84 input is converted
     * only for mainland points.
     */
    public static MapAppPoint toGaodePoint(NavigationPoint geoPoint) {
        if (geoPoint == null) {
            return null;
        }
        String type = geoPoint.getCoordinateType();
        // Unlike toBaiduPoint, the region lookup runs for every input, including GCJ02 input that
        // ignores it.
        boolean mainland = LocationChecks.isMainland(geoPoint);
        if (isBd09(type)) {
            if (mainland) {
                return MapAppPointConverter.bd09ToGcj02(geoPoint.getLatitude(), geoPoint.getLongitude());
            }
            return new MapAppPoint(geoPoint.getLatitude(), geoPoint.getLongitude());
        } else if (isGcj02(type)) {
            // GCJ02 already matches this target, so the region flag computed above plays no part.
            return new MapAppPoint(geoPoint.getLatitude(), geoPoint.getLongitude());
        } else {
            if (isWgs84(type)) {
                if (mainland) {
                    return MapAppPointConverter.wgs84ToGcj02(geoPoint.getLatitude(), geoPoint.getLongitude());
                }
                return new MapAppPoint(geoPoint.getLatitude(), geoPoint.getLongitude());
            }
            return null;
        }
    }

    /**
     * Domestic points outside Hong Kong and Macau go to GCJ02. Overseas, Hong Kong, Macau and
     * Taiwan points go to WGS84. A point that matches none of these checks keeps its coordinates.
     */
    public static MapAppPoint toGooglePoint(NavigationPoint geoPoint) {
        if (geoPoint == null) {
            return null;
        }
        MapAppPoint result;
        String type = geoPoint.getCoordinateType();
        // All region flags are computed up front, even for input types that ignore some of them.
        boolean hongKongOrMacau = LocationChecks.isHongKongOrMacau(geoPoint);
        boolean domestic = LocationChecks.isDomestic(geoPoint);
        // Hong Kong and Macau are excluded here even when counted as domestic, and the next line
        // moves them into the WGS84 group.
        boolean useGcj02 = domestic && !hongKongOrMacau;
        boolean useWgs84 = LocationChecks.isOverseas(geoPoint) || hongKongOrMacau;
        boolean taiwan = LocationChecks.isTaiwan(geoPoint);
        // Example: a BD09 point for which only isTaiwan is true fails both useGcj02 and useWgs84,
        // and the taiwan flag then sends it to WGS84.
        if (isBd09(type)) {
            if (useGcj02) {
                result = MapAppPointConverter.bd09ToGcj02(geoPoint.getLatitude(), geoPoint.getLongitude());
            } else if (useWgs84 || taiwan) {
                result = MapAppPointConverter.bd09ToWgs84(geoPoint.getLatitude(), geoPoint.getLongitude());
            } else {
                // BD09 input that matches no region flag is copied without conversion.
                result = new MapAppPoint(geoPoint.getLatitude(), geoPoint.getLongitude());
            }
        } else if (isGcj02(type)) {
            // Example: a Hong Kong point typed GCJ02 has useGcj02 false and useWgs84 true, so it
            // is converted to WGS84.
            if (useGcj02) {
                result = new MapAppPoint(geoPoint.getLatitude(), geoPoint.getLongitude());
            } else if (useWgs84 || taiwan) {
                result = MapAppPointConverter.gcj02ToWgs84(geoPoint.getLatitude(), geoPoint.getLongitude());
            } else {
                result = new MapAppPoint(geoPoint.getLatitude(), geoPoint.getLongitude());
            }
        } else if (isWgs84(type)) {
            // This branch only ever converts into GCJ02, so overseas, Hong Kong, Macau and Taiwan
            // WGS84 input is returned as is.
            if (useGcj02) {
                result = MapAppPointConverter.wgs84ToGcj02(geoPoint.getLatitude(), geoPoint.getLongitude());
            } else {
                result = new MapAppPoint(geoPoint.getLatitude(), geoPoint.getLongitude());
            }
        } else {
            // An unknown type returns null, which toMapPoint replaces.
            result = null;
        }
        return result;
    }

    /**
     * Target is WGS84. GCJ02 input is converted for every region, but BD09 input only for mainland
     * points.
     */
    public static MapAppPoint toNaverPoint(NavigationPoint geoPoint) {
        if (geoPoint == null) {
            return null;
        }
        MapAppPoint result;
        String type = geoPoint.getCoordinateType();
        // Only the BD09 branch asks for the region, so GCJ02 and WGS84 input never triggers a
        // lookup.
        if (isBd09(type)) {
            if (LocationChecks.isMainland(geoPoint)) {
                result = MapAppPointConverter.bd09ToWgs84(geoPoint.getLatitude(), geoPoint.getLongitude());
            } else {
                result = new MapAppPoint(geoPoint.getLatitude(), geoPoint.getLongitude());
            }
        } else if (isGcj02(type)) {
            result = MapAppPointConverter.gcj02ToWgs84(geoPoint.getLatitude(), geoPoint.getLongitude());
        } else if (isWgs84(type)) {
            // WGS84 input already matches the target and is copied.
            result = new MapAppPoint(geoPoint.getLatitude(), geoPoint.getLongitude());
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Overseas points get WGS84; domestic and Taiwan points get GCJ02. Overseas is tested first,
     * so it wins if both flags are set.
     */
    public static MapAppPoint toTencentPoint(NavigationPoint geoPoint) {
        if (geoPoint == null) {
            return null;
        }
        String type = geoPoint.getCoordinateType();
        boolean domestic = LocationChecks.isDomestic(geoPoint);
        boolean overseas = LocationChecks.isOverseas(geoPoint);
        boolean taiwan = LocationChecks.isTaiwan(geoPoint);
        MapAppPoint result;
        if (isBd09(type)) {
            if (overseas) {
                result = MapAppPointConverter.bd09ToWgs84(geoPoint.getLatitude(), geoPoint.getLongitude());
            } else if (domestic || taiwan) {
                result = MapAppPointConverter.bd09ToGcj02(geoPoint.getLatitude(), geoPoint.getLongitude());
            } else {
                // A BD09 point with no region flag keeps its raw BD09 values.
                result = new MapAppPoint(geoPoint.getLatitude(), geoPoint.getLongitude());
            }
            return result;
        } else if (isGcj02(type)) {
            // GCJ02 input changes only for overseas points; domestic, Taiwan and unflagged points
            // keep their GCJ02 values.
            if (overseas) {
                result = MapAppPointConverter.gcj02ToWgs84(geoPoint.getLatitude(), geoPoint.getLongitude());
            } else {
                result = new MapAppPoint(geoPoint.getLatitude(), geoPoint.getLongitude());
            }
            return result;
        } else if (!isWgs84(type)) {
            return null;
        } else {
            // Overseas is not consulted here, so a WGS84 point flagged both domestic and overseas
            // is still converted to GCJ02.
            if (domestic || taiwan) {
                result = MapAppPointConverter.wgs84ToGcj02(geoPoint.getLatitude(), geoPoint.getLongitude());
            } else {
                // A WGS84 point that is neither domestic nor Taiwan, such as an overseas one,
                // stays in WGS84.
                result = new MapAppPoint(geoPoint.getLatitude(), geoPoint.getLongitude());
            }
            return result;
        }
    }

    /**
     * BEIJING shares the Baidu conversion and KAKAO shares the Naver one. An unlisted map type or
     * an unknown coordinate type falls back to the raw latitude and longitude. Null therefore
     * comes back only for null input.
     */
    public static MapAppPoint toMapPoint(NavigationPoint geoPoint, NavigationMapType navigationMapType) {
        if (geoPoint == null) {
            return null;
        }
        MapAppPoint point = null;
        // The map-type checks are separate ifs, but they test mutually exclusive enum values, so
        // at most one of them assigns point.
        if (navigationMapType == NavigationMapType.BAIDU || navigationMapType == NavigationMapType.BEIJING) {
            point = toBaiduPoint(geoPoint);
        }
        if (navigationMapType == NavigationMapType.GAODE) {
            point = toGaodePoint(geoPoint);
        }
        if (navigationMapType == NavigationMapType.TENCENT) {
            point = toTencentPoint(geoPoint);
        }
        if (navigationMapType == NavigationMapType.GOOGLE) {
            point = toGooglePoint(geoPoint);
        }
        if (navigationMapType == NavigationMapType.NAVER || navigationMapType == NavigationMapType.KAKAO) {
            point = toNaverPoint(geoPoint);
        }
        // Example: a GOOGLE request for a point whose type string is none of the three gets null
        // from toGooglePoint and falls back to its raw coordinates here; a null map type does the
        // same.
        return point == null ? new MapAppPoint(geoPoint.getLatitude(), geoPoint.getLongitude()) : point;
    }

    /**
     * An unrecognised type becomes UNKNOWN. CTCoordinate2D takes longitude before latitude, and
     * altitude is fixed at 0.
     */
    public static CTCoordinate2D toCoordinate2D(NavigationPoint geoPoint) {
        if (geoPoint == null) {
            return null;
        }
        CTCoordinateType coordinateType;
        double latitude = geoPoint.getLatitude();
        double longitude = geoPoint.getLongitude();
        String type = geoPoint.getCoordinateType();
        // The three checks are mutually exclusive, so at most one overrides the type; a null or
        // unknown type stays UNKNOWN.
        if (isBd09(type)) {
            coordinateType = CTCoordinateType.BD09LL;
        } else {
            coordinateType = CTCoordinateType.UNKNOWN;
        }
        if (isGcj02(type)) {
            coordinateType = CTCoordinateType.GCJ02;
        }
        if (isWgs84(type)) {
            coordinateType = CTCoordinateType.WGS84;
        }
        // Example: a point at latitude 31 and longitude 121 typed "wgs84" becomes
        // CTCoordinate2D(121, 31, 0, WGS84).
        return new CTCoordinate2D(longitude, latitude, 0.0d, coordinateType);
    }

    /**
     * Calling equalsIgnoreCase on the literal makes a null type simply not match.
     */
    public static boolean isBd09(String type) {
        return "BD09".equalsIgnoreCase(type);
    }

    /**
     * Same null-tolerant, case-insensitive match as isBd09, for GCJ02.
     */
    public static boolean isGcj02(String type) {
        return "GCJ02".equalsIgnoreCase(type);
    }

    /**
     * Same rule for WGS84.
     */
    public static boolean isWgs84(String type) {
        return "WGS84".equalsIgnoreCase(type);
    }
}
