/*
 * A global throttle: a call less than 500 ms after the last accepted call returns true and leaves
 * the timestamp alone, so taps at 0, 300 and 600 ms give false, true and false.
 */
package ctrip.business.pic.album.utils;

public class CheckDoubleClick {

    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long time =System.currentTimeMillis();
        long timeInterval = time-lastClickTime;
        if (0 < timeInterval && timeInterval < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
