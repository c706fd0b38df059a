package com.ctrip.ubt.mobile.metric.worm;

/** A client IP and when it was seen; written to the IP file as "ip,time". */
public class ClientIPModel {
    public String ip;
    public long ts;

    public ClientIPModel(String ip, long ts) {
        this.ip = ip;
        this.ts = ts;
    }

    @Override
    public String toString() {
        // Example: ip "a" and ts 5 give "a,5".
        return ip + "," + ts;
    }
}
