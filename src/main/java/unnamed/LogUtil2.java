package unnamed;

/**
 * Logging for the app's business helpers and H5 plugins; the same calls as LogUtil, to which it
 * hands each line.
 */
public final class LogUtil2 {
    private LogUtil2() {
    }

    /**
     * Adds nothing of its own: the enabled check and the tags are LogUtil's.
     */
    public static void log(String message) {
        LogUtil.log(message);
    }

    public static void error(String tag, String message) {
        LogUtil.error(tag, message);
    }

    public static void error(String tag, Throwable throwable) {
        LogUtil.error(tag, throwable);
    }

    public static void logException(String tag, Throwable throwable) {
        LogUtil.logException(tag, throwable);
    }
}
