package unnamed;

/**
 * Fails fast on a null that must not be: returns the value, or throws a NullPointerException.
 */
public final class NullChecks {

    private NullChecks() {
    }

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            // The exception has no message. Use the two-argument form to name the value.
            throw new NullPointerException();
        }
        return value;
    }

    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            // The message becomes the exception's message and may itself be null.
            throw new NullPointerException(message);
        }
        return value;
    }

    public static <T> T requireNonNull(T value) {
        // Same as checkNotNull(value).
        return checkNotNull(value);
    }
}
