/*
 * Call state used after a call disconnects. On a disconnect event it asks the SDK for all current
 * calls: if any remain it stays in this state, and if none remain it stops the timer, moves to the
 * logged state and starts an asynchronous logout. Hangup uses the shared base-class handling.
 */
package com.ctrip.basebiz.phonesdk.wrap.core;

import com.ctrip.basebiz.phoneclient.ErrorTypeAndUUID;
import com.ctrip.basebiz.phoneclient.PhoneCallInfoVector;
import com.ctrip.basebiz.phoneclient.PhoneSDK;
import com.ctrip.basebiz.phonesdk.wrap.event.HangupCallEvent;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientCallStateEnum;

public class DisconnectState extends BaseCallState {



    public DisconnectState(PhoneClient client, PhoneSDK phoneSDK) {
        super(client, phoneSDK);
        callState = ClientCallStateEnum.CLIENT_DISCONNECT;
        addPhoneEventListener();
    }

    @Override
    public void handleDisconnectedEvent(HangupCallEvent rlt) {
        commonDispatchDisconnectEvent(rlt);
    }

    @Override
    public void commonHandleDisconnectEvent(HangupCallEvent event) {
        PhoneCallInfoVector callInfo = phoneSDK.getAllCallInfo();
        int callSize = callInfo == null ? 0 : callInfo.size();
        LogWriter.i("commonHandleDisconnectEvent vector = " + callInfo + ", call info size = " + callSize);
        // A null call list counts as zero calls. Any remaining call keeps this state current. Only
        // an empty or null list leads to stopping the timer, switching to logged and calling
        // asyncLogout, in that order.
        if(callInfo != null && callInfo.size() != 0) {
            updateCallState(this);
        }else{
            TimerManager.getInstance().stopTimer();
            updateCallState(createCallState(ClientCallStateEnum.CLIENT_LOGGED));
            mPhoneClient.asyncLogout();
        }
    }


    @Override
    public ErrorTypeAndUUID hangup(String uuid) {
        return commonHandleHangup(uuid);
    }

}
