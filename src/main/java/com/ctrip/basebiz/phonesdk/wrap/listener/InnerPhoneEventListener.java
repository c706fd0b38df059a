/*
 * Single-method callback through which an IPhoneEvent reaches its handler.
 */
package com.ctrip.basebiz.phonesdk.wrap.listener;

import com.ctrip.basebiz.phonesdk.wrap.event.IPhoneEvent;

/**
 * SDK 内部的事件监听，当前的状态对象通过它接收事件
 */
public interface InnerPhoneEventListener {

    void handleEvent(IPhoneEvent phoneEvent);
}
