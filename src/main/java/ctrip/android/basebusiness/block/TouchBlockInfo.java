package ctrip.android.basebusiness.block;

/**
 * The last touch that reached a page late: which activity class, when the touch happened and when
 * it was delivered (both SystemClock.uptimeMillis).
 */
public class TouchBlockInfo {
    public String hostClassName;
    public long eventStartTime;
    /**
     * The delay is eventReceiveTime minus eventStartTime, e.g. 1500 − 1200 = 300 ms.
     */
    public long eventReceiveTime;
}
