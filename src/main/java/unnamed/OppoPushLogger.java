/*
 * Sends the push parser's log lines to Logger under the fixed tag OppoPush, through d for debug
 * and error for failures; it has no instances.
 */
package unnamed;

/**
 * Logcat logging for the Oppo push channel's message parsing (see MessageParser), through Logger:
 * debug lines only when Logger.enabled is set, errors always.
 */
public final class OppoPushLogger {
    private static final String TAG = "OppoPush";

    private OppoPushLogger() {
    }

    public static void logDebug(String message) {
        Logger.d(TAG, message);
    }

    public static void logError(String message) {
        Logger.error(TAG, message);
    }
}
