/*
 * Rewrites CtripMapLatLng points in place into the coordinate system a given map SDK draws in:
 * mostly GCJ02 near mainland China and WGS84 elsewhere, with BD09 for Baidu. convertCoordinate
 * tests regions on the raw latitude and longitude. convertCoordinateWithLocation first normalises
 * BD09 input, then tests regions with the coordinate type attached. The marker and route helpers
 * apply the same rules to the coordinates inside marker and route models. The actual shifting is
 * done by CtripMapLatLng's own convert methods.
 */
package unnamed;

import com.baidu.mapapi.model.LatLng;

import ctrip.android.location.CTCoordinate2D;
import ctrip.android.location.CTCoordinateType;
import ctrip.android.location.CTLocationUtil;
import ctrip.android.map.CtripMapLatLng;
import ctrip.android.map.CtripMapMarkerModel;
import ctrip.android.map.CtripMapRouterModel;
import ctrip.android.map.google.CGoogleMapView;
import ctrip.android.map.model.MapType;
import ctrip.geo.convert.GeoType;

/**
 * Converts map coordinates in place into the system each map type expects, choosing between GCJ02,
 * BD09 and WGS84 by the region the point falls in.
 */
public class MapLatLngConverter {

    /**
     * Mutates and returns the same object; null input gives null. Google uses GCJ02 only for
     * mainland points, while Baidu and Gaode also use it for Hong Kong and Macau. Other map types
     * leave the point unchanged.
     */
    public static CtripMapLatLng convertCoordinate(CtripMapLatLng ctripMapLatLng, MapType mapType) {
        // result aliases the input, so every convert call below changes the caller's object.
        CtripMapLatLng result = ctripMapLatLng;
        if (ctripMapLatLng == null) {
            return null;
        }
        if (mapType == MapType.GOOGLE) {
            if (isMainlandLocation(result)) {
                result.convertGCJ02LatLng();
            } else {
                result.convertWGS84LatLng();
            }
        } else if (mapType == MapType.BAIDU) {
            // The region tests read the point before any conversion and ignore its current
            // coordinate type.
            if (isMainlandLocation(result) || isHongKongLocation(result) || isMacauLocation(result)) {
                // This conversion's return value is copied back, together with the BD09 type,
                // while the GCJ02 and WGS84 calls are used only for their effect on result.
                LatLng bdLatLng = result.convertBD02LatLng();
                result.setLatitude(bdLatLng.latitude);
                result.setLongitude(bdLatLng.longitude);
                result.setCoordinateType(GeoType.BD09);
            } else {
                result.convertWGS84LatLng();
            }
        } else if (mapType == MapType.GAODE) {
            // Gaode treats Hong Kong and Macau like the mainland; any other region gets WGS84.
            if (isMainlandLocation(result) || isHongKongLocation(result) || isMacauLocation(result)) {
                result.convertGCJ02LatLng();
            } else {
                result.convertWGS84LatLng();
            }
        }
        return result;
    }

    /**
     * Unlike convertCoordinate, region tests carry the coordinate type, Tencent is handled, and
     * the Baidu branch also covers Taiwan.
     */
    public static CtripMapLatLng convertCoordinateWithLocation(CtripMapLatLng ctripMapLatLng, MapType mapType) {
        CtripMapLatLng result = ctripMapLatLng;
        if (ctripMapLatLng == null) {
            return null;
        }
        // A BD09 point is moved to GCJ02 before the region test for non-Baidu targets. The
        // snapshot below then carries GCJ02 instead of UNKNOWN.
        if (result.getCoordinateType() == GeoType.BD09 && mapType != MapType.BAIDU) {
            result.convertGCJ02LatLng();
        }
        // This snapshot is taken once, so the conversions applied to result below do not change
        // the region decision.
        CTCoordinate2D coordinate2D = new CTCoordinate2D(result.getLongitude(), result.getLatitude());
        // Example: a WGS84 point enters the region tests as CTCoordinateType.WGS84, and a null
        // type enters as UNKNOWN.
        coordinate2D.setCoordinateType(toCTCoordinateType(result.getCoordinateType()));
        if (mapType == MapType.GOOGLE) {
            // Google uses GCJ02 only when the mainland test passes; every other point goes to
            // WGS84.
            if (CTLocationUtil.isMainlandLocation(coordinate2D)) {
                result.convertGCJ02LatLng();
            } else {
                result.convertWGS84LatLng();
            }
        } else if (mapType == MapType.BAIDU) {
            // Baidu targets skip the normalisation above, so a BD09 point is region-tested as
            // UNKNOWN.
            if (CTLocationUtil.isMainlandLocation(coordinate2D) || CTLocationUtil.isHongkongLocation(coordinate2D)
                    || CTLocationUtil.isMacauLocation(coordinate2D) || CTLocationUtil.isTaiwanLocation(coordinate2D)) {
                LatLng bdLatLng = result.convertBD02LatLng();
                result.setLatitude(bdLatLng.latitude);
                result.setLongitude(bdLatLng.longitude);
                result.setCoordinateType(GeoType.BD09);
            } else {
                result.convertWGS84LatLng();
            }
        } else if (mapType == MapType.TENCENT) {
            // Tencent shares Gaode's region rule: mainland, Hong Kong and Macau points get GCJ02.
            if (CTLocationUtil.isMainlandLocation(coordinate2D) || CTLocationUtil.isHongkongLocation(coordinate2D)
                    || CTLocationUtil.isMacauLocation(coordinate2D)) {
                result.convertGCJ02LatLng();
            } else {
                result.convertWGS84LatLng();
            }
        } else if (mapType == MapType.GAODE) {
            if (CTLocationUtil.isMainlandLocation(coordinate2D) || CTLocationUtil.isHongkongLocation(coordinate2D)
                    || CTLocationUtil.isMacauLocation(coordinate2D)) {
                result.convertGCJ02LatLng();
            } else {
                result.convertWGS84LatLng();
            }
        }
        // A BD09 point with a null or unhandled map type still comes back converted to GCJ02 by
        // the normalisation step.
        return result;
    }

    /**
     * Only Google map views are affected. The marker's mCoordinate is converted in place and must
     * be non-null.
     */
    public static void convertMarkerOnGoogleMap(MapViewController mapViewController, CtripMapMarkerModel ctripMapMarkerModel) {
        // A null controller fails instanceof, so nothing happens, and the marker is read only
        // after this check.
        if (mapViewController instanceof CGoogleMapView) {
            // The region test uses the raw latitude and longitude, not the coordinate's declared
            // type.
            if (isMainlandLocation(ctripMapMarkerModel.mCoordinate)) {
                ctripMapMarkerModel.mCoordinate.convertGCJ02LatLng();
            } else {
                ctripMapMarkerModel.mCoordinate.convertWGS84LatLng();
            }
        }
    }

    /**
     * Same rule as convertMarkerOnGoogleMap, but for an ExtendedMapView.
     */
    public static void convertMarkerOnGoogleView(ExtendedMapView extendedMapView, CtripMapMarkerModel ctripMapMarkerModel) {
        // A null view fails instanceof and leaves the marker alone.
        if (extendedMapView instanceof CGoogleMapView) {
            if (isMainlandLocation(ctripMapMarkerModel.mCoordinate)) {
                ctripMapMarkerModel.mCoordinate.convertGCJ02LatLng();
            } else {
                ctripMapMarkerModel.mCoordinate.convertWGS84LatLng();
            }
        }
    }

    /**
     * Both ends go through convertCoordinate, so a null end stays null. The route model itself
     * must be non-null.
     */
    public static void convertRouteCoordinates(CtripMapRouterModel ctripMapRouterModel, MapType mapType) {
        // convertCoordinate converts in place and returns the same instance, so the reassignment
        // keeps each end's reference while updating its values.
        ctripMapRouterModel.mStartLatLng = convertCoordinate(ctripMapRouterModel.mStartLatLng, mapType);
        ctripMapRouterModel.mEndLatLng = convertCoordinate(ctripMapRouterModel.mEndLatLng, mapType);
    }

    /**
     * BD09 and any other type map to UNKNOWN.
     */
    public static CTCoordinateType toCTCoordinateType(GeoType geoType) {
        // Feeds the region tests in convertCoordinateWithLocation; a null GeoType maps to UNKNOWN
        // as well.
        if (geoType == GeoType.GCJ02) {
            return CTCoordinateType.GCJ02;
        }
        return geoType == GeoType.WGS84 ? CTCoordinateType.WGS84 : CTCoordinateType.UNKNOWN;
    }

    /**
     * These region helpers ignore the point's coordinate type. CTCoordinate2D takes longitude
     * first.
     */
    public static boolean isHongKongLocation(CtripMapLatLng ctripMapLatLng) {
        return CTLocationUtil.isHongkongLocation(new CTCoordinate2D(ctripMapLatLng.getLongitude(), ctripMapLatLng.getLatitude()));
    }

    /**
     * Same longitude-first wrapping, for Macau.
     */
    public static boolean isMacauLocation(CtripMapLatLng ctripMapLatLng) {
        return CTLocationUtil.isMacauLocation(new CTCoordinate2D(ctripMapLatLng.getLongitude(), ctripMapLatLng.getLatitude()));
    }

    /**
     * Every convertCoordinate branch relies on this test, so it decides between GCJ02 and WGS84
     * for Google targets.
     */
    public static boolean isMainlandLocation(CtripMapLatLng ctripMapLatLng) {
        return CTLocationUtil.isMainlandLocation(new CTCoordinate2D(ctripMapLatLng.getLongitude(), ctripMapLatLng.getLatitude()));
    }
}
