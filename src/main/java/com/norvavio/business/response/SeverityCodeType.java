/*
 * Severity levels of a reported error; fromValue matches the stored text exactly and throws
 * IllegalArgumentException for anything else, null included.
 */
package com.norvavio.business.response;

public enum SeverityCodeType
{
    Error("Error")
    ,      Warning("Warning");

    private final String value;

    SeverityCodeType(String v) {
        value = v;
    }

    public static SeverityCodeType fromValue(String v) {
        for (SeverityCodeType c: SeverityCodeType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

    public String value() {
        return value;
    }
}
