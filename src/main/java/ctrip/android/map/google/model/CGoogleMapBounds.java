package ctrip.android.map.google.model;

import java.io.Serializable;

import ctrip.android.map.CtripMapLatLngBounds;
import ctrip.foundation.ProguardKeep;

/**
 * 经纬度范围, as the Google map page sends it (its field names follow the JS side).
 */
@ProguardKeep
public class CGoogleMapBounds implements Serializable {
    /**
     * The page's JSON keys fill these public fields by name, so the names must not change.
     */
    public double south;
    public double west;
    public double north;
    public double east;

    /**
     * The corners are tagged as Google coordinates are (GCJ02 in mainland China, else WGS84).
     */
    public CtripMapLatLngBounds toCMapLatLngBounds() {
        // The north-east corner is passed first and the south-west corner second.
        return new CtripMapLatLngBounds(
                CGoogleSimpleCoordinate.toCtripMapLatLngByGoogleCoordinate(north, east),
                CGoogleSimpleCoordinate.toCtripMapLatLngByGoogleCoordinate(south, west));
    }
}
