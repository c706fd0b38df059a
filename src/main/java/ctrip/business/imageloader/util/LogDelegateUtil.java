/*
 * Forwards debug, error and verbose logs to LogUtil only while the public logOpen flag is true,
 * which it is not by default.
 */
package ctrip.business.imageloader.util;

import ctrip.foundation.util.LogUtil;

public class LogDelegateUtil {

    public static boolean logOpen = false;

    public static void d(String tag , String details) {
        if (logOpen) {
            LogUtil.d(tag , details);
        }
    }

    public static void e(String tag , String details) {
        if (logOpen) {
            LogUtil.e(tag , details);
        }
    }

    public static void v(String tag , String details) {
        if (logOpen) {
            LogUtil.v(tag , details);
        }
    }
}
