/*
 * Holds the state of a VoIP call and passes changes on to registered listeners. A lazily created
 * singleton keeps the current and pending call info, the call and ASR statuses, and flags for
 * connected, answering, IVR, translation and float visibility. The float runnables and listeners
 * in this package read and write these through static accessors. Listener callbacks are always
 * posted to the main thread through MainThreadPoster, while most fields are written on the calling
 * thread. Ending a call takes two steps: resetCallState and the end reason apply at once, and
 * notification, float, timer and listener cleanup follow 500 ms later.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import ctrip.voip.uikit.plugin.VoipCallStatus;
import ctrip.voip.uikit.service.VoIPNotificationService;
import ctrip.voip.uikit.ui.VoipDialingActivity;
import ctrip.voip.uikit.ui.VoipReceiveActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements TickListener so the ticker can report error codes through onErrorCode.
 */
public class VoipCallEngine implements TickerManager.TickListener {
    public static final String TAG;
    /**
     * Volatile so the double-checked lock in getInstance hands other threads a fully constructed
     * engine.
     */
    public static volatile VoipCallEngine instance;
    public static final Object LOCK;
    /**
     * orderId and locale are set through their setters and reset to null by resetCallState.
     */
    public volatile String orderId;
    public volatile String locale;
    /**
     * Both lists are created in the constructor; the add and remove methods below ignore a null
     * listener.
     */
    public Vector<CallStatusListener> callListeners;
    public Vector<AsrEventListener> asrListeners;
    public volatile VoipCallStatus.CallStatus callStatus;
    public volatile VoipCallStatus.CallEndReason endReason;
    /**
     * callInfo is the call being shown. pendingCallInfo holds an incoming call's info until the
     * answer handlers copy it into callInfo. endCall sets pendingCallInfo to null.
     */
    public volatile CallInfo callInfo;
    public volatile CallInfo pendingCallInfo;
    /**
     * Also written by updateFloatVisible, which reports the value to listeners through
     * onNetworkPoorChanged.
     */
    public volatile boolean floatVisible;
    /**
     * Controls finishCall's delayed cleanup: while true, floats and the receive notification stay
     * and the listener list is not cleared.
     */
    public volatile boolean connected;
    /**
     * Set by startDialingFromReceive and cleared by resetCallState; while true, endCall does not
     * call finishCall.
     */
    public volatile boolean fromReceive;
    public volatile VoipCallStatus.ASRStatus asrStatus;
    /**
     * Page tracker from SessionFactory.getCallSession, fetched lazily and then cached by
     * bindActivity and fetchOrderList.
     */
    public PageTracker callApi;
    public boolean answering;
    public boolean ivrMode;
    public boolean translating;
    public boolean autoPlay;
    /**
     * Set to the call id by startCallSession for IVR channels; a non-empty value turns feedback
     * on.
     */
    public String sessionId;

    static {
        TAG = "di5";
        LOCK = new Object();
    }

    /**
     * The static read and write helpers give the float runnables and listeners direct field
     * access; each writer returns the value it stored.
     */
    public static VoipCallStatus.CallStatus readCallStatus(VoipCallEngine voipCallEngine) {
        return voipCallEngine.callStatus;
    }

    public static void showCallUi(VoipCallEngine voipCallEngine) {
        voipCallEngine.showCallFromService();
    }

    public static boolean setFloatVisible(VoipCallEngine voipCallEngine, boolean visible) {
        voipCallEngine.floatVisible = visible;
        return visible;
    }

    public static VoipCallStatus.ASRStatus readAsrStatus(VoipCallEngine voipCallEngine) {
        return voipCallEngine.asrStatus;
    }

    public static VoipCallStatus.ASRStatus writeAsrStatus(VoipCallEngine voipCallEngine, VoipCallStatus.ASRStatus status) {
        voipCallEngine.asrStatus = status;
        return status;
    }

    public static Vector<AsrEventListener> readAsrListeners(VoipCallEngine voipCallEngine) {
        return voipCallEngine.asrListeners;
    }

    public static CallInfo readCallInfo(VoipCallEngine voipCallEngine) {
        return voipCallEngine.callInfo;
    }

    public static CallInfo writeCallInfo(VoipCallEngine voipCallEngine, CallInfo info) {
        voipCallEngine.callInfo = info;
        return info;
    }

    public static CallInfo readPendingCallInfo(VoipCallEngine voipCallEngine) {
        return voipCallEngine.pendingCallInfo;
    }

    /**
     * Delegates to dispatchCallInfoUpdate, so a null info is dropped and listeners are called
     * later on the main thread.
     */
    public static void dispatchCallInfo(VoipCallEngine voipCallEngine, CallInfo info) {
        voipCallEngine.dispatchCallInfoUpdate(info);
    }

    public static boolean readConnected(VoipCallEngine voipCallEngine) {
        return voipCallEngine.connected;
    }

    public static boolean writeConnected(VoipCallEngine voipCallEngine, boolean connected) {
        voipCallEngine.connected = connected;
        return connected;
    }

    public static boolean writeTranslating(VoipCallEngine voipCallEngine, boolean translating) {
        voipCallEngine.translating = translating;
        return translating;
    }

    /**
     * Cancels the ticker timer; any exception is logged and swallowed.
     */
    public static void clearTimeoutStatic(VoipCallEngine voipCallEngine) {
        voipCallEngine.stopServiceTimer();
    }

    public static Vector<CallStatusListener> readCallListeners(VoipCallEngine voipCallEngine) {
        return voipCallEngine.callListeners;
    }

    public static boolean writeIvrMode(VoipCallEngine voipCallEngine, boolean ivrMode) {
        voipCallEngine.ivrMode = ivrMode;
        return ivrMode;
    }

    public void addAsrListener(AsrEventListener listener) {
        // A null list or listener is ignored. Duplicates are not checked, so a listener added
        // twice is called twice per event.
        if (this.asrListeners == null || listener == null) {
            return;
        }
        if (this.asrListeners != null) {
            this.asrListeners.add(listener);
        }
    }

    public void addCallListener(CallStatusListener listener) {
        if (this.callListeners == null || listener == null) {
            return;
        }
        if (this.callListeners != null) {
            this.callListeners.add(listener);
        }
    }

    /**
     * Without a page tracker from SessionFactory, the given activity is finished at once instead of
     * being left open.
     */
    public void bindActivity(Activity activity) {
        // Fetched once and cached; later calls reuse the cached tracker.
        if (this.callApi == null) {
            this.callApi = SessionFactory.getInstance().getCallSession();
        }
        if (this.callApi != null) {
            this.callApi.setLogToFile(true);
        } else {
            activity.finish();
        }
    }

    public void dismissAsrOrderView() {
        if (SessionFactory.getInstance().getAsrHandler() != null) {
            SessionFactory.getInstance().getAsrHandler().dismiss();
        }
    }

    public void enableTranslate(boolean enable) {
        // Acts only while status is TALKING, CONNECTING or CALLING, and is ignored otherwise.
        // Disabling clears the flags but leaves the call mode as it was.
        if (isTalking()) {
            this.translating = enable;
            if (this.callInfo != null) {
                this.callInfo.setTranslateEnabled(enable);
                if (enable) {
                    this.callInfo.setCallMode("translate");
                }
            }
        }
    }

    public void fetchOrderList(String name, final OrderListCallback callback) {
        if (this.callApi == null) {
            this.callApi = SessionFactory.getInstance().getCallSession();
        }
        // Neither callback is called when no tracker or no call info is available.
        if (this.callApi != null && this.callInfo != null) {
            // The order list arrives as a JSON array string in uploadLogs' success callback,
            // requested with the call's order, caller and SIP ids.
            this.callApi.uploadLogs(this.callInfo.getOrderId(), this.callInfo.getCallerId(), this.callInfo.getSipId(), new PageTracker.ResultCallback() {
                @Override
                public void onFailed(int code, String msg) {
                    callback.onFailed(code, msg);
                }

                @Override
                public void onSuccess(String data) {
                    // An empty response calls neither callback.
                    if (!TextUtils.isEmpty(data)) {
                        try {
                            // Every element needs explanation, explanationKey, title, titleKey and
                            // a tagDataList of objects with name and localizationKey. getString
                            // throws on a missing key, so one incomplete element fails the whole
                            // list with -1. Example: one complete element with an empty
                            // tagDataList yields a one-item list whose tagList is empty.
                            JSONArray orderArray = new JSONArray(data);
                            ArrayList orderTags = new ArrayList();
                            for (int i = 0; i < orderArray.length(); i++) {
                                JSONObject orderJson = (JSONObject) orderArray.get(i);
                                OrderTagInfo orderTagInfo = new OrderTagInfo();
                                orderTagInfo.explanation = orderJson.getString("explanation");
                                orderTagInfo.explanationKey = orderJson.getString("explanationKey");
                                orderTagInfo.title = orderJson.getString("title");
                                orderTagInfo.titleKey = orderJson.getString("titleKey");
                                orderTagInfo.tagList = new ArrayList();
                                JSONArray tagArray = orderJson.getJSONArray("tagDataList");
                                for (int j = 0; j < tagArray.length(); j++) {
                                    JSONObject tagJson = (JSONObject) tagArray.get(j);
                                    OrderTagInfo.OrderTagItem orderTagItem = new OrderTagInfo.OrderTagItem();
                                    orderTagItem.name = tagJson.getString("name");
                                    orderTagItem.localizationKey = tagJson.getString("localizationKey");
                                    orderTagInfo.tagList.add(orderTagItem);
                                }
                                orderTags.add(orderTagInfo);
                            }
                            callback.onSuccess2(orderTags);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onFailed(-1, "parse data failed");
                        }
                    }
                }
            });
        }
    }

    /**
     * Updates state at once. Then, 500 ms later on the main thread, it stops the ticker,
     * notifications and alerts, informs listeners, and clears the IVR, translation and float
     * flags.
     */
    public void finishCall(final VoipCallStatus.CallEndReason callStatus) {
        logEvent("VoipCallEngine, finishCall");
        MainThreadPoster.postDelayed(new Runnable() {
            @Override
            public void run() {
                TickerManager.getInstance().stop();
                CallNotifier.getInstance().cancelCallNotification();
                CallNotifier.getInstance().cancelMissedNotification();
                CallNotifier.getInstance().cancelTimeoutNotification();
                CallNotifier.getInstance().stopAlerts();


                // connected is read when the delayed task runs, not when finishCall was called, so
                // a connect within those 500 ms keeps the floats.
                if (!connected) {
                    FloatWindowManager.getInstance().removeAllFloats();
                    CallNotifier.getInstance().cancelReceiveNotification();
                }
                if (ActivityTracker.isNotificationRequired()) {
                    // The notification service is stopped only when ActivityTracker reports that
                    // it is required.
                    AppContext.context.stopService(new Intent(AppContext.context, VoIPNotificationService.class));
                }
                clearTimeoutStatic(VoipCallEngine.this);
                for (Iterator<CallStatusListener> iterator = readCallListeners(VoipCallEngine.this).iterator(); iterator.hasNext(); ) {
                    CallStatusListener callEventListener = iterator.next();
                    if (callEventListener != null) {
                        // Listeners get the status as it is when the task runs; resetCallState has
                        // set it to FINISHED unless it changed in between. Null entries are
                        // skipped.
                        callEventListener.onCallStatusChanged(readCallStatus(VoipCallEngine.this), callStatus);
                    }
                }

                writeIvrMode(VoipCallEngine.this, false);
                writeTranslating(VoipCallEngine.this, false);
                setFloatVisible(VoipCallEngine.this, false);

                // Listeners are cleared only when not connected; a connected call keeps them
                // registered.
                if (!connected) {
                    readCallListeners(VoipCallEngine.this).clear();
                }
            }
        }, 500L);
        // Runs before the delayed task, so status is FINISHED and endReason is set by the time
        // listeners are called.
        resetCallState();
        this.endReason = callStatus;
    }

    /**
     * Reports the ticker's current tick count.
     */
    public int getServiceTimeout() {
        return TickerManager.getInstance().getTickCount();
    }

    public CallInfo getCallInfo() {
        return this.callInfo;
    }


    /**
     * Double-checked locking on LOCK: the unlocked read skips the lock once the engine exists, and
     * the second check stops two threads from each constructing one.
     */
    public static VoipCallEngine getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new VoipCallEngine();
                }
            }
        }
        return instance;
    }

    public String getLocale() {
        return this.locale;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public VoipCallStatus.ASRStatus getAsrStatus() {
        return this.asrStatus;
    }

    public VoipCallStatus.CallEndReason getEndReason() {
        return this.endReason;
    }

    public CallInfo getPendingCallInfo() {
        return this.pendingCallInfo;
    }

    public Vector<CallStatusListener> getCallListeners() {
        return this.callListeners;
    }

    public VoipCallStatus.CallStatus getCallStatus() {
        return this.callStatus;
    }

    /**
     * With a null callInfo these three return an empty string; otherwise they return what CallInfo
     * holds.
     */
    public String getCallId() {
        return this.callInfo != null ? this.callInfo.getCallId() : "";
    }

    public String getCallerNumber() {
        return this.callInfo != null ? this.callInfo.getCallerNumber() : "";
    }

    public String getChannelId() {
        return this.callInfo != null ? this.callInfo.getChannelId() : "";
    }

    public String getCallMode() {
        // An active assistant takes precedence and gives "vvac" even for an agent call; otherwise
        // "agent" when the call mode is "agent", else "ivr".
        if (isAsrActive()) {
            return "vvac";
        }
        return isAgentCall()? "agent" : "ivr";
    }

    public void setAnswering(boolean answering) {
        this.answering = answering;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setCallStatus(VoipCallStatus.CallStatus callStatus) {
        this.callStatus = callStatus;
    }

    public void markCalling() {
        this.callStatus = VoipCallStatus.CallStatus.CALLING;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void setFromReceive(boolean fromReceive) {
        this.fromReceive = fromReceive;
    }

    public void setIvrMode(boolean mode) {
        this.ivrMode = mode;
    }

    public boolean hasCallInfo() {
        return this.callInfo != null && this.callInfo.isValid();
    }

    public boolean isAsrFinished() {
        return this.asrStatus == VoipCallStatus.ASRStatus.FINISHED;
    }

    public boolean isAutoPlay() {
        return this.autoPlay;
    }

    public boolean isConnected() {
        return this.connected;
    }

    public boolean isCallActive() {
        // True for every status except FINISHED and NONE, ringing ones included.
        return this.callStatus != VoipCallStatus.CallStatus.FINISHED && this.callStatus != VoipCallStatus.CallStatus.NONE;
    }

    public boolean isIncoming() {
        return this.callStatus == VoipCallStatus.CallStatus.COMMING;
    }

    public boolean isPushIncoming() {
        return this.callStatus == VoipCallStatus.CallStatus.COMING_PUSH;
    }

    /**
     * An incoming call that is not answered yet, whether it came from the SIP server or from a
     * push.
     */
    public boolean isRinging() {
        return isIncoming() || isPushIncoming();
    }

    /**
     * The outgoing call is being placed and not yet answered.
     */
    public boolean isCalling() {
        return this.callStatus == VoipCallStatus.CallStatus.CALLING;
    }

    /**
     * The call timer runs from the moment the call is answered (VoipCallManager starts it).
     */
    public boolean isTimerStarted() {
        return TickerManager.getInstance().running;
    }

    /**
     * An IVR call can be handed over to an agent; isAgentCall() tells whether it has been.
     */
    public boolean isTransferToAgentEnabled() {
        return this.ivrMode;
    }

    /**
     * The key pad (DTMF) is offered for IVR calls, whose menus are answered with keys.
     */
    public boolean isDtmfEnabled() {
        return this.ivrMode;
    }

    /**
     * Feedback is asked for a call that had an IVR session, the session the feedback is about.
     */
    public boolean isFeedbackEnabled() {
        return !TextUtils.isEmpty(this.sessionId);
    }

    /**
     * The "you are muted" tip is shown only while the other side can hear the user.
     */
    public boolean isMuteTipEnabled() {
        return this.callStatus == VoipCallStatus.CallStatus.TALKING;
    }

    /**
     * Called when the server turns the voice assistant (ASR) on for this call, or off. Turning it
     * on starts loading its view; turning it off ends it.
     */
    public void setAsrActive(boolean active) {
        this.asrStatus = active ? VoipCallStatus.ASRStatus.LOADING : VoipCallStatus.ASRStatus.FINISHED;
    }

    public boolean isConnecting() {
        return this.callStatus == VoipCallStatus.CallStatus.CONNECTING;
    }

    public boolean isAsrActive() {
        // Any status other than NONE and FINISHED counts as active, so LOADING, LOADED and
        // LOAD_FAILD all do.
        return this.asrStatus != VoipCallStatus.ASRStatus.NONE && this.asrStatus != VoipCallStatus.ASRStatus.FINISHED;
    }

    public boolean isAgentCall() {
        return this.callInfo != null && "agent".equals(this.callInfo.getCallMode());
    }

    public boolean isAnswering() {
        return this.answering;
    }

    public boolean isFloatVisible() {
        return this.floatVisible;
    }

    public boolean isTalking() {
        // CALLING and CONNECTING also count, so translation changes are accepted before the call
        // is answered.
        return this.callStatus == VoipCallStatus.CallStatus.TALKING || this.callStatus == VoipCallStatus.CallStatus.CONNECTING || this.callStatus == VoipCallStatus.CallStatus.CALLING;
    }

    @Override
    public void onErrorCode(final int i) {
        // Forwards the ticker's error code to each call listener on the main thread.
        MainThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                for (CallStatusListener callEventListener : VoipCallEngine.readCallListeners(VoipCallEngine.this)) {
                    callEventListener.onErrorCode(i);
                }
            }
        });
    }

    public final void dispatchCallInfoUpdate(final CallInfo callInfo) {
        // A null info is dropped without posting. Listeners receive the object itself, so changes
        // made after posting but before the task runs are visible to them.
        if (callInfo != null) {
            MainThreadPoster.post(new Runnable() {
                @Override
                public void run() {
                    Iterator<CallStatusListener> it = readCallListeners(VoipCallEngine.this).iterator();
                    while (it.hasNext()) {
                        it.next().onCallInfoUpdated(callInfo);
                    }
                }
            });
        }
    }

    public void onAsrFinished() {
        logEvent("VoipCallEngine, onASRFinish");
        MainThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                // Set inside the posted task, so isAsrActive() stays true until the task runs.
                VoipCallEngine.this.asrStatus = VoipCallStatus.ASRStatus.FINISHED;
                for (AsrEventListener listener : readAsrListeners(VoipCallEngine.this)) {
                    listener.onAsrFinished();
                }
            }
        });
    }

    public void onAsrLoadFailed() {
        MainThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                // A late load result does not revive an assistant that already finished or was
                // reset to NONE; listeners are notified either way.
                if (VoipCallEngine.this.asrStatus != VoipCallStatus.ASRStatus.FINISHED && VoipCallEngine.this.asrStatus != VoipCallStatus.ASRStatus.NONE) {
                    VoipCallEngine.this.asrStatus = VoipCallStatus.ASRStatus.LOAD_FAILD;
                }
                for (AsrEventListener listener : readAsrListeners(VoipCallEngine.this)) {
                    listener.onAsrLoadFailed();
                }
            }
        });
    }

    public void onAsrLoaded() {
        logEvent("VoipCallEngine, onASRAnswerView");
        MainThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                // Same guard as onAsrLoadFailed: a finished or reset assistant keeps its status.
                if (VoipCallEngine.this.asrStatus != VoipCallStatus.ASRStatus.FINISHED && VoipCallEngine.this.asrStatus != VoipCallStatus.ASRStatus.NONE) {
                    VoipCallEngine.this.asrStatus = VoipCallStatus.ASRStatus.LOADED;
                }
                for (AsrEventListener listener : readAsrListeners(VoipCallEngine.this)) {
                    listener.onAsrLoaded();
                }
            }
        });
    }

    public void onTranslateEnabled(boolean enable, String sourceLang, String targetLang, String sipId, boolean updateCallInfo, String callerId) {
        // While talking, translation is switched on. The languages, SIP id, caller id and mode in
        // callInfo are replaced only when updateCallInfo is true.
        if (isTalking()) {
            this.translating = true;
            if (this.callInfo != null && updateCallInfo) {
                this.callInfo.setTranslateEnabled(true);
                this.callInfo.setSourceLang(sourceLang);
                this.callInfo.setTargetLang(targetLang);
                this.callInfo.setSipId(sipId);
                this.callInfo.setCallerId(callerId);
                this.callInfo.setCallMode("translate");
            }
        }
    }

    public void logEvent(String event) {
        // Dropped when no session is available.
        if (SessionFactory.getInstance().createSession() != null) {
            SessionFactory.getInstance().createSession().logInfo(event);
        }
    }

    public void updateFloatVisible(boolean floatVisible) {
        // Ignored unless the call is active; listeners get the value through onNetworkPoorChanged
        // on the main thread.
        if (isCallActive()) {
            this.floatVisible = floatVisible;
            MainThreadPoster.post(new Runnable() {
                @Override
                public void run() {
                    for (CallStatusListener callEventListener : readCallListeners(VoipCallEngine.this)) {
                        callEventListener.onNetworkPoorChanged(floatVisible);
                    }
                }

            });
        }
    }

    public void restoreCallInfo() {
        // After endCall, pendingCallInfo is null, so calling this then sets callInfo to null.
        this.callInfo = this.pendingCallInfo;
    }

    public void setLocale(String locale) {
        logEvent("VoipCallEngine, setLocale");
        this.locale = locale;
    }

    public void showFloatingDialing(Context context, String channelId, String callerNumber, String callId, String bizType) {
        // Always uses UI style "1" with no IVR.
        showDialingFloatAsync(context, channelId, callerNumber, callId, bizType, "1", false);
    }

    public void setOrderId(String orderId) {
        logEvent("VoipCallEngine, setOrderId");
        this.orderId = orderId;
    }

    public void showOrderList(Activity activity, boolean animation) {
        logEvent("VoipCallEngine, showOrderList");
        if (SessionFactory.getInstance().getAsrHandler() != null) {
            SessionFactory.getInstance().getAsrHandler().setVisibility(activity, animation);
        }
    }

    /**
     * callId is also kept as sessionId for "ivr". An empty display name becomes the localized
     * robot label, or the agent label when the channel is exactly "agent". channel is
     * dereferenced at the end, so a null channel throws after callInfo has already been partly
     * updated.
     */
    public void startCallSession(String callId, String displayName, String channel, String str4, boolean isVVACCall, String callerId) {
        // Example: an empty displayName with channel "agent" gets the agent label; with "ivr" or
        // an empty channel it gets the robot label.
        if (TextUtils.isEmpty(displayName)) {
            if (TextUtils.isEmpty(channel) || !channel.equals("agent")) {
                displayName = StringLookup.resolve(StringRes.uikit_key_im_voip_robot, AppContext.context.getString(StringRes.uikit_im_voip_robot));;
            } else {
                displayName =  StringLookup.resolve(StringRes.uikit_key_im_voip_agent, AppContext.context.getString(StringRes.uikit_im_voip_agent));
            }
        }
        if (this.callInfo == null) {
            this.callInfo = new CallInfo();
        }
        this.callInfo.setDisplayName(displayName);
        this.callInfo.setCallId(callId);
        this.callInfo.setCallChannel(channel);
        this.callInfo.setCallType(-1);
        if (isVVACCall) {
            this.callInfo.setTranslateEnabled(true);
            // When isVVACCall is true, the language slots receive callId and the resolved
            // displayName, and the call mode becomes channel.
            this.callInfo.setSourceLang(callId);
            this.callInfo.setTargetLang(displayName);
            this.callInfo.setCallerId(callerId);
            this.callInfo.setCallMode(channel);
        } else {
            this.callInfo.setTranslateEnabled(false);
        }
        // Case-insensitive, unlike the exact "agent" check above, so "IVR" also turns IVR mode on.
        if (channel.equalsIgnoreCase("ivr")) {
            this.ivrMode = true;
            this.sessionId = callId;
        }
        dispatchCallInfoUpdate(this.callInfo);
    }

    /** The business unit of the agent serving the call, from the ASR agent messages. */
    public String agentBuCode = "";
    /** Whether the agent may be graded after the call, and the page that grades. */
    public boolean agentGradeEnabled = false;
    public String agentGradeUrl = "";

    /**
     * An agent (or the IVR) took over the call: its picture and name are shown, the call mode
     * becomes its type, and the grading details are kept. Empty values leave the shown ones.
     */
    public void updateAgentInfo(String pictureUrl, String name, String type, String buCode, boolean isGrade, String gradeUrl) {
        if (this.callInfo == null) {
            this.callInfo = new CallInfo();
        }
        if (!TextUtils.isEmpty(pictureUrl)) {
            this.callInfo.setAvatarUrl(pictureUrl);
        }
        if (!TextUtils.isEmpty(name)) {
            this.callInfo.setDisplayName(name);
        }
        if (!TextUtils.isEmpty(type)) {
            this.callInfo.setCallMode(type);
        }
        // A null business code or grade URL is stored as an empty string.
        this.agentBuCode = buCode == null ? "" : buCode;
        this.agentGradeEnabled = isGrade;
        this.agentGradeUrl = gradeUrl == null ? "" : gradeUrl;
        dispatchCallInfoUpdate(this.callInfo);
    }

    /**
     * The ASR state message: with active true the agent's details are taken as in updateAgentInfo,
     * keeping the current call mode.
     */
    public void updateAgentState(boolean active, String pictureUrl, String name, String buCode, boolean isGrade, String gradeUrl) {
        if (!active) {
            return;
        }
        updateAgentInfo(pictureUrl, name, null, buCode, isGrade, gradeUrl);
    }

    public void removeAsrListener(AsrEventListener listener) {
        if (this.asrListeners == null || listener == null) {
            return;
        }
        if (this.asrListeners != null) {
            this.asrListeners.remove(listener);
        }
    }

    public void removeCallListener(CallStatusListener listener) {
        if (this.callListeners == null || listener == null) {
            return;
        }
        if (this.callListeners != null) {
            this.callListeners.remove(listener);
        }
    }

    public void setCallInfo(CallInfo callInfo) {
        this.callInfo = callInfo;
    }

    public VoipCallEngine() {
        // Both info objects start as empty CallInfo instances, not null, and autoPlay starts true,
        // the value resetCallState restores.
        this.callInfo = new CallInfo("", "", "");
        this.pendingCallInfo = new CallInfo("", "", "");
        this.callListeners = new Vector();
        this.asrListeners = new Vector();
        this.callStatus = VoipCallStatus.CallStatus.NONE;
        this.endReason = VoipCallStatus.CallEndReason.NORMAL;
        this.floatVisible = false;
        this.connected = false;
        this.fromReceive = false;
        this.asrStatus = VoipCallStatus.ASRStatus.NONE;
        this.answering = false;
        this.ivrMode = false;
        this.translating = false;
        this.autoPlay = true;
    }

    public final void showCallFromService() {
        PageTracker callApi = SessionFactory.getInstance().getCallSession();
        if (callApi != null) {
            // Only switches the tracker's channel to "show"; without a tracker nothing happens.
            callApi.setChannel("show");
        }
    }

    public void setPendingCallInfo(CallInfo info) {
        this.pendingCallInfo = info;
    }

    public void sendCallEvent(String id, String label, String params) {
        if (SessionFactory.getInstance().getCallSession() != null) {
            SessionFactory.getInstance().getCallSession().logEvent(id, label, params);
        }
    }

    public void showDialingFloatAsync(Context context, String channelId, String callerNumber, String callId, String bizType, String uiStyle, boolean hasIvr) {
        // Call details are captured in the runnable now; the float is shown when the main thread
        // runs it.
        MainThreadPoster.post(new FloatDialingRunnable(this, context, channelId, callId, callerNumber, bizType, uiStyle, hasIvr));
    }

    public final void stopServiceTimer() {
        try {
            TickerManager.getInstance().cancelTimer();
        } catch (Exception e) {
            Log.e(this.TAG, "clear time out error", e);
        }
    }

    /**
     * Marks the call FINISHED and clears the ASR status, order id and locale. A valid callInfo is
     * kept, so the ended call's details remain, and answering survives only while connected.
     */
    public void resetCallState() {
        this.fromReceive = false;
        this.autoPlay = true;
        if (!this.connected) {
            this.answering = false;
        }
        this.callStatus = VoipCallStatus.CallStatus.FINISHED;
        // A null or invalid info is replaced with a fresh CallInfo.
        if (!hasCallInfo()) {
            this.callInfo = new CallInfo();
        }
        this.asrStatus = VoipCallStatus.ASRStatus.NONE;
        this.orderId = null;
        this.locale = null;
    }

    public View getAsrAnswerView(final Activity activity) {
        logEvent("VoipCallEngine, getAsrAnswerView");
        if (SessionFactory.getInstance().getAsrHandler() != null) {
            return SessionFactory.getInstance().getAsrHandler().getFloatView(activity);
        }
        return null;
    }

    public View getAsrOrderView(Activity activity) {
        logEvent("VoipCallEngine, getAsrOrderView");
        if (SessionFactory.getInstance().getAsrHandler() != null) {
            return SessionFactory.getInstance().getAsrHandler().getHeaderView(activity);
        }
        return null;
    }

    public void startDialingFromReceive(Activity activity) {
        // Set first, so a later endCall skips finishCall for this call.
        this.fromReceive = true;

        setCallStatus(VoipCallStatus.CallStatus.CONNECTING);
        Intent intent = VoipDialingActivity.getIntent(activity, getChannelId(), getCallId(), getCallerNumber(), ActivityTracker.getBizType(), "1", false, "receive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        // Zero transition resources turn off the activity switch animation.
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Starts from the application context, which requires FLAG_ACTIVITY_NEW_TASK. Nothing happens
     * when AppContext.context is null.
     */
    public void showReceiveActivity(Context context) {
        if (AppContext.context != null) {
            Intent intent = VoipReceiveActivity.getIntent(AppContext.context, getChannelId(), getCallId(), getCallerNumber());
            logEvent("VoipCallEngine, showReceiveActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.context.startActivity(intent);
        }
    }

    public void endCall(VoipCallStatus.CallEndReason callEndReason) {
        // connected, answering and pendingCallInfo are cleared at once, and floats and the receive
        // notification are removed 500 ms later on the main thread.
        MainThreadPoster.postDelayed(new Runnable() {
            @Override
            public void run() {
                FloatWindowManager.getInstance().removeAllFloats();
                CallNotifier.getInstance().cancelReceiveNotification();
            }
        }, 500L);
        // Cleared before finishCall runs, so its delayed cleanup removes floats and clears
        // listeners.
        this.connected = false;
        this.answering = false;
        this.pendingCallInfo = null;
        // When the call started from the receive screen, status and listeners are not touched
        // here.
        if (!this.fromReceive) {
            finishCall(callEndReason);
        }
    }

    public void showReceiveFloatView(final Context context) {
        // Builds the float on the main thread; ReceiveFloatRunnable decides between the float and
        // the receive screen.
        MainThreadPoster.post(new ReceiveFloatRunnable(this, context));
    }

    public void showExpandableReceiveFloat(final Context context) {
        MainThreadPoster.post(new ExpandableReceiveFloatRunnable(this, context));
    }

    /**
     * onSuccess2 receives the parsed order list; onFailed gets the tracker's code, or -1 when
     * parsing fails.
     */
    public interface OrderListCallback {
        void onSuccess2(List<OrderTagInfo> list);

        void onFailed(int code, String msg);
    }
}
