/*
 * Mutable holder of a keep-alive count, a time value and a boolean flag; unset fields read as 0 or
 * false.
 */
package com.ctrip.basebiz.phonesdk.wrap.model;

public class KeepAliveContact {
    private long count;
    private long timeSec;
    private boolean isFrond;

    public long getCount() {
        return count;
    }

    public long getTimeSec() {
        return timeSec;
    }

    public boolean isFrond() {
        return isFrond;
    }

    public void setCount(long count) {
        this.count = count;
    }

    /**
     * Named setFrond to pair with isFrond(), so bean tooling maps both to a property named frond.
     */
    public void setFrond(boolean frond) {
        isFrond = frond;
    }

    public void setTimeSec(long timeSec) {
        this.timeSec = timeSec;
    }
}
