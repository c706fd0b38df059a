/*
 * Installs crash capture for the app. It registers one listener with CrashReporter for Java
 * crashes, native crashes and ANRs, and wraps the default uncaught-exception handler. In the main
 * process, when the config asks for it, it also starts a heartbeat. When a crash or ANR log file
 * is written, the listener appends page, device, power and WebView details to the file and
 * schedules a screenshot upload. It then hands the file to CrashLogService, or to
 * CrashReportManager's queue when no context is held, and for non-ANR events it logs metrics and
 * may clear user data after two crashes within 30 seconds. The ConfigProvider passed to the
 * constructor is shared by all of these paths and decides whether reporting is on.
 */
package ctrip.android.crash;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.ctrip.ubt.mobile.UBTBusinessManager;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.crash.delivery.CrashLogService;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.android.service.upload.CTUploadFileImageHelper;
import ctrip.android.service.upload.CTUploadFileImageModel;
import ctrip.business.malfunctioncenter.CTMalfunctionCenter;
import ctrip.foundation.ActivityLifecycleCallbacksImpl;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.pageflow.CTUserPageFlow;
import ctrip.foundation.sign.BaseSign;
import ctrip.foundation.sp.SharedPreferenceUtil;
import ctrip.foundation.storage.CTKVStorage;
import ctrip.foundation.util.AppInfoUtil;
import ctrip.foundation.util.AppStatusUtils;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.PerformanceUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogPrivateUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeoutException;

import unnamed.AbnormalIdGenerator;
import unnamed.ActivityInfoCollector;
import unnamed.ConfigProvider;
import unnamed.CrashConfig;
import unnamed.CrashDispatcher;
import unnamed.CrashLogWriter;
import unnamed.CrashReportManager;
import unnamed.CrashReporter;
import unnamed.HeartBeatReporter;
import unnamed.ListenerWithOptions;
import unnamed.StackTraceUtil;

public class CrashEngine {



    private static final String TAG = "CrashEngine";
    /**
     * Set by init and read by sendHeartBeat to build a HeartBeatReporter; being static, it holds
     * the app id of the most recently constructed engine.
     */
    static String CRASH_APP_ID = "";
    /**
     * Supplies client, user, page and log-dir data and the report switch; setupCrash dereferences
     * it at once, so it must be non-null when the engine is constructed.
     */
    private ConfigProvider crashContextProvider;
    /**
     * Created by init only in the main process with heartbeats enabled, otherwise lazily by
     * sendHeartBeat; doBeatSender does nothing while it is null.
     */
    private HeartBeatReporter heartBeatSender;
    private CrashCallback onCustomCrashCallback;

    /**
     * Fallback used by the crash listener when the provider returns an empty page id.
     */
    private String getCurrentPageName() {
        return UBTLogPrivateUtil.getFactPageId();
    }

    public interface CrashCallback {
    }

    public CrashEngine(String appId, CrashConfig config, ConfigProvider crashContextProvider) {
        init(appId, config, crashContextProvider);

    }


    /**
     * The provider is assigned before setupCrash because setupCrash reads it immediately; the
     * heartbeat here starts with false, whereas doBeatSender and sendHeartBeat pass true.
     */
    private void init(String appId, CrashConfig config, ConfigProvider crashContextProvider){
        this.crashContextProvider = crashContextProvider;
        CRASH_APP_ID = appId;
        //底层崩溃捕获
        setupCrash(FoundationContextHolder.getContext());
        if (AppInfoUtil.isMainProcess(
            FoundationContextHolder.getContext()) && config.heartBeatEnabled) {
             LogUtil.e("CTRIP_CRASH", "send crash heart beat");
            heartBeatSender = new HeartBeatReporter(appId);
            heartBeatSender.startHeartBeat(false, crashContextProvider);
        }
    }


    /**
     * An OutOfMemoryError is marked with one of two codes depending on whether the app is in the
     * foreground; any other throwable is marked "4" without querying foreground state.
     */
    private void recordStatus(final Throwable th) {
        boolean isForeGround = true;
        if ((th instanceof OutOfMemoryError)) {
            isForeGround = FoundationContextHolder.isAppOnForeground();
        }
        AppStatusUtils.markStatus(th instanceof OutOfMemoryError ?
                (isForeGround ? "9" : "8") : "4");
    }

    private void setupCrash(Context context) {
        // Reporting is on when the provider allows it or whenever the build is not production;
        // with it off, or with a null context, no listener or handler is installed at all.
        boolean v = crashContextProvider.isReportEnabled() || !Env.isProductEnv();
        if ((context != null) && v) {
            //记录关联的uid
            String uid = crashContextProvider.getClientId();
            // The client id is persisted only when non-empty and not equal to the constant; the
            // crash listener retries this later if it was skipped here.
            if (!(TextUtils.isEmpty(uid)) && !"00000000000000000000".equals(uid))
                SharedPreferenceUtil.putString("crash_report_with_clientid", uid);


            //崩溃代码块
            ListenerWithOptions javaCrashListener = new ListenerWithOptions() {
                @Override
                public void onEvent(String key, String value) {


                }

                // CrashReporter calls this after writing a log to fileName; the same listener is
                // registered as the Java, native and ANR callback, so isNative and isAnr tell
                // which one fired, and body is the stack text.
                @Override
                public void show(String fileName, String body, boolean isNative, boolean isAnr) {
                    // Taken first so the 30-second repeat check below measures from the crash
                    // itself, not from after the slow info gathering.
                    long crashTime = System.currentTimeMillis();
                    //本次崩溃生成的本地ID
                    String localId = crashContextProvider.getClientId() + "_" + System.currentTimeMillis();
                    String abnormalId = AbnormalIdGenerator.generate(crashContextProvider.getClientId());
                    LogUtil.fmt(TAG, "crash local id: %s", localId);
                    //打印页面信息、事件信息
                    StringBuilder moreInfo = new StringBuilder();
                    // Each section is a key line, a value line and blank lines, appended to the
                    // crash file as plain text.
                    moreInfo.append("\n" + "localId" + ":" + "\n" + localId + "\n" + "\n");
                    moreInfo.append("abnormalId" + ":" + "\n" + abnormalId + "\n" + "\n");
                    moreInfo.append("uID" + ":" + "\n" + crashContextProvider.getUserId() + "\n" + "\n");
                    moreInfo.append("sourceID" + ":" + "\n" + crashContextProvider.getSourceId() + "\n" + "\n");
                    moreInfo.append("thransactionID" + ":" + "\n" + PerformanceUtil.thransactionID + "\n");

                    String pageId = crashContextProvider.getPageId();
                    if (TextUtils.isEmpty(pageId)) {
                        pageId = fetchPageName(CrashEngine.this);
                    }
                    //设置hybrid crn 信息
                    Map<String, Object> map = crashContextProvider.getExtraInfoMap();

                    // The map is read without a null check, so the provider must return a non-null
                    // map; missing keys print as null, except appForegroundTime, which defaults to
                    // "0".
                    moreInfo.append("\n" + "pageFlow" + ":" + "\n" + JSON.toJSONString(map.get("pageFlow")) + "\n" + "\n");
                    moreInfo.append("crnURL" + ":" + "\n" + map.get("crnURL") + "\n" + "\n");
                    moreInfo.append("hybridURL" + ":" + "\n" + map.get("hybridURL") + "\n");
                    String foregroundTime = "0";
                    if (map.containsKey("appForegroundTime")) {
                        foregroundTime = String.valueOf(map.get("appForegroundTime"));
                    }
                    moreInfo.append("\n" + "appForegroundTime" + ":" + "\n" + foregroundTime + "\n");


                    CTUserPageFlow.PageFlowExtInfo pageFlowExtInfo = CTUserPageFlow.INSTANCE().getCurrentPageFlowExtInfo();
                    // A fresh PageFlowExtInfo is used when no page flow is current, so
                    // crashPageInfo carries at least the page id.
                    if (pageFlowExtInfo == null) {
                        pageFlowExtInfo = new CTUserPageFlow.PageFlowExtInfo();
                    }
                    pageFlowExtInfo.pageId = pageId;

                    moreInfo.append("\n" + "crashPageInfo" + ":" + "\n" + JSON.toJSONString(pageFlowExtInfo) + "\n" + "\n");
                    moreInfo.append("pageMetaInfo" + ":" + "\n" + JSON.toJSONString(UBTLogPrivateUtil.getPageMetaInfo()) + "\n" + "\n");
                    moreInfo.append("extraDeviceInfo" + ":" + "\n" + JSON.toJSONString(crashContextProvider.getExtraDeviceInfo()) + "\n" + "\n");
                    moreInfo.append("activityInfo" + ":" + "\n" + ActivityInfoCollector.collectActivityInfo(crashContextProvider) + "\n" + "\n");
                    moreInfo.append("isForeground" + ":" + "\n" + crashContextProvider.isForeground() + "\n" + "\n");
                    moreInfo.append("threadStack" + ":" + "\n" + StackTraceUtil.dumpThreadStacks() + "\n" + "\n");
                    moreInfo.append("crackStatus" + ":" + "\n" + BaseSign.getCrackStatus() + "\n");

                    PowerManager powerManager = (PowerManager) FoundationContextHolder.getContext().getSystemService(Context.POWER_SERVICE);
                    // Doze模式:Android 6之后引入了doze模式(省电模式)。 当设备未充电，处于静止状态时就或进入Doze模式。
                    boolean dozeMode = powerManager.isDeviceIdleMode();
                    moreInfo.append("\n" + "dozeMode" + ":" + "\n" + dozeMode + "\n");
                    // 进入省电模式
                    boolean powerSaveMode = powerManager.isPowerSaveMode();
                    moreInfo.append("\n" + "powerSaveMode" + ":" + "\n" + powerSaveMode + "\n");
                    // 屏幕关闭 true = 亮屏或灭屏未锁屏，false = 熄灭或灭屏已锁屏
                    boolean interactive = powerManager.isInteractive();
                    moreInfo.append("\n" + "deviceInteractive" + ":" + "\n" + interactive + "\n");

                    //记录WebView版本
                    int minWebViewApiLevel = 26;
                    String name = "unknown";
                    // WebView.getCurrentWebViewPackage exists from API 26; below that, or when it
                    // returns null, the version stays "unknown".
                    if (Build.VERSION.SDK_INT >= minWebViewApiLevel) {
                        PackageInfo webViewInfo = WebView.getCurrentWebViewPackage();
                        if (webViewInfo != null) {
                            name = webViewInfo.versionName;
                        }
                    }
                    moreInfo.append("\n" + "webViewVersion" + ":" + "\n" + name + "\n");


                    //生成截屏图片文件名
                    String screenShotFileName = CTUploadFileImageHelper.buildFileName(UUID.randomUUID().toString(), "crash");
                    moreInfo.append("\n" + "screenShotFileName" + ":" + "\n" + screenShotFileName + "\n");

                    // Outside production the whole appended block is also printed to logcat.
                    if (!Env.isProductEnv()) {
                        LogUtil.e("CrashReport", "AppendMoreInfo:\n" + moreInfo.toString());
                    }

                    // The extra info is written before the file is handed to CrashLogService or
                    // the queue, so the delivered log includes it.
                    CrashLogWriter.appendText(fileName, moreInfo.append("\n" + "\n").toString());
                    //截屏并上传
                    CTUploadFileImageModel model = new CTUploadFileImageModel();
                    model.filename = screenShotFileName;
                    model.channel = "bbz_baseframework";
                    // The upload is started with a null callback and is not awaited by the crash
                    // path.
                    CTUploadFileImageHelper.uploadImageAsync(FoundationContextHolder.getCurrentActivity(), model, null);

                    //记录关联的uid
                    if (TextUtils.isEmpty(uid) || "00000000000000000000".equals(uid)) {
                        String newByClientId = crashContextProvider.getClientId();

                        if (newByClientId != null && !"00000000000000000000".equals(newByClientId))
                            SharedPreferenceUtil.putString("crash_report_with_clientid", newByClientId);
                    }

                    // With a context, delivery runs in CrashLogService, with the file path passed
                    // as the targetCrashFile extra; otherwise the file is queued on
                    // CrashReportManager.
                    if (FoundationContextHolder.context != null) {
                        Intent logIntent = new Intent(FoundationContextHolder.context, CrashLogService.class);
                        logIntent.putExtra("targetCrashFile", fileName);
                        FoundationContextHolder.context.startService(logIntent);

                    } else {
                        CrashReportManager.getInstance().enqueueReport(fileName);
                    }


                    if (!isAnr) {
                        //记录崩溃
                        boolean cleanData = true;

                        //检测是否30秒内连续崩溃
                        long lastCrashTime = CTKVStorage.getInstance().getLong("CrashEngine", "lastCrashTime", -1);
                        CTKVStorage.getInstance().setLong("CrashEngine", "lastCrashTime", crashTime);
                        boolean needResetApp = false;
                        if (!((lastCrashTime < 0) || ((crashTime - lastCrashTime) >= 30 * 1000))) {
                            needResetApp = true;
                            cleanData = true;
                        }

                        //记录崩溃类型
                        Map<String, String> metricData = new HashMap<>();
                        if (needResetApp) {
                            metricData.put("clearData", String.valueOf(cleanData));
                            LogUtil.e("crash happened twice in 30 * 1000 ! clear userData");
                        }
                        // The stack text is prefixed with "Native Crash:" or "Java Crash" by kind.
                        metricData.put("stacktrace", (isNative ? "Native Crash:\n" : "Java Crash\n") + body);

                        metricData.put("crashLocalId", localId.toString());
                        metricData.put("screenShotFileName", screenShotFileName.toString());
                        // Both ids are also kept in CTKVStorage under the app_status group for
                        // later lookup.
                        CTKVStorage.getInstance().setString("app_status", "crashLocalId", localId.toString());
                        CTKVStorage.getInstance().setString("app_status", "crashAbnormalId", abnormalId.toString());

                        LogUtil.e("Crash Report", JSON.toJSONString(metricData));
                        UBTLogUtil.logMetric("o_crash_happened", 1, metricData);
                        CTMalfunctionCenter malfunctionCenter = CTMalfunctionCenter.INSTANCE;
                        // The malfunction center receives the same metric only while it reports
                        // itself enabled, tagged with both ids and the transaction id.
                        if (malfunctionCenter.isEnable()) {
                            Map<String, String> tags = new HashMap<>();
                            tags.put("crashLocalId", localId.toString());
                            tags.put("crashAbnormalId", abnormalId.toString());
                            tags.put("thransactionID", PerformanceUtil.thransactionID);
                            malfunctionCenter.collect("o_crash_happened", (double) 1, "Crash", tags, metricData);
                        }
                        //处理自动恢复业务逻辑
                        if (needResetApp) {

                            // The restore runs only when CrashManager has neither crash mode nor
                            // debug mode on; the CTCrashConfig key continuousCrashResotreEnable,
                            // defaulting to true, decides whether user data is cleared.
                            if (!CrashManager.isCrashEnabled() && !CrashManager.isDebugEnabled()) {
                                CtripMobileConfigManager.CtripMobileConfigModel configModel = CtripMobileConfigManager.getMobileConfigModelByCategory("CTCrashConfig");
                                if (configModel != null && configModel.configJSON() != null) {
                                    cleanData = configModel.configJSON().optBoolean("continuousCrashResotreEnable", true);
                                }

                                Map<String, String> restoreMetricData = new HashMap<>();
                                restoreMetricData.put("frist5SecCrash", "0");
                                restoreMetricData.put("cleanData", cleanData ? "1" : "0");
                                UBTLogUtil.logDevTrace("o_restore_app", restoreMetricData);
                                // ActivityManager.clearApplicationUserData wipes the app's data
                                // and the app is killed as part of it.
                                if (cleanData) {
                                    ((ActivityManager) FoundationContextHolder.getContext().getSystemService(Context.ACTIVITY_SERVICE)).
                                            clearApplicationUserData();
                                }
                            }
                        }

                    } else {
                        // ANRs only log a count metric and skip the repeat-crash check, id storage
                        // and restore.
                        UBTLogUtil.logMetric("o_anr_happened", 1, null);
                    }

                    // onCrashFinished is called for Java and native crashes, not for ANRs.
                    if (!isAnr && crashContextProvider != null) {
                        crashContextProvider.onCrashFinished();
                    }

                    //自定义回调
                    try {
                        getOnCustomCrashCallback(CrashEngine.this);
                    } catch (Exception e) {
                    }

                    // Native crashes do not pass through the uncaught-exception handler that calls
                    // recordStatus, so their status is marked here.
                    if (isNative) {
                        AppStatusUtils.markStatus("4");
                    }
                }
            };
            //异常捕捉代码
            CrashReporter.InitOptions crashConfig = new CrashReporter.InitOptions()
                    .setAppVersion(AppInfoConfig.getAppVersionName())
                    .setClientId(uid)
                    .setLogDir(crashContextProvider.getLogDir())
                    .setJavaCrashEnabled(true)
                    .setJavaLogCountMax(10)
                    .setJavaDumpAllThreadsWhiteList(new String[]{"^main$", "^Binder:.*", ".*Finalizer.*"})
                    .setJavaDumpAllThreadsCountMax(10)
                    .setJavaCallback(javaCrashListener)
                    .setNativeCrashEnabled(true)
                    .setNativeLogCountMax(10)
                    .setNativeDumpAllThreadsWhiteList(new String[]{"^xcrash\\.sample$", "^Signal Catcher$", "^Jit thread pool$", ".*(R|r)ender.*", ".*Chrome.*"})
                    .setNativeDumpAllThreadsCountMax(10)
                    .setNativeCallback(javaCrashListener)
                    .setPlaceholderCountMax(2)
                    .setPlaceholderSizeKb(200)
                    .setAnrRethrow(false)
                    .setAnrCheckProcessState(true)
                    .setAnrLogCountMax(10)
                    .setAnrCallback(javaCrashListener)
                    .setLogFileMaintainDelayMs(1000)
                    .setJavaLogcatSystemLines(20)
                    .setJavaLogcatEventsLines(20)
                    .setJavaLogcatMainLines(100)
                    .setNativeLogcatSystemLines(20)
                    .setNativeLogcatEventsLines(20)
                    .setNativeLogcatMainLines(100)
                    .setAnrLogcatSystemLines(20)
                    .setAnrLogcatEventsLines(20)
                    .setAnrLogcatMainLines(100);
            // The options cap each kind of log at 10 files, dump other threads only when their
            // names match the regex white lists (at most 10), keep 2 placeholder files of 200 KB
            // each, do not rethrow ANRs, and route all three callbacks to the one listener.
            crashConfig.prepare();


            //初始化crash
            CrashReporter.init(context, crashConfig);
            // A marker trace is added at init; after that, each UBT page-view change except the
            // background event is added as a page trace.
            CrashReporter.addPageTrace("__crash_init__");
            UBTBusinessManager.getInstance().addPageViewChangeListener(new UBTBusinessManager.IUBTExtraKeyDataListener() {
                @Override
                public void onResult(String s, Map<String, String> map) {
                    if (!"sdk_enter_background".equals(s)) {
                        CrashReporter.addPageTrace(s);
                    }
                }
            });


            // Each activity resume triggers a scan for pending reports, but only in the main
            // process and while reporting is on, which is rechecked on every resume.
            if (FoundationContextHolder.getApplication() != null) {
                FoundationContextHolder.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksImpl() {
                    @Override
                    public void onActivityResumed(Activity activity) {
                        boolean isAppOpen = crashContextProvider.isReportEnabled() || !Env.isProductEnv();
                        if (isAppOpen && AppInfoUtil.isMainProcess(FoundationContextHolder.getContext())) {
                            CrashReportManager.getInstance().requestScan();
                        }

                    }

                });
            }

            // The current default handler is captured before replacement so unfiltered exceptions
            // are forwarded to it.
            final Thread.UncaughtExceptionHandler sysExcepHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.UncaughtExceptionHandler eh = new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    // Status is marked for every exception, including the ones ignored below.
                    recordStatus(e);
                    // A null throwable yields an empty string and fails the TimeoutException test,
                    // so it matches no rule below and is forwarded.
                    String stackString = e == null ? "" : e.toString() + "\n" + StackTraceUtil.stackTraceToString(e.getStackTrace());

                    // 已知的系统或调试问题，忽略不上报
                    if ((t.getName().equals("FinalizerWatchdogDaemon") && e instanceof TimeoutException)
                            || (stackString.contains("Context.startForegroundService() did not then call Service.startForeground()")
                            && stackString.contains("ctrip.android.view/ctrip.android.pushsdk.PushService"))
                            || (stackString.contains("Unable to add window") && stackString.contains("is your activity running")
                            && stackString.contains("android.widget.Toast$TN.handleShow"))
                            || (stackString.contains("com.android.internal.os.BinderInternal$GcWatcher.finalize() timed out after"))
                            || stackString.contains("ctrip.android.reactnative.tools.CRNDebugTool$3$3.run")
                            || stackString.contains("android.content.res.AssetManager$AssetInputStream.finalize() timed out after")) {
                        // Ignored exceptions are logged as a dev trace. On the main thread of the
                        // main process, the process is then killed directly instead of reaching
                        // the previous handler. On other threads or processes the handler simply
                        // returns.
                        LogUtil.e("ignore uncaughtException:" + stackString);
                        Map<String, String> metricData = new HashMap<>();
                        metricData.put("ignoreCrash", stackString);
                        UBTLogUtil.logDevTrace("o_crash_happend_ignore", metricData);

                        if (AppInfoUtil.isMainProcess(FoundationContextHolder.getContext())) {
                            if (Looper.getMainLooper().getThread() == t) {
                                android.os.Process.killProcess(android.os.Process.myPid());
                                System.exit(1);
                            }
                        }

                    } else {
                        // Everything not matched is passed to the handler that was the default
                        // before this one was installed.
                        sysExcepHandler.uncaughtException(t, e);
                    }
                }


            };
            // Installed after CrashReporter.init, so it wraps whatever handler that call left as
            // the default.
            Thread.setDefaultUncaughtExceptionHandler(eh);


        }
    }

    /**
     * Restarts the heartbeat with true, only if init created a sender and a provider is present.
     */
    public void doBeatSender(){
        if (heartBeatSender != null && crashContextProvider != null) {
            heartBeatSender.startHeartBeat(true, crashContextProvider);
        }

    }


    public static String fetchPageName(CrashEngine engine) {
        return engine.getCurrentPageName();
    }

    public static ConfigProvider getCrashContextProvider(CrashEngine engine) {
        return engine.crashContextProvider;
    }

    /**
     * Marks crash status for a throwable the same way the uncaught-exception handler does.
     */
    public static void reportStatus(CrashEngine engin, final Throwable th){
        engin.recordStatus(th);
    }

    /**
     * Returns null for any engine.
     */
    public static CrashCallback getOnCustomCrashCallback(CrashEngine engine){
        return null;
    }

    public  void setOnCustomCrashCallback(CrashCallback callback) {
    }

    /**
     * 上报异常
     */
    public boolean postException(Thread thread, Throwable throwable){
        // Uses the same gate as setupCrash: in production with reporting disabled, false is
        // returned without dispatching; otherwise the result is whatever CrashDispatcher returns.
        boolean v = this.crashContextProvider.isReportEnabled() || !Env.isProductEnv();
        if (v == false){
            return false;
        }

        return CrashDispatcher.getInstance().handleException(thread, throwable);
    }

    /**
     * Unlike doBeatSender, this creates a sender on demand when none exists, provided an app id
     * has been set and a provider is present.
     */
    public void sendHeartBeat(){
        if (StringUtil.isEmpty(CRASH_APP_ID) || this.crashContextProvider == null){
            return;
        }
        if (heartBeatSender == null) {
            heartBeatSender = new HeartBeatReporter(CRASH_APP_ID);
        }
        heartBeatSender.startHeartBeat(true, crashContextProvider);
    }
}
