package unnamed;

/**
 * String helpers for the Oppo push channel's intent extras.
 */
public final class StringHelper {
    private StringHelper() {
    }

    /** Returns the string itself, or "" for null, so parsing it never meets a null. */
    public static String safeString(String value) {
        // Returns a non-null value unchanged. It is not trimmed.
        return value == null ? "" : value;
    }
}
