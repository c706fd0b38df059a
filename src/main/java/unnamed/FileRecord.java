/*
 * Plain data holder with public mutable fields describing a stored file; items starts as an empty
 * list, dirty as false, and every other field at null or zero.
 */
package unnamed;

import ctrip.foundation.ProguardKeep;

import java.util.ArrayList;
import java.util.List;

@ProguardKeep
public class FileRecord {
    public String md5;

    public String id;

    public String type;

    public long length;

    public int refCount;

    public List<ItemData> items = new ArrayList<ItemData>();

    public byte[] data;

    public boolean dirty = false;

    public String version;

    public String downloadUrl;
}
