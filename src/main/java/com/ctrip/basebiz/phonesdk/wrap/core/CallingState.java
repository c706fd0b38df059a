/*
 * Represents an outgoing call in progress: it registers itself for events when built, switches to
 * the connected state and starts the call timer on answer, and switches to the incoming state on a
 * new incoming call. Hangup requests and remote disconnects go through the shared helpers, which
 * derive the next state from the SDK's remaining calls.
 */
package com.ctrip.basebiz.phonesdk.wrap.core;

import com.ctrip.basebiz.phoneclient.ErrorTypeAndUUID;
import com.ctrip.basebiz.phoneclient.PhoneSDK;
import com.ctrip.basebiz.phonesdk.wrap.event.AnswerCallEvent;
import com.ctrip.basebiz.phonesdk.wrap.event.HangupCallEvent;
import com.ctrip.basebiz.phonesdk.wrap.event.IncomingCallEvent;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientCallStateEnum;
import com.ctrip.basebiz.phonesdk.wrap.utils.LogTraceUtils;

public class CallingState extends BaseCallState {

    public CallingState(PhoneClient userAgent, PhoneSDK pjsipPhoneSDK) {
        super(userAgent, pjsipPhoneSDK);
        this.callState = ClientCallStateEnum.CLIENT_CALLING;
        addPhoneEventListener();
    }


    /**
     * The timer starts and the state switches before the upper layer is notified, so listeners
     * already see CLIENT_CONNECTED.
     */
    public void handleConnectedEvent(AnswerCallEvent event) {
        phoneSDK.getAllCallInfo();
        TimerManager.getInstance().startTimer();
        updateCallState(createCallState(ClientCallStateEnum.CLIENT_CONNECTED));
        LogTraceUtils.commonLogEvent(20, event);
        notifyPhoneEvent(event);
    }


    public void handleDisconnectedEvent(HangupCallEvent event) {
        commonDispatchDisconnectEvent(event);
    }


    /**
     * The state switches to CLIENT_INCOMING before the event is passed up.
     */
    public void handleIncomingEvent(IncomingCallEvent event) {
        updateCallState(createCallState(ClientCallStateEnum.CLIENT_INCOMING));
        LogTraceUtils.commonLogEvent(21, event);
        notifyPhoneEvent(event);
    }


    public ErrorTypeAndUUID hangup(String callId) {
        return commonHandleHangup(callId);
    }

}
