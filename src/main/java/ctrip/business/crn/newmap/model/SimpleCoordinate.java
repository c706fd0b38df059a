package ctrip.business.crn.newmap.model;

import ctrip.foundation.ProguardKeep;

/**
 * A bare coordinate sent by CRN as JSON {"lat": .., "lon": ..}; callers treat it as GCJ02.
 */
@ProguardKeep
public class SimpleCoordinate {

    /**
     * Unset fields stay 0.0; nothing here marks a coordinate as absent.
     */
    private double lat;
    private double lon;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}
