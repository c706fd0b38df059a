/*
 * Starts UBT's background work once per process and holds the options an app sets before that
 * start. initializeUBT runs under the class lock in a fixed order: context setup, app version
 * lookup, database check, the save task, and the optional realtime and normal sender threads. In
 * the main process only, it then starts the server IP, discard-key, ANR and bill services. The
 * option setters only store values for other UBT code to read. blockSubProcessSendData affects
 * startup only if it is set before initializeUBT. closeSendersSocket later reaches the two senders
 * kept from startup.
 */
package com.ctrip.ubt.mobile;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.ctrip.ubt.mobile.bill.UBTBillManager;
import com.ctrip.ubt.mobile.common.Constant;
import com.ctrip.ubt.mobile.common.DispatcherContext;
import com.ctrip.ubt.mobile.common.UBTContextCorrelation;
import com.ctrip.ubt.mobile.common.UBTPriorityType;
import com.ctrip.ubt.mobile.metric.ANRMetric;
import com.ctrip.ubt.mobile.service.DiscardKeyService;
import com.ctrip.ubt.mobile.service.ServerIPConfig;
import com.ctrip.ubt.mobile.util.DebugUtil;
import com.ctrip.ubt.mobile.util.LogCatUtil;
import com.ctrip.ubt.mobilev2.collect.Collector;
import com.ctrip.ubt.mobilev2.store.DBManager;
import com.ctrip.ubt.mobilev2.upload.Sender;

import java.util.Map;

/**
 * Starts UBT's machinery (database check, save task, the realtime and normal senders, server IP
 * and discard-key services, ANR watch, bills) and holds the options the app sets before init.
 * The collector addresses are settings: setDefaultDispatchURL / setDefaultDispatchURL_HttpPost, or
 * the DISPATCH_URL / HTTP_SERVER / IP_LIST settings; there is no built-in address. The server IP,
 * discard-key and bill services are asked only when their settings (USE_SERVER_IP,
 * OPEN_DISCARD_KEYS, BILL_ENABLE) are on.
 */
public class UBTInitiator {
    private static final String TAG = "UBTInitiator";
    private static final UBTInitiator INSTANCE = new UBTInitiator();

    /**
     * Stays PRD until initializeUBT is given a non-null environment; a null env keeps the current
     * value.
     */
    private volatile Environment environment = Environment.PRD;
    /**
     * Set before any startup step runs, so a second call returns at once even with other
     * arguments. A step that throws is not retried by a later call.
     */
    private volatile boolean initialized = false;
    /**
     * Null until initializeUBT starts the senders; closeSendersSocket skips a sender that is null.
     */
    private Sender realtimeSender;
    private Sender normalSender;

    /**
     * Setters for the String options turn null into the field's default, which is "" here and "0"
     * for pageIDRelationStatus, so these getters do not return null.
     */
    private volatile String mcdConfigAPPID = "";
    private volatile String mcdConfigAPPVer = "";
    private volatile String defaultDispatchURL = "";
    private volatile String defaultDispatchURLHttpPost = "";
    private volatile boolean overseaUrlTransform = false;
    private volatile boolean blockMainProcessCheck = false;
    private volatile boolean blockSubProcessSendData = false;
    private volatile boolean disableGetMac = false;
    private volatile boolean crashFlag = false;
    private volatile boolean needDebugLogWarning = true;
    private volatile boolean usingPageIDRelation = false;
    private volatile String pageIDRelationStatus = "0";
    private volatile UBTContextCorrelation dataCorrelation = UBTContextCorrelation.ContextTypeTime;
    private volatile int ubtActionTagKeyId = 0;
    private volatile int ubtActionTagKeyIdRN = 0;

    public static UBTInitiator getInstance() {
        return INSTANCE;
    }

    /**
     * Starts UBT once: checks the database, starts the save task and, when startSenders is set,
     * the two sender threads, then the background services of the main process.
     */
    public synchronized void initializeUBT(Context context, boolean isMainProcess, Environment env, boolean startSenders) {
        if (initialized) return;
        initialized = true;
        if (env != null) environment = env;
        // This runs before the steps below, several of which read settings through
        // DispatcherContext.
        DispatcherContext.getInstance().initUBTContext(context);
        // Looked up only when a context is given. A null versionName is stored as empty, and a
        // lookup failure is logged and also leaves the field empty.
        if (mcdConfigAPPVer.length() == 0 && context != null) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                mcdConfigAPPVer = info.versionName == null ? "" : info.versionName;
            } catch (Throwable e) {
                LogCatUtil.e(TAG, e.getMessage(), e);
            }
        }
        // A database failure is logged and startup goes on, so the save task and the senders still
        // start.
        try {
            DBManager.checkLocalDBForAppBoot();
        } catch (Throwable e) {
            LogCatUtil.e(TAG, e.getMessage(), e);
        }
        Collector.getInstance().startSaveTask();
        // Senders start only when startSenders is true and either this is the main process or
        // sub-process sending is not blocked. For example, a sub-process with
        // blockSubProcessSendData set gets no senders, while the main process gets both whenever
        // startSenders is true.
        if (startSenders && (isMainProcess || !blockSubProcessSendData)) {
            realtimeSender = new Sender(UBTPriorityType.REALTIME);
            normalSender = new Sender(UBTPriorityType.NORMAL);
            startThread(realtimeSender, "ubt-sender-realtime");
            startThread(normalSender, "ubt-sender-normal");
        }
        if (isMainProcess) {
            // The server IP service is asked only when the setting turns it on.
            if ("1".equals(DispatcherContext.getInstance().getConfigString(Constant.OPEN_SERVER_IP, "0"))) {
                ServerIPConfig.getInstance().loadServerIPConfig();
            }
            // Like the server IP service, discard keys and bill upload start only when their
            // settings are on. The ANR watch starts in every main-process startup.
            if (DispatcherContext.getInstance().openDiscardKeys()) {
                DiscardKeyService.getInstance().sendDiscardKeyService();
            }
            ANRMetric.startANRWatch();
            if (DispatcherContext.getInstance().openBill()) {
                UBTBillManager.getInstance().startUploadBill();
            }
        }
    }

    private static void startThread(Runnable runnable, String name) {
        Thread thread = new Thread(runnable, name);
        // These are daemon threads, so the sender loops do not keep the process alive on their
        // own.
        thread.setDaemon(true);
        thread.start();
    }

    /** Makes both senders reconnect, after the server IP list changed. */
    public void closeSendersSocket(String serverIPList) {
        // Each started sender gets the new list; before initializeUBT has started them, this call
        // only logs.
        LogCatUtil.i(TAG, "server ip list changed:" + serverIPList);
        if (realtimeSender != null) realtimeSender.reconnectSocket(serverIPList);
        if (normalSender != null) normalSender.reconnectSocket(serverIPList);
    }

    public Environment getEnvironment() {
        return environment;
    }

    public String getMcdConfigAPPID() {
        return mcdConfigAPPID;
    }

    public void setMcdConfigAPPID(String appId) {
        mcdConfigAPPID = appId == null ? "" : appId;
    }

    public String getMcdConfigAPPVer() {
        return mcdConfigAPPVer;
    }

    /** The client id sent with config requests: the client code the agent was started with. */
    public String getConfigRequestCid() {
        // Reads the clientcode entry of the agent's current page map and returns "" when the map
        // or the entry is missing.
        Map<String, String> page = UBTMobileAgent.getInstance().getCurrentPage();
        String cid = page == null ? null : page.get("clientcode");
        return cid == null ? "" : cid;
    }

    public String getDefaultDispatchURL() {
        return defaultDispatchURL;
    }

    public void setDefaultDispatchURL(String url) {
        defaultDispatchURL = url == null ? "" : url;
    }

    public String getDefaultDispatchURL_HttpPost() {
        return defaultDispatchURLHttpPost;
    }

    public void setDefaultDispatchURL_HttpPost(String url) {
        defaultDispatchURLHttpPost = url == null ? "" : url;
    }

    public boolean isOverseaUrlTranform() {
        return overseaUrlTransform;
    }

    public void setOverseaUrlTranform(boolean transform) {
        overseaUrlTransform = transform;
    }

    public boolean isBlockMainProcessCheck() {
        return blockMainProcessCheck;
    }

    public void setBlockMainProcessCheck(boolean block) {
        blockMainProcessCheck = block;
    }

    public boolean isBlockSubProcessSendData() {
        return blockSubProcessSendData;
    }

    public void setBlockSubProcessSendData(boolean block) {
        blockSubProcessSendData = block;
    }

    public boolean isDisableGetMac() {
        return disableGetMac;
    }

    public void setDisableGetMac(boolean disable) {
        disableGetMac = disable;
    }

    /** Whether the previous run ended in a crash. */
    public boolean getCrashFlag() {
        return crashFlag;
    }

    public void setCrashFlag(boolean crashed) {
        // The flag is only stored and returned here; this class does not read it itself.
        crashFlag = crashed;
    }

    public boolean isNeedDebugLogWarning() {
        return needDebugLogWarning;
    }

    public void setNeedDebugLogWarning(boolean need) {
        needDebugLogWarning = need;
    }

    public void setUBTDebugMode(boolean debug) {
        // Forwarded to DebugUtil; this class keeps no copy of the debug flag.
        DebugUtil.setDebugMode(debug);
    }

    public boolean isUsingPageIDRelation() {
        return usingPageIDRelation;
    }

    public void setUsingPageIDRelation(boolean using) {
        usingPageIDRelation = using;
    }

    public String getPageIDRelationStatus() {
        return pageIDRelationStatus;
    }

    public void setPageIDRelationStatus(String status) {
        pageIDRelationStatus = status == null ? "0" : status;
    }

    public UBTContextCorrelation getDataCorrelation() {
        return dataCorrelation;
    }

    public void setDataCorrelation(UBTContextCorrelation correlation) {
        // A null correlation is ignored and the previous value is kept, which is ContextTypeTime
        // by default.
        if (correlation != null) dataCorrelation = correlation;
    }

    public int getUBTActionTagKeyId() {
        return ubtActionTagKeyId;
    }

    public void setUBTActionTagKeyId(int keyId) {
        ubtActionTagKeyId = keyId;
    }

    public int getUBTActionTagKeyIdRN() {
        return ubtActionTagKeyIdRN;
    }

    public void setUBTActionTagKeyIdRN(int keyId) {
        ubtActionTagKeyIdRN = keyId;
    }
}
