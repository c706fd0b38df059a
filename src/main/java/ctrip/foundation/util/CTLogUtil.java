/*
 * Static logging front end that forwards each call to the log provider held by
 * FoundationLibConfig; when no provider is set, every method returns at once and the message is
 * dropped.
 */
package ctrip.foundation.util;

import ctrip.foundation.FoundationLibConfig;

/**
 * Final with only static methods, and callable before any provider is configured.
 */
public final class CTLogUtil {

    public static void logError(String tag, String msg) {
        if (FoundationLibConfig.getCtLogProvider() == null) {
            return;
        }
        FoundationLibConfig.getCtLogProvider().logError(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        if (FoundationLibConfig.getCtLogProvider() == null) {
            return;
        }
        FoundationLibConfig.getCtLogProvider().logInfo(tag, msg);
    }

    public static void logWarning(String tag, String msg) {
        if (FoundationLibConfig.getCtLogProvider() == null) {
            return;
        }
        FoundationLibConfig.getCtLogProvider().logWarning(tag, msg);
    }

    public static void flush() {
        if (FoundationLibConfig.getCtLogProvider() == null) {
            return;
        }
        FoundationLibConfig.getCtLogProvider().flush();
    }
}
