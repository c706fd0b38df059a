/*
 * Static logcat helpers that pass each message through String.valueOf, so a null message is logged
 * as the text null.
 */
package unnamed;

import android.util.Log;

/**
 * Logcat logging of the shark editor and data sources: d (debug) and log (info) only when
 * Logger.enabled is set, b (errors) always.
 */
public final class LocalizationLogger {
    private LocalizationLogger() {
    }

    public static void d(String tag, String message) {
        if (Logger.enabled) Log.d(tag, String.valueOf(message));
    }

    public static void log(String tag, String message) {
        if (Logger.enabled) Log.i(tag, String.valueOf(message));
    }

    /**
     * Same output and gating as log.
     */
    public static void info(String tag, String message) {
        if (Logger.enabled) Log.i(tag, String.valueOf(message));
    }

    public static void b(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
