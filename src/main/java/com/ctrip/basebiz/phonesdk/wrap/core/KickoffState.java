/*
 * Call state entered after a kickoff. It registers for phone events when built. Hangups use the
 * common helper, and disconnect events go through the common dispatcher. It replaces the common
 * disconnect handling so that, once no calls remain, the client drops back to logged-in and starts
 * a logout.
 */
package com.ctrip.basebiz.phonesdk.wrap.core;

import com.ctrip.basebiz.phoneclient.ErrorTypeAndUUID;
import com.ctrip.basebiz.phoneclient.PhoneCallInfoVector;
import com.ctrip.basebiz.phoneclient.PhoneSDK;
import com.ctrip.basebiz.phonesdk.wrap.event.HangupCallEvent;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientCallStateEnum;

public class KickoffState extends BaseCallState {
    public KickoffState(PhoneClient mPhoneClient, PhoneSDK phoneSDK) {
        super(mPhoneClient, phoneSDK);
        callState = ClientCallStateEnum.CLIENT_KICKOFF;
        addPhoneEventListener();
    }

    @Override
    public void commonHandleDisconnectEvent(HangupCallEvent event) {
        PhoneCallInfoVector phoneCallInfoVector = phoneSDK.getAllCallInfo();
        LogWriter.i("commonHandleDisconnectEvent vector = " + phoneCallInfoVector + ", call info size = " + (phoneCallInfoVector == null ? 0 : phoneCallInfoVector.size()));
        // A null or empty call list counts as "no calls left". For example, after the last call
        // ends the size is 0, so the logout path runs. Any remaining call keeps this state.
        if (phoneCallInfoVector != null && phoneCallInfoVector.size() != 0) {
            updateCallState(this);
        } else {
            // The timer is stopped and the state is set to CLIENT_LOGGED before asyncLogout
            // starts, so the logout begins from the logged-in state.
            TimerManager.getInstance().stopTimer();
            updateCallState(createCallState(ClientCallStateEnum.CLIENT_LOGGED));
            mPhoneClient.asyncLogout();
        }
    }

    @Override
    public void handleDisconnectedEvent(HangupCallEvent event) {
        commonDispatchDisconnectEvent(event);
    }

    @Override
    public ErrorTypeAndUUID hangup(String callId) {
        return commonHandleHangup(callId);
    }
}
