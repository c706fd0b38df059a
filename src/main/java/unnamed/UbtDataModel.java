package unnamed;

import java.util.Map;

/**
 * One tracking event as the app console lists it: its kind (type), key, value, time, page view
 * and page, and its extra data.
 */
public class UbtDataModel {
    public String type;

    public String key;

    /**
     * Boxed types, so value, timestamp and pvid may each be null.
     */
    public Double value;

    public Long timestamp;

    public Long pvid;

    public String page;

    public Map<String, String> data;
}
