package com.ctrip.ubt.mobile.common;

import com.ctrip.ubt.protobuf.MobData;

import java.util.ArrayList;
import java.util.List;

/**
 * One package to send: the encoded MobData and, for each message in it, its id, pvid, retry count
 * and the message itself. The flag says whether it can be sent (OK) or must be split (FAIL).
 */
public class UBTPackage {
    /**
     * The four lists line up only if callers add one entry to each per message. addPvID skips
     * negative pvids, so pvIDs can be shorter than ids.
     */
    private final List<Long> ids = new ArrayList<>();
    private final List<Long> pvIDs = new ArrayList<>();
    private final List<Integer> retryTimesList = new ArrayList<>();
    private final List<Message> rawMessageDataList = new ArrayList<>();
    private MobData mobData;
    /**
     * A new package is Delete until setFlag is called.
     */
    private Flag flag = Flag.Delete;

    public void addId(long id) {
        ids.add(id);
    }

    public List<Long> getIds() {
        // Returns the live list, not a copy, so changes by the caller change the package.
        return ids;
    }

    public void clearIds() {
        ids.clear();
    }

    /** Adds a page view's pvid; values below 0 (not a page view) are skipped. */
    public void addPvID(long pvID) {
        if (pvID >= 0) pvIDs.add(pvID);
    }

    public void clearPvID() {
        pvIDs.clear();
    }

    /** The pvids in the package, comma separated. */
    public String getPvIDListStr() {
        // Example: pvids 3 and 7 give "3,7"; no pvids give "".
        StringBuilder sb = new StringBuilder();
        for (Long pvID : pvIDs) {
            if (sb.length() > 0) sb.append(',');
            sb.append(pvID);
        }
        return sb.toString();
    }

    public void addRetryTimes(int retry) {
        retryTimesList.add(retry);
    }

    public List<Integer> getRetryTimesList() {
        return retryTimesList;
    }

    public void clearRetryTimesList() {
        retryTimesList.clear();
    }

    public void addRawMessageData(Message message) {
        rawMessageDataList.add(message);
    }

    public List<Message> getRawMessageDataList() {
        return rawMessageDataList;
    }

    public void clearRawMessageList() {
        rawMessageDataList.clear();
    }

    public MobData getMobData() {
        return mobData;
    }

    public void setMobData(MobData mobData) {
        this.mobData = mobData;
    }

    public Flag getFlag() {
        return flag;
    }

    public void setFlag(Flag flag) {
        this.flag = flag;
    }
}
