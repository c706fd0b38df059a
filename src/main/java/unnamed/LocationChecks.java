/*
 * Classifies a NavigationPoint by region in two stages. First, the point's own region code, read
 * only when NavigationConfig enables it, gives an immediate answer if it is "1" to "4". Otherwise
 * the point is converted to a CTCoordinate2D and CTLocationUtil's location tests answer.
 * isKinmenMatsu and isSouthKorea ignore the code; isKinmenMatsu runs only behind its own config
 * switch.
 */
package unnamed;

import ctrip.android.location.CTCoordinate2D;
import ctrip.android.location.CTLocationUtil;

// A region code carried by the point, when enabled, decides before its coordinates.
public class LocationChecks {
    /**
     * Returns the empty string for a null point or when the switch is off. Every check below then
     * falls through to coordinates.
     */
    public static String getRegionCode(NavigationPoint geoPoint2) {
        if (geoPoint2 == null || !NavigationConfig.isUseParamRegionType()) {
            return "";
        }
        return geoPoint2.getRegionType();
    }

    public static boolean isOverseas(NavigationPoint geoPoint2) {
        // Exact negation of isDomestic, so the code rules apply inverted.
        return !isDomestic(geoPoint2);
    }

    public static boolean isDomestic(NavigationPoint geoPoint2) {
        String regionCode = getRegionCode(geoPoint2);
        // "1", "2" or "3" returns true and "4" returns false without reading coordinates. Any
        // other value, including null or empty, uses the coordinate test.
        if ("1".equals(regionCode) || "2".equals(regionCode) || "3".equals(regionCode)) {
            return true;
        }
        if ("4".equals(regionCode)) {
            return false;
        }
        return CTLocationUtil.isDemosticLocation(MapAppCoordinateConverter.toCoordinate2D(geoPoint2));
    }

    public static boolean isKinmenMatsu(NavigationPoint geoPoint2) {
        // With the switch off this is false wherever the point lies.
        if (NavigationConfig.isJudgeKinmenMatsu()) {
            return CTLocationUtil.isKinmenMatsuLocation(MapAppCoordinateConverter.toCoordinate2D(geoPoint2));
        }
        return false;
    }

    public static boolean isSouthKorea(NavigationPoint geoPoint2) {
        return CTLocationUtil.isSouthKoreaLocation(MapAppCoordinateConverter.toCoordinate2D(geoPoint2));
    }

    public static boolean isMainland(NavigationPoint geoPoint2) {
        String regionCode = getRegionCode(geoPoint2);
        if ("1".equals(regionCode)) {
            return true;
        }
        // Only "1" returns true among the codes; the other three return false.
        if ("4".equals(regionCode) || "2".equals(regionCode) || "3".equals(regionCode)) {
            return false;
        }
        return CTLocationUtil.isMainlandLocation(MapAppCoordinateConverter.toCoordinate2D(geoPoint2));
    }

    public static boolean isHongKongOrMacau(NavigationPoint geoPoint2) {
        String regionCode = getRegionCode(geoPoint2);
        // "2" returns true here. With no deciding code, passing either the Hong Kong test or the
        // Macau test is enough.
        if ("2".equals(regionCode)) {
            return true;
        }
        if ("4".equals(regionCode) || "1".equals(regionCode) || "3".equals(regionCode)) {
            return false;
        }
        // Converted once and reused for both tests.
        CTCoordinate2D coordinate2D = MapAppCoordinateConverter.toCoordinate2D(geoPoint2);
        return CTLocationUtil.isHongkongLocation(coordinate2D) || CTLocationUtil.isMacauLocation(coordinate2D);
    }

    public static boolean isTaiwan(NavigationPoint geoPoint2) {
        String regionCode = getRegionCode(geoPoint2);
        // "3" returns true and the other three codes return false.
        if ("3".equals(regionCode)) {
            return true;
        }
        if ("4".equals(regionCode) || "1".equals(regionCode) || "2".equals(regionCode)) {
            return false;
        }
        return CTLocationUtil.isTaiwanLocation(MapAppCoordinateConverter.toCoordinate2D(geoPoint2));
    }
}
