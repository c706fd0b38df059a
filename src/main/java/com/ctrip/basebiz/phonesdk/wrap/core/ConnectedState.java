/*
 * Represents an established call: it is the only state here that returns call quality and
 * statistics, and it accepts DTMF, mute and hangup by delegating to the shared helpers. A remote
 * disconnect recomputes the state from the SDK's remaining calls before notifying listeners. A new
 * incoming call moves the client to the incoming state.
 */
package com.ctrip.basebiz.phonesdk.wrap.core;

import com.ctrip.basebiz.phoneclient.ErrorTypeAndUUID;
import com.ctrip.basebiz.phoneclient.PhoneSDK;
import com.ctrip.basebiz.phonesdk.wrap.event.HangupCallEvent;
import com.ctrip.basebiz.phonesdk.wrap.event.IncomingCallEvent;
import com.ctrip.basebiz.phonesdk.wrap.model.CallQuality;
import com.ctrip.basebiz.phonesdk.wrap.model.CallStatistics;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientCallStateEnum;
import com.ctrip.basebiz.phonesdk.wrap.utils.LogTraceUtils;

public class ConnectedState extends BaseCallState {

    public ConnectedState(PhoneClient userAgent, PhoneSDK pjsipPhoneSDK) {
        super(userAgent, pjsipPhoneSDK);
        this.callState = ClientCallStateEnum.CLIENT_CONNECTED;
        addPhoneEventListener();
    }


    /**
     * Returns the converted stream statistics for callId; the base class returns null instead.
     */
    public CallQuality getCallQuality(String callId) {
        return commonGetCallQuality(callId);
    }


    public CallStatistics getCallStatistics(String callId) {
        return commonGetCallStatistics(callId);
    }


    public void handleDisconnectedEvent(HangupCallEvent event) {
        commonDispatchDisconnectEvent(event);
    }


    /**
     * Switches to CLIENT_INCOMING before notifying, so the upper layer sees the new state together
     * with the event.
     */
    public void handleIncomingEvent(IncomingCallEvent event) {
        updateCallState(createCallState(ClientCallStateEnum.CLIENT_INCOMING));
        LogTraceUtils.commonLogEvent(21, event);
        notifyPhoneEvent(event);
    }


    public ErrorTypeAndUUID hangup(String callId) {
        return commonHandleHangup(callId);
    }


    /**
     * The SDK call receives only dtmfCode; callId is not used further.
     */
    public ErrorTypeAndUUID sendDTMF(String callId, String dtmfCode) {
        return commonSendDTMF(callId, dtmfCode);
    }


    public ErrorTypeAndUUID setMute(boolean mute) {
        return commonSetMute(mute);
    }


}
