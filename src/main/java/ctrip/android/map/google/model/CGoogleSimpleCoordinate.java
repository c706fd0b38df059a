/*
 * A plain lat/lng pair exchanged with the Google map page, with conversions to and from
 * CtripMapLatLng.
 */
package ctrip.android.map.google.model;

import ctrip.android.location.CTCoordinate2D;
import ctrip.android.location.CTLocationUtil;
import ctrip.android.map.CtripMapLatLng;
import ctrip.android.map.model.MapType;
import ctrip.geo.convert.GeoType;

import java.io.Serializable;

import unnamed.MapLatLngConverter;

public class CGoogleSimpleCoordinate implements Serializable {
    public double lat;
    public double lng;

    /**
     * 通过谷歌坐标创建对应的 CtripMapLatLng
     */
    public static CtripMapLatLng toCtripMapLatLngByGoogleCoordinate(double lat, double lng) {
        // CTCoordinate2D takes longitude first. Points judged to be in mainland China are tagged
        // GCJ02 and all others WGS84, so the same numbers are read according to where they lie.
        CTCoordinate2D coordinate2D = new CTCoordinate2D(lng, lat);
        GeoType type = CTLocationUtil.isMainlandLocation(coordinate2D)
                ? GeoType.GCJ02 : GeoType.WGS84;
        return new CtripMapLatLng(type, lat, lng);
    }

    public static CGoogleSimpleCoordinate translateToSimpleCoordinate(CtripMapLatLng ctripMapLatLng) {
        if (ctripMapLatLng == null) {
            return null;
        }
        // Converts into the Google map's coordinate system before the numbers are copied; a null
        // input has already returned null.
        ctripMapLatLng = MapLatLngConverter.convertCoordinate(ctripMapLatLng, MapType.GOOGLE);
        return new CGoogleSimpleCoordinate(ctripMapLatLng.getLatitude(), ctripMapLatLng.getLongitude());
    }

    public CGoogleSimpleCoordinate(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public CGoogleSimpleCoordinate() {}

    public CtripMapLatLng toCtripMapLatLng() {
        return toCtripMapLatLngByGoogleCoordinate(lat, lng);
    }
}
