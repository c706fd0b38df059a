package ctrip.business.handle;

/**
 * A SOTP bean could not be serialized or deserialized (bad type, width, value or stream).
 */
public class SerializeException extends RuntimeException {

    /**
     * Unchecked, so parsers and reflective callers can throw it without declaring it.
     */
    public SerializeException(String message) {
        super(message);
    }

    public SerializeException(String message, Throwable cause) {
        super(message, cause);
    }

    public SerializeException(Throwable cause) {
        super(cause);
    }
}
