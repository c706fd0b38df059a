package com.ctrip.ubt.mobilev2.common;

/** How a send was answered: success, response format version, channel and the client IP seen by the server. */
public class ResponseDataModel {
    public boolean responseSuccess = false;
    public String responseVersion = "";
    public SendChannels sendChannel;
    public String httpResponseClientIp;

    @Override
    public String toString() {
        return "ResponseDataModel{responseSuccess=" + responseSuccess + ", responseVersion=" + responseVersion
                + ", sendChannel=" + sendChannel + ", httpResponseClientIp=" + httpResponseClientIp + "}";
    }
}
