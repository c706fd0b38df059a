/*
 * A plain Serializable pair of latitude and longitude. The no-argument constructor leaves both at
 * 0.0, so an unset Coordinate cannot be told apart from one at 0,0.
 */
package ctrip.base.ui.videoeditorv2.model;

import java.io.Serializable;

/**
 * Where an asset was shot, read from the video's location metadata (latitude, longitude).
 */
public class Coordinate implements Serializable {

    private double latitude;
    private double longitude;

    public Coordinate() {
    }

    /**
     * Stores both values as given, with no check on their range.
     */
    public Coordinate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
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
}
