/*
 * Holds one location sample: longitude and latitude in degrees plus a timestamp. getDistance
 * returns the great-circle distance in meters using the spherical law of cosines with a radius of
 * 6371393 m. toString writes "lon,lat,ts", the line format GPSCheck parses back.
 */
package com.ctrip.ubt.mobile.metric.worm;

import java.util.Locale;

public class GPSModel {

    public double longitude;
    public double latitude;
    public long ts;

    public static final double EARTH_RADIUS = 6371393;// 地球半径(单位m)

    public GPSModel(double longitude, double latitude, long ts) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.ts = ts;
    }

    /**
     * A null argument gives 0; points 0.01° of latitude apart on the same meridian are 0.000174533
     * rad × 6371393 ≈ 1112 m apart.
     */
    public double getDistance(GPSModel gpsModel) {
        if (gpsModel == null)
            return 0;

        double radLon1 = Math.toRadians(longitude);
        double radLat1 = Math.toRadians(latitude);
        double radLon2 = Math.toRadians(gpsModel.longitude);
        double radLat2 = Math.toRadians(gpsModel.latitude);

        return Math.acos(Math.sin(radLat1) * Math.sin(radLat2) + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.cos(radLon1 - radLon2)) * EARTH_RADIUS;
    }

    @Override
    public String toString() {
        // Fixed locale so the decimal separator never collides with the "," field separator
        return String.format(Locale.US, "%f,%f,%d", longitude, latitude, ts);
    }
}
