/*
 * Holds the process-wide enabled switch and minimum level that every LogcatLogger call reads, and
 * builds a new LogcatLogger on each request.
 */
package ctrip.android.bundle.log;

public class LoggerFactory {

    public static boolean enabled = true;

    public static Logger getLogger(String logger) {
        return getLoggerFor(logger, null);
    }

    public static Logger getLoggerFor(String logger, Class<?> clazz) {

        // A non-null class wins over the given name as the tag source.
        if (clazz != null) {
            return new LogcatLogger(clazz);
        } else {
            return new LogcatLogger(logger);
        }
    }

    public static Logger.LogLevel level = Logger.LogLevel.DBUG;

}
