package ctrip.business.crn.newmap.model;

import ctrip.foundation.ProguardKeep;

/**
 * The map's reference coordinate as CRN sends it (prop "mapReferenceCoordinate"), with its
 * coordinate system named in coordinateType.
 */
@ProguardKeep
public class SimpleCoordinateV2 {

    private double latitude;
    private double longitude;
    /**
     * Null when not sent; nothing here assumes a system, so latitude and longitude are only
     * meaningful read together with it.
     */
    private String coordinateType;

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

    public String getCoordinateType() {
        return coordinateType;
    }

    public void setCoordinateType(String coordinateType) {
        this.coordinateType = coordinateType;
    }
}
