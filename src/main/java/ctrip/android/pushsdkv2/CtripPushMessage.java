package ctrip.android.pushsdkv2;

import java.util.HashMap;
import java.util.Map;

/**
 * A push message delivered through a phone maker's channel: its payload as key/value pairs.
 */
public class CtripPushMessage {
    private final Map<String, String> data;

    public CtripPushMessage(Map<String, String> data) {
        // A null map becomes an empty one, so getData never returns null. A given map is kept, not
        // copied.
        this.data = data == null ? new HashMap<String, String>() : data;
    }

    public Map<String, String> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "CtripPushMessage" + data;
    }
}
