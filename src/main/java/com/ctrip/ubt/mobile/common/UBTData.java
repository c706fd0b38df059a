package com.ctrip.ubt.mobile.common;

/**
 * One UBT message in the JSON upload format: a header and a body (made by ProtobufToUBTData).
 */
public class UBTData {
    private long id;
    private final Header header;
    private final Body body;

    public UBTData(Header header, Body body) {
        this.header = header;
        this.body = body;
    }

    public long getID() {
        return id;
    }

    /** The id of the message the data came from; the body carries it too. */
    public void setID(long id) {
        this.id = id;
        if (body != null) {
            body.setId(id);
        }
    }

    public Header getHeader() {
        return header;
    }

    public Body getBody() {
        return body;
    }
}
