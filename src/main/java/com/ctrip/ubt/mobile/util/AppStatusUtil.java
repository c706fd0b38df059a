/*
 * Lets callers check foreground state without holding the AppStatus singleton.
 */
package com.ctrip.ubt.mobile.util;

/** Static form of AppStatus.isAppOnForeground. */
public class AppStatusUtil {
    public static boolean isAppOnForeground() {
        return AppStatus.getInstance().isAppOnForeground();
    }
}
