package com.norvavio.business.response.hotel;

/**
 * Which map a location's coordinates belong to, as the server numbers it (mapType): Google
 * coordinates (1), Gaode/AMap coordinates, used in mainland China (2), Baidu coordinates (3).
 */
public enum MapType {
    /**
     * The numbers are the server's. Changing one breaks findByValue for data already sent.
     */
    GG(1),
    GD(2),
    BD(3);

    private final int value;

    MapType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The type numbered value, or null for a number the app does not know. */
    public static MapType findByValue(int value) {
        // Matches on the server number, not the ordinal: GG has ordinal 0 but value 1.
        for (MapType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
