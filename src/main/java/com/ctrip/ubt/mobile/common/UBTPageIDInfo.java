package com.ctrip.ubt.mobile.common;

/** A page id and the time it was viewed; kept as JSON in the latest-page list. */
public class UBTPageIDInfo {
    private String pageID;
    private long timeStamp;

    /**
     * This empty constructor and the setters let an instance be filled field by field when it is
     * read back from JSON.
     */
    public UBTPageIDInfo() {
    }

    public UBTPageIDInfo(String pageID, long timeStamp) {
        this.pageID = pageID;
        this.timeStamp = timeStamp;
    }

    public String getPageID() {
        return pageID;
    }

    public void setPageID(String pageID) {
        this.pageID = pageID;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
