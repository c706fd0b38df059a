/*
 * Keeps one shared object that configures the calling layer, logs the SIP account in, places
 * outgoing calls and presents incoming ones. `init` must run first: it stores the config and
 * copies its values into static holders such as AppInfo, FloatPermissionChecker and
 * NotificationUtils, and later `login` and `call` throw IllegalArgumentException without a valid
 * config. An outgoing call goes `call` → microphone request → StartCallPermissionCallback →
 * `startDialing` → `makeCall` → `login` and VoipCallManager dialing. Results come back through
 * `dispatchResult` to the ResultCallback saved in the `callback` field. Incoming calls arrive
 * through the SDK listener or `notifyReceiveCall`, and a static lifecycle listener reacts when the
 * app moves between foreground and background.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.ctrip.basebiz.phonesdk.wrap.callback.ResultCallBack;
import com.ctrip.basebiz.phonesdk.wrap.core.LogWriter;
import com.ctrip.basebiz.phonesdk.wrap.http.HttpRequest;
import com.ctrip.basebiz.phonesdk.wrap.model.AccountInfo;
import com.ctrip.basebiz.phonesdk.wrap.model.ConfigInfo;
import com.ctrip.basebiz.phonesdk.wrap.model.PhoneCallInfo;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientEnvironment;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientResultCode;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.EchoType;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.UBTModeType;
import com.ctrip.basebiz.phonesdk.wrap.utils.CallInfoUtils;
import com.ctrip.basebiz.phonesdk.wrap.utils.CommonUtils;
import com.ctrip.basebiz.phonesdk.wrap.utils.FoundationContextHolder;

import ctrip.voip.callkit.bean.CallEnvironment;
import ctrip.voip.callkit.bean.LoginType;
import ctrip.voip.callkit.bean.UBTType;
import ctrip.voip.callkit.bean.VoipState;
import ctrip.voip.callkit.plugin.CTPermissionHelper;
import ctrip.voip.callkit.plugin.CallkitPlugin;
import ctrip.voip.callkit.plugin.NotificationUtils;
import ctrip.voip.callkit.result.VoipCallResult;
import ctrip.voip.callkit.util.CacheUtil;
import ctrip.voip.uikit.plugin.VoipCallStatus;
import ctrip.voip.uikit.service.VoIPNotificationService;
import ctrip.voip.uikit.ui.VoipDialingActivity;
import ctrip.voip.uikit.ui.VoipReceiveActivity;

import java.util.Map;
import java.util.UUID;

/**
 * 通话管理类，负责处理呼入呼出等各种业务场景
 */
public class CallManager {
    /**
     * Volatile so that the unlocked first check in `getInstance` never sees a half-built object
     * under double-checked locking.
     */
    private static volatile CallManager instance;
    /**
     * One monitor serves two jobs: it guards creation of the singleton and it makes the
     * check-and-mark step in `call` atomic. Those two sections therefore run one at a time.
     */
    private static final Object lock = new Object();
    /**
     * Null until `init` runs. `revalidateConfig` checks it again before every login and call.
     */
    private VoipManagerConfig config;
    /**
     * Callback of the most recent `call`. The SDK listener's `onCallFinished` reads this field
     * when the event fires and then sets it to null, so a second finish event only shows a toast.
     */
    private ResultCallback callback;
    /**
     * Parameters of the most recent `call`, kept so `onOverlayPermission` can run `makeCall` again
     * later without the caller passing them.
     */
    private Map<String, String> params;
    //可以使用UBT的类型
    private UBTType ubtType;
    /**
     * Handed unchanged to `VoipCallManager.login` and `reLogin`.
     */
    private EchoType echoType;
    private String appKey;
    private String appSecret;
    /**
     * Copied from the config in `init`. If it is empty, `login` resolves it from userId and region
     * and writes the result back here, so later logins skip the lookup.
     */
    private String sipId;
    /**
     * Taken from `getSipServer` and used as the domain of every ConfigInfo that `login` builds.
     */
    private String domain;
    private String traceId = "";

    long userId1 = 0;

    private boolean hasReLogin = false;

    //回到前台时是否需要处理来电推送
    private boolean pendingLogin = false;
    /**
     * The foreground handler computes now minus this value, plus `bgGraceTime`, and compares the
     * result with the ring timeout. The handler resets this field to 0 every time the app comes to
     * the foreground.
     */
    private long lastEnterBackgroundTime = 0;
    /**
     * Added to the elapsed background time, so a larger value makes the ring window close sooner.
     * Example: 20000 ms elapsed plus 5000 ms grace gives 25000, which is still under a 30000 ms
     * ring timeout.
     */
    private long bgGraceTime = 0;

    /**
     * Lazily creates the instance, taking the lock only while no instance exists yet.
     */
    public static CallManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new CallManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化呼叫功能
     *
     * @param context       应用上下文（推荐使用ApplicationContext）
     * @param managerConfig SDK配置信息，包含appKey、appSecret等参数
     */
    public void init(Context context, VoipManagerConfig managerConfig) {
        // Validation happens before any field is assigned, so a rejected config throws and leaves
        // the previously stored one in place.
        validateConfig(context, managerConfig);

        // Only the application context goes into the static holders, so they never keep an
        // Activity alive. When `context` is null, `validateConfig` has already required an earlier
        // stored context.
        if (context != null) {
            AppContext.setContext(context.getApplicationContext());
            FoundationContextHolder.setContext(context.getApplicationContext());
        }
        this.config = managerConfig;
        this.appKey = managerConfig.getAppKey();
        this.appSecret = managerConfig.getAppSecret();
        this.sipId = managerConfig.getSipId();
        this.domain = managerConfig.getSipServer();
        this.echoType = managerConfig.getEchoType();

        // The same logging-level value is reused below as the ring timeout when it exceeds 10000.
        FloatPermissionChecker.setMaxCount(managerConfig.getLoggingLevelValue());

        //设置网络请求的封装类
        if (managerConfig.getHttpRequest() != null) {
            AppInfo.setHttpRequest(managerConfig.getHttpRequest());
        } else {
            AppInfo.setHttpRequest(HttpRequest.getInstance());
        }

        // Installs the SessionFactory adapters and the call listener. `call` installs the listener
        // again for every new call.
        registerEventHandlers();
        registerSdkCallbacks();

        // The validated app id is split on "-" and its third part becomes the server URL. Example:
        // "a-b-c" gives "c", while "a-b" or an empty result leaves it as "".
        String appid = CommonUtils.appIdValidate(appKey, appSecret);
        String serverIp = "";
        if (!TextUtils.isEmpty(appid)) {
            String[] split = appid.split("-");
            if (split.length > 2) {
                serverIp = split[2];
            }
        }
        AppInfo.setBaseUrl(appKey);
        AppInfo.setClientId(sipId);
        AppInfo.setServerUrl(serverIp);

        if (!TextUtils.isEmpty(managerConfig.getGroupId())) {
            FloatPermissionChecker.setBizType(managerConfig.getGroupId());
        }

        if (managerConfig.getPhoneLogWriter() != null) {  //实现了日志输出接口
            LogWriter.setWriter(managerConfig.getPhoneLogWriter());
        }

        // Here -1 means "not set", so the value already in AppInfo is kept. The same sentinel
        // applies to the timeout and the port below.
        if (managerConfig.getCallType() != -1) {
            AppInfo.setNetworkType(managerConfig.getCallType());
        }
        if (managerConfig.getTimeoutMs() != -1) {
            AppInfo.setServerPort(managerConfig.getTimeoutMs());
        }
        if (managerConfig.getPort() != -1) {
            AppInfo.setPort(managerConfig.getPort());
        }

        // Set without a check, unlike the guarded strings around it, so a null host replaces any
        // earlier value.
        AppInfo.setServerHost(managerConfig.getServerUrl());

        // Optional strings replace the AppInfo value only when they are non-empty. An empty
        // language, country code, region or extra info keeps the earlier setting.
        if (!TextUtils.isEmpty(managerConfig.getLanguage())) {
            AppInfo.setAppLabel(managerConfig.getLanguage());
        }

        if (!TextUtils.isEmpty(managerConfig.getCountryCode())) {
            AppInfo.setEnvironmentTag(managerConfig.getCountryCode());
        }

        AppInfo.setRecordingEnabled(managerConfig.isMicMuted());

        // The user id is stored on every `init`, even when it is empty.
        AppInfo.setRegion(managerConfig.getUserId());
        if (!TextUtils.isEmpty(managerConfig.getRegion())) {
            AppInfo.setSessionId(managerConfig.getRegion());
        }
        if (!TextUtils.isEmpty(managerConfig.getExtraInfo())) {
            AppInfo.setUserAgent(managerConfig.getExtraInfo());
        }

        // Username, password, access token, trace id, caller number and retry count are stored
        // without checks. The access token set here later becomes the default `auth` in
        // `makeCall`.
        AppInfo.setDeviceId(managerConfig.getSipUsername());
        AppInfo.setAppVersion(managerConfig.getSipPassword());

        AppInfo.setAppKey(managerConfig.getAccessToken());

        AppInfo.setCustomerId(managerConfig.getTraceId());

        AppInfo.setChannel(managerConfig.getCallerNumber());

        AppInfo.setTimeoutMillis(managerConfig.getRetryCount());

        // These flags are read elsewhere in this class. `isSpeakerEnabled` picks the ability mask
        // in `login`, `isEchoCancelEnabled` and `isAutoReconnect` go into AccountInfo, and
        // `isHapticEnabled` gates the foreground service in `notifyComingPush`.
        NotificationUtils.setSuppressNotification(managerConfig.isInCall());
        NotificationUtils.setActive(managerConfig.isEnableNs());
        AppInfo.setLoggingEnabled(managerConfig.isEnableAec());
        AppInfo.setEnvironment(managerConfig.getCallEnvironment());
        CallLogger.logConfig(managerConfig);
        AppInfo.setSpeakerEnabled(managerConfig.isMuted());
        AppInfo.setEchoCancelEnabled(managerConfig.isSupportsVideo());
        AppInfo.setAutoReconnect(managerConfig.isSpeakerOn());
        AppInfo.setAgcEnabled(managerConfig.isEnableAgc());
        FloatPermissionChecker.setImmersive(managerConfig.isImmersiveMode());
        FloatPermissionChecker.setAutoPlayEnabled(managerConfig.isAutoReconnect());
        FloatPermissionChecker.setHapticEnabled(managerConfig.isAutoRecord());
        // A logging-level value above 10000 is applied as the ring timeout in milliseconds.
        // Example: 30000 sets a 30 s timeout, while 8000 leaves VoipCallManager's existing timeout
        // unchanged.
        if (managerConfig.getLoggingLevelValue() > 10000) {   //大于10000时设置响铃超时时长
            VoipCallManager.getInstance().setRingTimeoutMs(managerConfig.getLoggingLevelValue());
        }

        // Lifecycle registration comes last, so the listener only runs once the config values
        // above are in place.
        VoipCallManager.getInstance().setLogEnabled(managerConfig.isEnableLog());
        // 全局设置，监听 Activity 生命周期
        AppLifecycle.register(activityLifecycleListener);
    }

    /**
     * Static, so it holds no reference to the instance. It reaches the manager's state through
     * `getInstance` every time an event arrives.
     */
    private static final AppLifecycle.ActivityCallback activityLifecycleListener = new AppLifecycle.ActivityCallback() {
        @Override
        public void onForeground(Activity activity) {
            // During an active call the app-state change is logged. VoipState.FOREGROUND is sent
            // only while the call is actually talking.
            if (VoipCallEngine.getInstance().isCallActive()) {
                CallLogger.logAppStateWithMemory("foreground", "Calling", "Reg");
                if (VoipCallEngine.getInstance().isTalking()) {
                    VoipCallManager.getInstance().sendVoipState(VoipState.FOREGROUND);
                }
            }

            // A call is ringing and the user opened a screen other than the two call screens, so
            // the receive screen is brought back to the front.
            if (VoipCallEngine.getInstance().getCallStatus() == VoipCallStatus.CallStatus.COMMING && !(activity instanceof VoipReceiveActivity) && !(activity instanceof VoipDialingActivity)) {
                VoipCallEngine.getInstance().showReceiveActivity(activity);
                VoipCallManager.getInstance().setSuppressIncoming(true);
            } else if (VoipCallEngine.getInstance().isConnected() && !(activity instanceof VoipReceiveActivity)) {
                VoipCallEngine.getInstance().showExpandableReceiveFloat(activity);
            } else if (getInstance().pendingLogin) {//如果从后台切到前台
                // If `lastEnterBackgroundTime` is still 0, the elapsed value equals the current
                // epoch milliseconds, which is far above any ring timeout. In that case the else
                // branch runs. Otherwise the incoming call is shown only if the ring window is
                // still open, the animation flag is on and the engine holds call info.
                if (System.currentTimeMillis() - getInstance().lastEnterBackgroundTime + getInstance().bgGraceTime < VoipCallManager.getInstance().getRingTimeoutMs() && FloatPermissionChecker.isAnimationEnabled()
                        && VoipCallEngine.getInstance().hasCallInfo()) { //仍在响铃超时范围内，直接展示来电
                    // With `needService` true this may start the foreground service, shows the
                    // receive screen and then logs in on the main thread.
                    getInstance().notifyComingPush(true, true, true, true);
                } else { //已超时，尝试登录来唤醒VOIP
                    // The ring window has passed: log in with the service and reset the call
                    // status to NONE so the stale incoming state is dropped.
                    getInstance().loginWithType(LoginType.LOGIN_WITH_SERVICE);
                    VoipCallEngine.getInstance().setCallStatus(VoipCallStatus.CallStatus.NONE);
                }
            } else if (!(activity instanceof VoipReceiveActivity) && !(activity instanceof VoipDialingActivity)
                    && NotificationUtils.isFloatingEnabled()) {
                // Without pending work, returning to an ordinary screen with floating enabled
                // triggers a login without the service.
                getInstance().loginWithoutService();
            }
            //从后台切换到前台
            getInstance().pendingLogin = false;
            // Both resets run after every branch, so each background period is judged only once.
            getInstance().lastEnterBackgroundTime = 0;
        }

        @Override
        public void onBackground(Activity activity) {
            // Mirrors the foreground handling: the state change is logged during a call, and
            // VoipState.BACKGROUND is sent only while talking.
            if (VoipCallEngine.getInstance().isCallActive()) {
                CallLogger.logAppStateWithMemory("background", "Calling", "Reg");
                if (VoipCallEngine.getInstance().isTalking()) {
                    VoipCallManager.getInstance().sendVoipState(VoipState.BACKGROUND);
                }
            }
            // Leaving the dialing screen while speech recognition is active is reported to
            // AsrManager.
            if (activity instanceof VoipDialingActivity) {
                if (VoipCallEngine.getInstance().isAsrActive()) {
                    AsrManager.getInstance().sendMoveOutBK();
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Every paused Activity is forwarded, including the call screens.
            CallAudioController.getInstance().onPaused(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Float handling runs on ordinary screens only. Audio handling also runs on the
            // dialing screen, but never on the receive screen.
            if (!(activity instanceof VoipReceiveActivity) && !(activity instanceof VoipDialingActivity)) {
                CallAudioController.getInstance().onResumedFloat(activity);
            }

            if (!(activity instanceof VoipReceiveActivity)) {
                CallAudioController.getInstance().onResumedAudio(activity);
            }
        }
    };

    /**
     * Shortcut for a service-less login that is not tied to an outgoing call.
     */
    public ClientResultCode loginWithoutService() {
        return loginWithType(LoginType.LOGIN_WITHOUT_SERVICE);
    }

    /**
     * Logs in with calling=false, waitSession=true and an empty udl, so a plain login never
     * triggers a udl-based re-login.
     */
    public ClientResultCode loginWithType(LoginType loginType) {
        return login(false, true, loginType, "");
    }

    /**
     * Returns SIP_ID_EMPTY without contacting the server when no SIP id can be found. Otherwise it
     * builds AccountInfo and ConfigInfo and picks one of three paths: re-login for a different
     * udl, a quick register update, or a full login.
     */
    public ClientResultCode login(boolean calling, boolean waitSession, LoginType loginType, String udl) {
        // Throws IllegalArgumentException if `init` never ran or its config lacks required values.
        revalidateConfig();

        // On a cache miss, `resolveSipId` calls `fetchSipAccountSync`, so this line can wait on
        // the network inside `login`.
        if (TextUtils.isEmpty(sipId)) {
            sipId = resolveSipId(config.getUserId(), config.getRegion(), false);
        }

        if (TextUtils.isEmpty(sipId)) {
            return ClientResultCode.SIP_ID_EMPTY;
        }

        // A missing or empty userId falls back to an empty string, so AccountInfo is never
        // built with a null password argument.
        AccountInfo accountInfo = new AccountInfo(sipId,
                config != null && !TextUtils.isEmpty(config.getUserId()) ? config.getUserId() : "",
                config == null ? null : config.getDeviceId(),
                AppInfo.getTimeoutMillis(), AppInfo.isEchoCancelEnabled(), AppInfo.isAutoReconnect(), udl);

        // Any other `ubtType`, including null from a missing `initFull`, leaves tracking off.
        UBTModeType ubtModeType = UBTModeType.NOUSEUBT;
        if (ubtType == UBTType.USEUBT_APP) {
            ubtModeType = UBTModeType.USEUBT_APP;
        } else if (ubtType == UBTType.USEUBT_SDK) {
            ubtModeType = UBTModeType.USEUBT_SDK;
        }
        ConfigInfo configInfo;
        if (config == null) {
            configInfo = new ConfigInfo("", domain, null, null, ubtModeType, null);
        } else {

            // Only CallEnvironment.Release maps to RELEASE. A null or any other environment logs
            // in as DEBUG.
            ClientEnvironment environment = ClientEnvironment.DEBUG;
            CallEnvironment environment1 = config.getCallEnvironment();
            if (environment1 != null && environment1 == CallEnvironment.Release) {
                environment = ClientEnvironment.RELEASE;
            }

            // IVR and SelOrder are always in the mask, and MultiRound is added when the speaker
            // flag stored by `init` is set. Example: flag on gives IVR|SelOrder|MultiRound, flag
            // off gives IVR|SelOrder.
            int Ability = ConfigInfo.Ability.IVR.val;
            if (AppInfo.isSpeakerEnabled()) {
                Ability |= ConfigInfo.Ability.SelOrder.val;
                Ability |= ConfigInfo.Ability.MultiRound.val;
            } else {
                Ability |= ConfigInfo.Ability.SelOrder.val;
            }

            //辅助功能或大字体模式下只使用基础能力
            if (FloatPermissionChecker.isTouchExplorationEnabled(AppContext.context) || FloatPermissionChecker.isLargeFontScale(AppContext.context)) {
                // The whole mask is replaced, not ORed. With touch exploration or a large font
                // scale, only Basic is sent whatever the speaker flag says.
                Ability = ConfigInfo.Ability.Basic.val;
            }

            // The config's environment is written back to AppInfo, since it can differ from the
            // value `init` stored if the config object was changed in between.
            configInfo = new ConfigInfo(config.getNickname(), domain, config.getJetterBufferConfig(), config.getPhoneLogWriter(), ubtModeType, environment, config.getMediaType(), Ability);
            if (config.getCallEnvironment() != null) {
                AppInfo.setEnvironment(config.getCallEnvironment());
            }
        }

        // A different udl forces a full re-login with the new values, and this path returns before
        // the register-update check.
        if (VoipCallManager.getInstance().shouldReLogin(udl)) { //当前通话使用了不同的udl地址，这个时候需要再次进行登录
            return VoipCallManager.getInstance().reLogin(accountInfo, configInfo, appKey, appSecret, echoType, calling, waitSession, loginType.value);
        }

        // `updateRegisterAccount` is called only when an update is due. If it returns false,
        // control falls through to the full login below.
        if (VoipCallManager.getInstance().shouldUpdateRegister() && VoipCallManager.getInstance().updateRegisterAccount(loginType.value)) {
            return ClientResultCode.SUCCESS;
        }

        return VoipCallManager.getInstance().login(accountInfo, configInfo, appKey, appSecret, echoType, calling, waitSession, loginType.value);
    }

    /**
     * Installs four adapters on SessionFactory: page tracking, call UI, floating view and the
     * plugin bridge.
     */
    private void registerEventHandlers() {
        SessionFactory.getInstance().setEventHandler(new CallPageTracker());
        SessionFactory.getInstance().setCallAdapter(new VoipCallAdapter());
        SessionFactory.getInstance().setFloatAdapter(new FloatViewAdapter());
        SessionFactory.getInstance().setPluginBridge(new CtripPluginBridge());
    }

    /**
     * 发起呼叫请求
     *
     * @param activity 当前Activity，必须非空
     * @param params   呼叫参数，必须包含destinationNumber或toUserId和toAppId
     * @param callback 结果回调，用于接收呼叫结果，允许为null
     */
    public void call(final Activity activity, Map<String, String> params, ResultCallback callback) {
        // Leftover identifiers from a finished call are cleared and its timeout timer is
        // cancelled. This happens before the locked check, so an active call keeps its data.
        if (!VoipCallEngine.getInstance().isCallActive()) {
            //上一通电话已结束，清空残留的通话信息
            setCurrentCallXcid("");
            setCallType("");
            CallInfoUtils.setCurrentTalkingCallXCID("");
            VoipCallManager.getInstance().cancelTimeoutTimer();
        }
        // An invalid or missing config throws here instead of being reported through `callback`.
        revalidateConfig();
        CallLogger.logParams(params, "VOIP");
        // A call needs an Activity, params and a target: either destinationNumber, or both
        // toUserId and toAppId. Example: only toUserId "u1" without toAppId gives PARAM_ERROR.
        if (activity == null || params == null || (TextUtils.isEmpty(params.get("destinationNumber")) && (TextUtils.isEmpty(params.get("toUserId")) || TextUtils.isEmpty(params.get("toAppId"))))) {

            VoipCallResult responseCode = VoipCallResult.VOIP_CALL_RESPONSE_PARAM_ERROR;
            reportResult(callback, responseCode);
            CallLogger.logParamReason(params, responseCode.message, null, null);
            return;
        }
        // Lets a call work even when `init` was given a null context, using the Activity's
        // Application instead.
        if (AppContext.context == null) {
            AppContext.setContext(activity.getApplication());
        }

        String tc = params.get("traceContent");
        String pageId = params.get("pageId");

        String traceId = params.get("traceId");
        // May be null when the caller sends no traceId.
        CallInfoUtils.setTraceId(traceId);

        // Checking and marking the engine under one lock means two concurrent calls cannot both
        // pass. The second one gets CALL_ALREADY_EXIST.
        synchronized (lock) {

            if (VoipCallEngine.getInstance().isCallActive()) {
                VoipCallResult responseCode = VoipCallResult.VOIP_CALL_RESPONSE_CALL_ALREADY_EXIST;
                reportResult(callback, responseCode);
                CallLogger.logParamReason(params, responseCode.message, tc, pageId);
                return;
            }
            // The tick counter reset runs on a background thread, so it may finish after this
            // method returns.
            MainHandler.runInBackground(new Runnable() {
                @Override
                public void run() {
                    TickerManager.getInstance().resetTickCount();
                }
            });

            VoipCallEngine.getInstance().markCalling();
        }

        // Saved for `onOverlayPermission` and the SDK listener. The permission flow below gets its
        // own copies through StartCallPermissionCallback.
        this.callback = callback;
        this.params = params;
        // A fresh listener is installed for every call, while `onCallFinished` still reads the
        // `callback` field when the event arrives.
        registerSdkCallbacks();
        startCallWithPermission(activity, params, callback);
    }

    /**
     * 展示来电
     *
     * @param callerNumber 呼叫电话号码
     * @param displayName  显示名，为空时使用默认值
     */
    public void notifyReceiveCall(String callerNumber, String displayName) {
        // The context falls back to the Application tracked by AppLifecycle. If neither exists,
        // error "104" is logged and nothing is shown.
        if (AppContext.context == null) {
            AppContext.setContext(AppLifecycle.getApplication());
        }

        if (AppContext.context == null) {
            CallLogger.logError("104", "application context is null");
            return;
        }

        // An explicit language label wins. Otherwise a label is resolved from the context.
        String appname = AppInfo.getAppLabel();
        if (TextUtils.isEmpty(appname)) {
            appname = AppInfo.resolveAppLabel(AppContext.context);
        }
        String udl = AppInfo.getEnvironmentTag();

        // An empty display name is replaced with the configured server host.
        if (TextUtils.isEmpty(displayName)) {
            displayName = AppInfo.getServerHost();
        }
        CallInfo callInfo = new CallInfo(appname, udl, AppInfo.getServerPort(), displayName, callerNumber);

        // The engine is switched into the incoming state before any UI is shown, so screens
        // launched below see COMMING and the pending call info.
        VoipCallEngine.getInstance().setPendingCallInfo(callInfo);
        VoipCallEngine.getInstance().setAnswering(true);
        VoipCallEngine.getInstance().setCallStatus(VoipCallStatus.CallStatus.COMMING);
        VoipCallEngine.getInstance().setFromReceive(true);
        VoipCallManager.getInstance().setSuppressIncoming(false);

        // In the background, a notification is posted when app notifications are allowed. The
        // receive screen is also launched for one device maker, or when overlay permission is
        // granted and the device is not one of the two makers excluded by NotificationUtils.
        if (!CommonUtils.isRunningForeground(AppContext.context)) {
            LogWriter.i("CallManager, notifyReceiveCall: app is running background, show notification");
            boolean hasOverlayPermission = FloatPermissionChecker.canDrawOverlaysGlobally();
            if (NotificationUtils.areAppNotificationsEnabled(AppContext.context)) {
                NotificationUtils.showInCallNotification(AppContext.context, callerNumber, displayName, appname);
                if (NotificationUtils.isSamsungDevice() || (hasOverlayPermission && (!NotificationUtils.isXiaomiDevice() && !NotificationUtils.isVivoDevice()))) {
                    VoipCallEngine.getInstance().showReceiveActivity(AppContext.context);
                    VoipCallManager.getInstance().setSuppressIncoming(true);
                }
            } else {//通知不可用，直接拉起来电页面
                VoipCallEngine.getInstance().showReceiveActivity(AppContext.context);
            }

            // Overlay permission marks the incoming call as suppressed even if only the
            // notification was shown.
            if (hasOverlayPermission) {
                VoipCallManager.getInstance().setSuppressIncoming(true);
            }
        } else {
            // In the foreground with the voice assistant off, the full receive screen is always
            // shown.
            if (!AppInfo.isVoiceAssistantEnabled()) {
                LogWriter.i("CallManager, notifyReceiveCall: app is running foreground, show showReceiveActivity");
                VoipCallEngine.getInstance().showReceiveActivity(AppContext.context);
                VoipCallManager.getInstance().setSuppressIncoming(true);
            } else {
                // With the voice assistant on, an open dialing screen is closed and replaced by
                // the receive screen. Any other screen gets the floating receive view, and the
                // suppress flag stays false.
                Activity currentActiviity = FloatPermissionChecker.getCurrentActivity();
                if (currentActiviity instanceof VoipDialingActivity) {
                    LogWriter.i("CallManager, notifyReceiveCall: app is running foreground, show showReceiveActivity");
                    currentActiviity.finish();
                    VoipCallEngine.getInstance().showReceiveActivity(AppContext.context);
                    VoipCallManager.getInstance().setSuppressIncoming(true);
                } else {
                    LogWriter.i("CallManager, notifyReceiveCall: app is running foreground, show showReceiveFloatView");
                    VoipCallEngine.getInstance().showReceiveFloatView(AppContext.context);
                }
            }
        }
    }

    /**
     * 结束呼叫并报告调用失败信息
     *
     * @param callback   结果回调，用于接收呼叫结果
     * @param resultCode 呼叫结果码，用于标识具体错误类型
     */
    public void reportFailure(ResultCallback callback, VoipCallResult resultCode) {
        // Reports the result and then ends the engine call with CALL_FAILED.
        failCall(callback, null, resultCode);
    }

    /**
     * Same as `reportFailure`, with extra message content passed to the formatter.
     */
    public void failCall(ResultCallback callback, String content, VoipCallResult resultCode) {
        dispatchResult(callback, content, resultCode);
        VoipCallEngine.getInstance().finishCall(VoipCallStatus.CallEndReason.CALL_FAILED);
    }

    /**
     * Reports the result but only sets the status to FINISHED; it does not call the engine's
     * `finishCall`. This is a different operation from `failCall` despite the similar name.
     */
    public void finishCall(ResultCallback callback, VoipCallResult resultCode) {
        finishCallWithMessage(callback, null, resultCode);
    }

    /**
     * Same as `finishCall`, with extra message content passed to the formatter.
     */
    public void finishCallWithMessage(ResultCallback callback, String content, VoipCallResult resultCode) {
        dispatchResult(callback, content, resultCode);
        VoipCallEngine.getInstance().setCallStatus(VoipCallStatus.CallStatus.FINISHED);
    }


    /**
     * 报告调用错误，根据错误码生成相应的调用结果
     *
     * @param resultCode 错误码，用于标识具体错误类型
     * @param callback   结果回调，用于接收呼叫结果
     */
    private void reportCallError(ClientResultCode resultCode, String traceContent, String pageId, ResultCallback callback) {
        // A null code reports nothing, so the callback is not called and the call is not ended.
        if (resultCode == null) return;
        VoipCallResult responseCode;
        // ILLEGAL_OPERATION and CALL_STATE_ERROR share STATUS_ERROR. Any code without a case,
        // SUCCESS included, becomes CALL_FAILED.
        switch (resultCode) {
            case EXCEPTION:
                responseCode = VoipCallResult.VOIP_CALL_RESPONSE_NATIVE_EXCEPTION;
                break;
            case DEVICE_UNREADY:
                responseCode = VoipCallResult.VOIP_CALL_RESPONSE_DEVICE_UNREADY;
                break;
            case AUDIO_INIT_FAILED:
                responseCode = VoipCallResult.VOIP_CALL_RESPONSE_AUDIO_INIT_FAILED;
                break;
            case IP_SERVICE_TIMEOUT:
                responseCode = VoipCallResult.VOIP_CALL_RESPONSE_IP_SERVICE_TIMEOUT;
                break;
            case ILLEGAL_OPERATION:
            case CALL_STATE_ERROR:
                responseCode = VoipCallResult.VOIP_CALL_RESPONSE_STATUS_ERROR;
                break;
            case FUNCTION_TIMEOUT:
                responseCode = VoipCallResult.VOIP_CALL_RESPONSE_CALL_TIMEOUT;
                break;
            default:
                responseCode = VoipCallResult.VOIP_CALL_RESPONSE_CALL_FAILED;
        }
        // Ends the engine call as failed, then logs the failure with the trace content and page
        // id.
        reportFailure(callback, responseCode);
        CallLogger.logCallFailed(responseCode.message, traceContent, pageId);
    }

    /**
     * 直接报告调用结果
     *
     * @param callback    结果回调，用于接收呼叫结果
     * @param resultCode  呼叫结果码，用于标识具体结果类型
     */
    public void reportResult(ResultCallback callback, VoipCallResult resultCode) {
        // Reports only, leaving the engine state untouched.
        dispatchResult(callback, null, resultCode);
    }

    /**
     * The toast is decided first and is shown even when `callback` is null. The callback receives
     * the text built by ResultFormatter.
     */
    public void dispatchResult(ResultCallback callback, String content, VoipCallResult resultCode) {
        showErrorToast(resultCode);
        if (callback != null) {
            callback.onCallResult(ResultFormatter.format(content, resultCode));
        }
    }

    /**
     * Receives one formatted string per reported result.
     */
    public interface ResultCallback {
        //extras 消息内容
        void onCallResult(String extras);
    }

    /**
     * The listener's `callback` references read the outer field when each event fires, not when
     * the listener is created.
     */
    private void registerSdkCallbacks() {
        VoipCallManager.getInstance().setCallListener(new CallEventListener() {
            @Override
            public void onIncomingCall(String accountId, String message, String deviceId, String state) {
                // Same context fallback and "104" early exit as `notifyReceiveCall`.
                if (AppContext.context == null) {
                    AppContext.setContext(AppLifecycle.getApplication());
                }

                if (AppContext.context == null) {
                    CallLogger.logError("104", "application context is null");
                    return;
                }

                String appname = AppInfo.getAppLabel();
                if (TextUtils.isEmpty(appname)) {
                    appname = AppInfo.resolveAppLabel(AppContext.context);
                }
                String udl = AppInfo.getEnvironmentTag();

                // An empty message is replaced with the server host and then used as the display
                // name.
                if (TextUtils.isEmpty(message)) {
                    message = AppInfo.getServerHost();
                }

                CallInfo callInfo = new CallInfo(appname, udl, AppInfo.getServerPort(), message, accountId);

                // Marks the engine connected before showing anything. The foreground handler reads
                // this flag to show the expandable float.
                VoipCallEngine.getInstance().setConnected(true);
                VoipCallEngine.getInstance().setPendingCallInfo(callInfo);
                VoipCallEngine.getInstance().setAnswering(true);

                //此时如果在后台，需要展示通知
                if (!CommonUtils.isRunningForeground(AppContext.context) && NotificationUtils.areAppNotificationsEnabled(AppContext.context)) {
                    NotificationUtils.showInCallNotification(AppContext.context, accountId, message, appname);
                } else {
                    VoipCallEngine.getInstance().showExpandableReceiveFloat(AppContext.context);
                }
            }

            // Clearing the field after delivery makes a call's result reach its callback at most
            // once.
            @Override
            public void onCallFinished(String content, VoipCallResult resultCode) {
                dispatchResult(callback, content, resultCode);
                callback = null;
            }

            // Reports through `onCallFinished` (which clears the callback) and then ends the
            // engine call as failed.
            @Override
            public void onCallFailed(String content, VoipCallResult resultCode) {
                onCallFinished(content, resultCode);
                VoipCallEngine.getInstance().finishCall(VoipCallStatus.CallEndReason.CALL_FAILED);
            }

            // The account id becomes the caller number and the message becomes the display name.
            @Override
            public void onShowReceive(String accountId, String message, String deviceId, String state) {
                LogWriter.i("CallManager, sdkManagerProxyInit:, showReceiveActivity");
                notifyReceiveCall(accountId, message);
            }
        });
    }

    /**
     * Stored in CallInfoUtils rather than on this object.
     */
    public void setCallType(String callType) {
        CallInfoUtils.setCallType(callType);
    }

    public void setCurrentCallXcid(String callXcid) {
        CallInfoUtils.setCurrentCallXCID(callXcid);
    }


    //打开拨号界面，并按需发起呼叫
    private void startDialing(Map<String, String> params, final ResultCallback callback, final Activity activity, boolean useAppXCID) {
        // A null map is reported with `finishCall`, so the status becomes FINISHED, not ended as
        // failed.
        if (params == null) {
            VoipCallResult responseCode = VoipCallResult.VOIP_CALL_RESPONSE_PARAM_ERROR;
            finishCall(callback, responseCode);
            CallLogger.logParamReason(params, responseCode.message, null, null);
            return;
        }

        String destinationNumber = params.get("destinationNumber");
        String channelNumber = params.get("channelNumber");
        String toUserAvatar = params.get("toUserAvatar");
        String toUserName = params.get("toUserName");
        String content = params.get("content");
        String uiStyle = params.get("uiStyle");
        String toPush = params.get("toPush");
        String pushContent = params.get("pushContent");
        String retryCallDurationString = params.get("retryCallDuration");
        String unPlayCallRing = params.get("unPlayCallRing");
        String traceContent = params.get("traceContent");
        String callWithRetryString = params.get("callWithRetry");
        String pageId = params.get("pageId");

        String appId = params.get("appId");
        String appVersion = params.get("appVersion");
        String auth = params.get("auth");
        String extData = params.get("extData");
        String userId = params.get("userId");
        String sendUserInfo = params.get("sendUserInfo");
        String showCallNotification = params.get("showCallNotification");

        // The `auth` value is passed to `CacheUtil.setUserId`.
        CacheUtil.setUserId(auth);

        // Passes extData to AsrManager.
        AsrManager.getInstance().setOrderIdFromExt(extData);

        String toAppId = params.get("toAppId");
        String toUserId = params.get("toUserId");

        // Repeats the target rule from `call`, because this method is reached later through the
        // permission callback.
        if (TextUtils.isEmpty(destinationNumber) && (TextUtils.isEmpty(toUserId) || TextUtils.isEmpty(toAppId))) {
            VoipCallResult responseCode = VoipCallResult.VOIP_CALL_RESPONSE_PARAM_ERROR;
            finishCall(callback, responseCode);
            CallLogger.logParamReason(params, responseCode.message, traceContent, pageId);
            return;
        }

        CallLogger.logMakeCallStart(destinationNumber, channelNumber, content, toPush, traceContent, pageId);
        // Old notifications and any dialing state are cleared before the new call. The engine is
        // marked as not answering because this call is outgoing.
        CallNotifier.getInstance().clearAll();
        CallNotifier.getInstance().cancelDialing();
        VoipCallEngine.getInstance().setAnswering(false);
        // The ringing notification plays when unPlayCallRing is missing or "0" (case-insensitive).
        // Any other value, for example "1", skips it.
        if (TextUtils.isEmpty(unPlayCallRing) || unPlayCallRing.equalsIgnoreCase("0")) {
            CallNotifier.getInstance().showCallingNotification();
        }

        //未指定时默认展示通话通知
        boolean callVoice = true;
        if (!TextUtils.isEmpty(showCallNotification)) {
            callVoice = showCallNotification.equals("1");
        }

        CallInfo callInfo = new CallInfo(toUserName, toUserAvatar, destinationNumber);
        VoipCallEngine.getInstance().setCallInfo(callInfo);
        Intent intent = VoipDialingActivity.getIntent(AppContext.context, destinationNumber, toUserAvatar, toUserName, uiStyle, callVoice ? "1" : "0", useAppXCID ? "1" : "0", "call");
        // Required because the Activity is started from the application context, which is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.context.startActivity(intent);
        VoipCallEngine.getInstance().setFromReceive(true);

        // The only caller shown, StartCallPermissionCallback, passes false, so dialing starts
        // right after the screen opens.
        if (!useAppXCID) {
            makeCall(params, callback);
        }
    }

    //拨打电话入口
    private void makeCall(Map<String, String> params, ResultCallback callback) {
        String destinationNumber = params.get("destinationNumber");
        String channelNumber = params.get("channelNumber");

        String toAppId = params.get("toAppId");
        String toUserId = params.get("toUserId");
        String toUserAvatar = params.get("toUserAvatar");
        String toUserName = params.get("toUserName");
        String content = params.get("content");
        String uiStyle = params.get("uiStyle");
        String toPush = params.get("toPush");
        String pushContent = params.get("pushContent");
        String retryCallDurationString = params.get("retryCallDuration");
        String unPlayCallRing = params.get("unPlayCallRing");
        String traceContent = params.get("traceContent");
        String callWithRetryString = params.get("callWithRetry");
        String pageId = params.get("pageId");

        String appId = params.get("appId");
        String appVersion = params.get("appVersion");
        String auth = params.get("auth");
        String extData = params.get("extData");
        String userId = params.get("userId");
        String sendUserInfo = params.get("sendUserInfo");
        String showCallNotification = params.get("showCallNotification");
        String sendChannelNumberDirectly = params.get("sendChannelNumberDirectly");


        String appVersionCode = params.get("appVersionCode");
        String locale = params.get("locale");
        String fromUserAvatar = params.get("fromUserAvatar");
        String fromUserName = params.get("fromUserName");
        String udl = params.get("udl");
        // The locale goes to the engine before login and dialing.
        VoipCallEngine.getInstance().setLocale(locale);

        // Only the exact string "1" turns protection on.
        boolean needProtect = false;
        if (!TextUtils.isEmpty(sendChannelNumberDirectly) && sendChannelNumberDirectly.equals("1")) {
            needProtect = true;
        }

        ClientResultCode loginFlag;
        boolean forceLogin = true;
        boolean waitSession = false;
        // Logs in for the call with calling=true and waitSession=false. A udl from the params can
        // trigger a re-login inside `login`.
        loginFlag = login(forceLogin, waitSession, LoginType.LOGIN_MAKE_CALL, udl);


        // Any non-success code, SIP_ID_EMPTY included, is reported as REG_FAILED and the call is
        // ended as failed.
        if (loginFlag != ClientResultCode.SUCCESS) {
            VoipCallResult resultCode = VoipCallResult.VOIP_CALL_RESPONSE_REG_FAILED;
            this.reportFailure(callback, resultCode);
            CallLogger.logCallFailed(resultCode.message, traceContent, pageId);
            return;
        }

        // "1" in any case enables retry, and the retry gets a fresh random UUID as its trace id.
        // Otherwise the trace id stays "".
        boolean callWithRetryBoolean = false;
        if (!TextUtils.isEmpty(callWithRetryString) && callWithRetryString.equalsIgnoreCase("1")) {
            callWithRetryBoolean = true;
        }

        String traceIdStr = "";
        if (callWithRetryBoolean) {
            traceIdStr = UUID.randomUUID().toString();
        }

        String destinationValue;

        // Channel digits are stored only when protection is off and digits exist. Otherwise they
        // are cleared so a previous call's digits are not reused.
        if (!needProtect && !TextUtils.isEmpty(channelNumber)) {
            VoipCallManager.getInstance().setDialedDigits(channelNumber);
        } else {
            VoipCallManager.getInstance().setDialedDigits("");
        }


        //将toAppId与toUserId互推出sipid
        if (TextUtils.isEmpty(destinationNumber)) {
            if (!TextUtils.isEmpty(toUserId) && !TextUtils.isEmpty(toAppId)) {
                destinationNumber = resolveSipId(toUserId, toAppId, true);
            }
        }

        // Falls back to the access token that `init` stored in AppInfo.
        if (TextUtils.isEmpty(auth)) {
            auth = AppInfo.getAppKey();
        }

        CallParamLogger.logCallRequest(userId, sipId, destinationNumber, channelNumber, appId, appVersion, pageId, extData, auth, toUserName, toUserAvatar, fromUserName, fromUserAvatar);

        // Covers a failed lookup above: no number and no resolvable SIP id ends the call with
        // PARAM_ERROR.
        if (TextUtils.isEmpty(destinationNumber)) {
            VoipCallResult resultCode = VoipCallResult.VOIP_CALL_RESPONSE_PARAM_ERROR;
            this.reportFailure(callback, resultCode);
            CallLogger.logCallFailed(resultCode.message, traceContent, pageId);
            return;
        } else {
            destinationValue = destinationNumber;
        }

        // Content longer than `config.getVolume()` characters is dropped and flagged. Example: a
        // limit of 100 and 150 characters sends "" with contentTooLong=true.
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        boolean contentTooLong = false;
        if (!TextUtils.isEmpty(content) && null != content && content.length() > config.getVolume()) {
            contentTooLong = true;
            content = "";
        }
        // On SUCCESS the returned PhoneCallInfo becomes the current call. Any other code is mapped
        // by `reportCallError`, which reports to this call's callback and ends the call as failed.
        VoipCallManager.getInstance().makeCallWithConfig(destinationValue, channelNumber, content, true, contentTooLong, traceIdStr, callWithRetryBoolean, retryCallDurationString, traceContent, pageId,
                auth, needProtect, appVersionCode, locale, new ResultCallBack<PhoneCallInfo>("manager") {
                    @Override
                    public void onResult(Object tag, ClientResultCode code, PhoneCallInfo result, String msg) {
                        if (code == ClientResultCode.SUCCESS) {
                            VoipCallManager.getInstance().setCurrentCall(result);
                        } else {
                            reportCallError(code, traceContent, pageId, callback);
                        }
                    }
                });
    }


    /**
     * The call info uses this account's own SIP id as the caller number and AppInfo values for the
     * rest. The status COMING_PUSH is set before any UI appears.
     */
    private void notifyComingPush(boolean needService, boolean hasInstance, boolean actorSwitch, boolean showDialingActivity) {
        CallInfo callInfo = new CallInfo(AppInfo.getAppLabel(), AppInfo.getEnvironmentTag(), AppInfo.getServerPort(), AppInfo.getServerHost(), sipId);
        VoipCallEngine.getInstance().setCallStatus(VoipCallStatus.CallStatus.COMING_PUSH);
        VoipCallEngine.getInstance().setPendingCallInfo(callInfo);
        VoipCallEngine.getInstance().setAnswering(true);
        VoipCallManager.getInstance().setSuppressIncoming(false);
        // The foreground service starts only with RECORD_AUDIO permission and the haptic flag
        // stored by `init`. From Android O, `startForegroundService` is the platform's way to
        // start a service that must run in the foreground.
        if (needService) {
            //有录音权限时才拉起前台服务
            if (VoipPermissionUtils.hasPermission(AppContext.context, "android.permission.RECORD_AUDIO") && FloatPermissionChecker.isHapticEnabled()) {
                Intent trackServiceIntent = new Intent(AppContext.context, VoIPNotificationService.class);
                trackServiceIntent.setAction(VoIPNotificationService.actionReceiveCall);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    AppContext.context.startForegroundService(trackServiceIntent);
                } else {
                    AppContext.context.startService(trackServiceIntent);
                }
            }

            // The receive screen sets the suppress flag to true. The floating view leaves it
            // false.
            if (showDialingActivity) {
                VoipCallEngine.getInstance().showReceiveActivity(AppContext.context);
                VoipCallManager.getInstance().setSuppressIncoming(true);
            } else {
                VoipCallEngine.getInstance().showReceiveFloatView(AppContext.context);
                VoipCallManager.getInstance().setSuppressIncoming(false);
            }

            // Login is posted to the main thread so it runs after the UI above has been started.
            MainHandler.runOnMain(new Runnable() {
                @Override
                public void run() {
                    CallManager.this.loginWithType(LoginType.LOGIN_WITH_SERVICE);
                }
            });
        } else {
            // Without the service, `hasInstance` picks notification-first handling, with the same
            // device-maker rules as `notifyReceiveCall`. Otherwise the receive screen opens
            // directly and the suppress flag follows `actorSwitch`.
            if (hasInstance) {
                NotificationUtils.showInCallNotification(AppContext.context, sipId, "", AppInfo.getAppLabel());
                if (NotificationUtils.isSamsungDevice() || (actorSwitch && (!NotificationUtils.isXiaomiDevice() && !NotificationUtils.isVivoDevice()))) {
                    VoipCallEngine.getInstance().showReceiveActivity(AppContext.context);
                    VoipCallManager.getInstance().setSuppressIncoming(true);
                }

            } else {
                VoipCallEngine.getInstance().showReceiveActivity(AppContext.context);
                if (actorSwitch) {
                    VoipCallManager.getInstance().setSuppressIncoming(true);
                }
            }
        }
    }

    /**
     * Answers only after the microphone permission is confirmed. A refusal rejects the call with
     * HANGUP_NO_MIC_PERMISSION.
     */
    public void answerWithMicPermission(final Activity activity) {
        String audio[] = {"android.permission.RECORD_AUDIO"};
        CTPermissionHelper.requestPermissions(activity, audio, false, new CTPermissionHelper.PermissionCallback() {
            @Override
            public void onGranted(String[] permissions, CTPermissionHelper.PermissionResult[] grantResults) {
                // The grant callback is checked again against the real permission state. If it is
                // still missing, the settings dialog opens instead of answering.
                if (permissions != null && permissions.length > 0) {
                    boolean getPermission = VoipPermissionUtils.hasPermission(activity, "android.permission.RECORD_AUDIO");
                    if (!getPermission) {
                        CallManager.this.goToPermissionSettings(activity);
                    } else {
                        // If another call is connected, it is hung up and the new one accepted.
                        // Otherwise the call is simply answered. In both cases the dialing screen
                        // opens and the receive screen closes.
                        if (VoipCallEngine.getInstance().isConnected()) {
                            VoipCallManager.getInstance().hangupAndAcceptNewCall();
                        } else {
                            VoipCallManager.getInstance().answerCall();
                        }
                        VoipCallEngine.getInstance().startDialingFromReceive(activity);
                        activity.finish();
                    }
                } else {
                    // An empty grant result is treated like a denial: a toast text looked up by
                    // key, with the resource string as fallback, then rejection.
                    ToastHelper.showToastWithContext(AppContext.context, StringLookup.lookup(CallkitStrings.callkit_key_voip_usemicandphone, activity.getString(CallkitStrings.callkit_need_audio_permission)));
                    VoipCallManager.getInstance().rejectCall(VoipCallStatus.HangupType.HANGUP_NO_MIC_PERMISSION);
                }
            }

            @Override
            public void onDenied(String name, String[] iperssions, CTPermissionHelper.PermissionResult[] iaprantResults) {
                ToastHelper.showToastWithContext(AppContext.context, StringLookup.lookup(CallkitStrings.callkit_key_voip_usemicandphone, activity.getString(CallkitStrings.callkit_need_audio_permission)));
                VoipCallManager.getInstance().rejectCall(VoipCallStatus.HangupType.HANGUP_NO_MIC_PERMISSION);
            }
        });
    }

    //显示错误信息
    private void showErrorToast(VoipCallResult message) {
        // Nothing is shown for a null result, a missing context or SUCCESS.
        if (message != null && AppContext.context != null && message != VoipCallResult.VOIP_CALL_RESPONSE_CALL_SUCCESS) {
            if (message == VoipCallResult.VOIP_CALL_RESPONSE_REG_FAILED) {
                ToastHelper.showToast(StringLookup.lookup(CallkitStrings.callkit_key_voip_network_error_cancel, AppContext.context.getString(CallkitStrings.callkit_network_error_cancel)));
            } else if (message == VoipCallResult.VOIP_CALL_RESPONSE_CALLEE_NO_ANSWER || message == VoipCallResult.VOIP_CALL_RESPONSE_CALL_TIMEOUT) {
                ToastHelper.showToast(StringLookup.lookup(CallkitStrings.callkit_key_voip_call_no_answer, AppContext.context.getString(CallkitStrings.callkit_call_no_answer)));
            } else if (message == VoipCallResult.VOIP_CALL_RESPONSE_CALLEE_BUSY) {
                ToastHelper.showToast(StringLookup.lookup(CallkitStrings.callkit_key_voip_callee_busy, AppContext.context.getString(CallkitStrings.callkit_callee_busy)));
            } else if (message == VoipCallResult.VOIP_CALL_RESPONSE_CALLEE_REJECT) {
                ToastHelper.showToast(StringLookup.lookup(CallkitStrings.callkit_key_voip_callee_reject, AppContext.context.getString(CallkitStrings.callkit_callee_reject)));
            } else if (message == VoipCallResult.VOIP_CALL_USER_CANCEL) {
                ToastHelper.showToast(StringLookup.lookup(CallkitStrings.callkit_key_voip_user_cancel, AppContext.context.getString(CallkitStrings.callkit_user_cancel)));
            } else if (message == VoipCallResult.VOIP_CALL_RESPONSE_CALLEE_OFF_LINE) {
                ToastHelper.showToast(StringLookup.lookup(CallkitStrings.callkit_key_voip_callee_offline, AppContext.context.getString(CallkitStrings.callkit_callee_offline)));
            } else if (message == VoipCallResult.VOIP_CALL_RESPONSE_RECORD_PERMISSION_DENIED) {
                //录音权限被拒绝时不提示
            } else {
                ToastHelper.showToast(StringLookup.lookup(CallkitStrings.callkit_key_voip_call_failed, AppContext.context.getString(CallkitStrings.callkit_call_failed)));
            }
        }
    }


    //重新验证设置
    private void revalidateConfig() {
        // Uses the stored application context, since the context given to `init` is not kept.
        validateConfig(AppContext.context, config);
    }

    private void validateConfig(Context context, VoipManagerConfig config) {
        // Passing needs some context (given or stored), a config, non-empty appKey, appSecret and
        // SIP server, and at least one of sipId or userId. Example: sipId "" with userId "u1"
        // passes, and `login` later resolves the SIP id from "u1".
        if ((context == null && AppContext.context == null) || config == null || TextUtils.isEmpty(config.getAppKey()) ||
                TextUtils.isEmpty(config.getAppSecret()) || TextUtils.isEmpty(config.getSipServer()) ||
                (TextUtils.isEmpty(config.getSipId()) && TextUtils.isEmpty(config.getUserId()))) {
            throw new IllegalArgumentException("CallManager init Failed! Params context/managerConfig/appKey/appSecret/domain/SipId/uid cant be Null!");
        }
    }

    private void startCallWithPermission(final Activity activity, Map<String, String> params, ResultCallback callback) {
        // Rejects an empty map too, reported with `finishCall` as PARAM_ERROR.
        if (activity == null || params == null || params.isEmpty()) {
            VoipCallResult responseCode = VoipCallResult.VOIP_CALL_RESPONSE_PARAM_ERROR;
            finishCall(callback, responseCode);
            CallLogger.logParamReason(params, responseCode.message, null, null);
            return;
        }

        String traceContent = params.get("traceContent");
        String pageId = params.get("pageId");

        boolean privacyRestrictedMode = false;
        String temp1 = params.get("privacyRestrictedMode");
        // Only "true" in any case turns on privacy-restricted mode for the permission request.
        if (!TextUtils.isEmpty(temp1) && "true".equalsIgnoreCase(temp1)) {
            privacyRestrictedMode = true;
        }

        String[] permisionList = new String[]{"android.permission.RECORD_AUDIO"};
        // The callback object carries its own params and callback, so a later `call` does not
        // change where this request's result goes.
        CTPermissionHelper.requestPermissionsWithPrivacy(activity, permisionList, false, privacyRestrictedMode, new StartCallPermissionCallback(this, activity, params, callback, traceContent, pageId));

    }

    //申请录音权限，未获得时引导去设置页
    public void requestMicPermission(final Activity activity) {
        // Every path that does not end with a real grant opens the settings dialog. A confirmed
        // grant does nothing more.
        String audio[] = {"android.permission.RECORD_AUDIO"};
        CTPermissionHelper.requestPermissions(activity, audio, false, new CTPermissionHelper.PermissionCallback() {
            @Override
            public void onGranted(String[] permissions, CTPermissionHelper.PermissionResult[] grantResults) {
                if (permissions != null && permissions.length > 0) {
                    boolean getPermission = VoipPermissionUtils.hasPermission(activity, "android.permission.RECORD_AUDIO");
                    if (!getPermission) {
                        CallManager.this.goToPermissionSettings(activity);
                    }
                } else {
                    CallManager.this.goToPermissionSettings(activity);
                }
            }

            @Override
            public void onDenied(String name, String[] permissions, CTPermissionHelper.PermissionResult[] grantResults) {
                CallManager.this.goToPermissionSettings(activity);
            }
        });
    }

    /**
     * On success, `makeCall` runs on the main thread with the params and callback saved by the
     * latest `call`.
     */
    public void onOverlayPermission(boolean success) {
        if (success) {
            MainHandler.runOnMain(new Runnable() {
                @Override
                public void run() {
                    makeCall(params, callback);
                }
            });
        } else {
            // A denied overlay permission only sets the status to FINISHED and reports
            // OVERLAY_PERMISSION_DENIED.
            finishCall(callback, VoipCallResult.VOIP_CALL_RESPONSE_OVERLAY_PERMISSION_DENIED);
        }
    }

    /**
     * Always returns null.
     */
    public CallHandler getCallHandler() {
        return null;
    }


    /**
     * Checks the cache first. On a hit, the cached id is returned at once and a background fetch
     * refreshes the cache for the next lookup, with failures ignored. On a miss, the id is fetched
     * synchronously and cached only if non-empty, and that result is returned even when it is
     * empty.
     */
    private String resolveSipId(final String i18n, final String subCode, final boolean isVisitor) {
        String udlSipID = CacheUtil.getUserSipId(i18n, subCode, isVisitor);
        if (!TextUtils.isEmpty(udlSipID)) {//命中缓存时直接返回，并异步更新缓存
            VoipAccountClient.fetchSipAccount(i18n, subCode, AppInfo.getAppKey(), new VoipAccountClient.AccountCallback() {
                @Override
                public void onFailed(int errorCode, String message) {
                }

                @Override
                public void onSuccess(String sipAccountId) {
                    if (!TextUtils.isEmpty(sipAccountId)) {
                        CacheUtil.saveUserSipId(i18n, subCode, sipAccountId, isVisitor);
                    }
                }

            });
            return udlSipID;
        }

        String destinationNumber = VoipAccountClient.fetchSipAccountSync(i18n, subCode, AppInfo.getAppKey());
        if (!TextUtils.isEmpty(destinationNumber)) {
            CacheUtil.saveUserSipId(i18n, subCode, destinationNumber, isVisitor);
        }
        return destinationNumber;
    }

    //跳转应用设置界面
    public void goToPermissionSettings(final Activity activity) {
        // Cancelling reports a refusal event and rejects the call with HANGUP_NO_MIC_PERMISSION.
        // Going to settings reports that choice and opens this app's details page with request
        // code 2.
        CTPermissionHelper.showSettingsDialog(activity, new CTPermissionHelper.SettingsDialogCallback() {
            @Override
            public void onCancel() {
                //拒绝
                VoipCallManager.getInstance().reportCallMedia("receive", "refuse_record_permission", "");
                VoipCallManager.getInstance().rejectCall(VoipCallStatus.HangupType.HANGUP_NO_MIC_PERMISSION);

            }

            @Override
            public void onGoSetting() {
                VoipCallManager.getInstance().reportCallMedia("receive", "record_permission_go_setting", "");
                Uri uri = Uri.parse("package:" + AppContext.context.getPackageName());
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri);
                activity.startActivityForResult(intent, 2);
            }
        });
    }

    /**
     * Shortcut that leaves all optional listeners null.
     */
    public void initWithUbt(SdkConfig dependency, UbtLogger tracker, UBTType ubtType) {
        initWithListeners(dependency, tracker, ubtType, null, null, null);
    }

    public void initWithListeners(SdkConfig dependency, UbtLogger tracker, UBTType ubtType, CacheEvent eventDelegate,
                                  AsrState viewComponent, CallkitPlugin registerPlugin) {
        initFull(dependency, tracker, ubtType, eventDelegate, viewComponent, registerPlugin, null);
    }

    public void initFull(SdkConfig dependency, UbtLogger tracker, UBTType ubtType, CacheEvent eventDelegate,
                         AsrState viewComponent, CallkitPlugin registerPlugin, Callbacks droidVersionListener) {
        // Each argument is installed only when non-null, so a null argument keeps whatever was set
        // before.
        if (dependency != null) {
            StringLookup.setConfig(dependency);
        }

        // An explicit tracker wins. Without one, DefaultTracker is used only for the app or SDK
        // tracking modes, and no tracker is set otherwise.
        if (tracker != null) {
            CallLogger.setTracker(tracker);
        } else if (ubtType == UBTType.USEUBT_APP || ubtType == UBTType.USEUBT_SDK) {
            CallLogger.setTracker(new DefaultTracker());
        }

        // `login` reads this value to choose the UBTModeType, so it only affects logins made after
        // this call.
        this.ubtType = ubtType;

        if (eventDelegate != null) {
            CacheUtil.handleEvent(eventDelegate);
        }

        // Recorded as 1 when a speech view component was given and 0 otherwise, then logged with
        // the tracking mode.
        int asrEnabled;
        if (viewComponent != null) {
            AsrManager.getInstance().updateView(viewComponent);
            asrEnabled = 1;
        } else {
            asrEnabled = 0;
        }

        if (registerPlugin != null) {
            CTPermissionHelper.setPlugin(registerPlugin);
        }

        if (droidVersionListener != null) {
            SdkInitializer.setCallbacks(droidVersionListener);
        }

        CallLogger.logUbtConfig(ubtType, asrEnabled);
    }

    /**
     * The answer to the microphone request of call(): granted goes on to dialing, denied ends the
     * call with RECORD_PERMISSION_DENIED.
     */
    private static class StartCallPermissionCallback extends CTPermissionHelper.PermissionCallback {
        /**
         * Holds the manager so it can call its private `startDialing`, which a nested class is
         * allowed to do.
         */
        private final CallManager manager;
        private final Activity activity;
        /**
         * Captured when the request is made, so they belong to this call even if `call` runs again
         * before the answer arrives.
         */
        private final Map<String, String> params;
        private final ResultCallback callback;
        private final String traceContent;
        private final String pageId;

        StartCallPermissionCallback(CallManager manager, Activity activity, Map<String, String> params,
                                    ResultCallback callback, String traceContent, String pageId) {
            this.manager = manager;
            this.activity = activity;
            this.params = params;
            this.callback = callback;
            this.traceContent = traceContent;
            this.pageId = pageId;
        }

        @Override
        public void onGranted(String[] permissions, CTPermissionHelper.PermissionResult[] grantResults) {
            // The grant arrays are not checked. Any grant callback goes straight to dialing with
            // useAppXCID=false.
            manager.startDialing(params, callback, activity, false);
        }

        @Override
        public void onDenied(String name, String[] permissions, CTPermissionHelper.PermissionResult[] grantResults) {
            VoipCallResult responseCode = VoipCallResult.VOIP_CALL_RESPONSE_RECORD_PERMISSION_DENIED;
            // Uses `finishCall`, which sets FINISHED. `showErrorToast` skips
            // RECORD_PERMISSION_DENIED, so the user sees no toast.
            manager.finishCall(callback, responseCode);
            CallLogger.logParamReason(params, responseCode.message, traceContent, pageId);
        }
    }
}
