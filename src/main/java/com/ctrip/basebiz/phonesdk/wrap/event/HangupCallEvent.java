/*
 * Hang-up event that adds a numeric code and a CallHangupReason to the base event. The constructor
 * presets the type, and the two extra values are filled in afterwards through their setters.
 */
package com.ctrip.basebiz.phonesdk.wrap.event;

import com.ctrip.basebiz.phonesdk.wrap.sdkenum.CallEventType;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.CallHangupReason;

/**
 * 挂断事件模型
 */
public class HangupCallEvent extends AbstractPhoneEvent {

    /**
     * 挂断状态码
     */
    private int hangupCode;

    /**
     * 挂断状态
     */
    private CallHangupReason hangupStatus;

    /**
     * 构造函数
     */
    public HangupCallEvent() {
        // Fixes the type to HANGUP_CALL so callers need not set it. hangupCode stays 0 and
        // hangupStatus stays null until their setters run, and nothing keeps the two consistent
        // with each other.
        super(CallEventType.HANGUP_CALL);
    }

    /**
     * 获取挂断错误码
     *
     * @return
     */
    public int getHangupCode() {
        return hangupCode;
    }

    /**
     * 获取挂断状态
     *
     * @return
     */
    public CallHangupReason getHangupStatus() {
        return hangupStatus;
    }

    /**
     * 设置挂断错误码
     *
     * @param hangupCode
     */
    public void setHangupCode(int hangupCode) {
        this.hangupCode = hangupCode;
    }

    /**
     * 设置挂断状态
     *
     * @param hangupStatus
     */
    public void setHangupStatus(CallHangupReason hangupStatus) {
        this.hangupStatus = hangupStatus;
    }
}
