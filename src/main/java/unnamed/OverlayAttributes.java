/*
 * fastjson binds the JSON key identify to id, and each subclass builds its own OverlayUpdate from
 * its fields.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * An overlay update as React sends it: the overlay's identify and the changes, which
 * toAttributes hands to the map.
 */
public abstract class OverlayAttributes {
    @JSONField(name = "identify")
    public String id;

    public abstract OverlayUpdate toAttributes();
}
