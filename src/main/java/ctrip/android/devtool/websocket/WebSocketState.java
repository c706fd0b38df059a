package ctrip.android.devtool.websocket;

/**
 * webSocket 连接状态
 */
public enum WebSocketState {

    /**
     * Keep the declaration order, since ordinal() and values() follow it.
     */
    INIT,

    /**
     * 未连接（断开状态）
     */
    DISCONNECTED,


    /**
     * 连接中
     */
    CONNECTING,

    /**
     * 连接成功
     */
    CONNECTED,

    /**
     * 重连中
     */
    RECONNECTING,

    /**
     * 连接失败
     */
    FAILED,

    /**
     * 销毁
     */
    RELEASE,
}
