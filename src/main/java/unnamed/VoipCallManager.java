/*
 * Runs one VoIP call session on top of the phone SDK client. It logs in and out, places, answers,
 * rejects and hangs up calls, and turns SDK events into call-engine statuses, listener callbacks,
 * notifications and log records. SDK events enter through handleEvent and are moved to the main
 * thread. handleCallEvent then sends incoming, answer and hangup events to branches that usually
 * end in clearCallState and reportCallResult. The call in progress is held in mutable fields that
 * these methods share: currentCall, waitingCall, the per-call parameters, prevXcid/refuseXcid and
 * the timeout handler. clearCallFields and clearCallState reset them when a call ends, while the
 * original* and last* fields are kept for the summary reports.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ctrip.basebiz.phonesdk.wrap.callback.ResultCallBack;
import com.ctrip.basebiz.phonesdk.wrap.core.PhoneClient;
import com.ctrip.basebiz.phonesdk.wrap.event.AnswerCallEvent;
import com.ctrip.basebiz.phonesdk.wrap.event.HangupCallEvent;
import com.ctrip.basebiz.phonesdk.wrap.event.IPhoneEvent;
import com.ctrip.basebiz.phonesdk.wrap.event.IncomingCallEvent;
import com.ctrip.basebiz.phonesdk.wrap.listener.IPhoneEventListener;
import com.ctrip.basebiz.phonesdk.wrap.model.AccountInfo;
import com.ctrip.basebiz.phonesdk.wrap.model.CallQuality;
import com.ctrip.basebiz.phonesdk.wrap.model.CallStatistics;
import com.ctrip.basebiz.phonesdk.wrap.model.ConfigInfo;
import com.ctrip.basebiz.phonesdk.wrap.model.PBXASRInfo;
import com.ctrip.basebiz.phonesdk.wrap.model.PhoneCallInfo;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.CallHangupReason;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.CallInfoType;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientResultCode;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ConnectionStatus;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.EchoType;
import com.ctrip.basebiz.phonesdk.wrap.utils.CallInfoUtils;
import com.ctrip.basebiz.phonesdk.wrap.utils.CommonUtils;

import ctrip.voip.callkit.bean.VoipState;
import ctrip.voip.callkit.plugin.NotificationUtils;
import ctrip.voip.callkit.result.VoipCallResult;
import ctrip.voip.uikit.plugin.VoipCallStatus;

import java.util.HashMap;
import java.util.List;

/**
 * VoIP Call Manager
 * Manages call lifecycle, login state, and call operations
 */
public class VoipCallManager implements IPhoneEventListener, TickerManager.TickListener {
    /**
     * Volatile so that the double-checked creation in getInstance hands a fully constructed
     * manager to other threads.
     */
    public static volatile VoipCallManager instance;
    /**
     * Shared monitor used for singleton creation and for guarding replacement and clearing of
     * timeoutHandler in the timeout methods.
     */
    public static final Object lock = new Object();

    /**
     * Created once in the constructor. Every login, call and DTMF operation goes through this
     * client.
     */
    public PhoneClient phoneClient;
    public AsrManager asrHandler;
    /**
     * Main-looper handler that holds at most one pending ring or answer timeout. It stays null
     * until startTimeoutTimer first runs and is set back to null after a timeout fires.
     */
    public Handler timeoutHandler;

    // Call state
    public PhoneCallInfo currentCall;
    /**
     * Second incoming call offered while a call is already talking. hangupAndAcceptNewCall
     * promotes it to currentCall, and rejectWaitingCall hangs it up as busy.
     */
    public PhoneCallInfo waitingCall;
    public boolean initialized = false;
    public long callStartTime = 0;
    /**
     * True when the last login or reLogin ran with enableWsMode false. In that state logout2 only
     * acts when called with isSuccess true.
     */
    public boolean offline = false;
    /**
     * Set when the user answers while an earlier ringing call is still pending. The next incoming
     * call is then answered automatically; clearCallState resets it.
     */
    public boolean autoAnswerPending = false;
    public boolean extraFlag = false;
    /**
     * When true, a call arriving during a talking call is always rejected as busy instead of being
     * offered as a waiting call.
     */
    public boolean suppressIncoming = false;
    /** Whether the config asked for call logging (VoipManagerConfig.enableLog). */
    public boolean logEnabled = false;
    /**
     * Used by startRingTimeout; a value of 0 makes startTimeoutTimer return without scheduling
     * anything.
     */
    public int ringTimeoutMs = 55000;

    // Call control
    public boolean muted = false;
    /**
     * Holds DTMF digits appended by sendDtmf. Digits stored before the call is answered are sent
     * when ANSWER_CALL arrives and then cleared.
     */
    public String dialedDigits = "";
    /**
     * lastCallType and lastCallId are not touched by clearCallFields, so the reports and
     * getCurrentCallId can still use them after a call ends.
     */
    public String lastCallType;
    public String lastCallId;
    /**
     * Xcid of a call the user refused while it was still ringing. handleIncomingCall hangs up a
     * later incoming call with this xcid silently and then resets the field.
     */
    public String refuseXcid;
    /**
     * Xcid of an earlier ringing call. While it is non-empty, a rejection copies it into
     * refuseXcid and an answer is deferred through autoAnswerPending. It is reset to "" whenever
     * an incoming call is taken and in clearCallState.
     */
    public String prevXcid;

    // Call parameters
    public String originalAccount;
    /**
     * Set together with userAccount/phoneNumber in makeCall. clearCallFields leaves them alone, so
     * reportCallSummary and reportCallOutcome still see them after the call.
     */
    public String originalNumber;
    public String userAccount;
    public String phoneNumber;
    /**
     * Token passed to makeCall; it is also written into make-call log records and cleared by
     * clearCallFields.
     */
    public String password;
    /**
     * Condition id of the outgoing call. It is copied into lastCallType whenever a call ends or a
     * result is reported.
     */
    public String bizCode;
    public String extraInfo;
    public boolean callRecordFlag;
    public String traceId;
    public String sourceTag;
    /**
     * Copies kept across clearCallFields for the summary and outcome logs.
     */
    public String originalTraceId;
    public String originalSourceTag;
    /**
     * Ring timeout in seconds, parsed by makeCallWithConfig. An empty input leaves the previous
     * value in place.
     */
    public int timeoutSeconds = 30;

    /**
     * Optional receiver of incoming-call and call-result callbacks; every use checks it for null
     * first.
     */
    public CallEventListener callListener;

    public ResultCallBack<PhoneCallInfo> callResultCallback;

    /**
     * Requires AppContext.context to be set before the first getInstance call. Without it the
     * constructor throws, no instance is stored, and the next getInstance tries again.
     */
    public VoipCallManager() {
        if (AppContext.context == null) {
            throw new IllegalArgumentException("SDKManager Init Failed!");
        }
        phoneClient = PhoneClient.create(AppContext.context);
        // Registers this manager as the SDK event listener, so SDK events reach handleEvent and
        // the other listener callbacks below.
        phoneClient.addEventListener(this);
        phoneClient.setCallQualityEnable(true);
        asrHandler = AsrManager.getInstance();
    }

    /**
     * Creates the manager lazily on first use. Later calls return the same object, and every
     * caller shares its call state.
     */
    public static synchronized VoipCallManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new VoipCallManager();
                }
            }
        }
        return instance;
    }

    /**
     * After a call ends, returns lastCallId so late log events still carry an id. That value is ""
     * when the call ended without a current call.
     */
    public final String getCurrentCallId() {
        return currentCall != null ? currentCall.getCallId() : lastCallId;
    }


    public String getDialedDigits() {
        return dialedDigits;
    }

    public long getRingTimeoutMs() {
        return ringTimeoutMs;
    }

    /**
     * Resets only the per-call parameters and the result callback. The original*, last*, mute and
     * listener fields stay as they are.
     */
    public final void clearCallFields() {
        userAccount = null;
        phoneNumber = null;
        password = null;
        bizCode = null;
        callResultCallback = null;
        callRecordFlag = false;
        traceId = null;
        sourceTag = null;
    }

    /**
     * Shared teardown for every call end: it stops the SDK making-call state, cancels the in-call
     * notification, tells the engine the end reason, cancels the timeout, and resets mute, digits
     * and ASR. Only when recording is enabled in the config does it call logout2(true), which
     * skips the offline check and logs out only if the SDK reports no remaining calls.
     */
    private void clearCallState(VoipCallStatus.CallEndReason endReason) {
        setMakingCallState(false);
        NotificationUtils.cancelInCallNotification();
        VoipCallEngine.getInstance().finishCall(endReason);
        cancelTimeoutTimer();
        clearMute();
        clearDialedDigits();
        AsrManager.getInstance().release();
        prevXcid = "";
        autoAnswerPending = false;
        if (CallConfig.isRecordingEnabled()) {
            logout2(true);
        }
    }

    public void clearDialedDigits() {
        if (!TextUtils.isEmpty(dialedDigits)) {
            dialedDigits = "";
        }
    }

    public final void clearMute() {
        muted = false;
    }

    /**
     * Hangs up with notifications and reporting enabled and no completion callback.
     */
    public void hangupCall(VoipCallStatus.CallEndReason callEndReason, VoipCallStatus.HangupType hangupType) {
        hangupCallWithCallback(callEndReason, hangupType, null);
    }

    public void hangupCallWithCallback(VoipCallStatus.CallEndReason callEndReason, VoipCallStatus.HangupType hangupType, SuccessCallback successCallback) {
        hangupInternal(callEndReason, hangupType, successCallback, false);
    }

    /**
     * Hangs up the current call or, if there is none, cleans up right away. When
     * suppressNotification is true, the SDK hangup callback returns without cleanup, logging or
     * listener calls; handleIncomingCall uses this to drop a refused call quietly. successCallback
     * is invoked only on the path without a current call.
     */
    public final void hangupInternal(VoipCallStatus.CallEndReason callEndReason, VoipCallStatus.HangupType hangupType, SuccessCallback successCallback, boolean suppressNotification) {
        // Alerts are stopped here only when the call has not connected yet.
        if (!VoipCallEngine.getInstance().isConnected()) {
            CallNotifier.getInstance().stopAlerts();
        }
        TickerManager.getInstance().stop();
        clearMute();

        // Rejecting while ringing with a known earlier xcid stores that xcid, so the matching call
        // is dropped when it arrives. A silent hangup clears the stored value instead.
        if (VoipCallEngine.getInstance().isRinging() && !TextUtils.isEmpty(prevXcid) && !suppressNotification) {
            refuseXcid = prevXcid;
        } else if (suppressNotification) {
            refuseXcid = "";
        }

        // With a current call, all cleanup waits for the asynchronous SDK hangup result. Without
        // one, the else branch cleans up at once.
        if (currentCall != null) {
            phoneClient.hangup(currentCall.getCallId(), new ResultCallBack("SDKManager") {
                @Override
                public void onResult(Object sender, ClientResultCode result, Object data, String responseContent) {
                    if (suppressNotification) {
                        return;
                    }
                    // A call still in CONNECTING or CALLING ends as CANCEL and is reported to the
                    // listener as a user cancel, whatever end reason was requested.
                    if (VoipCallEngine.getInstance().getCallStatus() == VoipCallStatus.CallStatus.CONNECTING ||
                        VoipCallEngine.getInstance().getCallStatus() == VoipCallStatus.CallStatus.CALLING) {
                        clearCallState(VoipCallStatus.CallEndReason.CANCEL);
                        reportCallResult(currentCall, VoipCallResult.VOIP_CALL_USER_CANCEL);
                        CallLogger.logCallEnded(userAccount, phoneNumber, bizCode, currentCall.getCallId(), "SUCCESS", callEndReason.value, hangupType.value, "0", traceId, sourceTag);
                    } else {
                        clearCallState(callEndReason);
                        CallLogger.logCallEnded(userAccount, phoneNumber, bizCode, currentCall.getCallId(), "SUCCESS", callEndReason.value, hangupType.value, "0", traceId, sourceTag);
                        // The "call ended" toast is shown only for a NORMAL end and only if an
                        // application context exists.
                        if (callEndReason == VoipCallStatus.CallEndReason.NORMAL && AppContext.context != null) {
                            ToastHelper.showToast(StringLookup.resolve(
                                CallkitStrings.callkit_key_im_voip_endcall2,
                                AppContext.context.getString(CallkitStrings.callkit_im_voip_endcall2)
                            ));
                        }
                    }
                    // lastCallType and lastCallId are saved before clearCallFields wipes bizCode.
                    lastCallType = bizCode;
                    lastCallId = currentCall.getCallId();
                    clearCallFields();
                }
            });
        } else {
            // No SDK call exists yet. A CALL_TIMEOUT is reported to the listener as a registration
            // failure, and any other reason as a user cancel.
            clearCallState(callEndReason);
            if (callListener != null) {
                VoipCallResult errorCode = callEndReason == VoipCallStatus.CallEndReason.CALL_TIMEOUT
                    ? VoipCallResult.VOIP_CALL_RESPONSE_REG_FAILED
                    : VoipCallResult.VOIP_CALL_USER_CANCEL;
                callListener.onCallFailed(null, errorCode);
            }
            CallLogger.logCallEnded(userAccount, phoneNumber, bizCode, null, "Success", callEndReason.value, hangupType.value, callRecordFlag ? "1" : "0", traceId, sourceTag);
            lastCallType = bizCode;
            // An empty id marks a call that ended without an SDK call id.
            lastCallId = "";
            clearCallFields();
            if (successCallback != null) {
                successCallback.onSuccess();
            }
        }
    }

    /**
     * Captures the number and id before the asynchronous busy hangup, so the log record names the
     * rejected call even if waitingCall changes meanwhile. Nothing happens when there is no
     * waiting call.
     */
    public void rejectWaitingCall() {
        if (waitingCall != null) {
            final String callingNumber = waitingCall.getCallingNumber();
            final String xcid = waitingCall.getCallId();
            phoneClient.hangupWhenBusy(waitingCall.getCallId(), new ResultCallBack("voipManager") {
                @Override
                public void onResult(Object sender, ClientResultCode resultCode, Object data, String responseContent) {
                    VoipCallEngine.getInstance().endCall(VoipCallStatus.CallEndReason.REFUSE);
                    CallLogger.logCallEnded(callingNumber, "", "", xcid, "SUCCESS", VoipCallStatus.CallEndReason.REFUSE.value, VoipCallStatus.HangupType.USER_CLICK.value, "0", traceId, sourceTag);
                }
            });
        }
    }

    public void setCurrentCall(PhoneCallInfo phoneCallInfo) {
        currentCall = phoneCallInfo;
    }

    public void setDialedDigits(String dialedDigits) {
        this.dialedDigits = dialedDigits;
    }

    /**
     * Acts only while the engine reports an active call and currentCall is set. The hangup result
     * is ignored, and s is logged as the reason detail.
     */
    public void terminateRegistration(String s) {
        if (VoipCallEngine.getInstance().isCallActive() && currentCall != null) {
            phoneClient.hangup(currentCall.getCallId(), new ResultCallBack("SDKManager") {
                @Override
                public void onResult(Object sender, ClientResultCode result, Object data, String responseContent) {
                }
            });
            CallLogger.logAppState("terminate", "Reg", s);
        }
    }

    public void setRingTimeoutMs(int ringTimeoutMs) {
        this.ringTimeoutMs = ringTimeoutMs;
    }

    public boolean isMuted() {
        return muted;
    }

    /**
     * Flips the field before calling the SDK; for example, false becomes true and setMute(true)
     * runs. The MUTE/UNMUTE state message is sent whatever the SDK returns, and the boolean
     * reports only whether the SDK call succeeded.
     */
    public boolean toggleMute() {
        boolean muteState = muted ^= true;
        ClientResultCode resultCode = phoneClient.setMute(muteState);
        sendVoipState(muted ? VoipState.MUTE : VoipState.UNMUTE);
        return resultCode == ClientResultCode.SUCCESS;
    }

    /**
     * An empty account or password returns PARAM_ERROR without changing offline. With enableWsMode
     * false, the test flag is forced on regardless of sandbox mode.
     */
    public ClientResultCode login(AccountInfo accountInfo, ConfigInfo configInfo, String account, String password, EchoType echoType, boolean enableWsMode, boolean autoRegKeepWhenPageClose, String gatewayRegister) {
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            return ClientResultCode.PARAM_ERROR;
        }
        offline = !enableWsMode;
        boolean enableTest = CallConfig.isSandboxMode();
        if (!enableWsMode) {
            enableTest = true;
        }
        String tempVersion = CallConfig.getAppVersion();
        return phoneClient.login(accountInfo, configInfo, account, password, echoType, enableWsMode, autoRegKeepWhenPageClose, enableTest, tempVersion, gatewayRegister);
    }


    /**
     * Runs when isSuccess is true or the client is online. The SDK logout itself happens
     * asynchronously and only if no calls remain, so SUCCESS means the work was scheduled, not
     * that the logout finished. It returns OTHER_FAILED when there is no client, or when offline
     * and isSuccess is false.
     */
    public ClientResultCode logout2(boolean isSuccess) {
        if (phoneClient!=null && (isSuccess || !offline)){
            MainHandler.executeAsync(new Runnable() {
                @Override
                public void run() {
                    List<PhoneCallInfo> phoneCallInfos = phoneClient.getCallInfos();
                    if (phoneCallInfos == null || phoneCallInfos.isEmpty()) {
                        phoneClient.logout();
                    }
                }
            });
            return ClientResultCode.SUCCESS;
        }
        return ClientResultCode.OTHER_FAILED;
    }

    /**
     * Stores the call parameters before delegating, so the logging and reporting code can read
     * them when the SDK answers. The called id is passed as the calling number only when
     * containsCallingId is true; for example, "123" with false sends "".
     */
    public void makeCall(String account, String calledId, String token, boolean isAgent, boolean enableQos, String conditionId, String traceId, boolean containsCallingId, String orderId, String customId, ResultCallBack<PhoneCallInfo> callback) {
        userAccount = originalAccount = account;
        phoneNumber = originalNumber = calledId;
        password = token;
        callResultCallback = callback;
        bizCode = conditionId;
        extraInfo = traceId;
        String number = "";
        if (containsCallingId) {
            number = calledId;
        }
        phoneClient.makeCall(account, token, isAgent, enableQos, conditionId, traceId, number, orderId, customId, callback);
    }

    /**
     * Sets the record flag and start time and parses the ring timeout. It then forwards to
     * makeCall, where callType becomes bizCode and extraInfo becomes makeCall's trace argument.
     */
    public void makeCallWithConfig(String account, String dialedNumber, String password, boolean isAgent, boolean isEncrypted, String callType, boolean needRecord, String timeoutSec, String sourceTag, String traceId, String extraInfo, boolean containsPrefix, String orderId, String customId, ResultCallBack<PhoneCallInfo> callback) {
        callRecordFlag = needRecord;
        callStartTime = System.currentTimeMillis();

        // Ring timeout in seconds, kept within 1..60 and falling back to 30
        if (!TextUtils.isEmpty(timeoutSec)) {
            try {
                // Examples: "45" gives 45, "0" or "-5" gives 30, "90" gives 60, and "abc" throws
                // and gives 30.
                int parsedTimeout = Integer.valueOf(timeoutSec);
                if (parsedTimeout <= 0) {
                    timeoutSeconds = 30;
                } else if (parsedTimeout > 60) {
                    timeoutSeconds = 60;
                } else {
                    timeoutSeconds = parsedTimeout;
                }
            } catch (Exception e) {
                timeoutSeconds = 30;
            }
        }

        this.traceId = sourceTag;
        originalTraceId = sourceTag;
        this.sourceTag = traceId;
        originalSourceTag = traceId;
        makeCall(account, dialedNumber, password, isAgent, isEncrypted, callType, extraInfo, containsPrefix, orderId, customId, callback);
    }

    /**
     * Posts to the main thread and reads the engine status when the runnable runs, not when this
     * method is called. Each registered listener receives that status with a null second argument.
     */
    public final void notifyCallStatusListeners() {
        MainHandler.runOnMain(new Runnable() {
            @Override
            public void run() {
                List<CallStatusListener> voipCallStatusListeners = VoipCallEngine.getInstance().getCallListeners();
                for (CallStatusListener listener : voipCallStatusListeners) {
                    listener.onCallStatusChanged(VoipCallEngine.getInstance().getCallStatus(), null);
                }
            }
        });
    }

    /**
     * Does nothing without an application context. Otherwise, after a 500 ms delay, it broadcasts
     * VOIP_SUMMARY_NOTIFICATION with a HashMap extra holding the call id, duration and end-reason
     * code.
     */
    public final void sendCallSummaryBroadcast(final String callId, final long callDuration, final String callEndReasonCode) {
        if (AppContext.context == null) {
            return;
        }
        MainHandler.runOnMainDelayed(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> data = new HashMap<>();
                data.put("callId", callId);
                data.put("duration", callDuration);
                data.put("callEndReason", callEndReasonCode);
                Intent notificationIntent = new Intent("VOIP_SUMMARY_NOTIFICATION");
                notificationIntent.putExtra("value", data);
                AppContext.context.sendBroadcast(notificationIntent);
            }
        }, 500L);
    }

    /**
     * Ignores a null info, a null result or an empty call id. It records last* first; on success
     * the call continues, so the fields are kept, while any other result also clears the per-call
     * fields.
     */
    public final void reportCallResult(PhoneCallInfo callInfo, VoipCallResult resultCode) {
        if (callInfo == null || resultCode == null) {
            return;
        }

        String targetNumber = callInfo.getCallId();
        if (TextUtils.isEmpty(targetNumber)) {
            return;
        }

        lastCallType = bizCode;
        lastCallId = targetNumber;

        if (resultCode == VoipCallResult.VOIP_CALL_RESPONSE_CALL_SUCCESS) {
            if (callListener != null) {
                callListener.onCallFinished(targetNumber, resultCode);
            }
            CallLogger.logMakeCallResult(userAccount, phoneNumber, bizCode, targetNumber, resultCode.message, password, callRecordFlag ? "1" : "0", traceId, sourceTag);
        } else {
            if (callListener != null) {
                callListener.onCallFailed(targetNumber, resultCode);
            }
            CallLogger.logMakeCallFailed(userAccount, phoneNumber, bizCode, targetNumber, resultCode.message, password, callRecordFlag ? "1" : "0", traceId, sourceTag);
            clearCallFields();
        }
    }

    /**
     * Same parameter checks and flag handling as login, but calls the SDK reLogin.
     */
    public ClientResultCode reLogin(AccountInfo accountInfo, ConfigInfo configInfo, String account, String password, EchoType echoType, boolean enableWsMode, boolean autoRegKeepWhenPageClose, String gatewayRegister) {
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            return ClientResultCode.PARAM_ERROR;
        }
        offline = !enableWsMode;
        boolean enableTest = CallConfig.isSandboxMode();
        if (!enableWsMode) {
            enableTest = true;
        }
        String tempVersion = CallConfig.getAppVersion();
        return phoneClient.reLogin(accountInfo, configInfo, account, password, echoType, enableWsMode, autoRegKeepWhenPageClose, enableTest, tempVersion, gatewayRegister);
    }

    /**
     * While connected, a rejection targets the waiting call. Otherwise it broadcasts a summary
     * with an empty id and zero duration, then hangs up and tears down with the REFUSE reason.
     */
    public void rejectCall(VoipCallStatus.HangupType hangupType) {
        if (VoipCallEngine.getInstance().isConnected()) {
            rejectWaitingCall();
        } else {
            VoipCallStatus.CallEndReason closeSource = VoipCallStatus.CallEndReason.REFUSE;
            sendCallSummaryBroadcast("", 0, closeSource.value);
            hangupCall(closeSource, hangupType);
            clearCallState(closeSource);
        }
    }

    /**
     * Without a current call, the digit goes to every call the SDK reports, and it is appended
     * only if that list is non-empty. With a current call, the digit is appended and sent to that
     * call alone.
     */
    public void sendDtmf(String digit) {
        if (currentCall == null) {
            List<PhoneCallInfo> callList = phoneClient.getCallInfos();
            if (callList != null && !callList.isEmpty()) {
                dialedDigits += digit;
                for (PhoneCallInfo call : callList) {
                    phoneClient.sendDTMF(call.getCallId(), digit);
                    CallLogger.logDtmf(userAccount, phoneNumber, bizCode, call.getCallId(), digit, traceId, sourceTag);
                }
            }
        } else {
            dialedDigits += digit;
            phoneClient.sendDTMF(currentCall.getCallId(), digit);
            CallLogger.logDtmf(userAccount, phoneNumber, bizCode, currentCall.getCallId(), digit, traceId, sourceTag);
        }
    }

    /**
     * Messages are silently dropped when there is no current call.
     */
    public void sendInfoMessage(CallInfoType infoType, String content) {
        if (currentCall != null) {
            phoneClient.sendINFO(currentCall.getCallId(), infoType, content);
        }
    }


    @Override
    public void onErrorCode(int errorCode) {
        VoipCallEngine.getInstance().onErrorCode(errorCode);
    }

    /**
     * Builds an XML voipState event with the talking xcid, client id, current millisecond
     * timestamp and state value; an empty xcid or client id is written as "". The event goes out
     * as an INFO message, so it is lost when there is no current call.
     */
    public void sendVoipState(VoipState callState) {
        String xcid = TextUtils.isEmpty(CallInfoUtils.getCurrentTalkingCallXCID()) ? "" : CallInfoUtils.getCurrentTalkingCallXCID();
        String sipId = TextUtils.isEmpty(CallConfig.getClientId()) ? "" : CallConfig.getClientId();
        final String xmlEvent = new StringBuilder()
                .append("<?xml version=\"1.0\" ?><event type=\"voipState\">")
                .append(String.format("<xcid>%s</xcid>", xcid))
                .append(String.format("<sipId>%s</sipId>", sipId))
                .append(String.format("<timestamp>%s</timestamp>", String.valueOf(System.currentTimeMillis())))
                .append(String.format("<state>%s</state>", callState.value))
                .append("</event>").toString();
        sendInfoMessage(CallInfoType.XML, xmlEvent);
    }

    public void setMakingCallState(boolean callInProgress) {
        phoneClient.setMakingCallState(callInProgress);
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public void setSuppressIncoming(boolean suppressIncoming) {
        this.suppressIncoming = suppressIncoming;
    }

    public void setCallListener(CallEventListener callEventListener) {
        this.callListener = callEventListener;
    }

    public boolean shouldReLogin(String account) {
        return phoneClient.shouldReLogin(account);
    }

    /**
     * Posts every SDK event to the main thread, so handleCallEvent and the field changes it makes
     * run there one after another.
     */
    @Override
    public void handleEvent(final IPhoneEvent phoneEvent) {
        MainHandler.runOnMain(new Runnable() {
            @Override
            public void run() {
                handleCallEvent(phoneEvent);
            }
        });
    }

    /**
     * Handles incoming, answer and hangup events. Unhandled events, incoming calls and hangups
     * that match neither call fall through to the listener notification at the end. The
     * current-call and waiting-call hangup branches return before it.
     */
    public final void handleCallEvent(IPhoneEvent eventInfo) {
        switch (eventInfo.getEventType()) {
            case INCOMING_CALL:
                IncomingCallEvent incomingCallEvent = (IncomingCallEvent) eventInfo;
                PhoneCallInfo incomingCallInfo = incomingCallEvent.getPhoneCallInfo();
                if (incomingCallInfo == null) {
                    return;
                }
                handleIncomingCall(incomingCallEvent);
                break;

            case ANSWER_CALL:
                // An answer event when the engine has no active call is treated as a stale answer
                // and hung up as a user cancel.
                if (!VoipCallEngine.getInstance().isCallActive()) {
                    hangupCall(VoipCallStatus.CallEndReason.CANCEL, VoipCallStatus.HangupType.USER_CLICK);
                } else {
                    // On a real answer it stops the ring timeout, sets TALKING, starts the
                    // one-second ticker, and silences ringing and vibration.
                    cancelTimeoutTimer();
                    AnswerCallEvent answerEvent = (AnswerCallEvent) eventInfo;
                    VoipCallEngine.getInstance().setCallStatus(VoipCallStatus.CallStatus.TALKING);
                    scheduleTimerTask();
                    CallNotifier.getInstance().stopAlerts();
                    CallNotifier.getInstance().stopVibration();
                    // Digits typed before the answer are sent once connected. sendDtmf appends
                    // them again, so the field is cleared right after.
                    if (!TextUtils.isEmpty(dialedDigits)) {
                        sendDtmf(dialedDigits);
                        setDialedDigits("");
                    }
                    reportCallResult(answerEvent.getPhoneCallInfo(), VoipCallResult.VOIP_CALL_RESPONSE_CALL_SUCCESS);
                    // If the app is not in the foreground when the call connects, the peer is told
                    // so with a BACKGROUND state message.
                    if (!CommonUtils.isRunningForeground(AppContext.context)) {
                        VoipCallManager.getInstance().sendVoipState(VoipState.BACKGROUND);
                    }
                }
                break;

            case HANGUP_CALL:
                HangupCallEvent hangupEvent = (HangupCallEvent) eventInfo;
                PhoneCallInfo hangupCallInfo = hangupEvent.getPhoneCallInfo();
                if (hangupCallInfo == null) {
                    return;
                }
                // Only a hangup of the current call runs the full teardown below.
                if (currentCall != null && hangupCallInfo.getCallId().equals(currentCall.getCallId())) {
                    CallNotifier.getInstance().cancelNotification();

                    // Maps the SDK hangup reason to an end reason and result. REJECT gives
                    // DECLINE/callee reject; CANCEL gives THERE_CANCEL with a summary, log and
                    // toast; NOANSWER and REQUEST_TIMEOUT give CALL_TIMEOUT; NORMAL gives
                    // THERE_HANGUP with a log and toast; anything else goes to handleCallError.
                    if (hangupEvent.getHangupStatus() == CallHangupReason.REJECT) {
                        clearCallState(VoipCallStatus.CallEndReason.DECLINE);
                        reportCallResult(hangupCallInfo, VoipCallResult.VOIP_CALL_RESPONSE_CALLEE_REJECT);
                    } else if (hangupEvent.getHangupStatus() == CallHangupReason.CANCEL) {
                        VoipCallStatus.CallEndReason cancelReason = VoipCallStatus.CallEndReason.THERE_CANCEL;
                        clearCallState(cancelReason);
                        sendCallSummaryBroadcast(hangupCallInfo.getCallId(), 0, cancelReason.value);
                        CallLogger.logHangup(userAccount, phoneNumber, bizCode, hangupCallInfo.getCallId(), VoipCallResult.VOIP_CALL_USER_CANCEL.message, callRecordFlag ? "1" : "0", traceId, sourceTag);
                        lastCallType = bizCode;
                        lastCallId = hangupCallInfo.getCallId();
                        clearCallFields();
                        ToastHelper.showToast(StringLookup.resolve(
                            CallkitStrings.callkit_key_voip_there_cancel,
                            AppContext.context.getString(CallkitStrings.callkit_there_cancel)
                        ));
                    } else if (hangupEvent.getHangupStatus() == CallHangupReason.NOANSWER || hangupEvent.getHangupStatus() == CallHangupReason.REQUEST_TIMEOUT) {
                        clearCallState(VoipCallStatus.CallEndReason.CALL_TIMEOUT);
                        if (hangupEvent.getHangupStatus() == CallHangupReason.NOANSWER) {
                            reportCallResult(hangupCallInfo, VoipCallResult.VOIP_CALL_RESPONSE_CALLEE_NO_ANSWER);
                        } else {
                            reportCallResult(hangupCallInfo, VoipCallResult.VOIP_CALL_RESPONSE_CALL_TIMEOUT);
                        }
                    } else if (hangupEvent.getHangupStatus() == CallHangupReason.NORMAL) {
                        clearCallState(VoipCallStatus.CallEndReason.THERE_HANGUP);
                        CallLogger.logHangup(userAccount, phoneNumber, bizCode, hangupCallInfo.getCallId(), VoipCallResult.VOIP_CALL_NORMAL_CLEAR.message, callRecordFlag ? "1" : "0", traceId, sourceTag);
                        lastCallType = bizCode;
                        lastCallId = hangupCallInfo.getCallId();
                        clearCallFields();
                        ToastHelper.showToast(StringLookup.resolve(
                            CallkitStrings.callkit_key_voip_there_hangup,
                            AppContext.context.getString(CallkitStrings.callkit_there_hangup)
                        ));
                    } else {
                        handleCallError(hangupEvent, hangupCallInfo);
                    }
                    return;
                }
                // A hangup of the waiting call only ends it in the engine as a remote cancel; the
                // current call is left as it is.
                if (waitingCall != null && waitingCall.getCallId().equals(hangupCallInfo.getCallId())) {
                    VoipCallEngine.getInstance().endCall(VoipCallStatus.CallEndReason.THERE_CANCEL);
                    return;
                }
                break;

            default:
                break;
        }
        notifyCallStatusListeners();
    }

    /**
     * Decides what happens to a new incoming call. A call matching refuseXcid is dropped silently.
     * A pending auto-answer is performed. A ringing state adopts the call. During a talking call
     * it becomes a waiting call or is rejected as busy. A repeat during an incoming state is
     * merged. Otherwise the call is shown as a new incoming call.
     */
    public final void handleIncomingCall(IncomingCallEvent incomingCallEvent) {
        PhoneCallInfo incomingCallInfo = incomingCallEvent.getPhoneCallInfo();
        if (incomingCallInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(refuseXcid) || !refuseXcid.equals(incomingCallInfo.getXcid())) {
            // The user already pressed answer while the earlier call was ringing, so this new call
            // is answered immediately and the defer check is skipped.
            if (autoAnswerPending && VoipCallEngine.getInstance().isRinging()) {
                currentCall = incomingCallInfo;
                prevXcid = "";
                answerCallInternal(true);
                return;
            }
            // Still ringing: this call replaces the earlier one as currentCall, and the status
            // becomes COMMING with no new listener callback.
            if (VoipCallEngine.getInstance().isRinging()) {
                currentCall = incomingCallInfo;
                VoipCallEngine.getInstance().setCallStatus(VoipCallStatus.CallStatus.COMMING);
                prevXcid = "";
                return;
            }

            boolean isNotDisturb = NotificationUtils.isDoNotDisturbEnabled(AppContext.context);

            if (VoipCallEngine.getInstance().isTalking()) {
                // A waiting call is offered only when suppressIncoming is off and either the
                // current call is neither an agent call nor answering, or the SDK timeout count
                // has reached 3. Otherwise the new call is hung up as busy.
                if (!suppressIncoming &&
                    ((!VoipCallEngine.getInstance().isAgentCall() && !VoipCallEngine.getInstance().isAnswering()) ||
                     phoneClient.getTimeoutTimes() >= 3)) {
                    waitingCall = incomingCallInfo;
                    if (callListener != null) {
                        callListener.onIncomingCall(waitingCall.getCallingNumber(), null, null, null);
                    }
                    CallLogger.logCallEnvironment(waitingCall.getUui(), waitingCall.getCallingNumber(), waitingCall.getCallId(), isNotDisturb);
                } else {
                    phoneClient.hangupWhenBusy(incomingCallInfo.getCallId(), new ResultCallBack("voipManager") {
                        @Override
                        public void onResult(Object sender, ClientResultCode resultCode, Object data, String responseContent) {
                            CallLogger.logCallEnded(userAccount, phoneNumber, bizCode, currentCall.getCallId(), "SUCCESS", VoipCallStatus.CallEndReason.USER_BUSY.value, VoipCallStatus.HangupType.USER_BUSY.value, callRecordFlag ? "1" : "0", traceId, sourceTag);
                        }
                    });
                }
            } else if (VoipCallEngine.getInstance().isIncoming()) {
                // While an incoming call is already shown, a call from the same calling number
                // replaces currentCall. A different number, or an empty one, is hung up as busy.
                PhoneCallInfo newCallInfo = incomingCallEvent.getPhoneCallInfo();
                String newCallingNumber = newCallInfo.getCallingNumber();
                if (!TextUtils.isEmpty(newCallingNumber) && newCallingNumber.equals(currentCall.getCallingNumber())) {
                    currentCall = newCallInfo;
                } else {
                    phoneClient.hangupWhenBusy(newCallInfo.getCallId(), new ResultCallBack("voipManager") {
                        @Override
                        public void onResult(Object sender, ClientResultCode resultCode, Object data, String responseContent) {
                            CallLogger.logCallEnded(userAccount, phoneNumber, bizCode, currentCall.getCallId(), "SUCCESS", VoipCallStatus.CallEndReason.USER_BUSY.value, VoipCallStatus.HangupType.USER_BUSY.value, callRecordFlag ? "1" : "0", traceId, sourceTag);
                        }
                    });
                }
            } else {
                // Idle state: this becomes the current call, the status turns COMMING, and the
                // listener is asked to show the receive screen.
                currentCall = incomingCallInfo;
                String uui = incomingCallInfo.getUui();
                String callingNumber = currentCall.getCallingNumber();
                VoipCallEngine.getInstance().setCallStatus(VoipCallStatus.CallStatus.COMMING);
                if (callListener != null) {
                    callListener.onShowReceive(callingNumber, null, null, null);
                }
                CallLogger.logCallEnvironment(uui, callingNumber, currentCall.getCallId(), isNotDisturb);
            }
        } else {
            // The caller was already refused while ringing: hang up this call silently
            currentCall = incomingCallInfo;
            // Cleared first so that only this one matching call is dropped; hangupInternal in
            // silent mode then skips its reporting.
            refuseXcid = "";
            hangupInternal(VoipCallStatus.CallEndReason.REFUSE, VoipCallStatus.HangupType.USER_CLICK, null, true);
        }
    }

    /**
     * Checks the four exact codes before the 400–499, 500–599 and 600–699 ranges, so 486 maps to
     * BUSY rather than the generic client failure. For example, 488 lands in the 400–499 branch.
     * Codes outside 400–699 end with NORMAL and a generic call-failed result.
     */
    private void handleCallError(HangupCallEvent hangupEvent, PhoneCallInfo hangupCallInfo) {
        if (hangupEvent.getHangupCode() == 404) {
            clearCallState(VoipCallStatus.CallEndReason.NOT_FOUND);
            reportCallResult(hangupCallInfo, VoipCallResult.VOIP_CALL_RESPONSE_CALLEE_OFF_LINE);
            notifyCallStatusListeners();
        } else if (hangupEvent.getHangupCode() == 486) {
            clearCallState(VoipCallStatus.CallEndReason.BUSY);
            reportCallResult(hangupCallInfo, VoipCallResult.VOIP_CALL_RESPONSE_CALLEE_BUSY);
        } else if (hangupEvent.getHangupCode() == 403) {
            clearCallState(VoipCallStatus.CallEndReason.CALL_FAILED);
            reportCallResult(hangupCallInfo, VoipCallResult.VOIP_CALL_RESPONSE_CALL_FORBIDDEN);
        } else if (hangupEvent.getHangupCode() == 481) {
            clearCallState(VoipCallStatus.CallEndReason.CALL_FAILED);
            reportCallResult(hangupCallInfo, VoipCallResult.VOIP_CALL_RESPONSE_SERVER_NOSESSION);
        } else if (hangupEvent.getHangupCode() >= 400 && hangupEvent.getHangupCode() < 500) {
            clearCallState(VoipCallStatus.CallEndReason.CALL_FAILED);
            reportCallResult(hangupCallInfo, VoipCallResult.VOIP_CALL_RESPONSE_CLIENT_RESPONSES_FAILURE);
        } else if (hangupEvent.getHangupCode() >= 500 && hangupEvent.getHangupCode() < 600) {
            clearCallState(VoipCallStatus.CallEndReason.CALL_FAILED);
            reportCallResult(hangupCallInfo, VoipCallResult.VOIP_CALL_RESPONSE_SERVER_RESPONSES_FAILURE);
        } else if (hangupEvent.getHangupCode() >= 600 && hangupEvent.getHangupCode() < 700) {
            clearCallState(VoipCallStatus.CallEndReason.CALL_FAILED);
            reportCallResult(hangupCallInfo, VoipCallResult.VOIP_CALL_RESPONSE_DESTINATION_RESPONSES_FAILURE);
        } else {
            clearCallState(VoipCallStatus.CallEndReason.NORMAL);
            VoipCallManager.this.reportCallResult(hangupCallInfo, VoipCallResult.VOIP_CALL_RESPONSE_CALL_FAILED);
        }
    }

    public boolean shouldUpdateRegister() {
        return phoneClient.shouldUpdateRegister();
    }

    /**
     * Starts the one-second ticker on the main thread with this manager as its tick listener.
     */
    public final void scheduleTimerTask() {
        MainHandler.runOnMain(new Runnable() {
            @Override
            public void run() {
                TickerManager.getInstance().start(VoipCallManager.this, 1000L);
            }
        });
    }

    /**
     * Keeps at most one timeout: a new call removes anything already pending, and 0 ms schedules
     * nothing. When it fires, isCallTimeout picks CALL_TIMEOUT or NO_ANSWER for the hangup, and
     * the handler is then discarded.
     */
    public void startTimeoutTimer(int timeoutMs, boolean isCallTimeout) {
        if (timeoutMs == 0) {
            return;
        }
        synchronized (lock) {
            if (timeoutHandler != null) {
                timeoutHandler.removeCallbacksAndMessages(null);
            }
            if (timeoutHandler == null) {
                timeoutHandler = new Handler(Looper.getMainLooper());
            }
        }
        timeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isCallTimeout) {
                    hangupCall(VoipCallStatus.CallEndReason.CALL_TIMEOUT, VoipCallStatus.HangupType.CALL_TIMEOUT);
                } else {
                    hangupCall(VoipCallStatus.CallEndReason.NO_ANSWER, VoipCallStatus.HangupType.NO_ANSWER);
                }

                if (timeoutHandler != null) {
                    timeoutHandler.removeCallbacksAndMessages(null);
                }
                synchronized (lock) {
                    timeoutHandler = null;
                }
            }
        }, timeoutMs);
    }

    /**
     * An incoming call times out with the CALL_TIMEOUT reason, any other call with NO_ANSWER,
     * after ringTimeoutMs milliseconds.
     */
    public void startRingTimeout(boolean isIncomingCall) {
        startTimeoutTimer(ringTimeoutMs, isIncomingCall);
    }

    /**
     * Removes the pending timeout but keeps the handler for reuse.
     */
    public void cancelTimeoutTimer() {
        synchronized (lock) {
            if (timeoutHandler != null) {
                timeoutHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    public void reportCallEventDefault() {
        reportCallEvent(false);
    }

    public void reportCallEvent(boolean isFloating) {
        CallLogger.logCallView(getCurrentCallId(), isFloating);
    }

    /**
     * When the audio stream times out, the call is hung up only if video is enabled in the config.
     * An answer log record is written whenever a current call exists.
     */
    @Override
    public void onAudioStreamTimeout() {
        MainHandler.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (currentCall != null) {
                    if (CallConfig.isVideoEnabled()) {
                        hangupCall(VoipCallStatus.CallEndReason.AUDIO_STREAM_TIMEOUT, VoipCallStatus.HangupType.USER_CLICK);
                    }
                    CallLogger.logCallAnswer(userAccount, phoneNumber, bizCode, currentCall.getCallId(), callRecordFlag ? "1" : "0", traceId, sourceTag);
                }
            }
        });
    }

    @Override
    public void onConnectStatusChanged(ConnectionStatus connectionStatus) {
    }

    /**
     * Passes non-null ASR info from the PBX to the ASR manager; null info is ignored.
     */
    @Override
    public void onPBXInfo(PBXASRInfo pbxAsrInfo) {
        if (pbxAsrInfo != null) {
            asrHandler.handleAsrInfo(pbxAsrInfo);
        }
    }

    /**
     * Tells the peer about the poor network and shows the floating indicator; onPoorNetworkRestore
     * reverses both.
     */
    @Override
    public void onPoorNetwork() {
        sendVoipState(VoipState.POORNETWORK);
        VoipCallEngine.getInstance().updateFloatVisible(true);
    }

    @Override
    public void onPoorNetworkRestore() {
        sendVoipState(VoipState.POORNETWORKRESTORE);
        VoipCallEngine.getInstance().updateFloatVisible(false);
    }

    @Override
    public void reportCallQuality(CallQuality callQuality) {
    }

    /**
     * Only statistics with a positive duration produce a summary broadcast, tagged with the
     * engine's recorded end reason.
     */
    @Override
    public void reportCallStatistics(CallStatistics callStats) {
        if (callStats != null && callStats.getDuration() > 0) {
            sendCallSummaryBroadcast(callStats.getCallId(), callStats.getDuration(), VoipCallEngine.getInstance().getEndReason().value);
        }
    }

    public void reportCallMessage(String substr) {
        CallLogger.logCallState(substr, getCurrentCallId());
    }

    public void reportCallFeedback(boolean isFloating, boolean isExpanded) {
        CallLogger.logCallViewType(getCurrentCallId(), isFloating, isExpanded);
    }

    /**
     * Uses only original* and last* fields, so it still works after clearCallFields has run.
     */
    public void reportCallSummary() {
        CallLogger.logVoipOutboundCall(originalAccount, originalNumber, lastCallType, lastCallId, originalTraceId, originalSourceTag);
    }

    /**
     * Uses the live per-call fields, so after a call is cleared it logs nulls and a null call id.
     */
    public void reportCallEnd(boolean isFloating) {
        CallLogger.logCallAction(userAccount, phoneNumber, bizCode, currentCall == null ? null : currentCall.getCallId(), isFloating, traceId, sourceTag);
    }

    public void reportCallInit() {
        CallLogger.logCallDismiss(getCurrentCallId());
    }

    public void answerCall() {
        answerCallInternal(false);
    }

    public void reportCallMedia(String currentState, String substr, String action) {
        CallLogger.logPageEvent(currentState, substr, action, getCurrentCallId(), VoipCallEngine.getInstance().getCallMode());
    }

    /**
     * Stops ringing, plays the call-waiting tone and restores the engine's call info. Unless force
     * is set, it defers while an earlier call is still ringing. It then sets CONNECTING and
     * answers in the background. Only a SUCCESS result moves the status to TALKING and starts the
     * ticker; any other result is just logged.
     */
    public final void answerCallInternal(boolean force) {
        CallNotifier.getInstance().stopAlerts();
        CallNotifier.getInstance().startCallWaitingTone();
        CallNotifier.getInstance().stopVibration();
        VoipCallEngine.getInstance().restoreCallInfo();

        // Still ringing for an earlier call: wait for the new incoming call and answer it on arrival
        if (VoipCallEngine.getInstance().isRinging() && !TextUtils.isEmpty(prevXcid) && !force) {
            // If the awaited call does not arrive within 16000 ms, the timer hangs up with
            // CALL_TIMEOUT.
            autoAnswerPending = true;
            startTimeoutTimer(16000, true);
            return;
        }

        cancelTimeoutTimer();

        // Records the xcid of the answered call so that later state messages from sendVoipState
        // carry it.
        if (currentCall != null && !TextUtils.isEmpty(currentCall.getXcid())) {
            CallInfoUtils.setCurrentTalkingCallXCID(currentCall.getXcid());
        }

        VoipCallEngine.getInstance().setCallStatus(VoipCallStatus.CallStatus.CONNECTING);

        MainHandler.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    phoneClient.answer(new ResultCallBack<PhoneCallInfo>("voipManager") {
                        @Override
                        public void onResult(Object sender, ClientResultCode resultCode, PhoneCallInfo callInfo, String message) {
                            if (resultCode == ClientResultCode.SUCCESS) {
                                scheduleTimerTask();
                                VoipCallEngine.getInstance().setCallStatus(VoipCallStatus.CallStatus.TALKING);
                                notifyCallStatusListeners();
                            }
                            CallLogger.logCallResult(resultCode == ClientResultCode.SUCCESS ? "SUCCESS" : "FAILED", resultCode == ClientResultCode.SUCCESS ? "ANSWER" : String.valueOf(resultCode), callInfo == null ? "" : callInfo.getCallId());
                        }
                    });
                } catch (Exception e) {
                }
            }
        });
    }

    public void reportCallNotify(String nominateId, String pageType) {
        CallLogger.logCallEvent(nominateId, pageType, getCurrentCallId());
    }

    /**
     * Swaps from the talking call to the waiting call. It resets the ticker, timeout, digits and
     * mute, and moves waitingCall into currentCall before the SDK request, so later events for the
     * new call match currentCall. The previous id is "" when no call was current.
     */
    public void hangupAndAcceptNewCall() {
        CallNotifier.getInstance().stopAlerts();
        CallNotifier.getInstance().startCallWaitingTone();
        CallNotifier.getInstance().stopVibration();
        TickerManager.getInstance().stop();
        VoipCallEngine.getInstance().restoreCallInfo();

        cancelTimeoutTimer();
        clearDialedDigits();
        clearMute();

        String previousCallId = currentCall != null ? currentCall.getCallId() : "";
        currentCall = waitingCall;

        if (currentCall != null && !TextUtils.isEmpty(currentCall.getXcid())) {
            CallInfoUtils.setCurrentTalkingCallXCID(currentCall.getXcid());
        }

        notifyCallStatusListeners();
        VoipCallEngine.getInstance().setCallStatus(VoipCallStatus.CallStatus.CONNECTING);

        MainHandler.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    phoneClient.hangupVoIPCallAndAcceptNewCall(previousCallId, new ResultCallBack<PhoneCallInfo>("voipManager") {
                        @Override
                        public void onResult(Object sender, ClientResultCode resultCode, PhoneCallInfo callInfo, String message) {
                            // Same success handling as a normal answer, but the log entry marks it
                            // as answered during a call.
                            if (resultCode == ClientResultCode.SUCCESS) {
                                scheduleTimerTask();
                                VoipCallEngine.getInstance().setCallStatus(VoipCallStatus.CallStatus.TALKING);
                                notifyCallStatusListeners();
                            }
                            CallLogger.logCallResult(resultCode == ClientResultCode.SUCCESS ? "SUCCESS" : "FAILED", resultCode == ClientResultCode.SUCCESS ? "ANSWER_DURING_CALLING" : String.valueOf(resultCode), callInfo == null ? "" : callInfo.getCallId());
                        }
                    });
                } catch (Exception e) {
                }
            }
        });
    }

    public boolean updateRegisterAccount(String targetAccount) {
        return phoneClient.updateRegisterAccount(targetAccount);
    }

    /**
     * Logs a final outcome using the preserved original* and last* fields; the numeric code is
     * written as a string.
     */
    public void reportCallOutcome(int code, String reason, String detail, String extra) {
        CallLogger.logCallEnded(originalAccount, originalNumber, lastCallType, lastCallId, String.valueOf(code), reason, detail, extra, originalTraceId, originalSourceTag);
    }

    /**
     * Completion hook for hangupCallWithCallback; it runs only when no current call had to be hung
     * up.
     */
    public interface SuccessCallback {
        void onSuccess();
    }
}
