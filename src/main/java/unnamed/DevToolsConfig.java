package unnamed;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Dev tools configuration: the proxy groups (url to rules) and the recorded responses to replay,
 * keyed by SOA code ("service/operation").
 */
public class DevToolsConfig {

    public List<ProxyGroup> proxyGroups;

    /**
     * A concurrent map, so lookups may run while records are being added from another thread.
     */
    public final Map<String, JSONObject> replayData = new ConcurrentHashMap<>();

    /**
     * The recorded response for code, or null when none is recorded.
     */
    public JSONObject findReplayData(String code) {
        // ConcurrentHashMap throws on a null key, so null is answered here first.
        if (code == null) {
            return null;
        }
        return replayData.get(code);
    }
}
