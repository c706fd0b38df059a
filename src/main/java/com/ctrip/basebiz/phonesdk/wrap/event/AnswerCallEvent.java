/*
 * An event with no data beyond its type, fixed as ANSWER_CALL.
 */
package com.ctrip.basebiz.phonesdk.wrap.event;

import com.ctrip.basebiz.phonesdk.wrap.sdkenum.CallEventType;

/**
 * 接通事件模型
 */
public class AnswerCallEvent extends AbstractPhoneEvent {

    public AnswerCallEvent() {
        super(CallEventType.ANSWER_CALL);
    }
}
