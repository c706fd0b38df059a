/*
 * Implements the shared base of a state pattern for a phone client on top of PhoneSDK, where the
 * PhoneClient holds the current state object and each state decides which operations it allows.
 * The operations answer, hangup, login, logout, makeCall, sendDTMF and setMute default to logging
 * and returning ILLEGAL_OPERATION, so a subclass enables one by overriding it, usually by
 * delegating to a common* helper here. Those helpers install an UnderwayState under lock as a busy
 * marker, call the SDK after registerThread, and then pick the next state from the result or from
 * the SDK's remaining calls. SDK events arrive through handleEvent, which routes them to per-state
 * hooks that are empty here. State changes go through updateCallState, which also drops the
 * outgoing state's event listener.
 */
package com.ctrip.basebiz.phonesdk.wrap.core;

import android.text.TextUtils;

import com.ctrip.basebiz.phoneclient.ErrorCodeType;
import com.ctrip.basebiz.phoneclient.ErrorTypeAndUUID;
import com.ctrip.basebiz.phoneclient.MuteType;
import com.ctrip.basebiz.phoneclient.PhoneCallInfoVector;
import com.ctrip.basebiz.phoneclient.PhoneInfo;
import com.ctrip.basebiz.phoneclient.PhoneSDK;
import com.ctrip.basebiz.phoneclient.PhoneSDKInitResult;
import com.ctrip.basebiz.phonesdk.wrap.event.AnswerCallEvent;
import com.ctrip.basebiz.phonesdk.wrap.event.HangupCallEvent;
import com.ctrip.basebiz.phonesdk.wrap.event.IPhoneEvent;
import com.ctrip.basebiz.phonesdk.wrap.event.IncomingCallEvent;
import com.ctrip.basebiz.phonesdk.wrap.listener.InnerPhoneEventListener;
import com.ctrip.basebiz.phonesdk.wrap.model.CallQuality;
import com.ctrip.basebiz.phonesdk.wrap.model.CallStatistics;
import com.ctrip.basebiz.phonesdk.wrap.model.PhoneCallInfo;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientCallState;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientCallStateEnum;
import com.ctrip.basebiz.phonesdk.wrap.utils.CallInfoUtils;
import com.ctrip.basebiz.phonesdk.wrap.utils.CommonUtils;
import com.ctrip.basebiz.phonesdk.wrap.utils.ConvertUtils;
import com.ctrip.basebiz.phonesdk.wrap.utils.LogTraceUtils;

import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseCallState implements InnerPhoneEventListener {

    /**
     * Shared with every state object built by createCallState; it holds the current state and the
     * listener registrations.
     */
    protected PhoneClient mPhoneClient;
    /**
     * Left unset by this constructor; subclasses assign it, and checkState and updateCallState
     * compare against it.
     */
    protected ClientCallStateEnum callState;
    protected PhoneSDK phoneSDK;
    protected CountDownLatch countDownLatch;
    /**
     * A new lock is made for each state object, so synchronized(lock) blocks only exclude each
     * other for calls on the same instance.
     */
    protected Object lock;

    public BaseCallState(PhoneClient userAgent, PhoneSDK sipPhoneSDK) {
        mPhoneClient = userAgent;
        this.phoneSDK = sipPhoneSDK;
        this.lock = new Object();
    }


    /**
     * Returns the device zone's UTC offset in seconds as a string, adding the DST savings whenever
     * the zone has any, whether or not DST is in effect now. For example, a raw offset of 3600000
     * ms with 3600000 ms of savings gives "7200". Any exception yields "", which makes
     * commonMakeCall leave out the t= field.
     */
    private String getTimeZoneOffset() {
        String timeOffset = "";
        try {
            GregorianCalendar gc = new GregorianCalendar();
            TimeZone zone = gc.getTimeZone();
            int dstOffset = zone.getDSTSavings();
            int zoneOffset = zone.getRawOffset();
            if (dstOffset > 0) {
                zoneOffset += dstOffset;
            }
            timeOffset = String.valueOf(zoneOffset / 1000);
        } catch (Exception e) {
        }
        return timeOffset;
    }


    /**
     * Registration runs later on the inner callback executor, not on the caller's thread;
     * currentState captures this for the anonymous Runnable.
     */
    public void addPhoneEventListener() {
        LogWriter.i("enter addPhoneEventListener method, state = " + this);
        BaseCallState currentState = this;
        ThreadPoolHandler.getInnerCallbackExecutor().execute(
                new Runnable() {
                    @Override
                    public void run() {
                        if (mPhoneClient != null) {
                            mPhoneClient.addPhoneEventListener(currentState);
                        }
                    }
                }
        );
    }

    /**
     * Default rejection shared by every state that does not override answer; no SDK call is made
     * and the status code is 0.
     */
    public ErrorTypeAndUUID answer() {
        LogWriter.e(callState + " 状态下不能执行 answer 操作");
        LogTraceUtils.logIllgealOperation(callState, "answer");
        ErrorTypeAndUUID errorTypeAndUUID = new ErrorTypeAndUUID();
        errorTypeAndUUID.setErrorCodeType(ErrorCodeType.ILLEGAL_OPERATION);
        errorTypeAndUUID.setStatusCodeByPjsip(0);
        return errorTypeAndUUID;
    }


    /**
     * Answers a new call while one may be active. If a ucid is given, that call is hung up first
     * with status 0, and then the SDK answer runs. SUCCESS leads to CLIENT_CONNECTED; any other
     * result leads to CLIENT_LOGGED, and a null result is also turned into RSN_SEND_EVENT_ERROR.
     */
    public ErrorTypeAndUUID answerDuringCalling(String ucid) {
        ErrorTypeAndUUID errorTypeAndUUID;
        synchronized (lock) {
            updateCallState(new UnderwayState(mPhoneClient, phoneSDK));    //设置成忙
            phoneSDK.registerThread();
            LogWriter.i("action answer during call start");
            if (!TextUtils.isEmpty(ucid)) {
                phoneSDK.hangupUCID(ucid, 0, "");
            }
            errorTypeAndUUID = phoneSDK.answer();
            LogWriter.i("action answer end; errorCodeType = " + errorTypeAndUUID);
            if (errorTypeAndUUID != null) {
                LogWriter.i("errorCodeType real = " + errorTypeAndUUID.getErrorCodeType());
                // Runs for every non-null result, including failed answers.
                TimerManager.getInstance().startTimer();
                if (errorTypeAndUUID.getErrorCodeType() == ErrorCodeType.SUCCESS) {
                    updateCallState(createCallState(ClientCallStateEnum.CLIENT_CONNECTED));
                } else {
                    updateCallState(createCallState(ClientCallStateEnum.CLIENT_LOGGED));
                }
            } else {
                updateCallState(createCallState(ClientCallStateEnum.CLIENT_LOGGED));
                errorTypeAndUUID = new ErrorTypeAndUUID();
                errorTypeAndUUID.setErrorCodeType(ErrorCodeType.RSN_SEND_EVENT_ERROR);
                errorTypeAndUUID.setStatusCodeByPjsip(0);
            }
        }
        return errorTypeAndUUID;
    }

    /**
     * True only when the PhoneClient's current state has the same enum as this object, so a state
     * object that has already been replaced fails the check. It synchronizes on this instance, not
     * on lock.
     */
    public synchronized boolean checkState() {
        ClientCallStateEnum currentState = mPhoneClient.getCallState().getCallState();
        return currentState == getCallState();
    }

    /**
     * The state is recomputed before the event goes up, so listeners that query the client already
     * see the post-hangup state.
     */
    public void commonDispatchDisconnectEvent(HangupCallEvent event) {
        LogWriter.i("enter commonDispatchDisconnectEvent method");
        commonHandleDisconnectEvent(event);
        LogTraceUtils.commonLogEvent(22, event);
        notifyPhoneEvent(event);
    }


    /**
     * Reads the stream statistics for uuid and converts them into a quality view;
     * commonGetCallStatistics reads the same SDK data through a different converter.
     */
    public CallQuality commonGetCallQuality(String uuid) {
        phoneSDK.registerThread();
        LogWriter.i("action getCallDump start");
        CallQuality callQuality = ConvertUtils.callStreamSat2CallQuality(phoneSDK.getCallStreamStat(uuid));
        return callQuality;
    }

    public CallStatistics commonGetCallStatistics(String uuid) {
        phoneSDK.registerThread();
        LogWriter.i("action getCallDump start");
        CallStatistics callStatistics = ConvertUtils.callStreamSat2CallSummary(phoneSDK.getCallStreamStat(uuid));
        return callStatistics;
    }

    /**
     * Derives the next state from the calls the SDK still reports, and never reads event, so
     * callers may pass null. Only a target that differs from the current enum creates a new state
     * object, which keeps the existing one and its listener in place.
     */
    public void commonHandleDisconnectEvent(HangupCallEvent event) {
        PhoneCallInfoVector calls = phoneSDK.getAllCallInfo();
        LogWriter.i("commonHandleDisconnectEvent vector = " + calls + ", call info size = " + (calls == null ? 0 : calls.size()));
        BaseCallState currentState = mPhoneClient.getCallState();
        // When the busy marker is current, this object is restored first so that the comparisons
        // below test a real state and not CLIENT_UNDERWAY.
        if (currentState.callState == ClientCallStateEnum.CLIENT_UNDERWAY) {
            updateCallState(this);
            currentState = this;
        }

        // With no calls left, the timer stops, the current statistics are cleared and the client
        // drops back to CLIENT_LOGGED.
        if (calls == null || calls.size() == 0) {
            TimerManager.getInstance().stopTimer();
            CallInfoUtils.setCurrentCallStatistics(null);
            if (currentState.callState != ClientCallStateEnum.CLIENT_LOGGED) {
                updateCallState(createCallState(ClientCallStateEnum.CLIENT_LOGGED));
            }
        } else if (calls.size() >= 1) {
            // Checks run in priority order: a connected call wins over an alerting one, and an
            // alerting call wins over an incoming one. For example, one connected call plus one
            // incoming call gives CLIENT_CONNECTED.
            if (CallInfoUtils.hasConnecttedCall(calls)) {
                if (currentState.callState != ClientCallStateEnum.CLIENT_CONNECTED) {
                    updateCallState(createCallState(ClientCallStateEnum.CLIENT_CONNECTED));
                }
            } else if (CallInfoUtils.hasAlertCall(calls)) {
                if (currentState.callState != ClientCallStateEnum.CLIENT_CALLING) {
                    updateCallState(createCallState(ClientCallStateEnum.CLIENT_CALLING));
                }
            } else if (CallInfoUtils.hasIncommingCall(calls)) {
                if (currentState.callState != ClientCallStateEnum.CLIENT_INCOMING) {
                    updateCallState(createCallState(ClientCallStateEnum.CLIENT_INCOMING));
                }
            } else {
                // None of the three kinds matched, so the state stays unchanged and only the first
                // call's state is logged.
                LogWriter.i("enter other case = " + calls.get(0).getCallState());
            }
        }
    }

    /**
     * Hangs up callId with status 0 and an empty reason, then recomputes the state from the
     * remaining calls. No hangup event is sent to the upper layer from here.
     */
    public ErrorTypeAndUUID commonHandleHangup(String callId) {
        ErrorTypeAndUUID errorTypeAndUUID;
        LogWriter.i("enter commonHandleHangup method; callId = " + callId);
        synchronized (lock) {
            updateCallState(new UnderwayState(mPhoneClient, phoneSDK));    //设置成忙
            phoneSDK.registerThread();
            LogWriter.i("action hangup start");
            errorTypeAndUUID = phoneSDK.hangupUCID(callId, 0, "");
            LogWriter.i("action hangup end; errorCodeType = " + errorTypeAndUUID.getErrorCodeType());
            commonHandleDisconnectEvent(null);
        }
        return errorTypeAndUUID;
    }


    /**
     * Places an outgoing call only if this object is still the client's current state; otherwise
     * it returns RSN_CALL_STATE_ERROR without touching the SDK. The whole check, call and state
     * update run under lock.
     */
    public ErrorTypeAndUUID commonMakeCall(String callerId, String calleeNumber, String callSessionId,
                                           String extendFields, String orderId, String receiverMobile,
                                           String receiverPosition) {
        synchronized (lock) {
            if (checkState()) {
                updateCallState(new UnderwayState(mPhoneClient, phoneSDK));    //设置成忙
                phoneSDK.registerThread();
                LogWriter.i("action makeCall start");
                // callSessionId is wrapped as a JSON object with a callSessionId key and
                // Base64-encoded below before being passed to the SDK.
                JSONObject pjsipExtendFields = new JSONObject();
                try {
                    pjsipExtendFields.put("callSessionId", callSessionId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String resultCallSessionId = pjsipExtendFields.toString();

                // The parts are joined as key=value pairs separated by &, with each part left out
                // when its value is empty. For example, mobile "138", position "A" and offset
                // "28800" give "v=138&l=A&t=28800", while a position alone gives "l=A".
                String extendFiledResult = "";
                if (!TextUtils.isEmpty(receiverMobile)) {
                    extendFiledResult = "v=" + receiverMobile;
                }

                if (!TextUtils.isEmpty(receiverPosition)) {
                    if (TextUtils.isEmpty(extendFiledResult)) {
                        extendFiledResult = extendFiledResult + "l=" + receiverPosition;
                    } else {
                        extendFiledResult = extendFiledResult + "&" + "l=" + receiverPosition;
                    }
                }

                String timeoutStr = getTimeZoneOffset();
                if (!TextUtils.isEmpty(timeoutStr)) {
                    if (TextUtils.isEmpty(extendFiledResult)) {
                        extendFiledResult = extendFiledResult + "t=" + timeoutStr;
                    } else {
                        extendFiledResult = extendFiledResult + "&" + "t=" + timeoutStr;
                    }
                }

                resultCallSessionId = TextUtils.isEmpty(resultCallSessionId) ? "" : CommonUtils.encodeBase64(resultCallSessionId);
                // Empty or null optional arguments are replaced by "" before the SDK call.
                String resultExtendFieldsArg = TextUtils.isEmpty(extendFields) ? "" : extendFields;
                String resultOrderId = TextUtils.isEmpty(orderId) ? "" : orderId;
                String resultExtendFields = TextUtils.isEmpty(extendFiledResult) ? "" : extendFiledResult;
                ErrorTypeAndUUID errorTypeAndUUID = phoneSDK.call(callerId, calleeNumber, resultCallSessionId, resultExtendFieldsArg, resultOrderId, resultExtendFields);

                LogWriter.i("action makeCall end; errorCodeType = " + (errorTypeAndUUID == null ? "null" : errorTypeAndUUID.getErrorCodeType()));
                if (errorTypeAndUUID != null) {
                    // SUCCESS moves to CLIENT_CALLING. Any failure restores this state through
                    // updateCallStateToCurrent in place of the busy marker.
                    if (errorTypeAndUUID.getErrorCodeType() == ErrorCodeType.SUCCESS) {
                        updateCallState(createCallState(ClientCallStateEnum.CLIENT_CALLING));
                    } else {
                        updateCallStateToCurrent();
                    }
                } else {
                    updateCallStateToCurrent();
                    errorTypeAndUUID = new ErrorTypeAndUUID();
                    errorTypeAndUUID.setErrorCodeType(ErrorCodeType.RSN_SEND_EVENT_ERROR);
                    errorTypeAndUUID.setStatusCodeByPjsip(0);
                }
                return errorTypeAndUUID;
            } else {
                ErrorTypeAndUUID errorTypeAndUUID = new ErrorTypeAndUUID();
                errorTypeAndUUID.setErrorCodeType(ErrorCodeType.RSN_CALL_STATE_ERROR);
                errorTypeAndUUID.setStatusCodeByPjsip(0);
                return errorTypeAndUUID;
            }
        }
    }


    /**
     * Sends dtmfCode through sendDTMFUCID with the flag false; callId is not passed to the SDK.
     */
    public ErrorTypeAndUUID commonSendDTMF(String callId, String dtmfCode) {
        phoneSDK.registerThread();
        LogWriter.i("action sendDTMF start");
        ErrorTypeAndUUID errorTypeAndUUID = phoneSDK.sendDTMFUCID(dtmfCode, false);
        return errorTypeAndUUID;
    }

    /**
     * Maps the boolean onto MuteType and applies it through setMuteUCID.
     */
    public ErrorTypeAndUUID commonSetMute(boolean mute) {
        phoneSDK.registerThread();
        MuteType muteType = mute ? MuteType.MUTE : MuteType.NOT_MUTE;
        LogWriter.i("action setMute start");
        ErrorTypeAndUUID errorTypeAndUUID = phoneSDK.setMuteUCID(muteType);
        LogWriter.i("action setMute end; errorCodeType = " + errorTypeAndUUID.getErrorCodeType());
        return errorTypeAndUUID;
    }

    /**
     * Builds a fresh state object for the enum that shares this PhoneClient and PhoneSDK. Any
     * value not listed falls back to NoLoginState.
     */
    public BaseCallState createCallState(ClientCallStateEnum clientCallState) {
        switch (clientCallState) {
            case CLIENT_NOLOGIN:
                return new NoLoginState(mPhoneClient, phoneSDK);
            case CLIENT_LOGGED:
                return new LoggedState(mPhoneClient, phoneSDK);
            case CLIENT_INCOMING:
                return new IncommingState(mPhoneClient, phoneSDK);
            case CLIENT_CALLING:
                return new CallingState(mPhoneClient, phoneSDK);
            case CLIENT_CONNECTED:
                return new ConnectedState(mPhoneClient, phoneSDK);
            case CLIENT_UNDERWAY:
                return new UnderwayState(mPhoneClient, phoneSDK);
            case CLIENT_LOGIN_UNDERWAY:
                return new UnderwayLoginState(mPhoneClient, phoneSDK);
            case CLIENT_DISCONNECT:
                return new DisconnectState(mPhoneClient, phoneSDK);
            default:
                return new NoLoginState(mPhoneClient, phoneSDK);
        }
    }

    /**
     * Default for states without an active call; ConnectedState overrides it.
     */
    public CallQuality getCallQuality(String callId) {
        return null;
    }


    public ClientCallStateEnum getCallState() {
        return callState;
    }


    public CallStatistics getCallStatistics(String callId) {
        return null;
    }


    /**
     * Empty event hook, so a state that does not override it ignores answer events.
     */
    public void handleConnectedEvent(AnswerCallEvent event) {
    }


    /**
     * Empty by default, so a hangup event is ignored in states that do not override it.
     */
    public void handleDisconnectedEvent(HangupCallEvent event) {
    }

    /**
     * Entry point for SDK events. A null event is ignored, and each cast assumes that the event
     * type matches the event class.
     */
    @Override
    public void handleEvent(IPhoneEvent phoneEvent) {
        if (phoneEvent == null) {
            LogWriter.i("enter handleEvent method; event is null");
            return;
        }
        LogWriter.i("enter handleEvent method; current state = " + callState + ", phoneEvent = " + phoneEvent.getEventType());
        switch (phoneEvent.getEventType()) {
            case INCOMING_CALL:
                // The trace logging is wrapped in try so a failure there does not stop the
                // dispatch below.
                try {
                    IncomingCallEvent incomingCallEvent = (IncomingCallEvent) phoneEvent;
                    PhoneCallInfo phoneCallInfo = incomingCallEvent.getPhoneCallInfo();
                    if (phoneCallInfo != null) {
                        String callId = phoneCallInfo.getCallId();
                        String callingNumber = phoneCallInfo.getCallingNumber();
                        String calledNumber = phoneCallInfo.getCalledNumber();
                        LogTraceUtils.logIncomingEvent(callId, callingNumber, calledNumber, callState.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handleIncomingEvent((IncomingCallEvent) phoneEvent);
                break;
            case ANSWER_CALL:
                handleConnectedEvent((AnswerCallEvent) phoneEvent);
                break;
            case HANGUP_CALL:
                handleDisconnectedEvent((HangupCallEvent) phoneEvent);
                break;
            default:
                break;
        }
    }


    /**
     * Empty by default, so an incoming call is ignored in states that do not override it.
     */
    public void handleIncomingEvent(IncomingCallEvent event) {
    }


    public ErrorTypeAndUUID hangup(String callId) {
        LogWriter.e(callState + " 状态下不能执行 hangup 操作");
        LogTraceUtils.logIllgealOperation(callState, "hangup");
        ErrorTypeAndUUID errorTypeAndUUID = new ErrorTypeAndUUID();
        errorTypeAndUUID.setErrorCodeType(ErrorCodeType.ILLEGAL_OPERATION);
        errorTypeAndUUID.setStatusCodeByPjsip(0);
        return errorTypeAndUUID;
    }


    /**
     * Same flow as commonHandleHangup, but it passes status code 486 to hangupUCID instead of 0.
     */
    public ErrorTypeAndUUID hangupWhenBusy(String callId) {
        ErrorTypeAndUUID errorTypeAndUUID;
        synchronized (lock) {
            updateCallState(new UnderwayState(mPhoneClient, phoneSDK));    //设置成忙
            phoneSDK.registerThread();
            LogWriter.i("action hangup start");
            errorTypeAndUUID = phoneSDK.hangupUCID(callId, 486, "");
            LogWriter.i("action hangup end; errorCodeType = " + errorTypeAndUUID.getErrorCodeType());
            commonHandleDisconnectEvent(null);
        }
        return errorTypeAndUUID;

    }


    /**
     * Default login rejection; here the result type is PhoneSDKInitResult, with a SIP error code
     * of 0.
     */
    public PhoneSDKInitResult login(PhoneInfo phoneInfo, boolean isCheckNetwork) {
        LogWriter.e(callState + " 状态下不能执行 login 操作");
        LogTraceUtils.logIllgealOperation(callState, "login");
        PhoneSDKInitResult phoneSDKInitResult = new PhoneSDKInitResult();
        phoneSDKInitResult.setErrorCode(ErrorCodeType.ILLEGAL_OPERATION);
        phoneSDKInitResult.setSipErrorCode(0);
        return phoneSDKInitResult;
    }


    /**
     * Default logout rejection, which returns only the error code.
     */
    public ErrorCodeType logout() {
        LogWriter.e(callState + " 状态下不能执行 logout 操作");
        LogTraceUtils.logIllgealOperation(callState, "logout");
        return ErrorCodeType.ILLEGAL_OPERATION;
    }


    /**
     * Default rejection; states that allow dialing override it, presumably through commonMakeCall.
     */
    public ErrorTypeAndUUID makeCall(String callerId, String calleeNumber, String callSessionId,
                                     String extendFields, String orderId, String receiverMobile,
                                     String receiverPosition) {
        LogWriter.e(callState + " 状态下不能执行 makeCall 操作");
        LogTraceUtils.logIllgealOperation(callState, "makeCall");
        ErrorTypeAndUUID errorTypeAndUUID = new ErrorTypeAndUUID();
        errorTypeAndUUID.setErrorCodeType(ErrorCodeType.ILLEGAL_OPERATION);
        errorTypeAndUUID.setStatusCodeByPjsip(0);
        return errorTypeAndUUID;
    }

    /**
     * Stamps the ClientCallState that matches the event's class onto its call info, then forwards
     * the event to the PhoneClient. Other event kinds are forwarded unchanged.
     */
    public void notifyPhoneEvent(IPhoneEvent event) {
        LogWriter.i("enter notifyPhoneEvent method");
        //根据不同的事件类别做状态更新后，再抛给上层
        if (event instanceof IncomingCallEvent) {
            ((IncomingCallEvent) event).getPhoneCallInfo().setCallState(ClientCallState.INCOMING);
        } else if (event instanceof AnswerCallEvent) {
            ((AnswerCallEvent) event).getPhoneCallInfo().setCallState(ClientCallState.ANSWERED);
        } else if (event instanceof HangupCallEvent) {
            ((HangupCallEvent) event).getPhoneCallInfo().setCallState(ClientCallState.HANGUP);
        }
        mPhoneClient.notifyPhoneEvent(event);
    }


    /**
     * Unregistration is queued on the same executor as addPhoneEventListener, so it also happens
     * asynchronously.
     */
    public void removePhoneEventListener() {
        LogWriter.i("enter removePhoneEventListener method, state = " + this);
        BaseCallState currentState = this;
        ThreadPoolHandler.getInnerCallbackExecutor().execute(
                new Runnable() {
                    @Override
                    public void run() {
                        if (phoneSDK != null) {
                            mPhoneClient.removePhoneEventListener(currentState);
                        }
                    }
                }
        );
    }


    /**
     * Default DTMF rejection, used by every state that does not override sendDTMF.
     */
    public ErrorTypeAndUUID sendDTMF(String callId, String dtmfCode) {
        LogWriter.e(callState + " 状态下不能执行 sendDTMF 操作");
        LogTraceUtils.logIllgealOperation(callState, "dtmf");
        ErrorTypeAndUUID errorTypeAndUUID = new ErrorTypeAndUUID();
        errorTypeAndUUID.setErrorCodeType(ErrorCodeType.ILLEGAL_OPERATION);
        errorTypeAndUUID.setStatusCodeByPjsip(0);
        return errorTypeAndUUID;
    }


    /**
     * Default mute rejection, used by every state that does not override setMute.
     */
    public ErrorTypeAndUUID setMute(boolean mute) {
        LogWriter.e(callState + " 状态下不能执行 setMute 操作");
        LogTraceUtils.logIllgealOperation(callState, "mute");
        ErrorTypeAndUUID errorTypeAndUUID = new ErrorTypeAndUUID();
        errorTypeAndUUID.setErrorCodeType(ErrorCodeType.ILLEGAL_OPERATION);
        errorTypeAndUUID.setStatusCodeByPjsip(0);
        return errorTypeAndUUID;
    }


    /**
     * Installs the new state on the client and then unregisters this object, except when the new
     * state is a busy marker or has this object's own enum. During the busy phase this object
     * therefore keeps receiving events. For example, going from calling to connected drops
     * CallingState's listener, while ConnectedState registers its own in its constructor.
     */
    public void updateCallState(BaseCallState callState) {
        LogWriter.i("handleEvent enter updateCallState method; lastCallState = " + mPhoneClient.getCallState().getCallState() + ", new call state = " + callState.getCallState());
        mPhoneClient.setCallState(callState);
        if (callState.getCallState() != ClientCallStateEnum.CLIENT_UNDERWAY
                && callState.getCallState() != this.callState
                && callState.getCallState() != ClientCallStateEnum.CLIENT_LOGIN_UNDERWAY) {
            removePhoneEventListener();
        }
    }

    /**
     * If a busy marker is still current, this object is reinstalled. Otherwise another state has
     * already taken over, so this object only removes its own listener.
     */
    public void updateCallStateToCurrent() {
        if (mPhoneClient.getCallState().getCallState() == ClientCallStateEnum.CLIENT_UNDERWAY
                || mPhoneClient.getCallState().getCallState() == ClientCallStateEnum.CLIENT_LOGIN_UNDERWAY) {
            updateCallState(this);
        } else {
            removePhoneEventListener();
        }
    }

}
