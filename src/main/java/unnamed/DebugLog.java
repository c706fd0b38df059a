/*
 * Writes debug and error messages to the Android log under the given tag, each prefixed with the
 * caller's source file name, line number and method name. While the public static enabled flag is
 * false, both methods do nothing.
 */
package unnamed;

import android.util.Log;

public final class DebugLog {
    public static boolean enabled = false;

    public static void debug(String tag, String message) {
        if (enabled) {
            // Index 3 skips the stack-trace frames and this method itself to reach the method that
            // called it.
            StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
            String callerClassName = caller.getFileName();
            String classNameInfo = callerClassName + "(" + caller.getLineNumber() + ") ";
            String methodName = classNameInfo + caller.getMethodName() + ": ";
            Log.d(tag, methodName + message);
        }
    }

    public static void error(String tag, String message) {
        if (enabled) {
            StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
            String callerClassName = caller.getFileName();
            String classNameInfo = callerClassName + "(" + caller.getLineNumber() + ") ";
            String methodName = classNameInfo + caller.getMethodName() + ": ";
            Log.e(tag, methodName + message);
        }
    }
}
