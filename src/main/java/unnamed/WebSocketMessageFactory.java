/*
 * Shared singleton that wraps a payload in a DevToolMessage stamped with the current time, the
 * method and plugin names, and the source "app". When an appId is given, it is used as the request
 * id.
 */
package unnamed;

import ctrip.android.devtool.websocket.WebSocketConfig;

public class WebSocketMessageFactory {

    public static final WebSocketMessageFactory sInstance = new WebSocketMessageFactory();

    public static WebSocketMessageFactory getInstance(){
        return sInstance;
    }

    public DevToolMessage buildMessage(Object data, String method, String plugin, String appId, WebSocketConfig config){
        long now = System.currentTimeMillis();
        DevToolMessage message = new DevToolMessage(null, null, now, method, plugin, "app");
        message.setEventData(data);
        if (appId != null) {
            message.setRequestId(appId);
        }

        return message;
    }
}
