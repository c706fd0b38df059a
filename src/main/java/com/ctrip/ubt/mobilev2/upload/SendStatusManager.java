/*
 * Keeps one process-wide set of send counters for the two upload queues, reached through
 * getInstance(). A successful send adds its message count and its first-try count and stamps the
 * time. A failed send counts as one failure, however many messages it held, plus its first-try
 * count. getStatus copies one queue's counters into a new string map.
 */
package com.ctrip.ubt.mobilev2.upload;

import com.ctrip.ubt.mobile.common.UBTPriorityType;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/** Counts, per queue, the messages sent and the sends that failed, and how many were first tries. */
public class SendStatusManager {
    private static final SendStatusManager INSTANCE = new SendStatusManager();

    /**
     * Each array has one slot per queue, indexed by UBTPriorityType.ordinal(), so only ordinals 0
     * and 1 fit; a larger ordinal throws ArrayIndexOutOfBoundsException.
     */
    private final AtomicLong[] successCount = {new AtomicLong(), new AtomicLong()};
    private final AtomicLong[] firstTrySuccessCount = {new AtomicLong(), new AtomicLong()};
    private final AtomicLong[] failCount = {new AtomicLong(), new AtomicLong()};
    private final AtomicLong[] firstTryFailCount = {new AtomicLong(), new AtomicLong()};
    private final long[] lastSuccessTs = new long[2];

    public static SendStatusManager getInstance() {
        return INSTANCE;
    }

    public void updateSendSuccessStatus(UBTPriorityType type, int sentCount, long notRetryCount) {
        int i = type.ordinal();
        successCount[i].addAndGet(sentCount);
        firstTrySuccessCount[i].addAndGet(notRetryCount);
        lastSuccessTs[i] = System.currentTimeMillis();
    }

    public void updateSendFailStatus(UBTPriorityType type, long notRetryCount) {
        int i = type.ordinal();
        // This counts send attempts, not messages: a failed batch of 20 messages, 15 of them on
        // their first try, adds 1 here and 15 below.
        failCount[i].incrementAndGet();
        firstTryFailCount[i].addAndGet(notRetryCount);
    }

    /** The counts of one queue, for debugging. */
    public Map<String, String> getStatus(UBTPriorityType type) {
        int i = type.ordinal();
        Map<String, String> status = new HashMap<>();
        status.put("successCount", String.valueOf(successCount[i].get()));
        status.put("firstTrySuccessCount", String.valueOf(firstTrySuccessCount[i].get()));
        status.put("failCount", String.valueOf(failCount[i].get()));
        status.put("firstTryFailCount", String.valueOf(firstTryFailCount[i].get()));
        status.put("lastSuccessTs", String.valueOf(lastSuccessTs[i]));
        return status;
    }
}
