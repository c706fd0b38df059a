package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer to an app-console record, matched to it by key: its status code, headers and body.
 */
public class ConfigStatus {
    /**
     * Equals the key of the ConfigObject this answers.
     */
    public String key;

    public int type;

    public String md5;

    public List<ItemData> entries = new ArrayList<ItemData>();

    public byte[] content;
}
