/*
 * Logging entry points at verbose, debug, info, warn and error levels, plus x, all with empty
 * bodies, so calls have no effect; buildMessage can append a caller's location to a message.
 */
package com.norvavio.h5.util;

public class LogUtil {

    private static final String TAG = "Ctrip";

    //*********************************具体日志的输出*********************************//

    public static void v(String msg) {
    }

    public static void v(String msg, Throwable throwable) {
    }

    public static void d(String msg) {
    }

    public static void x(String msg) {
    }

    public static void d(String msg, Throwable throwable) {
    }

    public static void i(String msg) {
    }

    public static void i(String msg, Throwable throwable) {
    }

    public static void e(String msg) {
    }

    public static void w(String msg) {
    }

    public static void w(String msg, Throwable throwable) {
    }

    public static void w(Throwable throwable) {
    }

    public static void e(String msg, Throwable Throwable) {
    }

    //*********************************方法的具体实现*********************************//

    /**
     * @return added Method Name
     */
    private static String buildMessage(String msg) {
        // Frame 0 is buildMessage and frame 1 its direct caller, so index 2 is the caller's
        // caller; a message "m" becomes "m\t#Class.method()|:42".
        StackTraceElement caller = new Throwable().fillInStackTrace()
                .getStackTrace()[2];
        return msg + "\t#"
                + caller.getClassName()
                + "." + caller.getMethodName()
                + "()|:" + caller.getLineNumber();
    }
}
