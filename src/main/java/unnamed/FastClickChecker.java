package unnamed;

/** Guards the H5 page's buttons against a second click within 500 ms of the last accepted one. */
public class FastClickChecker {

    private static final long MIN_CLICK_INTERVAL = 500;

    private static long lastClickTime;

    /** @return true when this click comes too soon after the last accepted click (and is to be ignored) */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        long offset = now - lastClickTime;
        // offset > 0 lets a click through when the clock moved back or stayed in the same
        // millisecond; that click then restarts the window.
        if (offset > 0 && offset < MIN_CLICK_INTERVAL) {
            return true;
        }
        // Only accepted clicks move the mark, so rapid rejected clicks do not extend the 500 ms
        // window.
        lastClickTime = now;
        return false;
    }
}
