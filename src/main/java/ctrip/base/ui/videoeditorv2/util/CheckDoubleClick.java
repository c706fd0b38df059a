/*
 * Treats a call within 350 ms of the last accepted call as a fast double click, using one static
 * timestamp shared by all callers.
 */
package ctrip.base.ui.videoeditorv2.util;

public class CheckDoubleClick {

    // 上一次单击事件发生的时间
    public static long lastClickTime;

    /**
     * 判断是否快速双击
     *
     * @return 是否快速双击
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A rejected call leaves lastClickTime unchanged, so taps 200 ms apart alternate between
        // accepted and rejected (0 accepted, 200 rejected, 400 accepted); a call in the same
        // millisecond gives timeD 0 and is accepted.
        if (0 < timeD && timeD < 350) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

}
