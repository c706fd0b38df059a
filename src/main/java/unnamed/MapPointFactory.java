/*
 * Builds AdapterLatLng points labelled with the coordinate system each map type expects. Some
 * types choose the label by whether CTLocationUtil places the point in the domestic or mainland
 * region. The latitude and longitude are passed through unchanged; only the label differs.
 */
package unnamed;

import ctrip.android.location.CTCoordinate2D;
import ctrip.android.location.CTLocationUtil;
import ctrip.android.map.adapter.type.CAdapterMapType;

public class MapPointFactory {
    /**
     * Google and GMS share one rule; any other map type, or null, yields null.
     */
    public static AdapterLatLng toMapPoint(double lat, double lng, CAdapterMapType mapType){
        if (mapType == CAdapterMapType.BAIDU) {
            return toBaiduPoint(lat, lng);
        }
        if (mapType == CAdapterMapType.GOOGLE || mapType == CAdapterMapType.GMS) {
            return toGooglePoint(lat, lng);
        }
        if (mapType == CAdapterMapType.MAPBOX) {
            return toMapboxPoint(lat, lng);
        }
        if (mapType == CAdapterMapType.AMAP) {
            return toAmapPoint(lat, lng);
        }
        return null;
    }

    //转图寶
    public static AdapterLatLng toMapboxPoint(double lat, double lng) {
        return new AdapterLatLng(CoordinateSystems.wgs84, lat, lng);
    }

    //转Google
    public static AdapterLatLng toGooglePoint(double lat, double lng) {
        String typeName = CoordinateSystems.wgs84;
        // CTCoordinate2D takes longitude first, so the arguments are swapped here and in the other
        // builders.
        CTCoordinate2D coordinate = new CTCoordinate2D(lng, lat);
        boolean inKinmenMatsu = LocationHelper.isInKinmenMatsu(coordinate);
        // Mainland points are labelled gcj02, except points that LocationHelper places in Kinmen
        // or Matsu, which stay wgs84.
        if (CTLocationUtil.isMainlandLocation(coordinate) && !inKinmenMatsu) {
            typeName = CoordinateSystems.gcj02;
        }
        return new AdapterLatLng(typeName, lat, lng);
    }

    //转百度
    public static AdapterLatLng toBaiduPoint(double lat, double lng) {
        String typeName = CoordinateSystems.bd09;
        // Points outside the domestic region fall back to wgs84.
        if (!CTLocationUtil.isDemosticLocation(new CTCoordinate2D(lng, lat))) {
            typeName = CoordinateSystems.wgs84;
        }
        return new AdapterLatLng(typeName, lat, lng);
    }

    //转高德
    public static AdapterLatLng toAmapPoint(double lat, double lng) {
        // Domestic points get gcj02, and all others get wgs84.
        String typeName = CTLocationUtil.isDemosticLocation(new CTCoordinate2D(lng, lat)) ? CoordinateSystems.gcj02 : CoordinateSystems.wgs84;
        return new AdapterLatLng(typeName, lat, lng);
    }
}
