/*
 * Holds a latitude/longitude pair for the GOOGLE map type and converts it to and from
 * AdapterLatLng. Inbound, convertGoogleCoordinate passes an AdapterLatLng through
 * MapCoordinateConverter and copies the result. Outbound, convertCAdapterMapCoordinate builds a
 * GOOGLE-tagged point with MapPointFactory.
 */
package ctrip.android.map.adapter.google.model;

import ctrip.android.map.adapter.type.CAdapterMapType;

import java.io.Serializable;

import unnamed.AdapterLatLng;
import unnamed.CAdapterCoordinateResult;
import unnamed.MapCoordinateConverter;
import unnamed.MapPointFactory;

public class CAdapterGoogleCoordinate implements Serializable {
    /**
     * Returns null when MapCoordinateConverter gives no result for the GOOGLE map type. Otherwise
     * only the result's lat and lng are copied into a new instance.
     */
    public static CAdapterGoogleCoordinate convertGoogleCoordinate(AdapterLatLng adapterLatLng) {
        CAdapterCoordinateResult aCResult = MapCoordinateConverter.convertForMapType(adapterLatLng, CAdapterMapType.GOOGLE);
        if (aCResult == null) {
            return null;
        }
        return new CAdapterGoogleCoordinate(aCResult.getLat(), aCResult.getLng());
    }

    /**
     * Leaves lat and lng at 0.0 until they are assigned.
     */
    public CAdapterGoogleCoordinate() {
    }

    public CAdapterGoogleCoordinate(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    /**
     * Public and mutable with no range check, so any double, NaN included, is stored as given.
     */
    public double lat;
    public double lng;

    /**
     * Passes this to the static overload, so the null branch there is never taken from this call.
     */
    public AdapterLatLng convertCAdapterMapCoordinate() {
        return convertCAdapterMapCoordinate(this);
    }

    /**
     * A null input gives null instead of throwing, so the bounds conversion can pass an unset
     * corner through.
     */
    public static AdapterLatLng convertCAdapterMapCoordinate(CAdapterGoogleCoordinate adapterGoogleCoordinate) {
        if (adapterGoogleCoordinate == null) {
            return null;
        }

        return MapPointFactory.toMapPoint(adapterGoogleCoordinate.lat, adapterGoogleCoordinate.lng, CAdapterMapType.GOOGLE);
    }
}
