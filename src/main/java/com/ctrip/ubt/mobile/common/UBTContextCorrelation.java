package com.ctrip.ubt.mobile.common;

/** How data is tied to its page: by the page section it was sent in, or by the time it was sent. */
public enum UBTContextCorrelation {
    /**
     * Tied by time: the data belongs to whichever page was current when it was sent.
     */
    ContextTypeTime,
    /**
     * Tied by the page section the data was sent in.
     */
    ContextTypeSection
}
