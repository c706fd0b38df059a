package unnamed;

import java.util.Map;

/**
 * Static facade that forwards UBT logging calls to a registered tracker
 */
public class UbtLogFacade {
    /**
     * Tracker interface provides UBT tracking services
     */
    public interface Tracker {
        void logDevTrace(String event, Map<String, Object> data);

        void logNumberMetrics(String event, double value, Map<String, Object> data);

        void logMetrics(String event, Map<String, Object> metrics);

        Map<String, String> getUBTPageInfo();
    }

    /**
     * Null until setDelegate is called. While null, every logging call is dropped, not queued, and
     * getPageInfo returns null. The field is public, so it can also be replaced directly.
     */
    public static Tracker delegate = null;

    /**
     * Set the tracker delegate for UBT reporting
     */
    public static void setDelegate(Tracker tracker) {
        delegate = tracker;
    }

    /**
     * Get current page information from the delegate tracker
     */
    public static Map<String, String> getPageInfo() {
        // Callers must handle null when no tracker is registered.
        return delegate != null ? delegate.getUBTPageInfo() : null;
    }

    /**
     * Log development trace information with event name and data
     */
    public static void logDevTrace(String event, Map<String, Object> data) {
        // Calls made before a tracker is set are lost.
        if (delegate != null) {
            delegate.logDevTrace(event, data);
        }
    }

    /**
     * Log numeric metrics with value and associated metadata
     */
    public static void logNumberMetrics(String event, double value, Map<String, Object> metadata) {
        if (delegate != null) {
            delegate.logNumberMetrics(event, value, metadata);
        }
    }

    /**
     * Log general metrics map with event name
     */
    public static void logMetrics(String event, Map<String, Object> metrics) {
        if (delegate != null) {
            delegate.logMetrics(event, metrics);
        }
    }
}
