package ctrip.business;

/**
 * The error code a SOTP response head carried: NULL when there was none; codes this client does
 * not know are OTHER.
 */
public enum ErrorCodeFromServerEnum {
    NULL(0),
    OTHER(-1);

    private final int value;

    ErrorCodeFromServerEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static ErrorCodeFromServerEnum getEnumByValue(int value) {
        for (ErrorCodeFromServerEnum e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        // Any code not listed, positive or negative, maps to OTHER and never to null.
        return OTHER;
    }
}
