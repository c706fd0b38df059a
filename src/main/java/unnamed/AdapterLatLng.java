/*
 * Holds a latitude/longitude pair along with a coordinate-system name kept as a plain string, and
 * maps that name onto a GeoType on request. The name is not checked when it is set, and getGeoType
 * parses it again on each call, so a later change to typeName changes the result.
 */
package unnamed;

import androidx.annotation.NonNull;

import ctrip.foundation.ProguardKeep;
import ctrip.geo.convert.GeoType;

@ProguardKeep
public class AdapterLatLng {

    public AdapterLatLng() {

    }

    public AdapterLatLng(String geoType, double latitude, double longitude) {
        this.typeName = geoType;
        this.latitude = latitude;
        this.longitude = longitude;
    }


    public String typeName;

    public double latitude;

    public double longitude;

    /**
     * The match ignores case, and a null or unmatched name falls through to UNKNOWN.
     */
    public static GeoType parseGeoType(String typeName) {
        if (GeoType.BD09.getName().equalsIgnoreCase(typeName)) {
            return GeoType.BD09;
        } else if (GeoType.GCJ02.getName().equalsIgnoreCase(typeName)) {
            return GeoType.GCJ02;
        } else if (GeoType.WGS84.getName().equalsIgnoreCase(typeName)) {
            return GeoType.WGS84;
        } else {
            return GeoType.UNKNOWN;
        }
    }

    public GeoType getGeoType() {
        return parseGeoType(typeName);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    @NonNull
    public String toString() {
        return "CAdapterMapCoordinate{" +
                "lat=" + latitude +
                ", lng=" + longitude +
                ", type =" + typeName +
                '}';
    }
}
