package unnamed;

/** Logging of the shark database copy, download and access steps. */
public final class DbTransferLogger {
    private DbTransferLogger() {
    }

    public static void log(String tag, String message) {
        // Debug level only. Failures go through logError together with their throwable.
        Logger.d(tag, message);
    }

    public static void logError(String tag, String message, Throwable throwable) {
        Logger.error(tag, message, throwable);
    }
}
