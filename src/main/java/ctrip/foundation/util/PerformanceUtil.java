package ctrip.foundation.util;

import java.util.UUID;

/**
 * Shared state of the performance monitors: the id of this run of the app, and whether a touch
 * is being held up right now.
 */
public class PerformanceUtil {

    /** One id per process, joining the performance records of one run. */
    public static String thransactionID = UUID.randomUUID().toString();

    /** Set while a touch event takes too long to handle. */
    public static volatile boolean hasTouchBlock = false;
}
