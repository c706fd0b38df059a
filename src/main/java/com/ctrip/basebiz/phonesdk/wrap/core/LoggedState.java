/*
 * Call state for a logged-in client with no call in progress. It can start an outgoing call
 * through the shared helper, take an incoming-call event, hang up, or log out by destroying the
 * SDK.
 */
package com.ctrip.basebiz.phonesdk.wrap.core;

import com.ctrip.basebiz.phoneclient.ErrorCodeType;
import com.ctrip.basebiz.phoneclient.ErrorTypeAndUUID;
import com.ctrip.basebiz.phoneclient.PhoneSDK;
import com.ctrip.basebiz.phonesdk.wrap.event.IncomingCallEvent;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientCallStateEnum;
import com.ctrip.basebiz.phonesdk.wrap.utils.LogTraceUtils;

public class LoggedState extends BaseCallState {

    public LoggedState(PhoneClient client, PhoneSDK phoneSDK) {
        super(client, phoneSDK);
        callState = ClientCallStateEnum.CLIENT_LOGGED;
        addPhoneEventListener();
    }

    /**
     * Runs under lock and only when checkState() passes. The state is underway while the thread is
     * registered and the SDK destroyed. A true result moves to the no-login state and returns
     * SUCCESS. A false result falls back through updateCallStateToCurrent and returns
     * RSN_ERROR_FUNCTION_CODE. A failed checkState returns the same code, so callers cannot tell
     * the two failures apart.
     */
    @Override
    public ErrorCodeType logout() {
        synchronized (lock) {
            if (checkState()) {
                updateCallState(createCallState(ClientCallStateEnum.CLIENT_UNDERWAY));
                LogWriter.i("action registerThread start");
                phoneSDK.registerThread();
                LogWriter.i("action registerThread end");
                LogWriter.i("action logout start");
                boolean bResult = phoneSDK.destroy();
                LogWriter.i("action logout end; errorCodeType = " + bResult);
                if (bResult) {
                    updateCallState(createCallState(ClientCallStateEnum.CLIENT_NOLOGIN));
                    return ErrorCodeType.SUCCESS;
                } else {
                    updateCallStateToCurrent();
                    return ErrorCodeType.RSN_ERROR_FUNCTION_CODE;
                }
            } else {
                return ErrorCodeType.RSN_ERROR_FUNCTION_CODE;
            }
        }
    }

    @Override
    public ErrorTypeAndUUID makeCall(String param1, String param2, String param3, String param4, String param5, String param6, String param7) {
        return commonMakeCall(param1, param2, param3, param4, param5, param6, param7);
    }

    /**
     * The state switches to a new incoming state before the event is logged and sent to listeners,
     * so listeners are notified after the change.
     */
    @Override
    public void handleIncomingEvent(IncomingCallEvent rlt) {
        updateCallState(createCallState(ClientCallStateEnum.CLIENT_INCOMING));
        LogTraceUtils.commonLogEvent(21, rlt);
        notifyPhoneEvent(rlt);
    }

    @Override
    public ErrorTypeAndUUID hangup(String uuid) {
        return commonHandleHangup(uuid);
    }
}
