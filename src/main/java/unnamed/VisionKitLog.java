/*
 * Maps four levels onto android.util.Log debug, warn, error and info, and String.valueOf turns a
 * null message into the text "null".
 */
package unnamed;

import android.util.Log;

/**
 * The vision kit's log.
 */
public class VisionKitLog {

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
