/*
 * The common type through which listeners receive every call event.
 */
package com.ctrip.basebiz.phonesdk.wrap.event;

import com.ctrip.basebiz.phonesdk.wrap.sdkenum.CallEventType;

/**
 * 事件接口；按事件类型把事件转成对应的实现类
 */
public interface IPhoneEvent {

    CallEventType getEventType();
}
