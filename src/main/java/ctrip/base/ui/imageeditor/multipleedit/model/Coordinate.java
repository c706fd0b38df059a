package ctrip.base.ui.imageeditor.multipleedit.model;

import ctrip.foundation.ProguardKeep;

import java.io.Serializable;

/**
 * A place where a picture was taken: longitude and latitude in degrees.
 */
@ProguardKeep
public class Coordinate implements Serializable {
    public double longitude;
    public double latitude;

    /**
     * Leaves both values at 0.0, which is itself a valid place.
     */
    public Coordinate() {
    }

    public Coordinate(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }
}
