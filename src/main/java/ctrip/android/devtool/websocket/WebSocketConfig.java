package ctrip.android.devtool.websocket;

/**
 * DevTool 配置
 */
public class WebSocketConfig {

    /**
     * 回调线程枚举
     */
    public enum CallbackThreadMode {
        /**
         * 异步回调
         */
        BACKGROUND,
        /**
         * 主线程回调
         */
        MAIN_THREAD,
    }
}
