package unnamed;

/**
 * The call kit's settings and current activity, as FloatPermissionChecker gives them, under the
 * name some callers use.
 */
public class ActivityTracker extends FloatPermissionChecker {

    /**
     * Whether the call notification service is in use.
     */
    public static boolean isNotificationRequired() {
        // The same value as isNotificationServiceEnabled, under another name.
        return isNotificationServiceEnabled();
    }
}
