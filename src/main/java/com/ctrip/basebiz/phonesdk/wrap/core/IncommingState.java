/*
 * Call state for an incoming call. DTMF, mute, hangup, call quality and statistics are passed to
 * base-class helpers. answer() moves the state machine to underway and then, on success, to
 * connected. Disconnect events go through the shared dispatch. A further incoming event switches
 * to a new incoming state, then logs it and forwards it to listeners.
 */
package com.ctrip.basebiz.phonesdk.wrap.core;

import com.ctrip.basebiz.phoneclient.ErrorCodeType;
import com.ctrip.basebiz.phoneclient.ErrorTypeAndUUID;
import com.ctrip.basebiz.phoneclient.PhoneSDK;
import com.ctrip.basebiz.phonesdk.wrap.event.HangupCallEvent;
import com.ctrip.basebiz.phonesdk.wrap.event.IncomingCallEvent;
import com.ctrip.basebiz.phonesdk.wrap.model.CallQuality;
import com.ctrip.basebiz.phonesdk.wrap.model.CallStatistics;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientCallStateEnum;
import com.ctrip.basebiz.phonesdk.wrap.utils.LogTraceUtils;

public class IncommingState extends BaseCallState {
    public IncommingState(PhoneClient client, PhoneSDK phoneSDK) {
        super(client, phoneSDK);
        callState = ClientCallStateEnum.CLIENT_INCOMING;
        addPhoneEventListener();
    }

    @Override
    public ErrorTypeAndUUID sendDTMF(String param, String uuid) {
        return commonSendDTMF(param, uuid);
    }

    @Override
    public ErrorTypeAndUUID setMute(boolean isMute) {
        return commonSetMute(isMute);
    }

    @Override
    public ErrorTypeAndUUID hangup(String uuid) {
        return commonHandleHangup(uuid);
    }

    @Override
    public CallQuality getCallQuality(String uuid) {
        return commonGetCallQuality(uuid);
    }

    @Override
    public CallStatistics getCallStatistics(String uuid) {
        return commonGetCallStatistics(uuid);
    }

    @Override
    public void handleIncomingEvent(IncomingCallEvent rlt) {
        updateCallState(createCallState(ClientCallStateEnum.CLIENT_INCOMING));
        LogTraceUtils.commonLogEvent(21, rlt);
        notifyPhoneEvent(rlt);
    }

    /**
     * Runs under lock. The state is set to a new underway state before the SDK answer call.
     * SUCCESS moves to connected, and any other code falls back through updateCallStateToCurrent.
     * A null SDK result becomes RSN_SEND_EVENT_ERROR with status 0, so callers never receive null.
     */
    @Override
    public ErrorTypeAndUUID answer() {
        ErrorTypeAndUUID rlt = null;
        synchronized (lock) {
            updateCallState(new UnderwayState(mPhoneClient, phoneSDK));
            phoneSDK.registerThread();//回调接口线程绑定
            LogWriter.i("action answer start");
            rlt = phoneSDK.answer();
            LogWriter.i("action answer end; errorCodeType = " + rlt);
            if(rlt != null) {
                LogWriter.i("errorCodeType real = "+ rlt.getErrorCodeType());
                // The timer starts for every non-null result before the code is checked, so an
                // answer that returns an error code also starts it.
                TimerManager.getInstance().startTimer();
                if(rlt.getErrorCodeType() == ErrorCodeType.SUCCESS) {
                    updateCallState(createCallState(ClientCallStateEnum.CLIENT_CONNECTED));
                } else {
                    updateCallStateToCurrent();
                }
            }else {
                updateCallStateToCurrent();
                //空指针,发送失败，通知上层post event error
                rlt = new ErrorTypeAndUUID();
                rlt.setErrorCodeType(ErrorCodeType.RSN_SEND_EVENT_ERROR);
                rlt.setStatusCodeByPjsip(0);
            }
        }
        return rlt;
    }

    @Override
    public void handleDisconnectedEvent(HangupCallEvent rlt) {
        commonDispatchDisconnectEvent(rlt);
    }
}
