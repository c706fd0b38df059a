/*
 * Converts coordinates between the adapter point type and Baidu SDK types. toBaiduLatLng chooses
 * between the Baidu SDK CoordinateConverter path (convertCoordinate) and MapCoordinateConverter,
 * based on a flag that checkBaiduSupport reads once and caches. fromBaiduLatLng and
 * toMapStatusInfo convert in the other direction, and isSameBounds compares two map statuses field
 * by field.
 */
package unnamed;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.CoordinateConverter;

import ctrip.android.map.adapter.type.CAdapterMapType;
import ctrip.geo.convert.GeoType;

public class MapConverter {

    /**
     * Null means the flag has not been read yet; volatile makes a stored value visible to other
     * threads.
     */
    public static volatile Boolean baiduSupported;

    /**
     * Prefers the Baidu SDK converter when enabled; otherwise returns null when
     * MapCoordinateConverter gives no result.
     */
    public static LatLng toBaiduLatLng(AdapterLatLng latLng) {
        if (checkBaiduSupport()) {
            return convertCoordinate(latLng);
        }
        CAdapterCoordinateResult result = MapCoordinateConverter.convertForMapType(latLng, CAdapterMapType.BAIDU);
        LatLng baiduLatLng = null;
        if (result != null) {
            baiduLatLng = new LatLng(result.getLatitude(), result.getLongitude());
        }
        return baiduLatLng;
    }

    public static LatLng convertCoordinate(AdapterLatLng latLng) {
        if (latLng == null) {
            return null;
        }
        CoordinateConverter.CoordType type = null;
        // WGS84 maps to GPS and GCJ02 to COMMON; any other geo type leaves type null, and the
        // point is copied unchanged.
        if (latLng.getGeoType() == GeoType.WGS84) {
            type = CoordinateConverter.CoordType.GPS;
        } else if (latLng.getGeoType() == GeoType.GCJ02) {
            type = CoordinateConverter.CoordType.COMMON;
        }
        LatLng ret;
        if (type != null) {
            CoordinateConverter converter = new CoordinateConverter().from(type);
            ret = converter.coord(new LatLng(latLng.getLatitude(), latLng.getLongitude())).convert();
        } else {
            ret = new LatLng(latLng.getLatitude(), latLng.getLongitude());
        }
        return ret;
    }


    public static MapStatusInfo toMapStatusInfo(MapStatus info, int index) {
        if (info == null ||
                info.bound == null || info.target == null ||
                info.bound.southwest == null || info.bound.northeast == null) {
            return null;
        }
        GeoPair pair = new GeoPair();
        // The northeast corner goes into first and the southwest into second, so consumers of
        // GeoPair rely on this order.
        pair.setFirst(fromBaiduLatLng(info.bound.northeast));
        pair.setSecond(fromBaiduLatLng(info.bound.southwest));

        MapStatusInfo mapStatusInfo = new MapStatusInfo();
        // The index field receives the Baidu map type value, the caller's index goes to ZIndex,
        // and the zoom is stored as alpha.
        mapStatusInfo.setIndex(CAdapterMapType.BAIDU.getValue());
        mapStatusInfo.setAlpha(info.zoom);
        mapStatusInfo.setSource(pair);
        mapStatusInfo.setTarget(fromBaiduLatLng(info.target));
        mapStatusInfo.setZIndex(index);
        return mapStatusInfo;
    }

    public static AdapterLatLng fromBaiduLatLng(LatLng latLng) {
        if (latLng == null) {
            return null;
        }
        return MapPointFactory.toMapPoint(latLng.latitude, latLng.longitude, CAdapterMapType.BAIDU);
    }

    public static boolean isSameBounds(MapStatus status1, MapStatus status2) {
        boolean isSame = false;

        if (status1 == null || status2 == null) {
            return false;
        }

        LatLngBounds b1 = status1.bound;
        LatLngBounds b2 = status2.bound;

        // Uses exact double equality, so even a tiny difference in zoom or any corner counts as
        // different; a null bound on either side yields false.
        if (b1 != null &&
                b2 != null &&
                status1.zoom == status2.zoom &&
                b1.southwest.latitude == b2.southwest.latitude &&
                b1.southwest.longitude == b2.southwest.longitude &&
                b1.northeast.latitude == b2.northeast.latitude &&
                b1.northeast.longitude == b2.northeast.longitude) {
            isSame = true;
        }
        return isSame;
    }

    /**
     * 检查是否优先使用百度sdk的转换方法
     */
    public static boolean checkBaiduSupport() {
        try {
            if (baiduSupported == null) {
                // Read only while the cache is empty; after a non-null result, later calls skip
                // the lookup.
                baiduSupported = FeatureLayerUtils.isBaiduSDKConverterUsed();
            }
            return baiduSupported != null && baiduSupported;
        } catch (Exception e){
            // On an exception the Baidu path is chosen, and the cache stays null, so the next call
            // tries the lookup again.
            return true;
        }
    }
}
