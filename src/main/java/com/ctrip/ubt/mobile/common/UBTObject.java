package com.ctrip.ubt.mobile.common;

/** A trace key with the priority it is sent with (see UBTMobileAgent.traceWithCode). */
@Deprecated
public class UBTObject {
    private final String key;
    private final short priority;

    /**
     * Both fields are final, so the key and priority cannot change once made.
     */
    public UBTObject(String key, short priority) {
        this.key = key;
        this.priority = priority;
    }

    public String getKey() {
        return key;
    }

    public short getPriority() {
        return priority;
    }
}
