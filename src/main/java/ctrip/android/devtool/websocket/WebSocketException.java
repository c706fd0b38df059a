/*
 * Defines a checked exception for websocket failures, plus five nested subclasses that name the
 * kind of failure: connection, configuration, timeout, network and message sending. Each
 * constructor only passes its message, and optionally a cause, to the parent, so callers can catch
 * WebSocketException for every kind or catch one subclass for a single kind.
 */
package ctrip.android.devtool.websocket;

/**
 * websocket 异常
 */
public class WebSocketException extends Exception {
    public WebSocketException(String msg) {
        super(msg);
    }

    /**
     * The cause is kept for getCause and shown in stack traces, so the underlying error stays
     * linked to this one.
     */
    public WebSocketException(String msg, Throwable throwable) {
        super(msg, throwable);
    }

    /**
     * connected 异常
     */
    public static class ConnectionException extends WebSocketException {

        public ConnectionException(String msg) {
            super(msg);
        }

        public ConnectionException(String msg, Throwable throwable) {
            super(msg, throwable);
        }
    }

    /**
     * 配置错误
     */
    public static class ConfigException extends WebSocketException {
        public ConfigException(String msg) {
            super(msg);
        }

        public ConfigException(String msg, Throwable throwable) {
            super(msg, throwable);
        }
    }

    /**
     * 超时
     */
    public static class TimeoutException extends WebSocketException {

        /**
         * This shares its simple name with java.util.concurrent.TimeoutException, so code that
         * imports both must use qualified names.
         */
        public TimeoutException(String msg) {
            super(msg);
        }

        public TimeoutException(String msg, Throwable throwable) {
            super(msg, throwable);
        }
    }

    /**
     * 网络错误
     */
    public static class NetworkException extends WebSocketException {

        public NetworkException(String msg) {
            super(msg);
        }

        public NetworkException(String msg, Throwable throwable) {
            super(msg, throwable);
        }
    }

    /**
     * 发送错误
     */
    public static class SendMessageException extends WebSocketException {

        public SendMessageException(String msg) {
            super(msg);
        }

        public SendMessageException(String msg, Throwable throwable) {
            super(msg, throwable);
        }
    }
}
