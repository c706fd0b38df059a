package com.ctrip.basebiz.phonesdk.wrap.model;

import com.ctrip.basebiz.phonesdk.wrap.sdkenum.CallInfoType;

/**
 * PBX 通过 INFO 消息推送的 ASR/坐席信息，data 按 type 的格式（XML 或 JSON）解析
 */
public class PBXASRInfo {

    /**
     * type decides how data is parsed. Neither field can change after construction.
     */
    private final CallInfoType type;
    private final String data;

    public PBXASRInfo(CallInfoType type, String data) {
        this.type = type;
        this.data = data;
    }

    public CallInfoType getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
