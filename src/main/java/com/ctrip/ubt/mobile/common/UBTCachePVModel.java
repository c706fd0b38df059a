package com.ctrip.ubt.mobile.common;

/** A page view as the agent proxy keeps it: its pvid, page id and where it was logged from. */
public class UBTCachePVModel {
    private Long pvid;
    private String page;
    private String logFrom;

    /**
     * pvid is a Long, so it may be null; callers should not unbox it without checking.
     */
    public UBTCachePVModel(Long pvid, String page, String logFrom) {
        this.pvid = pvid;
        this.page = page;
        this.logFrom = logFrom;
    }

    public Long getPvid() {
        return pvid;
    }

    public String getPage() {
        return page;
    }

    public String getLogFrom() {
        return logFrom;
    }
}
