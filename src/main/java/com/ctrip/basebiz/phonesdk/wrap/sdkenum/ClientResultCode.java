package com.ctrip.basebiz.phonesdk.wrap.sdkenum;

/**
 * 接口调用结果码；由 ConvertUtils 从 SDK 的 ErrorCodeType 转换而来
 */
public enum ClientResultCode {
    /**
     * Codes carry no numbers of their own. Compare constants, since reordering changes ordinal().
     */
    SUCCESS,              // 成功
    PARAM_ERROR,          // 参数错误
    DEVICE_UNREADY,       // 设备未就绪
    IP_SERVICE_TIMEOUT,   // IP 服务超时
    FUNCTION_TIMEOUT,     // 调用超时
    CALL_STATE_ERROR,     // 通话状态错误
    EXCEPTION,            // 异常
    INVALID_CALLID,       // 无效的 callId
    LINK_NOT_UP,          // 链路未建立
    ILLEGAL_OPERATION,    // 当前状态不允许的操作
    AUDIO_INIT_FAILED,    // 音频初始化失败
    SERVICE_UNAVAILABLE,  // 服务不可用
    SIP_ID_EMPTY,         // sipId 为空
    OTHER_FAILED          // 其他失败
}
