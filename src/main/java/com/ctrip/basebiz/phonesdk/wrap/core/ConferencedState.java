/*
 * Call state for a conference. It tags itself CLIENT_CONFERENCED and registers for phone events
 * when built. It routes mute, volume, call quality, packet count, hangup and disconnect handling
 * to BaseCallState's common helpers. It adds no transition logic of its own. Any other action
 * falls back to whatever BaseCallState defines.
 */
package com.ctrip.basebiz.phonesdk.wrap.core;

import com.ctrip.basebiz.phoneclient.ErrorTypeAndUUID;
import com.ctrip.basebiz.phoneclient.MediaType;
import com.ctrip.basebiz.phoneclient.PhoneSDK;
import com.ctrip.basebiz.phonesdk.wrap.event.HangupCallEvent;
import com.ctrip.basebiz.phonesdk.wrap.model.CallQuality;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientCallStateEnum;

public class ConferencedState extends BaseCallState {


    public ConferencedState(PhoneClient mPhoneClient, PhoneSDK phoneSDK) {
        super(mPhoneClient, phoneSDK);
        callState = ClientCallStateEnum.CLIENT_CONFERENCED;
        addPhoneEventListener();
    }

    @Override
    public ErrorTypeAndUUID setMute(boolean enable) {
        return commonSetMute(enable);
    }

    @Override
    public void setVolume(MediaType mediaType, int newVar) {
        commonSetVolume(mediaType, newVar);
    }

    @Override
    public int getVolume(MediaType mediaType) {
        return commonGetVolume(mediaType);
    }

    @Override
    public CallQuality getCallQuality(String callId) {
        return commonGetCallQuality(callId);
    }

    /**
     * The received-packet count comes from the shared RTP packet helper, the same one
     * MultiChannelState uses.
     */
    @Override
    public int getRxPkt() {
        return commonGetRtpPkt();
    }

    @Override
    public ErrorTypeAndUUID hangup(String callId) {
        return commonHandleHangup(callId);
    }

    /**
     * Disconnect events go through the common dispatcher, so the next state is decided outside
     * this class.
     */
    @Override
    public void handleDisconnectedEvent(HangupCallEvent event) {
        commonDispatchDisconnectEvent(event);
    }
}
