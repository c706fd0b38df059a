/*
 * Reports whether a call comes within 800 ms of the last accepted one, using one static timestamp
 * shared by all callers.
 */
package unnamed;

public class ClickThrottle {

    public static long lastClickTime = 0;
    private static final long MIN_CLICK_INTERVAL = 800;

    public static boolean isRapidClick() {
        long currentTime = System.currentTimeMillis();
        // Rejected calls leave lastClickTime alone, so calls at t, t+500 and t+900 ms give false,
        // true, false.
        if (currentTime - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        } else {
            lastClickTime = currentTime;
            return false;
        }
    }
}
