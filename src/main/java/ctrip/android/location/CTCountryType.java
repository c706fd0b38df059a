/*
 * Each constant carries a display name and a numeric value, returned by getName and getValue:
 * UNKNOWN is 0, Domestic 1 and OVERSEA 2.
 */
package ctrip.android.location;

import ctrip.foundation.ProguardKeep;

/**
 * 国家类型：国内/海外
 */
@ProguardKeep
public enum CTCountryType {
    /** 未知 */
    UNKNOWN("Unknown", 0),
    /** 国内 */
    Domestic("Domestic", 1),
    /** 海外 */
    OVERSEA("Oversea", 2);

    CTCountryType(String name, int value) {
        this.name = name;
        this.value = value;
    }

    private final String name;
    private final int value;

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}
