package com.ctrip.basebiz.phonesdk.wrap.sdkenum;

/**
 * 挂断原因；由 ConvertUtils 从 SDK 的挂断状态和 SIP 状态码得出
 */
public enum CallHangupReason {
    NORMAL,                   // 正常挂断
    REJECT,                   // 拒接
    BUSY,                     // 忙
    NOANSWER,                 // 无应答
    CANCEL,                   // 取消
    OFF_LINE,                 // 对方不在线 (404)
    REQUEST_TIMEOUT,          // 请求超时
    FORBIDDEN,                // 403
    SERVER_NOSESSION,         // 481，服务端无此会话
    /**
     * Broader than OFF_LINE, FORBIDDEN and SERVER_NOSESSION, which name single 4xx codes of their
     * own.
     */
    CLIENT_RESPONSES_FAILURE, // 4xx
    SERVER_RESPONSES_FAILURE, // 5xx
    HANGUP_STATUS_DESTINATION_RESPONSES_FAILURE, // 6xx
    OTHER                     // 其他
}
