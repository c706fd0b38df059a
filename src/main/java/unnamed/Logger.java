package unnamed;

import android.util.Log;

/**
 * Logcat logging for the localization (shark) code and plugins. Debug lines (d, debug, log) are
 * written only when enabled is set; errors always.
 */
public final class Logger {
    /** Whether debug lines are written; off by default. */
    public static volatile boolean enabled = false;

    private Logger() {
    }

    public static void d(String tag, String message) {
        // String.valueOf keeps a null message from failing the log call.
        if (enabled) Log.d(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        d(tag, message);
    }

    public static void log(String tag, String message) {
        if (enabled) Log.i(tag, String.valueOf(message));
    }

    public static void log(String tag, String message, Throwable throwable) {
        if (enabled) Log.i(tag, String.valueOf(message), throwable);
    }

    public static void error(String tag, String message) {
        // Errors ignore enabled and are always written.
        Log.e(tag, String.valueOf(message));
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }

    public static void logError(String tag, String message, Throwable throwable) {
        error(tag, message, throwable);
    }

    public static void error(String tag, Throwable throwable) {
        // A null throwable logs ""; a throwable with no message logs "null".
        Log.e(tag, throwable == null ? "" : String.valueOf(throwable.getMessage()), throwable);
    }
}
