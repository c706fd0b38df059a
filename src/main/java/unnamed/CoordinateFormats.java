package unnamed;

import ctrip.geo.convert.GeoType;

/**
 * Names of the coordinate systems as AdapterLatLng stores them; AdapterLatLng.parseGeoType reads
 * them back (BD09LL is Baidu's BD09).
 */
public final class CoordinateFormats {
    /**
     * Read from GeoType, so the stored names always match the library's names.
     */
    public static final String BD09LL = GeoType.BD09.getName();
    public static final String WGS84 = GeoType.WGS84.getName();
    public static final String GCJ02 = GeoType.GCJ02.getName();

    private CoordinateFormats() {
    }
}
