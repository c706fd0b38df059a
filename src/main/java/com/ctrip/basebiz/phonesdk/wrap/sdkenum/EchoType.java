package com.ctrip.basebiz.phonesdk.wrap.sdkenum;

/**
 * 回声消除算法；PhoneClient.login 按它设置 SDK 的回声消除选项
 */
public enum EchoType {
    /**
     * The names keep their mixed case, so valueOf needs "Speex" or "WebRTC" exactly.
     */
    Speex,
    WebRTC
}
