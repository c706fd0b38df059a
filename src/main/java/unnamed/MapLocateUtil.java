/*
 * Debounces clicks through one shared static timestamp of the last accepted click.
 */
package unnamed;

public class MapLocateUtil {

    public static long lastClickTime;

    private static final long MIN_TIME_OFFSET = 500;


    public static boolean isFastClick() {
        long curTime = System.currentTimeMillis();

        long offset = curTime - lastClickTime;
        // Taps at 0, 300 and 600 ms give false, true and false, since only accepted taps move the
        // timestamp.
        if (MIN_TIME_OFFSET > 0 && offset > 0 && offset < MIN_TIME_OFFSET) {
            return true;
        }
        lastClickTime = curTime;
        return false;
    }
}
