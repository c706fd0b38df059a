package com.ctrip.ubt.mobilev2.common;

/** One send: the bytes sent, the channel used, and what came back. */
public class SendDataModel {
    public byte[] requsetData;
    public SendChannels sendChannel;
    public byte[] responseData;
    public int httpResponseCode = -1;
    public String httpResponseClientIp;

    public SendDataModel(byte[] requsetData) {
        this.requsetData = requsetData;
    }
}
