package com.ctrip.ubt.mobile.common;

import java.util.Objects;

/**
 * The header of a UBT record in the JSON upload format: its type (m_pv, m_action, ...), its
 * version and the common part it shares with the records of the same header. Equal headers group
 * their bodies (PackSendData.messageListToUBTCache).
 */
public class Header {
    private final String type;
    private final String version;
    private final Object common;

    public Header(String type, String version, Object common) {
        this.type = type;
        this.version = version;
        this.common = common;
    }

    public String getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public Object getCommon() {
        return common;
    }

    /**
     * Compares common as well, so records group only when their common parts are equal too.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Header)) return false;
        Header other = (Header) o;
        return Objects.equals(type, other.type) && Objects.equals(version, other.version)
                && Objects.equals(common, other.common);
    }

    /**
     * Built from the same three fields as equals, so equal headers land in the same group.
     */
    @Override
    public int hashCode() {
        return Objects.hash(type, version, common);
    }
}
