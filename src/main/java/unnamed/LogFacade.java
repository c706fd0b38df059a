/*
 * Static front for logging that forwards info, warning, error and exception messages to a
 * replaceable LogDelegate. Exceptions go to its fatal level.
 */
package unnamed;

public class LogFacade {
    public static LogDelegate logger = new DefaultLogDelegate();

    public static void logInfo(String info) {
        logger.info(info);
    }

    public static void logError(String errorMessage, Throwable error) {
        logger.error(errorMessage,error);
    }

    public static void logWarning(String warning) {
        logger.warning(warning);
    }

    public static void logException(String exceptionMessage,Throwable error) {
        logger.fatal(exceptionMessage,error);
    }

}
