package com.ctrip.ubt.mobile.util;

/** Time helpers for UBT. */
public class TimeUtil {
    /** Sleeps for millis, returning early (with the interrupt flag kept) if interrupted. */
    public static void safeSleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
