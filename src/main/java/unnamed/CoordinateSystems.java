package unnamed;

import ctrip.geo.convert.GeoType;

/**
 * The names of the coordinate systems as AdapterLatLng carries them in typeName (see
 * AdapterLatLng.parseGeoType).
 */
public final class CoordinateSystems {
    /**
     * Same values as CoordinateFormats, since both read GeoType's names; bd09 equals
     * CoordinateFormats.BD09LL.
     */
    public static final String wgs84 = GeoType.WGS84.getName();
    public static final String gcj02 = GeoType.GCJ02.getName();
    public static final String bd09 = GeoType.BD09.getName();
    /**
     * The system the Baidu SDK gives its results in: the app sets it to GCJ02 at start
     * (SDKInitializer.setCoordType in WingonApplication).
     */
    public static final String system = gcj02;

    private CoordinateSystems() {
    }
}
