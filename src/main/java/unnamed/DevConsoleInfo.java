package unnamed;

import org.json.JSONArray;

/**
 * One record of the app console: the request (payload, its headers in entries and body in url)
 * and, once it came, the answer (status, its headers in extras and body in path).
 */
public class DevConsoleInfo {
    public String title;

    public ConfigObject payload;

    public JSONArray entries;

    public String url;

    /**
     * Null until the answer came. extras and path also stay unset until then.
     */
    public ConfigStatus status;

    public JSONArray extras;

    public String path;
}
