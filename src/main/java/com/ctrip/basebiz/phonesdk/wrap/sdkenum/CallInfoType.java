package com.ctrip.basebiz.phonesdk.wrap.sdkenum;

/**
 * INFO 消息的内容格式；val 是发给 SDK 的值（0 为 XML，与 SDK 上报的 data_type 一致）
 */
public enum CallInfoType {
    XML(0),
    JSON(1);

    /**
     * Sent to the SDK as it is, so changing a number changes how the SDK reads the data.
     */
    public final int val;

    CallInfoType(int val) {
        this.val = val;
    }
}
