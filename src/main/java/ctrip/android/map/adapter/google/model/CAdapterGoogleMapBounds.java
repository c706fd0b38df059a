/*
 * Pairs two corner coordinates and turns them into a GeoPair of GOOGLE-tagged AdapterLatLng
 * points.
 */
package ctrip.android.map.adapter.google.model;

import ctrip.foundation.ProguardKeep;

import java.io.Serializable;

import unnamed.AdapterLatLng;
import unnamed.GeoPair;

@ProguardKeep
public class CAdapterGoogleMapBounds implements Serializable {
    public CAdapterGoogleCoordinate southwest;
    public CAdapterGoogleCoordinate northeast;

    /**
     * Northeast goes into first and southwest into second. A null corner becomes a null entry
     * rather than an exception, so a GeoPair is always returned.
     */
    public GeoPair convertCAdapterMapBounds() {
        GeoPair mapBounds = new GeoPair();
        AdapterLatLng mapPoint1 = CAdapterGoogleCoordinate.convertCAdapterMapCoordinate(this.northeast);
        AdapterLatLng mapPoint2 = CAdapterGoogleCoordinate.convertCAdapterMapCoordinate(this.southwest);
        mapBounds.setFirst(mapPoint1);
        mapBounds.setSecond(mapPoint2);
        return mapBounds;
    }
}
