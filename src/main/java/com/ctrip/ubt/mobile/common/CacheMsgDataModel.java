package com.ctrip.ubt.mobile.common;

/**
 * Data held until its page view is known: either a whole MsgDataModel (section data), or a metric
 * or trace builder with the page view identify it belongs to, its priority and routing key.
 */
public class CacheMsgDataModel {
    private MsgDataModel msgDataModel;
    private UBTDataType dataType;
    private String identify;
    private Object dataBuilder;
    private short priority;
    private String routing_key;

    /**
     * Section form: the other fields stay null or 0, which tells the two forms apart.
     */
    public CacheMsgDataModel(MsgDataModel msgDataModel) {
        this.msgDataModel = msgDataModel;
    }

    /**
     * Builder form: msgDataModel stays null; dataBuilder is held untyped and its kind is given by
     * dataType.
     */
    public CacheMsgDataModel(UBTDataType dataType, String identify, Object dataBuilder, short priority, String routing_key) {
        this.dataType = dataType;
        this.identify = identify;
        this.dataBuilder = dataBuilder;
        this.priority = priority;
        this.routing_key = routing_key;
    }

    public MsgDataModel getMsgDataModel() {
        return msgDataModel;
    }

    public UBTDataType getDataType() {
        return dataType;
    }

    public String getIdentify() {
        return identify;
    }

    public Object getDataBuilder() {
        return dataBuilder;
    }

    public short getPriority() {
        return priority;
    }

    public String getRouting_key() {
        return routing_key;
    }
}
