/*
 * Each constant carries a display name and a numeric value, returned by getName and getValue: NONE
 * is 0, then HONGKONG 1, MACAU 2 and TAIWAN 3.
 */
package ctrip.android.location;

import ctrip.foundation.ProguardKeep;

/**
 * HMT类型：港澳台
 */
@ProguardKeep
public enum CTHMTType {
    /** 非港澳台 */
    NONE("None", 0),
    /** 香港 */
    HONGKONG("HongKong", 1),
    /** 澳门 */
    MACAU("Macau", 2),
    /** 台湾 */
    TAIWAN("Taiwan", 3);

    CTHMTType(String name, int value) {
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
