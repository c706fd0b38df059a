/*
 * Holds a latitude/longitude pair and turns it into a CtripMapLatLng. The coordinate system name
 * can arrive in either of two string fields. getGeoType picks which field to read, and
 * convertToCtripMapLatLng attaches the resolved GeoType to the point, so both readers see the same
 * result.
 */
package ctrip.business.crn.newmap.model;

import ctrip.android.map.CtripMapLatLng;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.util.StringUtil;
import ctrip.geo.convert.GeoType;

@ProguardKeep
public class Coordinate {

    private double latitude;
    private double longitude;

    // 兼容老版本坐标类型, 新版本统一为coordinateType
    private String type;

    /**
     * Newer field for the system name; when it is non-empty it overrides type.
     */
    private String coordinatetype;

    /**
     * If coordinatetype is non-empty it decides alone, even when it names no known system:
     * coordinatetype "xyz" with type "BD09" gives UNKNOWN, not BD09. Otherwise type is matched
     * case-insensitively, so "bd09" gives BD09, while null or any other name gives UNKNOWN.
     */
    public GeoType getGeoType() {
        if (!StringUtil.isEmpty(coordinatetype)) {
            return getGeoTypeV2();
        }
        if ("WGS84".equalsIgnoreCase(type)) {
            return GeoType.WGS84;
        } else if ("GCJ02".equalsIgnoreCase(type)) {
            return GeoType.GCJ02;
        } else if ("BD09".equalsIgnoreCase(type)) {
            return GeoType.BD09;
        } else {
            return GeoType.UNKNOWN;
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCoordinatetype() {
        return coordinatetype;
    }

    public void setCoordinatetype(String coordinatetype) {
        this.coordinatetype = coordinatetype;
    }

    /**
     * The system comes from getGeoType, so it follows the same field preference and the same
     * UNKNOWN fallback.
     */
    public CtripMapLatLng convertToCtripMapLatLng() {
        CtripMapLatLng ctripMapLatLng = new CtripMapLatLng();
        ctripMapLatLng.setLatLng(latitude, longitude);
        ctripMapLatLng.setCoordinateType(getGeoType());
        return ctripMapLatLng;
    }

    /**
     * Reads only coordinatetype, case-insensitively; for example "wgs84" gives WGS84 and null
     * gives UNKNOWN.
     */
    public GeoType getGeoTypeV2() {
        if ("WGS84".equalsIgnoreCase(coordinatetype)) {
            return GeoType.WGS84;
        } else if ("GCJ02".equalsIgnoreCase(coordinatetype)) {
            return GeoType.GCJ02;
        } else if ("BD09".equalsIgnoreCase(coordinatetype)) {
            return GeoType.BD09;
        }
        return GeoType.UNKNOWN;
    }
}
