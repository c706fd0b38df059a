/*
 * Static relay for metrics: logMetrics forwards each call to the implementation most recently
 * passed to the setter.
 */
package ctrip.crn.utils;

import java.util.Map;

public class CRNActionLogger {

    // common interface
    public interface CRNActionLoggerImpl{
         void logMetrics(String action, Map<String, Object> metrics);
    }

    public static CRNActionLoggerImpl crnActionLoggerImpl;

    public static void setCrnActionLoggerImpl(CRNActionLoggerImpl crnActionLoggerImpl) {
        CRNActionLogger.crnActionLoggerImpl = crnActionLoggerImpl;
    }

    public static void logMetrics(String action, Map<String, Object> metrics) {
        // If no implementation is set, the metrics are dropped without any error.
        if (crnActionLoggerImpl != null) {
            crnActionLoggerImpl.logMetrics(action, metrics);
        }
    }
}
