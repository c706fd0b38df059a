/*
 * Holds one latitude and longitude pair as a serializable value; the no-argument constructor
 * leaves both at 0.
 */
package ctrip.business.pic.album.model;

import java.io.Serializable;

/**
 * 经纬度信息
 */
public class CoordinateInfo implements Serializable {
    /** 纬度 */
    public double latitude;
    /** 经度 */
    public double longitude;

    public CoordinateInfo() {
    }

    public CoordinateInfo(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
