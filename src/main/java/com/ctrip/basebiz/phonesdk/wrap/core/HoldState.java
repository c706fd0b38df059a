/*
 * Call state for a held call. Its only custom logic is retrieve: it holds the shared lock, moves
 * the client into UnderwayState, and calls the native retrieve. After a successful retrieve it
 * picks the next state from how many calls the SDK reports. Volume, quality, hangup, disconnect
 * and new outgoing calls use BaseCallState's common helpers.
 */
package com.ctrip.basebiz.phonesdk.wrap.core;

import com.ctrip.basebiz.phoneclient.ErrorCodeType;
import com.ctrip.basebiz.phoneclient.ErrorTypeAndUUID;
import com.ctrip.basebiz.phoneclient.MediaType;
import com.ctrip.basebiz.phoneclient.PhoneCallInfoVector;
import com.ctrip.basebiz.phoneclient.PhoneSDK;
import com.ctrip.basebiz.phonesdk.wrap.event.HangupCallEvent;
import com.ctrip.basebiz.phonesdk.wrap.model.CallQuality;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientCallStateEnum;

public class HoldState extends BaseCallState {
    public HoldState(PhoneClient mPhoneClient, PhoneSDK phoneSDK) {
        super(mPhoneClient, phoneSDK);
        callState = ClientCallStateEnum.CLIENT_HOLD;
        addPhoneEventListener();
    }

    @Override
    public ErrorCodeType retrieve(String callId) {
        // The whole sequence runs under the shared lock, so other lock-guarded actions cannot
        // switch state between these steps.
        synchronized (lock) {
            // UnderwayState is installed before the native call and stays in place until one of
            // the branches below replaces it.
            updateCallState(new UnderwayState(mPhoneClient, phoneSDK));
            phoneSDK.registerThread();
            LogWriter.i("action retrieve start");
            ErrorCodeType errorCodeType = phoneSDK.retrieve(callId);
            LogWriter.i("action retrieve end; errorCodeType = " + errorCodeType);
            // The next state depends on the size of the SDK's call list. One call gives
            // CLIENT_CONNECTED. Two calls, for example a retrieved call plus another active one,
            // give CLIENT_MULTI_CHANNEL.
            if (errorCodeType == ErrorCodeType.SUCCESS) {
                PhoneCallInfoVector phoneCallInfoVector = phoneSDK.getAllCallInfo();
                if (phoneCallInfoVector != null) {
                    if (phoneCallInfoVector.size() == 1)
                        updateCallState(createCallState(ClientCallStateEnum.CLIENT_CONNECTED));
                    else if (phoneCallInfoVector.size() > 1)
                        updateCallState(createCallState(ClientCallStateEnum.CLIENT_MULTI_CHANNEL));
                }
            } else
                updateCallStateToCurrent();
            // The SDK's code is returned unchanged, whichever state was chosen.
            return errorCodeType;
        }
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

    @Override
    public ErrorTypeAndUUID hangup(String callId) {
        return commonHandleHangup(callId);
    }

    @Override
    public void handleDisconnectedEvent(HangupCallEvent event) {
        commonDispatchDisconnectEvent(event);
    }

    /**
     * A new call can be placed while one is on hold; it goes through the common makeCall helper.
     */
    @Override
    public ErrorTypeAndUUID makeCall(String apnsDeviceToken, String useridFrom, String useridTo, String extra, String otherJsonString, String callID, String peerNum) {
        return commonMakeCall(apnsDeviceToken, useridFrom, useridTo, extra, otherJsonString, callID, peerNum);
    }

}
