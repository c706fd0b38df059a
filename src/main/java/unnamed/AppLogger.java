/*
 * Static shortcuts to Logger: the message-only methods always use the fixed DEFAULT_TAG, while the
 * Throwable methods take the caller's tag. Several names lead to the same call. log and logMessage
 * both reach Logger.log. error, logError and logException all reach Logger.error. Callers can use
 * any of them and get the same output.
 */
package unnamed;

/**
 * Logcat logging for the app's own screens and helpers. Debug lines (log, debug, logMessage) are
 * written only when Logger.enabled is set; errors always.
 */
public final class AppLogger {
    private static final String DEFAULT_TAG = "Wingon";

    private AppLogger() {
    }

    public static void log(String message) {
        Logger.log(DEFAULT_TAG, message);
    }

    public static void log(String tag, Throwable throwable) {
        // A null throwable is logged with an empty message. Otherwise its message passes through
        // String.valueOf, so a throwable with no message is logged with the text "null".
        Logger.log(tag, throwable == null ? "" : String.valueOf(throwable.getMessage()), throwable);
    }

    public static void logMessage(String message) {
        Logger.log(DEFAULT_TAG, message);
    }

    public static void debug(String message) {
        Logger.d(DEFAULT_TAG, message);
    }

    public static void error(String message) {
        Logger.error(DEFAULT_TAG, message);
    }

    public static void error(String tag, Throwable throwable) {
        Logger.error(tag, throwable);
    }

    public static void logError(String message) {
        Logger.error(DEFAULT_TAG, message);
    }

    public static void logError(String tag, Throwable throwable) {
        Logger.error(tag, throwable);
    }

    public static void logException(String tag, Throwable throwable) {
        Logger.error(tag, throwable);
    }
}
