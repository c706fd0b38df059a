package unnamed;

import ctrip.foundation.util.LogUtil;

/**
 * Marks the code paths of the older H5 container whose body did not come down with the sources
 * (each call is followed by "throw null" or a fallback): reaching one logs where it was reached.
 */
public class ExceptionHelper {

    private static final String TAG = "ExceptionHelper";

    private static final ExceptionHelper instance = new ExceptionHelper();
    private static final ExceptionHelper backupInstance = new ExceptionHelper();

    public static ExceptionHelper getInstance() {
        // Logged on every call, so each lookup of the shared instance leaves a trace of where it
        // happened.
        report("getInstance");
        return instance;
    }

    public static ExceptionHelper getBackupInstance() {
        report("getBackupInstance");
        return backupInstance;
    }

    public static void fail() {
        report("fail");
    }

    public static void handleError() {
        report("handleError");
    }

    private static void report(String what) {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        // stack[0] is report itself and stack[1] the public method that called it, so index 2 is
        // that method's caller; a shorter stack logs "unknown".
        String caller = stack.length > 2 ? stack[2].toString() : "unknown";
        LogUtil.e(TAG, what + " reached at " + caller);
    }
}
