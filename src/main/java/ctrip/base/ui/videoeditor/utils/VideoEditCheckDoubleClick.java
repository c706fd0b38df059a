/*
 * Reports a click as a fast double click when it comes within 400 ms of the last accepted click,
 * using one static timestamp shared by every caller.
 */
package ctrip.base.ui.videoeditor.utils;

public class VideoEditCheckDoubleClick {
    public static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 400) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
