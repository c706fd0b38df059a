// Stand-in for the Baidu Location SDK's com.baidu.location.BDLocation (no registry serves the SDK).
package com.baidu.location;

/** One location result: where, how (locType) and when. */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;
    public static final int LOCATION_WHERE_OUT_CN = 0;
    public static final int LOCATION_WHERE_IN_CN = 1;
    public static final int LOCATION_WHERE_UNKNOW = 2;

    private double latitude;
    private double longitude;
    private double altitude;
    private float radius;
    private boolean hasRadius;
    private int locType = TypeServerError;
    private String locTypeDescription = "";
    private int locationWhere = LOCATION_WHERE_UNKNOW;
    private String time;
    private String locationID;
    private String locationDescribe;
    private String floor;
    private String buildingID;
    private String buildingName;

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

    /**
     * This stub has no setAltitude, so altitude always stays 0.0, whereas the real BDLocation has
     * a setter and carries the altitude the engine reports.
     */
    public double getAltitude() {
        return altitude;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
        this.hasRadius = true;
    }

    public boolean hasRadius() {
        return hasRadius;
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public String getLocTypeDescription() {
        return locTypeDescription;
    }

    public int getLocationWhere() {
        return locationWhere;
    }

    public String getTime() {
        return time;
    }

    public String getLocationID() {
        return locationID;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }

    public String getFloor() {
        return floor;
    }

    public String getBuildingID() {
        return buildingID;
    }

    public String getBuildingName() {
        return buildingName;
    }
}
