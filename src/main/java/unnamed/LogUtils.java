/*
 * Static wrappers over android.util.Log. Each passes tag and message straight to one Log level
 * with no enable check, so every call writes.
 */
package unnamed;

import android.util.Log;

/**
 * Tagged logging for the SDK helpers (file digests, auth), written to the Android log.
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * Writes at the same Info level as i.
     */
    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    /**
     * Writes at Debug level, not Info.
     */
    public static void logMessage(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * Does the same as the three-argument error.
     */
    public static void logException(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
