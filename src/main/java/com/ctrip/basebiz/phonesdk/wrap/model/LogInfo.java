/*
 * Mutable record of one log entry: level, message text, the id and name of the thread, and a time
 * stamp, each set and read independently with no validation.
 */
package com.ctrip.basebiz.phonesdk.wrap.model;

public class LogInfo {
    /**
     * An int level; which number means which severity is decided by whoever fills it, not here.
     */
    private int level;
    private String msg;
    private String threadName;
    private long threadId;
    private long logTime;


    public int getLevel() {
        return level;
    }

    public long getLogTime() {
        return logTime;
    }

    public String getMsg() {
        return msg;
    }

    public long getThreadId() {
        return threadId;
    }

    public String getThreadName() {
        return threadName;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLogTime(long logTime) {
        this.logTime = logTime;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setThreadId(long threadId) {
        this.threadId = threadId;
    }

    public void setThreadName(String threadName) {
        this.threadName = threadName;
    }
}
