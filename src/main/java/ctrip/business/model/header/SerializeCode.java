package ctrip.business.model.header;

import ctrip.business.enumclass.IEnum;

/**
 * How a SOTP body is encoded, as sent in the V6 head. The value is the request's
 * CommEncodingType ordinal minus one.
 */
public enum SerializeCode implements IEnum {
    /**
     * Values run 0 to 10 with no gaps, so a CommEncodingType ordinal N maps to value N-1.
     */
    Normal(0),
    UTF8(1),
    PB(2),
    Json(3),
    PBJson(4),
    JsonPB(5),
    GraphQL(6),
    SotpPB(7),
    PBSotp(8),
    JsonSotp(9),
    SotpJson(10);

    private final int value;

    SerializeCode(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

    /** The code with this value; null when there is none. */
    public static SerializeCode fromInt(int value) {
        for (SerializeCode code : values()) {
            if (code.value == value) {
                return code;
            }
        }
        // Callers must handle null for an unknown value, such as 11 or -1.
        return null;
    }
}
