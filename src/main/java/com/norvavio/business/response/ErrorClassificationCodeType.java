/*
 * Classifies service error categories, each constant storing its own name as its text value.
 */
package com.norvavio.business.response;

public enum ErrorClassificationCodeType
{
    ServiceError("ServiceError")
    ,   ValidationError("ValidationError")
    ,   FrameworkError("FrameworkError")
    ,   SLAError("SLAError");

    private final String value;

    ErrorClassificationCodeType(String v) {
        value = v;
    }

    /**
     * Looks up by exact, case-sensitive text; an unknown value or null throws
     * IllegalArgumentException carrying that value.
     */
    public static ErrorClassificationCodeType fromValue(String v) {
        for (ErrorClassificationCodeType c: ErrorClassificationCodeType.values()) {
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
