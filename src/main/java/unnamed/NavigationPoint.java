/*
 * Mutable point handed to navigation, with public fields and matching getters and setters, either
 * of which can be used. Neither constructor sets regionType. The no-argument constructor also
 * leaves coordinateType null and both coordinates at 0.0.
 */
package unnamed;

import ctrip.foundation.ProguardKeep;

/**
 * A point handed to map navigation: latitude, longitude, the name of its coordinate system
 * ("BD09", "GCJ02" or "WGS84", any letter case) and an optional region code ("1" to "4") that
 * LocationChecks reads before looking at the coordinates.
 */
@ProguardKeep
public class NavigationPoint {
    public String coordinateType;
    public double latitude;
    public double longitude;
    /**
     * Stays null unless setRegionType or a direct assignment sets it.
     */
    public String regionType;

    public NavigationPoint() {
    }

    public NavigationPoint(String coordinateType, double latitude, double longitude) {
        this.coordinateType = coordinateType;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getCoordinateType() {
        return coordinateType;
    }

    public void setCoordinateType(String coordinateType) {
        this.coordinateType = coordinateType;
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

    public String getRegionType() {
        return regionType;
    }

    public void setRegionType(String regionType) {
        this.regionType = regionType;
    }
}
