package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The request side of an app-console record: its key, where it went and what it sent.
 */
public class ConfigObject {
    /**
     * Same key as the ConfigStatus that answers this record.
     */
    public String key;

    public String url;

    public String serverCode;

    public String method;

    public long timestamp;

    public List<ItemData> entries = new ArrayList<ItemData>();

    public byte[] content;
}
