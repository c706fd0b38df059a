package com.ctrip.basebiz.phonesdk.wrap.sdkenum;

/**
 * 与信令服务器的连接状态
 */
public enum ConnectionStatus {
    CONNECTED,  // 已连接
    /**
     * Only two states, with no value for connecting in between.
     */
    BROKEN      // 已断开
}
