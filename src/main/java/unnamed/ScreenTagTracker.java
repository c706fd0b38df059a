/*
 * Keeps the most recent tag in static state; both setters store the given tag, returning early
 * when dedup is on and it equals a non-empty current tag.
 */
package unnamed;

import android.text.TextUtils;

public class ScreenTagTracker {
    public static String lastTag = "";
    public static boolean dedupEnabled = true;

    public static void setLastTag(String tag) {
        if(dedupEnabled && !TextUtils.isEmpty(lastTag) && lastTag.equals(tag)){
            return;
        }
        lastTag = tag;
    }

    public static void setLastTagFromStack(String tag, String className, StackTraceElement[] stackTrace){
        if(dedupEnabled && !TextUtils.isEmpty(lastTag) && lastTag.equals(tag)){
            return;
        }
        lastTag = tag;
    }
}
