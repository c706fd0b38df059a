/*
 * Holds a global debug flag and tag in plain mutable static fields.
 */
package unnamed;

public class DebugState {
    public static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setTag(String tag) {
        DebugState.tag = tag;
    }

    public static String tag;

}
