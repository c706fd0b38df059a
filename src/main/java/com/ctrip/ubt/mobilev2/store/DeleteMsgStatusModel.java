package com.ctrip.ubt.mobilev2.store;

import com.ctrip.ubt.mobile.common.UBTPriorityType;

import java.util.HashMap;
import java.util.Map;

/** The result of deleting again the messages whose earlier delete failed, for one queue. */
public class DeleteMsgStatusModel {
    private int deleteMsgCount = 0;
    private int deleteMsgSuccessCount = 0;
    private boolean deleteMsgSuccess = false;
    private UBTPriorityType priorityType;

    public int getDeleteMsgCount() {
        return deleteMsgCount;
    }

    public void setDeleteMsgCount(int deleteMsgCount) {
        this.deleteMsgCount = deleteMsgCount;
    }

    public int getDeleteMsgSuccessCount() {
        return deleteMsgSuccessCount;
    }

    public void setDeleteMsgSuccessCount(int deleteMsgSuccessCount) {
        this.deleteMsgSuccessCount = deleteMsgSuccessCount;
    }

    public boolean isDeleteMsgSuccess() {
        return deleteMsgSuccess;
    }

    public void setDeleteMsgSuccess(boolean deleteMsgSuccess) {
        this.deleteMsgSuccess = deleteMsgSuccess;
    }

    public UBTPriorityType getPriorityType() {
        return priorityType;
    }

    public void setPriorityType(UBTPriorityType priorityType) {
        this.priorityType = priorityType;
    }

    /** The counts as log fields, prefixed with the queue name. */
    public Map<String, String> getLogInfo() {
        String prefix = priorityType == null ? "" : priorityType.name().toLowerCase() + "_";
        Map<String, String> info = new HashMap<>();
        info.put(prefix + "reDeleteCount", String.valueOf(deleteMsgCount));
        info.put(prefix + "reDeleteSuccessCount", String.valueOf(deleteMsgSuccessCount));
        info.put(prefix + "reDeleteSuccess", deleteMsgSuccess ? "1" : "0");
        return info;
    }
}
