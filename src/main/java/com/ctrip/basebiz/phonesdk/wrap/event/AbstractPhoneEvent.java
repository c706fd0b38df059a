/*
 * Base event model that pairs a CallEventType with the PhoneCallInfo it concerns. Subclasses fix
 * the type by passing it to the constructor, and the call info stays null until setPhoneCallInfo
 * is called.
 */
package com.ctrip.basebiz.phonesdk.wrap.event;

import com.ctrip.basebiz.phonesdk.wrap.model.PhoneCallInfo;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.CallEventType;

/**
 * 基础事件模型
 */
public class AbstractPhoneEvent implements IPhoneEvent{

    /**
     * 通话信息
     */
    protected PhoneCallInfo phoneCallInfo;

    /**
     * 事件类型
     */
    protected CallEventType eventType;

    /**
     * 构造函数
     * @param eventType
     */
    public AbstractPhoneEvent(CallEventType eventType) {
        this.eventType = eventType;
    }

    @Override
    public CallEventType getEventType() {
        return eventType;
    }

    public PhoneCallInfo getPhoneCallInfo() {
        return phoneCallInfo;
    }

    /**
     * Replaces the type given at construction, so a subclass instance can afterwards report a
     * different type from getEventType.
     */
    public void setEventType(CallEventType eventType) {
        this.eventType = eventType;
    }

    public void setPhoneCallInfo(PhoneCallInfo phoneCallInfo) {
        this.phoneCallInfo = phoneCallInfo;
    }
}
