package com.ctrip.ubt.mobile.common;

import java.util.ArrayList;
import java.util.List;

/**
 * The body of a UBT record in the JSON upload format: its events, with the id of the message they
 * came from.
 */
public class Body {
    private long id;
    private final List<Object> data;

    /**
     * A null list becomes an empty one, so getData never returns null.
     */
    public Body(List<Object> data) {
        this.data = data != null ? data : new ArrayList<Object>();
    }

    /**
     * 0 until setId is called, normally through UBTData.setID.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public List<Object> getData() {
        return data;
    }
}
