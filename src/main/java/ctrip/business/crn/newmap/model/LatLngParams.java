/*
 * A plain lat/lon pair with a coordinate type name, turned into a CtripMapLatLng by toCtripLatLng.
 */
package ctrip.business.crn.newmap.model;

import ctrip.android.map.CtripMapLatLng;
import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class LatLngParams {
    public double lat;
    public double lon;
    public String coordinateType;

    /**
     * The type string is parsed by CtripMapLatLng.getMapTypeFromString, not by the
     * equalsIgnoreCase matching that Coordinate uses.
     */
    public CtripMapLatLng toCtripLatLng() {
        CtripMapLatLng ctripMapLatLng = new CtripMapLatLng();
        ctripMapLatLng.setLatLng(lat, lon);
        ctripMapLatLng.setCoordinateType(CtripMapLatLng.getMapTypeFromString(coordinateType));
        return ctripMapLatLng;
    }
}
