/*
 * Logging contract where error, warning and info take a throwable, and debug takes only tag and
 * message.
 */
package unnamed;

public interface Logger6 {
    void logError(String tag, String message, Throwable throwable);

    void logWarning(String tag, String message, Throwable throwable);

    void logInfo(String tag, String message, Throwable throwable);

    void logDebug(String tag, String message);
}
