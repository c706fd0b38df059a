package unnamed;

/**
 * Logcat logging for the Oppo push channel's message parsing (see MessageParser), through Logger:
 * debug lines only when Logger.enabled is set, errors always.
 */
public final class Logger3 {
    private static final String TAG = "OppoPush";

    private Logger3() {
    }

    public static void logDebug(String message) {
        // Dropped unless Logger.enabled is set. Errors below are always written under "OppoPush".
        Logger.d(TAG, message);
    }

    public static void logError(String message) {
        Logger.error(TAG, message);
    }
}
