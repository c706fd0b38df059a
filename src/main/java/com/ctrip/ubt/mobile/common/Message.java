/*
 * Carries one message's fields through plain getters and setters. The only logic is in two places:
 * getType, which derives a name from the type id for messages stored without one, and compareTo,
 * which orders by offer time alone.
 */
package com.ctrip.ubt.mobile.common;

import com.ctrip.ubt.protobuf.Package;
import com.ctrip.ubt.protobuf.Payload;

/**
 * One UBT message on its way to the server: its type (name and type id), version, priority, offer
 * time, and its data, either a Payload (ext 1) or a sub-pack (other ext values). Messages read back
 * from the database also carry their row id, retry count, compress flag, remark and load time.
 * Messages order by offer time.
 */
public class Message implements Comparable<Message> {
    private long id;
    private String type;
    /**
     * -1 means no type id. UBTDataType.valueOf returns null for it, so getType then returns the
     * null type field.
     */
    private int typeId = -1;
    private String version;
    private short priority;
    private long offerTime;
    private long expireTime;
    private Payload payload;
    private Package.SubPack subPack;
    private String routing_key;
    private int retry;
    private int compress;
    /**
     * 1 marks the data as a Payload; other values mean it is held in subPack.
     */
    private int ext = 1;
    private String remark;
    private long loadFromDBTS;
    /**
     * When set, this takes precedence over typeId in getType.
     */
    private UBTDataType localUBTDataType;

    public Message() {
    }

    public Message(String type, int typeId, String version, short priority, long offerTime, Payload payload, String routing_key) {
        this.type = type;
        this.typeId = typeId;
        this.version = version;
        this.priority = priority;
        this.offerTime = offerTime;
        this.payload = payload;
        this.routing_key = routing_key;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /** The type name; messages read back from the database have only a type id, so it is derived from that. */
    public String getType() {
        // An explicit type wins, then localUBTDataType, then typeId.
        if (type == null && localUBTDataType != null) {
            return localUBTDataType.name();
        }
        if (type == null) {
            // typeId 0 gives "m_pv". typeId 7 gives "m_trace", matching
            // ProtobufToUBTData.makeTrace. An unknown id such as 42 gives null.
            UBTDataType dataType = UBTDataType.valueOf(typeId);
            if (dataType != null) {
                return dataType == UBTDataType.m_private ? UBTDataType.m_trace.name() : dataType.name();
            }
        }
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getVersion() {
        return version;
    }

    public short getPriority() {
        return priority;
    }

    public void setPriority(short priority) {
        this.priority = priority;
    }

    public long getOfferTime() {
        return offerTime;
    }

    public void setOfferTime(long offerTime) {
        this.offerTime = offerTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public Payload getPayload() {
        return payload;
    }

    public void setPayload(Payload payload) {
        this.payload = payload;
    }

    public Package.SubPack getSubPack() {
        return subPack;
    }

    public void setSubPack(Package.SubPack subPack) {
        this.subPack = subPack;
    }

    public String getRouting_key() {
        return routing_key;
    }

    public void setRouting_key(String routing_key) {
        this.routing_key = routing_key;
    }

    public int getRetry() {
        return retry;
    }

    public void setRetry(int retry) {
        this.retry = retry;
    }

    public int getCompress() {
        return compress;
    }

    public void setCompress(int compress) {
        this.compress = compress;
    }

    public int getExt() {
        return ext;
    }

    public void setExt(int ext) {
        this.ext = ext;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getLoadFromDBTS() {
        return loadFromDBTS;
    }

    public void setLoadFromDBTS(long loadFromDBTS) {
        this.loadFromDBTS = loadFromDBTS;
    }

    public UBTDataType getLocalUBTDataType() {
        return localUBTDataType;
    }

    public void setLocalUBTDataType(UBTDataType localUBTDataType) {
        this.localUBTDataType = localUBTDataType;
    }

    @Override
    public int compareTo(Message other) {
        // Only offerTime is compared, so two different messages with the same offer time compare
        // as 0.
        return Long.compare(offerTime, other.offerTime);
    }
}
