package ctrip.geo.convert;

/**
 * 坐标系类型, with the name callers match (ignoring case). Parcels carry the ordinal
 * (CtripMapLatLng), so the order stays.
 */
public enum GeoType {
    /**
     * Add new constants only at the end. Reordering changes the ordinals that parcels carry.
     */
    UNKNOWN("UNKNOWN"),
    WGS84("WGS84"),
    GCJ02("GCJ02"),
    BD09("BD09");

    private final String name;

    GeoType(String name) {
        this.name = name;
    }

    /**
     * Returns the same text as name() for every constant.
     */
    public String getName() {
        return name;
    }
}
