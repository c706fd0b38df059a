/*
 * Wraps a native SIP phone SDK in one process-wide object that lets the app log in and out, place,
 * answer and hang up calls, send DTMF and INFO, and mute. Most call operations go to the current
 * BaseCallState object, which can be replaced through setCallState; request work runs on the
 * request executor and listener callbacks run on the callback executor. Native callbacks arrive in
 * handleEvent, handleSipSignalEvent and notifyRegState. Statistics and raw INFO data go to the
 * public listeners, and other events are converted and passed to the internal listener. Timer
 * ticks in onChanged poll stream statistics to raise audio-timeout and poor-network notices. A
 * successful login starts network-change monitoring, and logout hangs up every call before tearing
 * that down.
 */
package com.ctrip.basebiz.phonesdk.wrap.core;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.ctrip.basebiz.phoneclient.CallINFOChangeRawDataEvent;
import com.ctrip.basebiz.phoneclient.CallState;
import com.ctrip.basebiz.phoneclient.CallStateChangeEvent;
import com.ctrip.basebiz.phoneclient.DisconnectEvent;
import com.ctrip.basebiz.phoneclient.ErrorCodeType;
import com.ctrip.basebiz.phoneclient.ErrorTypeAndUUID;
import com.ctrip.basebiz.phoneclient.EventIdType;
import com.ctrip.basebiz.phoneclient.JetterBufferConfig;
import com.ctrip.basebiz.phoneclient.MuteType;
import com.ctrip.basebiz.phoneclient.OperationExceptionEvent;
import com.ctrip.basebiz.phoneclient.PhoneCallInfoVector;
import com.ctrip.basebiz.phoneclient.PhoneEvent;
import com.ctrip.basebiz.phoneclient.PhoneEventListener;
import com.ctrip.basebiz.phoneclient.PhoneInfo;
import com.ctrip.basebiz.phoneclient.PhoneSDK;
import com.ctrip.basebiz.phoneclient.PhoneSDKInitResult;
import com.ctrip.basebiz.phoneclient.PjsipLogLevel;
import com.ctrip.basebiz.phoneclient.SDKTransportConfig;
import com.ctrip.basebiz.phoneclient.SipAccountInfo;
import com.ctrip.basebiz.phoneclient.StatusCodeByPjsip;
import com.ctrip.basebiz.phonesdk.wrap.callback.ResultCallBack;
import com.ctrip.basebiz.phonesdk.wrap.event.HangupCallEvent;
import com.ctrip.basebiz.phonesdk.wrap.event.IPhoneEvent;
import com.ctrip.basebiz.phonesdk.wrap.listener.IPhoneEventListener;
import com.ctrip.basebiz.phonesdk.wrap.listener.InnerPhoneEventListener;
import com.ctrip.basebiz.phonesdk.wrap.listener.OnDurationChangedListener;
import com.ctrip.basebiz.phonesdk.wrap.model.AccountInfo;
import com.ctrip.basebiz.phonesdk.wrap.model.CallQuality;
import com.ctrip.basebiz.phonesdk.wrap.model.CallStatistics;
import com.ctrip.basebiz.phonesdk.wrap.model.ConfigInfo;
import com.ctrip.basebiz.phonesdk.wrap.model.KeepAliveContact;
import com.ctrip.basebiz.phonesdk.wrap.model.PBXASRInfo;
import com.ctrip.basebiz.phonesdk.wrap.model.PhoneCallInfo;
import com.ctrip.basebiz.phonesdk.wrap.model.SBCServerInfo;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.CallHangupReason;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.CallInfoType;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientCallState;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientCallStateEnum;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientResultCode;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ConnectionStatus;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.EchoType;
import com.ctrip.basebiz.phonesdk.wrap.utils.CallInfoUtils;
import com.ctrip.basebiz.phonesdk.wrap.utils.CommonUtils;
import com.ctrip.basebiz.phonesdk.wrap.utils.ConvertUtils;
import com.ctrip.basebiz.phonesdk.wrap.utils.DeviceUtils;
import com.ctrip.basebiz.phonesdk.wrap.utils.LogTraceManager;
import com.ctrip.basebiz.phonesdk.wrap.utils.LogTraceUtils;

import java.util.ArrayList;
import java.util.List;

public class PhoneClient extends PhoneEventListener implements OnDurationChangedListener {

    private Context mContext;
    /**
     * When non-empty, login uses this instead of configInfo.proxy as the signal server stored in
     * mSipAccountInfo and written to the login trace.
     */
    String mPreLoginSipServer;
    /**
     * When non-empty, its toString() text is logged as the proxy string of the login trace.
     */
    List<String> mIpList;
    List<SBCServerInfo> mSbcServerInfos;
    /**
     * Set only after a successful login; makeCall reads its account name as the calling number of
     * outgoing calls.
     */
    private AccountInfo accountInfo;
    private String udl = "";
    /**
     * UDL sent with the last login, or "" when none was sent; shouldReLogin compares a new UDL
     * against it.
     */
    String currentUdl = "";
    /**
     * Internal listeners that receive converted native events synchronously; addPhoneEventListener
     * clears the list first, so it holds at most one entry.
     */
    private List<InnerPhoneEventListener> phoneEventListeners;
    /**
     * Public listeners; every access synchronizes on the list itself, and notifications iterate it
     * on the callback executor.
     */
    private List<IPhoneEventListener> listeners;
    private boolean isFrond = true;
    private boolean isbackground = false;
    private long nowTimeSec = 0;
    private long countReg = 0;
    /**
     * State object that performs the real work of answer, makeCall, hangup, login and logout; it
     * starts as NoLoginState and is swapped through setCallState.
     */
    private BaseCallState currentCallState;
    /**
     * Only written by updateConnectionStatus; login sets CONNECTED on success.
     */
    private ConnectionStatus currentConnStatus;
    private boolean isCallQualityEnable;
    /**
     * Native log writer created with VERBOSE levels; login redirects it to configInfo.writer when
     * one is given and hands it to PhoneInfo.
     */
    private ClientLogWriter writer;
    /**
     * Registration data kept for updateRegisterAccount; it is separate from the SipAccountInfo
     * built inside login and exists only after updateSipAccountInfo has run.
     */
    private SipAccountInfo mSipAccountInfo;
    /**
     * Default 50, changed through setKeepAliveSend.
     */
    private int keepAliveSend = 50;
    private int registerSignalTimeout = 6000;
    /**
     * RTP timeout count that onChanged derives from the received packet count; compared against
     * the configured audio stream timeout.
     */
    private long timeoutTimes = 0;
    private boolean isInvokeReconnect = false;
    /**
     * Held by logout inside the instance monitor, so logout also excludes any other code that
     * locks this object.
     */
    protected Object mLock = new Object();
    private List<KeepAliveContact> keepAliveContacts;
    private Object mObject = new Object();

    /**
     * Native SDK handle; it is constructed with this object as its event listener, so native
     * callbacks land in the overridden handleEvent, handleSipSignalEvent and notifyRegState.
     */
    private PhoneSDK phoneSDK;

    static {
        // Loads the native library once when the class initialises; every error is caught and
        // printed, so the class still loads and a missing library would only show on the first
        // native call.
        try {
            System.loadLibrary("phoneclient");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Lazily creates the singleton with double-checked locking; only the context of the first call
     * is used, and later contexts are ignored.
     */
    public static PhoneClient create(Context context) {
        if (mPhoneClient == null) {
            synchronized (PhoneClient.class) {
                if (mPhoneClient == null) {
                    mPhoneClient = new PhoneClient(context);
                }
            }
        }
        return mPhoneClient;
    }
    /**
     * volatile is what makes the double-checked locking in create() publish a fully constructed
     * instance to other threads.
     */
    private static volatile PhoneClient mPhoneClient;
    private PhoneClient(Context context) {
        // Keeps the application context rather than the caller's context, so the singleton does
        // not hold an Activity alive.
        mContext = context.getApplicationContext();
        CommonUtils.setContext(mContext);
        phoneSDK = new PhoneSDK(this);
        phoneEventListeners = new ArrayList<>();
        listeners = new ArrayList<>();
        // Every client starts logged out; later states replace this one through setCallState.
        currentCallState = new NoLoginState(this, phoneSDK);
        writer = new ClientLogWriter(PjsipLogLevel.VERBOSE, PjsipLogLevel.VERBOSE, PjsipLogLevel.VERBOSE, "");

        // Registers for call-duration ticks, which arrive in onChanged.
        TimerManager.getInstance().setOnDurationChangedListener(this);
        // The receiver is only created here; startNetstatCheck registers it after a successful
        // login.
        networkChangedReceiver = new NetworkChangedReceiver(this);
    }

    /**
     * Returns null for a null or empty id without asking the state; otherwise the current state
     * answers.
     */
    private CallQuality getCallQuality(String callId) {
        LogWriter.i("enter getCallQuality mehtod; callId = " + callId);
        if (TextUtils.isEmpty(callId)) {
            return null;
        }
        return currentCallState.getCallQuality(callId);
    }

    /**
     * The add runs later on the request executor, so the listener may not be registered when this
     * returns; the contains check drops duplicates by equals.
     */
    public void addEventListener(final IPhoneEventListener listener) {
        LogWriter.i("enter addEventListener method, listener = " + listener);
        ThreadPoolHandler.getRequestExecutor().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    if (!listeners.contains(listener)) {
                        listeners.add(listener);
                    }
                }
            }
        });
    }

    /**
     * Runs synchronously and replaces any previous internal listener, because the list is cleared
     * before the add.
     */
    public void addPhoneEventListener(final InnerPhoneEventListener listener) {
        LogWriter.d("enter addPhoneEventListener method, listener = " + listener + ", size = " + phoneEventListeners.size());
        synchronized (phoneEventListeners) {
            phoneEventListeners.clear();
            if (!this.phoneEventListeners.contains(listener)) {
                this.phoneEventListeners.add(listener);
            }
        }
    }


    /**
     * Runs asynchronously; the result code comes from the state's ErrorTypeAndUUID, or
     * OTHER_FAILED when it is null. The call info is then read back from the native SDK by client
     * UUID and may still be null.
     */
    public void answer(final ResultCallBack<PhoneCallInfo> resultCallBack) {
        LogWriter.i("enter answer method; currentCallState = " + this.currentCallState);
        ThreadPoolHandler.getRequestExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ClientResultCode resultCode;
                PhoneCallInfo phoneCallInfo = null;
                long startTime = System.currentTimeMillis();
                ErrorTypeAndUUID uuidE = currentCallState.answer();
                CommonUtils.getSipId();
                ErrorCodeType errorCodeType = ErrorCodeType.RSN_EXIST_STATION_LOGIN;
                String calledNumber = "";
                if (uuidE != null) {
                    resultCode = ConvertUtils.errorCodeType2ClientResultCode(uuidE.getErrorCodeType());
                    phoneCallInfo = getCallInfo(uuidE.getClientUUID());
                    if(phoneCallInfo != null){
                        // For an answered call the remote party is the calling number, and that is
                        // what the answer trace records.
                        calledNumber = phoneCallInfo.getCallingNumber();
                    }
                } else {
                    resultCode = ClientResultCode.OTHER_FAILED;
                }
                LogTraceUtils.logAnswer(uuidE, "", calledNumber, startTime, System.currentTimeMillis());

                LogWriter.i("exit answer method, resultCode = " + resultCode);
                // The callback runs on the request executor thread, not on the callback executor
                // used by the notify methods.
                if (resultCallBack != null) {
                    resultCallBack.onResult(resultCode, phoneCallInfo, null);
                }
            }
        });
    }

    /**
     * Fire-and-forget logout on the request executor; the result code is dropped.
     */
    public void asyncLogout(){
        ThreadPoolHandler.getRequestExecutor().execute(new Runnable() {
            @Override
            public void run() {
                logout();
            }
        });
    }


    /**
     * Synchronous native lookup by call id; returns null when the SDK has no call with that id,
     * otherwise a converted wrapper copy.
     */
    public PhoneCallInfo getCallInfo(final String callID) {
        PhoneCallInfo phoneCallInfo = null;
        LogWriter.i("enter getCallInfo mehtod; callId = " + callID);
        com.ctrip.basebiz.phoneclient.PhoneCallInfo sdkPhoneCallInfo = phoneSDK.getPhoneCallInfo(callID);
        if (sdkPhoneCallInfo != null) {
            phoneCallInfo = ConvertUtils.phoneCallInfo2PhoneCallInfo(sdkPhoneCallInfo);
        }
        LogWriter.i("exit getCallInfo mehtod; phoneCallInfo = " + phoneCallInfo);
        return phoneCallInfo;
    }

    /**
     * Converts every call the native SDK currently knows into wrapper objects.
     */
    public List<PhoneCallInfo> getCallInfos() {
        List<PhoneCallInfo> phoneCallInfos = null;
        LogWriter.i("enter getCallInfos mehtod;");
        PhoneCallInfoVector phoneCallInfoVector = phoneSDK.getAllCallInfo();
        phoneCallInfos = ConvertUtils.phoneCallInfoVector2List(phoneCallInfoVector);
        LogWriter.i("exit getCallInfos mehtod; phoneCallInfos = " + phoneCallInfos);
        return phoneCallInfos;
    }


    /**
     * Synchronized together with setCallState, though most methods here read currentCallState
     * directly without this lock.
     */
    public synchronized BaseCallState getCallState() {
        return currentCallState;
    }

    /**
     * Registers the calling thread with the native SDK before using it, because this runs on timer
     * and pool threads. It returns statistics only for the first active call and null when there
     * is none.
     */
    public CallStatistics getCallStreamState() {
        phoneSDK.registerThread();
        com.ctrip.basebiz.phoneclient.PhoneCallInfo currentCallInfo = getCurrentCallInfo();
        if (currentCallInfo != null) {
            return currentCallState.getCallStatistics(currentCallInfo.getClientUUID());
        }
        return null;
    }

    /**
     * Walks the native calls in order and returns the first that is CONFIRMED or CALLING. Calls in
     * other states are skipped, and null is returned when no call matches.
     */
    public com.ctrip.basebiz.phoneclient.PhoneCallInfo getCurrentCallInfo() {
        PhoneCallInfoVector phoneCallInfoVector = phoneSDK.getAllCallInfo();
        LogWriter.i("commonHandleDisconnectEvent vector = " + phoneCallInfoVector + ", call info size = " + (phoneCallInfoVector == null ? 0 : phoneCallInfoVector.size()));
        mPhoneClient.getCallState();
        for (int i = 0; i < phoneCallInfoVector.size(); i++) {
            com.ctrip.basebiz.phoneclient.PhoneCallInfo phoneCallInfo = phoneCallInfoVector.get(i);
            if (phoneCallInfo.getCallState() == CallState.CONFIRMED || phoneCallInfo.getCallState() == CallState.CALLING) {
                return phoneCallInfo;
            }
        }
        return null;
    }

    public long getTimeoutTimes() {
        return timeoutTimes;
    }

    /**
     * Entry point for native events. Call summaries and raw INFO data are sent only to the public
     * listeners and return early. A disconnect is only logged before it falls through. Every other
     * event is converted and passed to the internal listener.
     */
    @Override
    public void handleEvent(PhoneEvent event) {


        if (event == null) {
            LogWriter.i("handleEvent; event is null ");
            return;
        } else {
            LogWriter.i("handleEvent; event = " + event.getEventId());
        }
        if (event.getEventId() == EventIdType.EVT_CALL_SUMMARY) {
            CallStatistics callStatistics = ConvertUtils.phoneEvent2CallSummary(event);
            notifyCallStatistics(callStatistics);
            return;
        } else if (event.getEventId() == EventIdType.EVT_CALL_INFO_CHANGE_RAW_DATA) {
            notifyASRInfo(event);
            return;
        } else if (event.getEventId() == EventIdType.EVT_DISCONNECT_CALL) {
            DisconnectEvent disconnectEvent = DisconnectEvent.typeCastPhoneEvent(event);
            LogWriter.i("handleDisconnectEvent; codeNumber = " + disconnectEvent.getCodeNumber());
        }

        // The converted value is an IPhoneEvent, so this picks the private overload that
        // dispatches to the internal listeners rather than recursing into this method.
        handleEvent(ConvertUtils.phoneEvent2PhoneEvent(event));
    }

    /**
     * Used only for tracing: sent and received SIP signals, native operation exceptions and call
     * state changes are logged, and other event types are ignored. No listener is notified.
     */
    @Override
    public void handleSipSignalEvent(PhoneEvent event) {
        if (event == null) {
            return;
        }
        EventIdType eventIdType = event.getEventId();
        switch (eventIdType){
            case EVT_SIP_SIGNAL_SEND:
            case EVT_SIP_SIGNAL_RECEIVED:
                LogTraceUtils.logNativeCommunication(event);
                break;
            case EVT_OPERATION_EXCEPTION:
                OperationExceptionEvent exceptionEvent = OperationExceptionEvent.typeCastPhoneEvent(event);
                LogTraceUtils.logNativeException(exceptionEvent);
                break;
            case EVT_CALL_STATE_CHANGE:
                CallStateChangeEvent stateChangeEvent = CallStateChangeEvent.typeCastPhoneEvent(event);
                LogTraceUtils.logNativeCallStatus(stateChangeEvent);
                break;
            default:
                break;
        }

    }

    /**
     * Only traces the registration status code, tagged by whether the app is in the foreground;
     * the state and listeners are not touched here.
     */
    @Override
    public void notifyRegState(final StatusCodeByPjsip statusCode, String reason, int code) {
        LogWriter.d("enter notifyRegState method; statusCodeByPjsip = " + statusCode.swigValue() + ", reason = " + reason);
        if (CommonUtils.isRunningForeground(mContext)) {
            LogTraceUtils.logConnectStatusChangeEvent(statusCode.swigValue(), "frond");
        } else {
            LogTraceUtils.logConnectStatusChangeEvent(statusCode.swigValue(), "background");
        }
    }

    /**
     * Does work only on even durations. The stats flags are computed before
     * setCurrentCallStatistics stores the new sample, and then the timeout and network-quality
     * checks use them.
     */
    @Override
    public void onChanged(long duration) {
        if (duration % 2 == 0) {
            CallStatistics callStreamState = getCallStreamState();
            if (callStreamState != null) {
                timeoutTimes = CallInfoUtils.getRtpTimeoutTimes(callStreamState.getRxPackages());
                boolean isNewRXPeriod = CallInfoUtils.isNewRXPeriod(callStreamState);
                boolean isRXLoss = CallInfoUtils.isRXLoss(callStreamState);
                boolean isNewTXPeriod = CallInfoUtils.isNewTXPeriod(callStreamState);
                boolean isTXLoss = CallInfoUtils.isTXLoss(callStreamState);
                boolean isPreviewOk = CallInfoUtils.isPreviewNetworkOK();
                CallInfoUtils.setCurrentCallStatistics(callStreamState);
                // Example: with an audio stream timeout of 10 and timeoutTimes 5, 5*2=10 meets the
                // threshold and listeners are notified. The notice repeats on every checked tick
                // while this holds, and the flag is cleared only once timeoutTimes drops back to
                // 0.
                if(timeoutTimes * 2 >= CommonUtils.getAudioStreamTimeout()){
                    notifyAudioStreamTimeout();
                    CommonUtils.setNotifyRtpTimeout(true);
                }else if(timeoutTimes == 0 && CommonUtils.getNotifyRtpTimeout()){
                    CommonUtils.setNotifyRtpTimeout(false);
                }

                // Network quality is judged only when a new TX or RX period begins. Any loss
                // reports poor network; no loss while the earlier network was not OK reports
                // recovery.
                if(isNewTXPeriod || isNewRXPeriod){
                    if(isTXLoss || isRXLoss){
                        notifyPoorNetwork();
                    }else if(!isPreviewOk){
                        notifyPoorNetworkRestore();
                    }

                    // The rx loss fraction is traced at the start of a new TX period, and the tx
                    // fraction whenever TX loss is flagged; zero fractions are never traced.
                    if(isNewTXPeriod && callStreamState.getRxFractLoss() > 0){
                        LogTraceUtils.logCallInfoLoss(callStreamState.getCallId(), "rx", callStreamState.getRxFractLoss(), callStreamState.getDuration());
                    }

                    if(isTXLoss && callStreamState.getTxFractLoss() > 0){
                        LogTraceUtils.logCallInfoLoss(callStreamState.getCallId(), "tx", callStreamState.getTxFractLoss(), callStreamState.getDuration());
                    }
                }
            }
        }
    }



    /**
     * Posts the IP-change handling to the request executor so the broadcast thread does not block
     * on native calls; an exception while submitting is logged and dropped.
     */
    public void onNetworkChanged() {
        try {
            LogWriter.d("enter onNetworkChanged method;");

            ThreadPoolHandler.getRequestExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    invokeIpAddressChanged();
                }
            });
        } catch (Exception e) {
            LogWriter.e("onNetworkChanged exception: " + e.getMessage());
        }
    }


    /**
     * Synchronized, so a logout and a fresh login run back to back with no other synchronized call
     * in between. login is skipped and the logout code is returned when logout fails.
     */
    public synchronized ClientResultCode reLogin(AccountInfo accountInfo, ConfigInfo configInfo, String appId, String privateKey, EchoType echoType, boolean isMakingCall, boolean enableKeepAlive, boolean isDebugMode, String extVersion, String sessionId) {
        ClientResultCode resultCode = logout();
        if (resultCode == ClientResultCode.SUCCESS) {
            resultCode = login(accountInfo, configInfo, appId, privateKey, echoType, isMakingCall, enableKeepAlive, isDebugMode, extVersion, sessionId);
        }
        return resultCode;
    }


    /**
     * Asynchronous like addEventListener, so a listener may still get callbacks queued before the
     * removal runs.
     */
    public void removeEventListener(final IPhoneEventListener listener) {
        LogWriter.i("enter removeEventListener method, listener = " + listener);
        ThreadPoolHandler.getRequestExecutor().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    if (listeners.contains(listener)) {
                        listeners.remove(listener);
                    }
                }
            }
        });
    }


    /**
     * Synchronous removal from the internal listener list.
     */
    public void removePhoneEventListener(InnerPhoneEventListener listener) {
        LogWriter.d("enter removePhoneEventListener method, listener = " + listener + ", size = " + phoneEventListeners.size());
        synchronized (phoneEventListeners) {
            if (this.phoneEventListeners.contains(listener)) {
                this.phoneEventListeners.remove(listener);
            }
        }
    }

    /**
     * Synchronous. An empty call id or empty digit string returns PARAM_ERROR and is traced under
     * API code 6 without touching the state; otherwise the state's error type is converted and
     * traced.
     */
    public ClientResultCode sendDTMF(String callId, String dtmf) {
        LogWriter.i("enter sendDTMF method; callId = " + callId + ", dtmf = " + dtmf + ", currentCallState = " + this.currentCallState);
        long startTime = LogTraceUtils.getCurrentTime();
        if (TextUtils.isEmpty(callId) || TextUtils.isEmpty(dtmf)) {
            LogTraceUtils.commonLogApiInvoke(6, ErrorCodeType.NULL_PARAM, callId, startTime, dtmf ,"", "", false);
            return ClientResultCode.PARAM_ERROR;
        }
        ErrorTypeAndUUID uuidE = currentCallState.sendDTMF(callId, dtmf);
        ClientResultCode resultCode = ConvertUtils.errorCodeType2ClientResultCode(uuidE.getErrorCodeType());
        LogWriter.i("exit sendDTMF method, resultCode = " + resultCode);

        LogTraceUtils.logDTMF(dtmf, uuidE, callId, startTime, System.currentTimeMillis());
        return resultCode;
    }

    /**
     * Sends a SIP INFO body of the given type on the calling thread after registering it with the
     * native SDK; returns null if the native call throws.
     */
    public ErrorTypeAndUUID sendINFO(String callId, CallInfoType infoType, String content) {
        ErrorTypeAndUUID resultCode = null;
        phoneSDK.registerThread();
        try {
            resultCode = phoneSDK.sendINFO(callId, infoType.val, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultCode;
    }

    /**
     * Keeps the flag here and mirrors it into CommonUtils, which holds the quality-report setting.
     */
    public void setCallQualityEnable(boolean enable) {
        isCallQualityEnable = enable;
        CommonUtils.setEnableCallQualityReport(enable);
    }

    public synchronized void setCallState(BaseCallState callState) {
        currentCallState = callState;
    }


    /**
     * Only stores the value; this setter does not apply it to the native SDK.
     */
    public void setKeepAliveSend(int mKeepAliveSend) {
        this.keepAliveSend = mKeepAliveSend;
    }

    /**
     * Forwards the flag to the native SDK; login calls this with true when isMakingCall is set,
     * before the state logs in.
     */
    public void setMakingCallState(boolean makingCallState) {
        if (phoneSDK != null) {
            LogWriter.i("handleEvent setMakingCallState, isMakingCall = " + String.valueOf(makingCallState));
            phoneSDK.setMakingCallState(makingCallState);
        }
    }



    /**
     * Synchronous; the mute or unmute request goes through the current state, and the result is
     * converted and traced.
     */
    public ClientResultCode setMute(boolean isMute) {
        LogWriter.i("enter setMute method; isMute = " + isMute + ", currentCallState = " + this.currentCallState);
        long startTime = LogTraceUtils.getCurrentTime();
        ErrorTypeAndUUID uuidE = currentCallState.setMute(isMute);
        ClientResultCode resultCode = ConvertUtils.errorCodeType2ClientResultCode(uuidE.getErrorCodeType());
        LogWriter.i("exit setMute method, resultCode = " + resultCode);

        LogTraceUtils.logMute((isMute ? MuteType.MUTE : MuteType.NOT_MUTE), uuidE, "", startTime, System.currentTimeMillis());
        return resultCode;
    }

    public void setRegisterSignalTimeout(int mSignalTimeout) {
        this.registerSignalTimeout = mSignalTimeout;
    }

    /**
     * True only when logged in and a non-empty UDL differs from the one used at login. Example:
     * after a login with no UDL, currentUdl is "", so a new UDL "A" gives true; an empty or null
     * UDL always gives false.
     */
    public boolean shouldReLogin(String udlString) {
        boolean shouldReLogin;
        shouldReLogin = (currentCallState.getCallState() == ClientCallStateEnum.CLIENT_LOGGED
                && !TextUtils.isEmpty(udlString)
                && !udlString.equals(currentUdl));
        return shouldReLogin;
    }

    /**
     * False while there is no state, or in the no-login, disconnected, underway or login-underway
     * states; true in every other state.
     */
    public boolean shouldUpdateRegister() {
        boolean result;
        result = currentCallState != null &&
                currentCallState.getCallState() != ClientCallStateEnum.CLIENT_NOLOGIN &&
                currentCallState.getCallState() != ClientCallStateEnum.CLIENT_DISCONNECT &&
                currentCallState.getCallState() != ClientCallStateEnum.CLIENT_UNDERWAY &&
                currentCallState.getCallState() != ClientCallStateEnum.CLIENT_LOGIN_UNDERWAY;
        return result;
    }

    /**
     * Registers the calling thread and passes the packet-loss simulation arguments to the native
     * SDK unchanged.
     */
    public void simulatePckagesLost(int total, int count) {
        phoneSDK.registerThread();
        phoneSDK.simulatePckagesLost(total, count);
    }

    /**
     * Re-registers with the stored SipAccountInfo only when the state allows it and login has
     * built that info. The attempt is traced with updateType, and true means the native SDK
     * returned SUCCESS; an exception yields false.
     */
    public boolean updateRegisterAccount(String updateType) {
        boolean result = false;
        if (shouldUpdateRegister() && mSipAccountInfo != null) {
            try {
                long startTime = LogTraceUtils.getCurrentTime();
                ErrorCodeType errorCodeType = phoneSDK.updateRegisterAccount(mSipAccountInfo);
                LogTraceUtils.logLogin(startTime, System.currentTimeMillis(), errorCodeType, 0, "", mSipAccountInfo.getProxy(), mSipAccountInfo.getRegistrar(), true, updateType);

                result = (errorCodeType == ErrorCodeType.SUCCESS);
            } catch (Exception e) {
                LogWriter.e("registerAccount throw exception; message = " + e.getMessage());
            }
        }
        return result;
    }

    /**
     * Broadcast receiver for connectivity changes; registered by startNetstatCheck and
     * unregistered by stopNetstatCheck.
     */
    private NetworkChangedReceiver networkChangedReceiver;

    /**
     * Reads the state once into a local, so the check and the native call see the same object.
     * When no login has happened it does nothing and returns true; otherwise it registers the
     * thread, tells the SDK the IP changed and traces under API code 11.
     */
    private boolean invokeIpAddressChanged() {
        BaseCallState baseCallState = this.currentCallState;
        boolean result = true;

        if (baseCallState != null && baseCallState.getCallState() != ClientCallStateEnum.CLIENT_NOLOGIN) {
            long startTime = System.currentTimeMillis();

            LogWriter.i("action registerThread start");
            phoneSDK.registerThread();
            LogWriter.i("action registerThread end");

            LogWriter.i("action ipAddressChanged start");
            result = phoneSDK.ipAddressChanged();
            LogWriter.i("action ipAddressChanged end; result = " + result);

            LogTraceUtils.commonLogApiInvoke(11, (result ? ErrorCodeType.SUCCESS : ErrorCodeType.RSN_ERROR_FUNCTION_CODE), "", startTime, "", "", "", false);
        } else {
            LogWriter.w("invoke ipAddressChanged not allowed");
        }
        return result;
    }

    /**
     * Watches connectivity, Wi-Fi state and network state broadcasts. The first-broadcast flag is
     * set before registering because the sticky connectivity broadcast is delivered straight after
     * registration.
     */
    private void startNetstatCheck() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        networkChangedReceiver.setFirstReceiveBroadcast(true);
        try {
            // From API 33 the receiver is registered as not exported, so other apps cannot send
            // broadcasts to it.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                mContext.registerReceiver(networkChangedReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            }else{
                mContext.registerReceiver(networkChangedReceiver, filter);
            }
        }catch (Exception e){
            LogWriter.e("startNetstatCheck exception.");
        }
    }

    /**
     * unregisterReceiver throws when the receiver is not registered; that case is caught and
     * logged.
     */
    private void stopNetstatCheck() {
        try {
            mContext.unregisterReceiver(networkChangedReceiver);
        }catch (Exception e){
            LogWriter.e("stopNetstatCheck exception: " + e.getMessage());
        }

    }


    /**
     * Stores the new status only when it differs from the current one.
     */
    private void updateConnectionStatus(ConnectionStatus status, boolean isAfterCall, int netStatus) {
        LogWriter.i("enter updateConnectionStatus method; current status = " + this.currentConnStatus + "; new status = " + status);
        if (this.currentConnStatus != status) {
            this.currentConnStatus = status;
        }
    }

    /**
     * Creates the SipAccountInfo once, with the device id as client id, and on every call
     * overwrites the account, password, registrar and proxy. An empty proxy is stored as "".
     */
    private void updateSipAccountInfo(String userName, String password, String domain, String proxy) {
        if (mSipAccountInfo == null) {
            mSipAccountInfo = new SipAccountInfo();
            mSipAccountInfo.setClientId(DeviceUtils.getDeviceId(CommonUtils.getContext()));
        }
        mSipAccountInfo.setAccount(userName);
        mSipAccountInfo.setPassword(password);
        mSipAccountInfo.setRegistrar(domain);
        if (!TextUtils.isEmpty(proxy)) {
            mSipAccountInfo.setProxy(proxy);
        } else {
            mSipAccountInfo.setProxy("");
        }
    }


    /**
     * Delivers to the internal listeners on the caller's thread, which is the native callback
     * thread, while holding the list lock; null entries are skipped.
     */
    private void handleEvent(IPhoneEvent event) {
        synchronized (phoneEventListeners) {
            LogWriter.i("handleEvent , size = " + phoneEventListeners.size());
            for (InnerPhoneEventListener l : phoneEventListeners) {
                if (l != null) {
                    l.handleEvent(event);
                }
            }
        }
    }


    /**
     * Synchronized so that login, logout and reLogin cannot interleave on this instance. It
     * validates the input and app key, builds the native PhoneInfo from the account and config,
     * and lets the current state perform the actual login.
     */
    public synchronized ClientResultCode login(final AccountInfo accountInfo, final ConfigInfo configInfo, String appId, String privateKey, EchoType echoType, boolean isMakingCall, boolean enableKeepAlive,
                                               boolean isDebugMode, String extVersion, String sessionId) {
        LogWriter.i("enter login method; accountInfo = " + accountInfo + ", configInfo = " + configInfo + ", currentCallState = " + this.currentCallState);

        ClientResultCode resultCode;
        long startTime = LogTraceUtils.getCurrentTime();
        // Missing account, config, app id or key is traced as NULL_PARAM and rejected before any
        // state is touched.
        if (accountInfo == null || configInfo == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(privateKey)) {
            LogTraceUtils.logLogin(startTime, keepAliveSend, ErrorCodeType.NULL_PARAM, 0, "", "", "");
            return ClientResultCode.PARAM_ERROR;
        }

        if ((TextUtils.isEmpty(accountInfo.getAccountName()) || TextUtils.isEmpty(configInfo.domain))) {
            LogTraceUtils.logLogin(startTime, keepAliveSend, ErrorCodeType.NULL_PARAM, 0, "", "", "");
            return ClientResultCode.PARAM_ERROR;
        }

        // Already logged in returns SUCCESS without applying the new arguments; reLogin is needed
        // to change them.
        if (currentCallState.getCallState() == ClientCallStateEnum.CLIENT_LOGGED) {
            return ClientResultCode.SUCCESS;
        }

        // The validated key must split on "-" into at least three parts: the first is the app id
        // and the third the app code. Example: "a-b-c" gives app id "a" and code "c". Fewer parts
        // leave both empty, which fails the check after the account check.
        String appKey = CommonUtils.appIdValidate(appId, privateKey);
        String validAppId = "";
        String appCode = "";
        if (!TextUtils.isEmpty(appKey)) {
            String[] tmp = appKey.split("-");
            if (tmp.length > 2) {
                validAppId = tmp[0];
                appCode = tmp[2];
            }
        }
        final String packageName = DeviceUtils.getProcessName(CommonUtils.getContext());
        final String account = accountInfo.getAccountName();
        // Accounts longer than 15 characters carry a four-character code at indexes 3 to 6. It
        // must match the app code or one of the listed codes, ignoring case, or login fails.
        // Example: a 16-character account starting "sip1234" yields "1234".
        if (!TextUtils.isEmpty(account) && account.length() > 15) {
            String tmpStts;
            try {
                tmpStts = account.substring(3, 7);
            } catch (Exception e) {
                e.printStackTrace();
                return ClientResultCode.OTHER_FAILED;
            }
            if (!tmpStts.equalsIgnoreCase(appCode) && !tmpStts.equalsIgnoreCase("9999") && !tmpStts.equalsIgnoreCase("0000") && !tmpStts.equalsIgnoreCase("0949") && !tmpStts.equalsIgnoreCase("5206") && !tmpStts.equalsIgnoreCase("3700")) {
                return ClientResultCode.OTHER_FAILED;
            }
        }
        // An empty app id from the key or no process name fails without any trace.
        if (TextUtils.isEmpty(validAppId) || TextUtils.isEmpty(packageName)) {
            return ClientResultCode.OTHER_FAILED;
        }

        CommonUtils.setAppKey(appId);
        CommonUtils.setAppCode(appCode);
        PhoneInfo phoneInfo = new PhoneInfo();
        // Fresh account info for this native login; mSipAccountInfo for later re-registration is
        // built separately further down.
        SipAccountInfo sipAccountInfo = new SipAccountInfo();
        sipAccountInfo.setContactRewriteUse(accountInfo.getContactRewriteUse());
        sipAccountInfo.setAccount(accountInfo.getAccountName());
        sipAccountInfo.setPassword(accountInfo.getPassword());
        sipAccountInfo.setDisplayName(accountInfo.getDisplayName());
        // An explicit UDL wins. Otherwise, when isUseUDL is set, a fixed default chosen by the
        // oversea flag is used, and otherwise none is sent. currentUdl records the choice so
        // shouldReLogin can compare against it.
        if (!TextUtils.isEmpty(accountInfo.getUDL())) {
            sipAccountInfo.setUdl(accountInfo.getUDL());
            this.currentUdl = accountInfo.getUDL();
        } else if (accountInfo.isUseUDL()) {
            if (accountInfo.isOversea()) {
                sipAccountInfo.setUdl("1,XX");
                this.currentUdl = "1,XX";
            } else {
                sipAccountInfo.setUdl("0,XX");
                this.currentUdl = "0,XX";
            }
        }else{
            this.currentUdl = "";
        }
        if (!TextUtils.isEmpty(configInfo.proxy)) {
            sipAccountInfo.setProxy(configInfo.proxy);
        }
        sipAccountInfo.setRegistrar(configInfo.domain);
        sipAccountInfo.setClientId(DeviceUtils.getDeviceInfo(CommonUtils.getContext(), accountInfo.getAccountName(), configInfo.domain, appCode));
        phoneInfo.setSipAccountInfo(sipAccountInfo);

        // Global settings are stored before init; the audio stream timeout set here is the
        // threshold onChanged compares timeouts against.
        CommonUtils.setUbtModeType(configInfo.ubtModeType);
        CommonUtils.setSipId(accountInfo.getAccountName());
        CommonUtils.setChannel(configInfo.domain);
        CommonUtils.setClientEnvironment(configInfo.clientEnvironment);
        CommonUtils.setAudioStreamTimeout(configInfo.audioStreamTimeout);
        // Jitter buffer values are copied only when the config supplies them; otherwise none is
        // set on PhoneInfo.
        if (configInfo.jbConfig != null) {
            JetterBufferConfig jetterBufferConfig = new JetterBufferConfig();
            jetterBufferConfig.setInit(configInfo.jbConfig.getInitValue());
            jetterBufferConfig.setMax(configInfo.jbConfig.getMaxValue());
            jetterBufferConfig.setMaxPre(configInfo.jbConfig.getMaxPreValue());
            jetterBufferConfig.setMinPre(configInfo.jbConfig.getMinPreValue());


            phoneInfo.setJetterBufferConfig(jetterBufferConfig);
        }

        // A caller-supplied writer receives both the native log output and this wrapper's
        // LogWriter output.
        if (configInfo.writer != null) {
            writer.setLogWriter(configInfo.writer);
            LogWriter.setWriter(configInfo.writer);
        }

        phoneInfo.setM_pPhoneLogWriter(writer);


        // Speex and WebRTC get their own echo option value and a 200 tail length; any other type
        // gets a third option value and no tail length set here.
        if (echoType == EchoType.Speex) {
            phoneInfo.getEchoConfig().setOptions(65);
            phoneInfo.getEchoConfig().setTailLen(200);
        } else  if (echoType == EchoType.WebRTC){
            phoneInfo.getEchoConfig().setOptions(67);
            phoneInfo.getEchoConfig().setTailLen(200);
        }else {
            phoneInfo.getEchoConfig().setOptions(66);
        }

        phoneInfo.setAbility(configInfo.ability);
        // The extension version is sent as "v=<version>", e.g. "2.1" becomes "v=2.1"; an empty or
        // null version sends nothing.
        if(!TextUtils.isEmpty(extVersion)){
            phoneInfo.setExtAbility(String.format("v=%s", extVersion));
        }

        // Playback and capture latency are fixed at 100 and the transport is always TCP, whatever
        // the config says.
        phoneInfo.getLatencyConfig().setPlayback(100);
        phoneInfo.getLatencyConfig().setCapture(100);

        phoneInfo.setSdkTransportConfig(SDKTransportConfig.TCP);
        // The trace environment is set up before the first login traces; a successful logout frees
        // it again.
        LogTraceManager.getInstance().init();
        LogTraceUtils.logBaseInfo(accountInfo.getAccountName());

        if (isMakingCall) {
            setMakingCallState(true);
        }

        // The state performs the native login and returns both the SDK error code and the SIP
        // error code for the trace.
        PhoneSDKInitResult sdkInitResult = currentCallState.login(phoneInfo, enableKeepAlive);
        String proxyString = "";

        // The signal server is configInfo.proxy, overridden by mPreLoginSipServer when set.
        // mSipAccountInfo is built only when one of them is non-empty, and updateRegisterAccount
        // returns false until it exists.
        String signalServer = configInfo.proxy;
        if (mIpList != null && !mIpList.isEmpty()) {
            proxyString = mIpList.toString();
        }
        if (!TextUtils.isEmpty(mPreLoginSipServer)) {
            signalServer = mPreLoginSipServer;
        }
        if (!TextUtils.isEmpty(signalServer)) {
            updateSipAccountInfo(accountInfo.getAccountName(), accountInfo.getPassword(), configInfo.domain, signalServer);
        }

        LogTraceUtils.logLogin(startTime, System.currentTimeMillis(), sdkInitResult.getErrorCode(), sdkInitResult.getSipErrorCode(), proxyString, signalServer, configInfo.domain);
        LogTraceUtils.logTimeOffset();
        ErrorCodeType errorCodeType = sdkInitResult.getErrorCode();
        resultCode = ConvertUtils.errorCodeType2ClientResultCode(errorCodeType);
        // Only a successful login marks the connection CONNECTED, stores the account for makeCall
        // and starts network monitoring; on failure none of these happen.
        if (resultCode == ClientResultCode.SUCCESS) {
            updateConnectionStatus(ConnectionStatus.CONNECTED, false, -1);
            this.accountInfo = accountInfo;
            startNetstatCheck();
        }

        LogWriter.i("exit login method; resultCode = " + resultCode);
        return resultCode;
    }

    /**
     * Holds both the instance monitor and mLock. With no login it returns SUCCESS at once;
     * otherwise every known call is hung up first and then the state logs out.
     */
    public synchronized ClientResultCode logout() {
        synchronized (mLock) {
            if (currentCallState.getCallState() == ClientCallStateEnum.CLIENT_NOLOGIN) {
                return ClientResultCode.SUCCESS;
            }

            LogWriter.i("enter logout method, currentCallState = " + this.currentCallState);
            ClientResultCode resultCode;
            ErrorCodeType errorCodeType;
            LogTraceUtils.getCurrentTime();

            List<PhoneCallInfo> callInfos = ConvertUtils.phoneCallInfoVector2List(phoneSDK.getAllCallInfo());
            if (callInfos != null && callInfos.size() > 0) {
                for (int i = 0; i < callInfos.size(); i++) {
                    PhoneCallInfo info = callInfos.get(i);
                    if (info != null) {
                        long startTimeTemp = LogTraceUtils.getCurrentTime();
                        LogWriter.i("before logout hangup; callid = " + info.getCallId());
                        // Each call is hung up through the state, and a HangupCallEvent with code
                        // 200 and reason NORMAL goes to the public listeners whatever the hangup
                        // result was.
                        ErrorTypeAndUUID hangupResultCode = currentCallState.hangup(info.getCallId());
                        LogWriter.i("before logout over; result = " + ConvertUtils.errorCodeType2ClientResultCode(hangupResultCode.getErrorCodeType()));
                        LogTraceUtils.logHangup(hangupResultCode, "", "", "", info.getCalledNumber(), startTimeTemp, System.currentTimeMillis());

                        HangupCallEvent event = new HangupCallEvent();
                        event.setHangupCode(200);
                        event.setHangupStatus(CallHangupReason.NORMAL);
                        event.setPhoneCallInfo(info);
                        notifyPhoneEvent(event);
                    }
                }
            }
            long logoutStartTime = LogTraceUtils.getCurrentTime();
            errorCodeType = currentCallState.logout();
            resultCode = ConvertUtils.errorCodeType2ClientResultCode(errorCodeType);
            LogWriter.i("exit logout method, resultCode = " + resultCode);

            LogTraceUtils.logLogout(logoutStartTime, System.currentTimeMillis(), errorCodeType);

            // Only a successful logout unregisters the network receiver, frees the trace
            // environment and destroys the thread pools; after a failure they stay active.
            if (resultCode == ClientResultCode.SUCCESS) {
                stopNetstatCheck();
                LogTraceManager.getInstance().freeUBTEnv();
                ThreadPoolHandler.destory();
            }
            return resultCode;
        }
    }

    /**
     * An empty number is rejected synchronously on the caller's thread with PARAM_ERROR. UUI
     * encoding also runs on the caller's thread, and the native call runs on the request executor,
     * so the method lock covers only validation and queuing.
     */
    public synchronized void makeCall(final String number, String uuiInfo, boolean isNeedEncodeUUI, boolean isNeedUploadDropUUI, String clientLocalCallID, String tempToken, String selectedChannelID, String ubtBaseInfo, String locale, final ResultCallBack<PhoneCallInfo> listener) {
        LogWriter.i("enter makeCall method; calledNumber = " + number + ", uui = " + uuiInfo + ", currentCallState = " + this.currentCallState);
        final long startTime = LogTraceUtils.getCurrentTime();
        if (TextUtils.isEmpty(number)) {
            LogWriter.w("calledNumber is null, makecall failed");
            if (listener != null) {
                listener.onResult(ClientResultCode.PARAM_ERROR, null, "calledNumber is null");
            }
            LogTraceUtils.logMakeCall("", CommonUtils.getSipId(), number, startTime, System.currentTimeMillis(), ErrorCodeType.NULL_PARAM, "");
            return;
        }

        if (isNeedEncodeUUI) {
            uuiInfo = CallInfoUtils.encodeUUI(uuiInfo);
        }

        final String finalUuiInfo = uuiInfo;
        ThreadPoolHandler.getRequestExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ClientResultCode resultCode = ClientResultCode.OTHER_FAILED;
                PhoneCallInfo phoneCallInfo = null;
                String clientUUID = "";
                // The state places the call using the given call id, token, channel, trace info
                // and locale.
                ErrorTypeAndUUID uuidE = currentCallState.makeCall(number, finalUuiInfo, clientLocalCallID, tempToken, selectedChannelID, ubtBaseInfo, locale);

                ErrorCodeType errorCodeType = ErrorCodeType.RSN_EXIST_STATION_LOGIN;
                // The returned call info is built here rather than read from the SDK: ALERTING,
                // the client UUID as id, the dialled number, and the logged-in account as calling
                // number when there is one. A null result leaves it null with OTHER_FAILED.
                if (uuidE != null) {
                    clientUUID = uuidE.getClientUUID();
                    resultCode = ConvertUtils.errorCodeType2ClientResultCode(uuidE.getErrorCodeType());
                    phoneCallInfo = new PhoneCallInfo();
                    phoneCallInfo.setCallState(ClientCallState.ALERTING);
                    phoneCallInfo.setCallId(uuidE.getClientUUID());
                    phoneCallInfo.setCalledNumber(number);
                    if(PhoneClient.this.accountInfo != null){
                        phoneCallInfo.setCallingNumber(PhoneClient.this.accountInfo.getAccountName());
                    }
                }
                String sipId = CommonUtils.getSipId();
                String platform = "";
                // The DROP_UUI platform tag goes into the trace only when it was requested and the
                // call succeeded; otherwise the platform is "".
                if (isNeedUploadDropUUI && resultCode == ClientResultCode.SUCCESS) {
                    platform = "DROP_UUI";
                }

                LogTraceUtils.logMakeCall(clientUUID, sipId, number, startTime, uuidE, platform);
                LogWriter.i("exit makeCall method, resultCode = " + resultCode);
                if (listener != null) {
                    listener.onResult(resultCode, phoneCallInfo, null);
                }
            }
        });
    }

    /**
     * Data type 0 is treated as XML and every other value as JSON; the raw data goes to every
     * public listener on the callback executor.
     */
    public void notifyASRInfo(PhoneEvent event) {
        CallINFOChangeRawDataEvent sdkEvent = CallINFOChangeRawDataEvent.typeCastPhoneEvent(event);
        CallInfoType infoType = sdkEvent.getData_type() == 0 ? CallInfoType.XML : CallInfoType.JSON;
        final PBXASRInfo ASRInfo = new PBXASRInfo(infoType, sdkEvent.getData());

        ThreadPoolHandler.getCallbackExecutor().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    for (IPhoneEventListener listener : listeners) {
                        listener.onPBXInfo(ASRInfo);
                    }
                }
            }
        });
    }

    /**
     * Each notify method posts to the callback executor and holds the listener list lock while
     * delivering, so queued add or remove tasks wait until delivery ends.
     */
    public void notifyAudioStreamTimeout() {
        ThreadPoolHandler.getCallbackExecutor().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    LogWriter.i("will audio stream timeout; listeners size = " + listeners.size());
                    for (IPhoneEventListener listener : listeners) {
                        listener.onAudioStreamTimeout();
                    }
                }
            }
        });
    }




    /**
     * Forwards the quality report unchanged to each public listener.
     */
    public void notifyCallQualite(final CallQuality callQuality) {
        ThreadPoolHandler.getCallbackExecutor().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    LogWriter.i("will notify call quality; listeners size = " + listeners.size());
                    for (IPhoneEventListener listener : listeners) {
                        listener.reportCallQuality(callQuality);
                    }
                }
            }
        });
    }



    /**
     * Traces the statistics once per report, then hands them to each listener.
     */
    public void notifyCallStatistics(final CallStatistics callStatistics) {
        ThreadPoolHandler.getCallbackExecutor().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    LogWriter.i("will notify call statistics; listeners size = " + listeners.size());
                    LogTraceUtils.logCallStatistics(callStatistics);
                    for (IPhoneEventListener listener : listeners) {
                        listener.reportCallStatistics(callStatistics);
                    }
                }
            }
        });
    }


    /**
     * Used by logout for synthetic hangup events; other wrapped events reach the public listeners
     * through code outside this class.
     */
    public void notifyPhoneEvent(final IPhoneEvent event) {
        ThreadPoolHandler.getCallbackExecutor().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    LogWriter.i("will notify event; listeners size = " + listeners.size());
                    for (IPhoneEventListener listener : listeners) {
                        listener.handleEvent(event);
                    }
                }
            }
        });
    }

    /**
     * Raised from onChanged when loss is seen at the start of a new TX or RX period.
     */
    public void notifyPoorNetwork() {
        ThreadPoolHandler.getCallbackExecutor().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    LogWriter.i("will audio stream timeout; listeners size = " + listeners.size());
                    for (IPhoneEventListener listener : listeners) {
                        listener.onPoorNetwork();
                    }
                }
            }
        });
    }

    /**
     * Raised from onChanged when a new period shows no loss and the earlier network check was not
     * OK.
     */
    public void notifyPoorNetworkRestore() {
        ThreadPoolHandler.getCallbackExecutor().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    LogWriter.i("will audio stream timeout; listeners size = " + listeners.size());
                    for (IPhoneEventListener listener : listeners) {
                        listener.onPoorNetworkRestore();
                    }
                }
            }
        });
    }

    /**
     * False when there is no state object, as well as in every state other than logged in.
     */
    public boolean isLogged() {
        return currentCallState != null && currentCallState.getCallState() == ClientCallStateEnum.CLIENT_LOGGED;
    }

    /**
     * True only for the no-login state; a disconnected or underway state counts as neither logged
     * in nor logged out.
     */
    public boolean isLogout() {
        return currentCallState != null && currentCallState.getCallState() == ClientCallStateEnum.CLIENT_NOLOGIN;
    }

    /**
     * An empty call id fails synchronously with PARAM_ERROR and is traced under API code 12.
     * Otherwise the state hangs up on the request executor, and the callback gets only the result
     * code, with no call info.
     */
    public void hangup(final String callID, final ResultCallBack callBack){
        LogWriter.i("enter hangup method; callId = " + callID + ", currentCallState = " + this.currentCallState);
        final long startTime = LogTraceUtils.getCurrentTime();
        if (TextUtils.isEmpty(callID)) {
            if (callBack != null) {
                callBack.onResult(ClientResultCode.PARAM_ERROR, null, null);
            }
            LogTraceUtils.commonLogApiInvoke(12, ErrorCodeType.NULL_PARAM, callID, startTime, "","", "", false);
            return;
        }

        ThreadPoolHandler.getRequestExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ErrorTypeAndUUID uuidE = currentCallState.commonHandleHangup(callID);
                ClientResultCode resultCode = ConvertUtils.errorCodeType2ClientResultCode(uuidE.getErrorCodeType());
                LogWriter.i("exit hangup method, resultCode = " + resultCode);

                LogTraceUtils.logHangup(uuidE, "", "", "", "", startTime, System.currentTimeMillis());
                if (callBack != null) {
                    callBack.onResult(resultCode, null, null);
                }
            }
        });
    }

    /**
     * Like hangup, but the state rejects the call as busy, and the trace records reason "User
     * Busy" with SIP status 486.
     */
    public void hangupWhenBusy(final String callID, final ResultCallBack callBack){
        LogWriter.i("enter hangup method; callId = " + callID + ", currentCallState = " + this.currentCallState);
        final long startTime = LogTraceUtils.getCurrentTime();
        if (TextUtils.isEmpty(callID)) {
            if (callBack != null) {
                callBack.onResult(ClientResultCode.PARAM_ERROR, null, null);
            }
            LogTraceUtils.commonLogApiInvoke(12, ErrorCodeType.NULL_PARAM, callID, startTime, "","", "", false);
            return;
        }

        ThreadPoolHandler.getRequestExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ErrorTypeAndUUID uuidE = currentCallState.hangupWhenBusy(callID);
                ClientResultCode resultCode = ConvertUtils.errorCodeType2ClientResultCode(uuidE.getErrorCodeType());
                LogWriter.i("exit hangup method, resultCode = " + resultCode);

                LogTraceUtils.logHangup(uuidE, "User Busy", "486", "", "", startTime, System.currentTimeMillis());
                if (callBack != null) {
                    callBack.onResult(resultCode, null, null);
                }
            }
        });
    }

    /**
     * Answers another call while one is active; there is no empty-id check. Otherwise it works
     * like answer: the result comes from the state, the call info is read back by client UUID, and
     * the trace goes to the answer-during-call log.
     */
    public void hangupVoIPCallAndAcceptNewCall(final String callId, final ResultCallBack<PhoneCallInfo> resultCallBack){
        ThreadPoolHandler.getRequestExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ClientResultCode resultCode;
                final long startTime = System.currentTimeMillis();
                ErrorTypeAndUUID uuidE = currentCallState.answerDuringCalling(callId);
                CommonUtils.getSipId();
                ErrorCodeType errorCodeType = ErrorCodeType.RSN_EXIST_STATION_LOGIN;
                PhoneCallInfo phoneCallInfo = null;
                String calledNumber = "";
                if (uuidE != null) {
                    resultCode = ConvertUtils.errorCodeType2ClientResultCode(uuidE.getErrorCodeType());
                    phoneCallInfo = getCallInfo(uuidE.getClientUUID());
                    if(phoneCallInfo != null){
                        calledNumber = phoneCallInfo.getCallingNumber();
                    }
                } else {
                    resultCode = ClientResultCode.OTHER_FAILED;
                }
                LogTraceUtils.logAnswerDuringCall(uuidE, "", calledNumber, startTime, System.currentTimeMillis());

                LogWriter.i("exit answer method, resultCode = " + resultCode);
                if (resultCallBack != null) {
                    resultCallBack.onResult(resultCode, phoneCallInfo, null);
                }
            }
        });
    }
}
