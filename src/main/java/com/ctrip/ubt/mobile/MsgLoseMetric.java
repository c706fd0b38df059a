package com.ctrip.ubt.mobile;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Counts the events the agent drops, by reason, for the data-loss metric: bad arguments, repeats
 * over the repeat threshold, and events over the per-second threshold.
 */
public class MsgLoseMetric {
    /**
     * Atomic, so increments made from any thread are not lost.
     */
    public static final AtomicLong ERRORArg_Num = new AtomicLong(0);
    public static final AtomicLong Repeat_Num = new AtomicLong(0);
    public static final AtomicLong MaxPerSec_Num = new AtomicLong(0);

    private static volatile String appId = "";
    private static volatile String version = "";

    public enum LoseReason {
        drop_by_args,
        drop_by_repeat,
        drop_by_maxpersec
    }

    /** Sets the app id and SDK data version the counts are reported for. */
    public static void initTag(String appID, String ver) {
        // null is stored as "", so the getters never return null.
        appId = appID == null ? "" : appID;
        version = ver == null ? "" : ver;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getVersion() {
        return version;
    }
}
