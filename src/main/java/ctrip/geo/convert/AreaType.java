package ctrip.geo.convert;

/**
 * Where a point lies: mainland China, Hong Kong, Macau, Taiwan, overseas, or unknown for an
 * invalid point.
 */
public enum AreaType {
    /**
     * Marks an invalid point, not a region.
     */
    UNKNOWN,
    MAINLAND,
    HONGKONG,
    MACAU,
    TAIWAN,
    OVERSEA
}
