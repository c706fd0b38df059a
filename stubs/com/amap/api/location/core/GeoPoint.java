// Stand-in for the AMap Location SDK 1.x's com.amap.api.location.core.GeoPoint (no registry serves the 1.x SDK).
package com.amap.api.location.core;

/** A point in integer micro-degrees (degrees * 1E6). */
public class GeoPoint {

    private final int latitudeE6;
    private final int longitudeE6;

    public GeoPoint(int latitudeE6, int longitudeE6) {
        this.latitudeE6 = latitudeE6;
        this.longitudeE6 = longitudeE6;
    }

    public int getLatitudeE6() {
        return latitudeE6;
    }

    public int getLongitudeE6() {
        return longitudeE6;
    }
}
