/*
 * Call state for two or more calls at once. Conference and both transfer variants share one
 * pattern: take the lock, switch to UnderwayState, register the thread, and run the native action.
 * On success they move forward; on failure they call updateCallStateToCurrent. A successful
 * conference leads to CLIENT_CONFERENCED. A successful transfer is handled as a disconnect, with
 * no event object. Hold, DTMF, mute, volume, quality, packet count, hangup and disconnect use the
 * common helpers.
 */
package com.ctrip.basebiz.phonesdk.wrap.core;

import com.ctrip.basebiz.phoneclient.ErrorCodeType;
import com.ctrip.basebiz.phoneclient.ErrorTypeAndUUID;
import com.ctrip.basebiz.phoneclient.MediaType;
import com.ctrip.basebiz.phoneclient.PhoneSDK;
import com.ctrip.basebiz.phonesdk.wrap.event.HangupCallEvent;
import com.ctrip.basebiz.phonesdk.wrap.model.CallQuality;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientCallStateEnum;

import java.util.List;

public class MultiChannelState extends BaseCallState {

    public MultiChannelState(PhoneClient mPhoneClient, PhoneSDK phoneSDK) {
        super(mPhoneClient, phoneSDK);
        callState = ClientCallStateEnum.CLIENT_MULTI_CHANNEL;
        addPhoneEventListener();
    }

    @Override
    public ErrorCodeType conference(String callId1, List<String> callList) {
        synchronized (lock) {
            updateCallState(new UnderwayState(mPhoneClient, phoneSDK));
            phoneSDK.registerThread();
            LogWriter.i("action conference start");
            ErrorCodeType errorCodeType = phoneSDK.conference(callId1, callList.get(0));
            LogWriter.i("action conference end; errorCodeType = " + errorCodeType);
            // Success moves to CLIENT_CONFERENCED. Any other code calls updateCallStateToCurrent.
            if (errorCodeType == ErrorCodeType.SUCCESS) {
                updateCallState(createCallState(ClientCallStateEnum.CLIENT_CONFERENCED));
            } else
                updateCallStateToCurrent();
            return errorCodeType;
        }
    }

    @Override
    public ErrorCodeType hold(String callId) {
        return commonHold(callId);
    }

    @Override
    public ErrorCodeType transfer(String callId, String destNumber) {
        synchronized (lock) {
            updateCallState(new UnderwayState(mPhoneClient, phoneSDK));
            phoneSDK.registerThread();
            LogWriter.i("action transfer start");
            ErrorCodeType errorCodeType = phoneSDK.transfer(callId, destNumber);
            LogWriter.i("action transfer end; errorCodeType = " + errorCodeType);
            // A successful transfer goes through the same disconnect handling as a hang-up, with a
            // null event, to choose the next state.
            if (errorCodeType == ErrorCodeType.SUCCESS)
                commonHandleDisconnectEvent(null);
            else
                updateCallStateToCurrent();
            return errorCodeType;
        }
    }

    @Override
    public ErrorTypeAndUUID transfer(String fromNumber, String childNumber, String toNumber) {
        synchronized (lock) {
            updateCallState(new UnderwayState(mPhoneClient, phoneSDK));
            phoneSDK.registerThread();
            LogWriter.i("action transfer start");
            ErrorTypeAndUUID errorCodeType = phoneSDK.transfer(fromNumber, childNumber, "");
            LogWriter.i("action transfer end; errorCodeType = " + errorCodeType);
            // The inner code is read only when a result exists, which keeps the log line free of a
            // null dereference.
            if (errorCodeType != null)
                LogWriter.i("errorCodeType real = " + errorCodeType.getErrorCodeType());
            // A null result counts as failure and leads to updateCallStateToCurrent. The null
            // itself is still returned to the caller.
            if (errorCodeType != null && errorCodeType.getErrorCodeType() == ErrorCodeType.SUCCESS) {
                commonHandleDisconnectEvent(null);
            } else
                updateCallStateToCurrent();
            return errorCodeType;
        }
    }

    /**
     * DTMF keys are sent through the common helper without any state change.
     */
    @Override
    public ErrorTypeAndUUID sendDTMF(String callId, String key) {
        return commonSendDTMF(callId, key);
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

    @Override
    public int getRxPkt() {
        return commonGetRtpPkt();
    }

    @Override
    public ErrorTypeAndUUID hangup(String callId) {
        return commonHandleHangup(callId);
    }

    @Override
    public void handleDisconnectedEvent(HangupCallEvent event) {
        commonDispatchDisconnectEvent(event);
    }
}
