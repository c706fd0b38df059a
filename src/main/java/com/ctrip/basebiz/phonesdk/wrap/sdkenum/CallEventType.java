package com.ctrip.basebiz.phonesdk.wrap.sdkenum;

/**
 * 通话事件类型
 */
public enum CallEventType {
    /**
     * INCOMING_CALL and ANSWER_CALL are the types of IncomingCallEvent and AnswerCallEvent.
     */
    INCOMING_CALL,  // 来电
    ANSWER_CALL,    // 接通
    HANGUP_CALL     // 挂断
}
