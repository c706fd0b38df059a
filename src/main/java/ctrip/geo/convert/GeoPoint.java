package ctrip.geo.convert;

/**
 * A point in degrees together with the coordinate system it is given in.
 */
public class GeoPoint {
    public double latitude;
    public double longitude;
    /**
     * Tells how latitude and longitude are to be read; the same numbers mean different places in
     * different systems.
     */
    public GeoType geoType;

    /**
     * Latitude comes before longitude. Swapping the two arguments silently gives a different
     * point.
     */
    public GeoPoint(double latitude, double longitude, GeoType geoType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.geoType = geoType;
    }

    @Override
    public String toString() {
        return "GeoPoint{latitude=" + latitude + ", longitude=" + longitude + ", geoType=" + geoType + "}";
    }
}
