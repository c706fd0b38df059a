/*
 * Debug helpers that turn resource ids and stack frames into readable text for logs.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.constraintlayout.motion.widget.MotionLayout;

public class DebugTrace {
    /**
     * Frame 0 is this method, so frame 1 is its caller; the result looks like ".(Foo.java:42)".
     */
    public static String callerLocation() {
        StackTraceElement[] st = new Throwable().getStackTrace();
        StackTraceElement e = st[1];
        return ".(" + e.getFileName() + ":" + e.getLineNumber() + ")";
    }

    public static String getResourceName(Context ctx, int resId) {
        // An id of -1 gives "UNKNOWN"; a failed lookup keeps this fallback, e.g. resId 123 returns
        // "?123".
        String name = "?" + resId;
        try {
            if (resId != -1) {
                name = ctx.getResources().getResourceEntryName(resId);
            } else {
                name = "UNKNOWN";
            }
        } catch (Exception e) {
        }
        return name;
    }

    public static String getViewResourceName(View v) {
        String name = "UNKNOWN";
        try {
            // Any lookup failure, such as a view without an id, returns "UNKNOWN".
            name = v.getContext().getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
        }
        return name;
    }

    public static String getMotionResourceName(MotionLayout layout, int id) {
        if (id == -1) {
            return "UNDEFINED";
        }
        // Unlike the methods above, lookup errors here are not caught and reach the caller.
        return layout.getContext().getResources().getResourceEntryName(id);
    }

    public static void logStackTrace(String tag, String status, int n) {
        StackTraceElement[] st = new Throwable().getStackTrace();
        String indent = " ";

        // Frame 0 is skipped, n is capped at the frames available, and each line is indented one
        // space more than the last.
        int len = Math.min(n, st.length - 1);
        for (int i = 1; i <= len; i++) {
            StackTraceElement s = st[i];
            String frame = ".(" + s.getFileName() + ":" + st[i].getLineNumber() + ") "
                    + st[i].getMethodName();

            indent += " ";
            Log.v(tag, status + indent + frame + indent);
        }
    }
}
