package com.ctrip.ubt.mobile.common;

/** The two send queues: REALTIME for priority 99 messages, NORMAL for the rest. */
public enum UBTPriorityType {
    /**
     * NORMAL is declared first, so its ordinal is 0 and REALTIME's is 1.
     */
    NORMAL,
    REALTIME
}
