package unnamed;

import android.util.Log;

/**
 * Logcat logging for the app's own and localization code. d, debug and log write only when
 * Logger.enabled is set; error and logException always.
 */
public final class LogUtil {
    private static final String DEFAULT_TAG = "LogUtil";

    private LogUtil() {
    }

    /**
     * d and debug are the same call, and both are dropped unless Logger.enabled is set.
     */
    public static void d(String tag, String message) {
        Logger.d(tag, message);
    }

    public static void debug(String tag, String message) {
        Logger.d(tag, message);
    }

    public static void log(String message) {
        // Written at info level under the tag "LogUtil", and only when Logger.enabled is set.
        Logger.log(DEFAULT_TAG, message);
    }

    public static void error(String tag, String message) {
        Logger.error(tag, message);
    }

    /**
     * Logs the throwable's message with its stack trace; a null throwable logs "".
     */
    public static void error(String tag, Throwable throwable) {
        Logger.error(tag, throwable);
    }

    public static void logException(String tag, Throwable throwable) {
        Logger.error(tag, throwable);
    }
}
