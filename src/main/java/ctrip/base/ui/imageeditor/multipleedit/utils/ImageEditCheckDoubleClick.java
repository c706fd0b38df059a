/*
 * Static click throttle whose state is shared by every caller in the process.
 */
package ctrip.base.ui.imageeditor.multipleedit.utils;

/**
 * 防止多次连续快速点击事件触发
 */

public class ImageEditCheckDoubleClick {
    
    public static long lastClickTime;
    
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Only accepted clicks update lastClickTime, so suppressed taps never extend the window. A
        // zero or negative gap counts as a new click.
        if (0 < timeD && timeD < 350) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
