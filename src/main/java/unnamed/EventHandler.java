package unnamed;

import java.util.HashMap;

/**
 * Server push connection events, as the native connection reports them to ServerPush.
 */
public interface EventHandler {
    void onOpened();

    void onClosed();

    /**
     * The error comes as text only; no exception object reaches the handler.
     */
    void onError(String error);

    void onEvent(String event, HashMap<String, String> data);

    void onMessage(String bizCode, String data);

    void onReconnect(int made, int delay, String reason);

    void onReconnecting();
}
