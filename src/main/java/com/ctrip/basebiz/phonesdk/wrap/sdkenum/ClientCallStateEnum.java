package com.ctrip.basebiz.phonesdk.wrap.sdkenum;

/**
 * 客户端状态机的状态；每个值对应 core 包里的一个 BaseCallState 子类
 */
public enum ClientCallStateEnum {
    CLIENT_NOLOGIN,         // 未登录
    CLIENT_LOGIN_UNDERWAY,  // 登录中
    CLIENT_LOGGED,          // 已登录，空闲
    /**
     * Busy state during an SDK operation, used by UnderwayState, which allows no operation
     * meanwhile.
     */
    CLIENT_UNDERWAY,        // 忙，操作进行中
    CLIENT_CALLING,         // 呼出中
    CLIENT_INCOMING,        // 来电中
    CLIENT_CONNECTED,       // 通话中
    CLIENT_HOLD,            // 保持
    CLIENT_CONFERENCED,     // 会议
    CLIENT_MULTI_CHANNEL,   // 多路通话
    CLIENT_DISCONNECT,      // 断开
    CLIENT_KICKOFF          // 被踢下线
}
