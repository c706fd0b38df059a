/*
 * Turns crash and ANR dump files into JSON reports and posts them to a crash collection service,
 * one file at a time on a dedicated background thread. Files arrive either as a single path
 * through enqueueReport or through a scan (requestScan) over every file CrashLogWriter lists. Both
 * paths run buildCrashReport, which parses the dump with TombstoneParser, builds crash, device and
 * extra sections, logs metrics and passes the JSON string to uploadCrashReport. The
 * reportingInProgress flag is shared by both paths: enqueueReport sets it, the handler clears it
 * after that file, and a scan will not start, or stops early, while it is set. Every outcome is a
 * map with an integer resultCode, 0 for success and a negative code for each failure, which the
 * handler logs as a dev trace.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.crash.CrashManager;
import ctrip.android.http.CtripHTTPClientV2;
import ctrip.android.http.HttpConfig;
import ctrip.android.http.SOABodyHeadHelper;
import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.CTHTTPEventManager;
import ctrip.android.httpv2.CTHTTPRequest;
import ctrip.android.httpv2.CTHTTPResponse;
import ctrip.business.performance.CTAbnormalUtils;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.sp.SharedPreferenceUtil;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.NetworkStateUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogPrivateUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Response;

import xcrash.TombstoneParser;

/**
 * Process-wide singleton obtained through getInstance; creating it starts the worker thread that
 * does all parsing and uploading.
 */
public class CrashReportManager {
    /**
     * Lazily set by getInstance; the constructor is public, so extra instances would each start
     * their own thread.
     */
    public static CrashReportManager instance = null;

    /**
     * Handler bound to the "crash-report" thread's looper; every report and scan runs on that
     * thread in the order its messages arrive.
     */
    public Handler workHandler = null;

    /**
     * True from the moment a specific file is enqueued until the handler has processed it; the
     * scan path reads it to give way to that file.
     */
    public volatile AtomicBoolean reportingInProgress = new AtomicBoolean(false);

    /**
     * Message code asking the worker to scan all pending crash files, subject to the handler's
     * 5-second throttle.
     */
    private static final int MESSAGE_TRIGGER_NEXT_REPORT = 1;

    /**
     * Message code carrying one crash file path in msg.obj to be reported immediately.
     */
    private static final int MESSAGE_HANDLE_REPORT = 2;

    /**
     * Caps the Java stack trace at 3000 characters in buildCrashInfo; multiplied by 100 it also
     * caps the thread dump at 300000 characters.
     */
    private static final int DEFAULT_MAX_ITEM_COUNT = 3000;

    /**
     * Maximum number of logcat characters kept in a report.
     */
    private static final int DEFAULT_MAX_LOGCAT_COUNT = 15000;

    /**
     * Parses the "Start time" and "Crash time" text from the parsed dump into epoch milliseconds;
     * the pattern expects milliseconds and a numeric zone offset.
     */
    public DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.CHINA);

    /**
     * Maps a crash time in milliseconds to the abnormalId sent with it; entries are added only
     * after an upload returns resultCode 0.
     */
    public Map<Long, String> abnormalIdsByTime = new ConcurrentHashMap<>();

    /**
     * Starts the worker thread and binds workHandler to it, so the instance can take requests as
     * soon as it is constructed.
     */
    public CrashReportManager() {
        // quit is overridden to remove both queued message kinds before quitting, so pending scans
        // and reports are dropped; any exception from super.quit becomes a false return.
        HandlerThread thread = new HandlerThread("crash-report") {
            @Override
            public boolean quit() {
                if (workHandler != null) {
                    workHandler.removeMessages(MESSAGE_TRIGGER_NEXT_REPORT);
                    workHandler.removeMessages(MESSAGE_HANDLE_REPORT);
                }

                try {
                    return super.quit();
                } catch (Throwable e) {
                    return false;
                }
            }
        };
        // The thread is started before getLooper so that a looper exists for the handler to bind
        // to.
        thread.start();
        workHandler = new Handler(thread.getLooper()) {
            // Time of the last scan or report on this handler, used to hold scans back while
            // recent work is still close.
            public long lastActionTime = 0;

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MESSAGE_TRIGGER_NEXT_REPORT:
                        // A scan runs only if more than 5000 ms have passed since the last action
                        // and no enqueued file is pending; for example, a scan requested 3 s after
                        // a report finished is dropped, not delayed.
                        if ((System.currentTimeMillis() - lastActionTime) > 5000
                                && !reportingInProgress.get()) {
                            lastActionTime = System.currentTimeMillis();
                            triggerPendingReports();
                            // Stamped again after the scan so the 5-second window counts from the
                            // end of a long scan rather than its start.
                            lastActionTime = System.currentTimeMillis();
                        }
                        break;

                    case MESSAGE_HANDLE_REPORT:
                        // Stamping before and after the report keeps scans from running while this
                        // file is handled and for 5 s after it ends.
                        lastActionTime = System.currentTimeMillis();
                        String path = (String) msg.obj;
                        // A null result happens only when returnResultFlag is false in the native
                        // no-backtrace case, so nothing is logged then.
                        Map<String, Object> result = buildCrashReport(new File(path));
                        if (result != null) {
                            UBTLogUtil.logDevTrace("o_report_crash_status", result);
                        }
                        lastActionTime = System.currentTimeMillis();
                        // Clearing the flag set by enqueueReport lets later scans run again.
                        reportingInProgress.set(false);
                        break;
                }
            }
        };
    }

    /**
     * When false, the native no-backtrace case returns null instead of its result map;
     * enqueueReport sets it to true before each queued file.
     */
    public static boolean returnResultFlag = true;


    /**
     * Converts bytes to a one-decimal megabyte string, or gigabytes from 1024 MB up; for example,
     * 524288000 bytes gives "500.0M" and 1610612736 bytes gives 1536 MB, so "1.5G".
     */
    public static String formatSize(long bytes) {
        float mbSize = bytes / 1024f / 1024f;
        return mbSize >= 1024 ? String.format("%.1fG", mbSize / 1024f)
                : String.format("%.1fM", mbSize);
    }

    /**
     * Double-checked locking so that only the first caller creates the instance and starts its
     * thread.
     */
    public static CrashReportManager getInstance() {
        if (null == instance) {
            synchronized (CrashReportManager.class) {
                if (null == instance) {
                    instance = new CrashReportManager();
                }
            }
        }
        return instance;
    }

    /**
     * Fills the ANR-specific fields of reportInfo from the parsed dump.
     */
    public final void fillAnrInfo(JSONObject reportInfo, Map<String, String> processedCrashFileMap) {
        long anrStartTimeInMs = 0;
        long anrEndTimeInMs = 0;

        try {
            String startTime = processedCrashFileMap.get("Start time");
            String crashTime = processedCrashFileMap.get("Crash time");
            // If either time is missing or unparsable, the exception is swallowed and whichever
            // value was not yet parsed stays 0.
            anrStartTimeInMs = dateFormat.parse(startTime).getTime();
            anrEndTimeInMs = dateFormat.parse(crashTime).getTime();
        } catch (Exception e) {
        }

        reportInfo.put("timeStartMillis", anrStartTimeInMs);
        reportInfo.put("timeEndMillis", anrEndTimeInMs);
        reportInfo.put("crashSubType", "anr");
        // Block durations and CPU ratio are always sent as fixed zero or empty values for ANR
        // reports.
        reportInfo.put("blockTimeMillis", 0);
        reportInfo.put("blockThreadTimeMillis", 0);
        reportInfo.put("cpuRatio", "");
        // The stack sent for an ANR comes from the dump's "other threads" section, with a fixed
        // failure line when it is empty.
        String otherThreados = processedCrashFileMap.get("other threads");
        if (!TextUtils.isEmpty(otherThreados)) {
            reportInfo.put("stackTrace", otherThreados);
        } else {
            reportInfo.put("stackTrace", "[Failed to get Java stacktrace]\n");
        }
    }

    /**
     * Returns an empty object for a null or empty map; otherwise mixes values from the dump (build
     * id, package, app version, uID, client and source ids) with device values read now, so
     * storage, memory and network describe the device at report time, not crash time.
     */
    public final JSONObject buildDeviceInfo(Context context, Map<String, String> processedCrashFileMap, boolean isAnr) {
        JSONObject jsonObject = new JSONObject();

        if (processedCrashFileMap == null || processedCrashFileMap.isEmpty()) {
            return jsonObject;
        }

        jsonObject.put("buildId", processedCrashFileMap.get("ApkBuild ID"));

        jsonObject.put("platform", "android");

        jsonObject.put("osVersion", Build.VERSION.RELEASE);

        jsonObject.put("androidPackage", processedCrashFileMap.get("App ID"));

        jsonObject.put("sdkVersion", Build.VERSION.SDK_INT);

        // The same model string is reported under three keys.
        String model = Build.MODEL;
        jsonObject.put("deviceName", model);
        jsonObject.put("deviceType", model);
        jsonObject.put("model", model);
        jsonObject.put("manufacturer", Build.MANUFACTURER);
        // Short display name of the current default time zone, without daylight time.
        jsonObject.put("timeZone", TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
        try {
            jsonObject.put("lang", context.getResources().getConfiguration().locale.getLanguage());
        } catch (Throwable e) {
        }

        jsonObject.put("mac", DeviceUtil.getMacAddress());
        jsonObject.put("root", DeviceUtil.isRoot() + "");
        jsonObject.put("carrier", NetworkStateUtil.getCarrierName());

        jsonObject.put("screen", DeviceUtil.getScreenWidth() + "*" + DeviceUtil.getScreenHeight());

        jsonObject.put("networkType", NetworkStateUtil.getNetworkTypeInfo());
        jsonObject.put("deviceId", AppInfoConfig.getDeviceId());


        // The process name from the dump wins; the current process name is used only when the dump
        // has none, and the main-process check compares it with the package name ignoring case.
        String currentProcessName = null;
        try {
            currentProcessName = processedCrashFileMap.get("pname");
            if (TextUtils.isEmpty(currentProcessName)) {
                currentProcessName = DeviceUtil.getCurrentProcessName(context);
            }
            boolean isInMainProcess = StringUtil.equalsIgnoreCase(currentProcessName, AppInfoConfig.getPackageName());
            jsonObject.put("isMainProcess", isInMainProcess);
            jsonObject.put("processName", currentProcessName);
        } catch (Throwable e) {
        }

        // Each storage figure is sent as free size plus free/total ratio to four decimals; for
        // example, 2 GB free of 64 GB gives "2.0G(0.0313)". A failure from DeviceUtil only drops
        // that one key.
        try {
            long sdCardAvailsize = DeviceUtil.getSDAvailableSize();
            long sdCardTotalsize = DeviceUtil.getSDTotalSize();
            String usedSpace = formatSize(sdCardAvailsize);
            String radio = String.format("%.4f", (float) sdCardAvailsize / sdCardTotalsize);
            String SDCard = String.format("%s(%s)", usedSpace, radio);
            jsonObject.put("sdCard", SDCard);
        } catch (Exception e) {
        }

        try {
            long diskAvailsize = DeviceUtil.getDiskAvailableSize();
            long diskTotalsize = DeviceUtil.getDiskTotalSize();
            String usedSpace = formatSize(diskAvailsize);
            String radio = String.format("%.4f", (float) diskAvailsize / diskTotalsize);
            String Disk = String.format("%s(%s)", usedSpace, radio);
            jsonObject.put("disk", Disk);
        } catch (Exception e) {
        }

        try {
            long memoryposs = DeviceUtil.getAvailableMemory();
            long memoryTotal = DeviceUtil.getTotalMemorySize();
            String usedSpace = formatSize(memoryposs);
            String radio = String.format("%.4f", (float) memoryposs / memoryTotal);
            String Memory = String.format("%s(%s)", usedSpace, radio);
            jsonObject.put("memory", Memory);
        } catch (Exception e) {
        }


        String uID = processedCrashFileMap.get("uID");
        jsonObject.put("uID", !TextUtils.isEmpty(uID) ? uID : "");

        // An empty client id, or one equal to the literal default, is replaced by the value stored
        // under "crash_report_with_clientid", which uses the same literal as its default.
        String clientCode = processedCrashFileMap.get("Client ID");
        if (TextUtils.isEmpty(clientCode)
                || "00000000000000000000".equals(clientCode)) {
            clientCode = SharedPreferenceUtil.getString("crash_report_with_clientid", "00000000000000000000");
        }
        jsonObject.put("clientCode", clientCode);

        jsonObject.put("sourceID", processedCrashFileMap.get("sourceID"));

        // The version code comes from the installed package, not the dump; if the package lookup
        // fails the key is left out.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            jsonObject.put("appVersionCode", packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
        }

        jsonObject.put("appVersion", processedCrashFileMap.get("App version"));

        jsonObject.put("cpu_abi", Build.CPU_ABI);

        jsonObject.put("cpu_abi2", Build.CPU_ABI2);

        jsonObject.put("rom", Build.BRAND);

        // Keys from the dump's extraDeviceInfo JSON are copied last, so they overwrite any field
        // set above with the same name; empty keys are skipped and invalid JSON adds nothing.
        String extraDeviceInfo = processedCrashFileMap.get("extraDeviceInfo");

        if (!TextUtils.isEmpty(extraDeviceInfo)) {
            try {
                JSONObject jsonObjectOri = JSON.parseObject(extraDeviceInfo);
                Set<String> keys = jsonObjectOri.keySet();

                for (String key : keys) {
                    if (!TextUtils.isEmpty(key)) {
                        jsonObject.put(key, jsonObjectOri.get(key));
                    }
                }
            } catch (Throwable e) {
            }
        }

        // Outside production the full device info is written to the log.
        if (!Env.isProductEnv()) {
            LogUtil.e("CrashReport", "DeviceInfo:\n" + jsonObject.toJSONString());
        }

        // ANR reports nest the extra info inside deviceInfo as "extras"; other crashes get it as a
        // top-level "ext" in buildCrashReport.
        if (isAnr) {
            try {
                JSONObject extJSONObject = buildExtraInfo(context, processedCrashFileMap, isAnr);
                jsonObject.put("extras", extJSONObject);
            } catch (JSONException e) {
            }
        }

        return jsonObject;
    }

    /**
     * Builds the extra-info object: page context, power and screen state, process, alive time,
     * foreground state and local id. Returns an empty object for a null or empty map.
     */
    public final JSONObject buildExtraInfo(Context context, Map<String, String> processedCrashFileMap, boolean isAnr) {
        JSONObject crashFileExtInfo = new JSONObject();
        if (processedCrashFileMap == null || processedCrashFileMap.isEmpty()) {
            return crashFileExtInfo;
        }

        String pageFlow = processedCrashFileMap.get("pageFlow");
        if (!TextUtils.isEmpty(pageFlow)) {
            try {
                // pageFlow must parse as a JSON array; any other text leaves the key out.
                JSONArray pageFlowArray = JSON.parseArray(pageFlow);
                crashFileExtInfo.put("pageFlow", pageFlowArray);
            } catch (Throwable e) {
            }
        }

        crashFileExtInfo.put("crashPageInfo", processedCrashFileMap.get("crashPageInfo"));
        crashFileExtInfo.put("crnURL", processedCrashFileMap.get("crnURL"));
        crashFileExtInfo.put("crackStatus", processedCrashFileMap.get("crackStatus"));
        crashFileExtInfo.put("hybridURL", processedCrashFileMap.get("hybridURL"));
        crashFileExtInfo.put("dozeMode", processedCrashFileMap.get("dozeMode"));
        crashFileExtInfo.put("powerSaveMode", processedCrashFileMap.get("powerSaveMode"));
        crashFileExtInfo.put("deviceInteractive", processedCrashFileMap.get("deviceInteractive"));
        crashFileExtInfo.put("appForegroundTime", processedCrashFileMap.get("appForegroundTime"));
        crashFileExtInfo.put("webViewVersion", processedCrashFileMap.get("webViewVersion"));
        crashFileExtInfo.put("screenShotFileName", processedCrashFileMap.get("screenShotFileName"));

        // Registers and stack memory are added only for native crashes and only when present.
        String crashType = processedCrashFileMap.get("Crash type");
        if ("native".equals(crashType)) {
            String registers = processedCrashFileMap.get("registers");
            if (!TextUtils.isEmpty(registers)) {
                crashFileExtInfo.put("registers", registers);
            }

            String stack = processedCrashFileMap.get("stack");
            if (!TextUtils.isEmpty(stack)) {
                crashFileExtInfo.put("stack", stack);
            }
        }

        String memoryInfo = processedCrashFileMap.get("memory info");
        if (!TextUtils.isEmpty(memoryInfo)) {
            crashFileExtInfo.put("memoryInfo", memoryInfo);
        }


        try {
            String pname = processedCrashFileMap.get("pname");
            String tname = processedCrashFileMap.get("tname");
            if (TextUtils.isEmpty(pname)) {
                pname = DeviceUtil.getCurrentProcessName(context);
            }
            // Sent as "process:thread" with the thread name trimmed; for example, pname "com.app"
            // and tname " main " give "com.app:main", and a missing thread name gives
            // "com.app:unknown".
            crashFileExtInfo.put("processName", pname + ":" + (tname == null ? "unknown" : tname.trim()));
        } catch (Throwable e) {
        }


        // aliveTime is crash time minus start time, clamped at 0; for example, AppStartTime 1000
        // and AppCrashTime 61000 give 60000, while a missing crash time gives -1000, sent as 0.
        long startTime = 0l;
        long endTime = 0l;
        try {
            String appStartTime = processedCrashFileMap.get("AppStartTime");
            startTime = !TextUtils.isEmpty(appStartTime) ? Long.parseLong(appStartTime) : 0L;
            String appCrashTime = processedCrashFileMap.get("AppCrashTime");
            endTime = !TextUtils.isEmpty(appCrashTime) ? Long.parseLong(appCrashTime) : 0L;
        } catch (NumberFormatException e) {
        }
        crashFileExtInfo.put("aliveTime", Math.max(0, endTime - startTime));


        crashFileExtInfo.put("deviceLevel", DeviceUtil.getDeviceTypeLevel().name());

        // Counts as foreground when the key is missing or its value contains "true".
        try {
            crashFileExtInfo.put("isForeground", processedCrashFileMap.get("isForeground") == null
                    || processedCrashFileMap.get("isForeground").contains("true") ? true : false);
        } catch (Exception e) {
        }

        // "localId" is preferred, then "CrashLocalID", and "unknown" when both are absent.
        String crashLocalId = processedCrashFileMap.get("localId");
        if (StringUtil.isEmpty(crashLocalId)) {
            crashLocalId = processedCrashFileMap.get("CrashLocalID");
        }

        crashFileExtInfo.put("crashLocalId", crashLocalId != null ? crashLocalId : "unknown");

        String allowUpload = processedCrashFileMap.get("allow_upload");

        // The flag noExtraInfoAdded is set unless the dump's allow_upload value contains the text
        // "allow_upload".
        if (allowUpload == null || !allowUpload.contains("allow_upload")) {
            crashFileExtInfo.put("noExtraInfoAdded", true);
        }

        return crashFileExtInfo;
    }

    /**
     * Builds the human-readable crash text: for native crashes a signal, thread, abort message and
     * backtrace header, then the Java stack trace for every crash type.
     */
    public final String buildCrashInfo(Map<String, String> processedCrashFileMap) {
        StringBuilder crashInfo = new StringBuilder();
        if (processedCrashFileMap == null || processedCrashFileMap.isEmpty()) {
            return crashInfo.toString();
        }

        String crashType = processedCrashFileMap.get("Crash type");
        if ("native".equals(crashType)) {
            crashInfo.append("Native Crash:\n");
            // Without a signal in the dump a fixed default signal line is written, so the header
            // always has the same shape.
            String signal = processedCrashFileMap.get("signal");
            if (!TextUtils.isEmpty(signal)) {
                crashInfo.append("signal ").append(signal).append(", code ").append(processedCrashFileMap.get("code")).
                        append(", fault addr ").append(processedCrashFileMap.get("fault addr")).append("\n");
            } else {
                crashInfo.append("signal ").append("11 (SIGSEGV)").append(", code ").append("1 (SEGV_MAPERR)").
                        append(", fault addr ").append("0x0").append("\n");
            }

            // Thread details are used only when a pid was parsed; otherwise fixed zero ids and
            // "unknown" names are written.
            if (!TextUtils.isEmpty(processedCrashFileMap.get("pid"))) {
                crashInfo.append("pid: ").append(processedCrashFileMap.get("pid")).
                        append(", tid: ").append(processedCrashFileMap.get("tid"))
                        .append(", name: ").append(processedCrashFileMap.get("tname"))
                        .append(" >>> ").append(processedCrashFileMap.get("pname")).append(" <<<<").append("\n");
            } else {
                crashInfo.append("pid: ").append("00000")
                        .append(", tid: ").append("000000")
                        .append(", name: ").append("unknown")
                        .append("  >>> ").append("unknown").append(" <<<<").append("\n");
            }

            String abortMessage = processedCrashFileMap.get("Abort message");
            if (!TextUtils.isEmpty(abortMessage)) {
                crashInfo.append("Abort message").append(": ").append(abortMessage).append("\n");
            }

            // The "backtrace:" label is always written, followed by either the trace or a failure
            // line.
            String backtrace = processedCrashFileMap.get("backtrace");
            crashInfo.append("backtrace").append(":\n");
            if (!TextUtils.isEmpty(backtrace)) {
                crashInfo.append(backtrace).append("\n");
            } else {
                crashInfo.append("[Failed to get Native stacktrace]").append("\n");
            }

            // The "java:" marker separates the native part from the Java trace that follows.
            crashInfo.append("java:\n");
        }

        String javaStacktrace = processedCrashFileMap.get("java stacktrace");
        if (!TextUtils.isEmpty(javaStacktrace)) {
            // Only traces longer than 3001 characters are cut, and then to 3000: a 3001-character
            // trace is kept whole, a 3002-character one becomes 3000.
            if (javaStacktrace.length() > DEFAULT_MAX_ITEM_COUNT + 1) {
                javaStacktrace = javaStacktrace.substring(0, DEFAULT_MAX_ITEM_COUNT);
            }
            crashInfo.append(javaStacktrace).append("\n");
        } else {
            crashInfo.append("[Failed to get Java stacktrace]").append("\n");
        }

        String ret = crashInfo.toString();
        if (!Env.isProductEnv()) {
            LogUtil.e("CrashReport", "CrashInfo:\n" + ret);
        }

        return ret;
    }


    /**
     * Every outcome of this class is returned through this map: "resultCode" always, and
     * "extraInfo" only when it is non-null.
     */
    public final Map<String, Object> buildResult(int resultCode, String extraInfo) {
        Map<String, Object> ret = new HashMap<String, Object>();
        ret.put("resultCode", resultCode);

        if (extraInfo != null) {
            ret.put("extraInfo", extraInfo);
        }
        return ret;
    }

    /**
     * Returns "" for null and the first length characters of longer text; shorter text is returned
     * as is.
     */
    public final String truncate(String st, int length) {
        if (st == null) {
            return "";
        }
        if (st.length() > length) {
            return st.substring(0, length);
        }
        return st;
    }

    /**
     * Posts a scan request; the handler may still drop it under the 5-second throttle or while an
     * enqueued file is pending. Returns false when the handler is missing or the post fails.
     */
    public synchronized boolean requestScan() {
        boolean succeed = false;
        if (workHandler != null) {
            Message msg = Message.obtain();
            msg.what = MESSAGE_TRIGGER_NEXT_REPORT;
            succeed = workHandler.sendMessage(msg);
        }

        return succeed;
    }

    /**
     * Queues one file for immediate reporting and marks reporting in progress.
     */
    public synchronized boolean enqueueReport(String pathName) {
        boolean succeed = false;
        if (workHandler != null) {
            // Setting the flag before posting makes a scan already running on the worker break
            // before its next file, so this file is reached sooner.
            reportingInProgress.set(true);
            returnResultFlag = true;
            // Pending scan requests are removed so none run ahead of this file.
            workHandler.removeMessages(MESSAGE_TRIGGER_NEXT_REPORT);
            Message msg = Message.obtain();
            msg.what = MESSAGE_HANDLE_REPORT;
            msg.obj = pathName;
            succeed = workHandler.sendMessage(msg);
        }
        return succeed;
    }

    /**
     * Builds, logs and uploads the report for one file; returns -1 when the file is missing and -2
     * when parsing yields nothing, otherwise the upload result or -3.
     */
    public final Map<String, Object> buildCrashReport(File file) {
        if (file != null && file.exists()) {
            Map<String, String> processedCrashFileMap = null;

            try {
                // Parser errors are swallowed and end up as resultCode -2 below.
                processedCrashFileMap = TombstoneParser.parse(file.getAbsolutePath(), null);
            } catch (Throwable ignored) {
            }

            if (processedCrashFileMap == null || processedCrashFileMap.isEmpty()) {
                return buildResult(-2, null);
            }

            Map<String, Object> collectResult = null;
            Map<String, String> collectedLogs = new HashMap<>();
            // The ANR or crash decision comes from CrashLogWriter and selects both the report
            // fields and the upload endpoint.
            boolean isAnr = CrashLogWriter.isAnrFile(file);
            JSONObject reportInfo = new JSONObject();
            // ANR reports get timing and stack fields; other crashes get the crash text, also
            // stored as "stacktrace" for metrics and for the -3 result.
            if (isAnr) {
                fillAnrInfo(reportInfo, processedCrashFileMap);
            } else {
                try {
                    String crashInfo = buildCrashInfo(processedCrashFileMap);
                    reportInfo.put("crashInfo", crashInfo);
                    collectedLogs.put("stacktrace", crashInfo);
                } catch (JSONException e) {
                }
            }
            try {
                JSONObject deviceInfo = buildDeviceInfo(FoundationContextHolder.context, processedCrashFileMap, isAnr);
                if (deviceInfo != null) {
                    reportInfo.put("deviceInfo", deviceInfo);
                }
            } catch (JSONException e) {
            }

            // Stays empty for ANR reports, which never reach the id lookup below.
            String abnormalId = "";
            if (!isAnr) {
                try {

                    //noinspection ConstantConditions
                    JSONObject crashFileExtInfo = buildExtraInfo(FoundationContextHolder.context, processedCrashFileMap, isAnr);
                    // The dump's own abnormalId wins; otherwise one is generated from the client
                    // id, using the text "null" when that id is missing.
                    abnormalId = processedCrashFileMap.get("abnormalId");
                    if (StringUtil.isEmpty(abnormalId)) {
                        final String clientId = processedCrashFileMap.get("Client ID");
                        abnormalId = AbnormalIdGenerator.generateId(clientId == null ? "null" : clientId);
                    }
                    crashFileExtInfo.put("abnormalId", abnormalId);
                    // If this or any earlier step in the block throws, the whole "ext" object is
                    // left out of the report.
                    collectedLogs.put("crashLocalId", crashFileExtInfo.getString("crashLocalId").trim());
                    reportInfo.put("ext", crashFileExtInfo);
                } catch (Throwable e) {
                }
            }


            String pageId = "";
            long crashTimeMs = 0;
            try {
                // A native crash without a backtrace is not uploaded: its file is deleted and -3
                // is returned with the crash text.
                if ("native".equals(processedCrashFileMap.get("Crash type"))
                        && TextUtils.isEmpty(processedCrashFileMap.get("backtrace"))) {
                    LogUtil.e("CrashReport", "Can't report crash infomation, no backtrace in crash content.");
                    Map<String, Object> crashMap = buildResult(-3, collectedLogs.get("stacktrace"));
                    CrashLogWriter.deleteCrashFile(file);
                    return returnResultFlag ? crashMap : null;
                }

                reportInfo.put("crashSubType", "native".equals(processedCrashFileMap.get("Crash type")) ? "native" : "java");
                reportInfo.put("isForeground", processedCrashFileMap.get("isForeground") == null
                        || processedCrashFileMap.get("isForeground").contains("true"));
                reportInfo.put("appId", CrashManager.appId);
                try {
                    final String crashTime = processedCrashFileMap.get("Crash time");
                    // An unparsable or missing crash time falls back to the current time, so the
                    // timestamp is always positive.
                    crashTimeMs = dateFormat.parse(crashTime).getTime();
                } catch (Exception e) {
                }
                if (crashTimeMs <= 0) {
                    crashTimeMs = System.currentTimeMillis();
                }
                reportInfo.put("timestamp", crashTimeMs);
                // The thread dump is cut to 300000 characters and logcat to 15000; missing values
                // become empty strings.
                reportInfo.put("thread", truncate(processedCrashFileMap.get("threadStack"), DEFAULT_MAX_ITEM_COUNT * 100));
                reportInfo.put("logcat", truncate(processedCrashFileMap.get("logcat"), DEFAULT_MAX_LOGCAT_COUNT));
                reportInfo.put("activity", processedCrashFileMap.get("activityInfo"));
                pageId = processedCrashFileMap.get("PageCode");
                // When the dump has no PageCode, the page id is looked up by AppCrashTime, using 0
                // if that time is missing or not a number.
                if (TextUtils.isEmpty(pageId)) {
                    long time = 0l;
                    try {
                        final String appCrashTime = processedCrashFileMap.get("AppCrashTime");
                        if (!TextUtils.isEmpty(appCrashTime)) {
                            time = Long.parseLong(appCrashTime);
                        }
                    } catch (NumberFormatException e) {
                    }
                    pageId = UBTLogPrivateUtil.getRelativePageIdByTime(time);
                }
                reportInfo.put("pageId", pageId);
                collectedLogs.put("pageId", pageId);
                // The transaction id is trimmed and sent as "" when absent, in both the report and
                // the metric tags.
                String thranscationIDValue = processedCrashFileMap.get("thransactionID");
                thranscationIDValue = thranscationIDValue != null ? thranscationIDValue.trim() : "";
                reportInfo.put("thransactionID", thranscationIDValue);
                collectedLogs.put("thransactionID", thranscationIDValue);
                // Page meta entries are merged into the metric tags; an exception anywhere in this
                // block is logged and skips the steps after it, but the upload below still runs.
                Map<String, String> metaInfo = JSON.parseObject(processedCrashFileMap.get("pageMetaInfo"), new TypeReference<Map<String, String>>() {
                });
                collectedLogs.putAll(metaInfo);
                UBTLogUtil.logMetric("o_crash_report", 1, collectedLogs);

                final Map<String, String> abnormalTags = new HashMap<>();
                abnormalTags.put("abnormalId", abnormalId);
                abnormalTags.put("pageId", pageId);
                final String realAppVersion = processedCrashFileMap.get("App version");
                abnormalTags.put("realAppVersion", realAppVersion);
                final String realBoundId = processedCrashFileMap.get("ApkBuild ID");
                abnormalTags.put("realBuildId", realBoundId);
                // Counts the crash with its abnormal id, page and the app version and build id
                // taken from the dump.
                CTAbnormalUtils.collect("Crash", 1.0, abnormalTags);
            } catch (Throwable e) {
                LogUtil.eWithUBT("error when crash report", e);
            }
            // The upload is attempted with whatever reportInfo holds by now, even if some
            // enrichment steps above failed.
            collectResult = uploadCrashReport(file, reportInfo.toString(), isAnr);

            // The abnormal id is recorded by crash time only when the upload returned 0; an
            // unexpected result shape is ignored.
            try {
                final int resultCode = (Integer) collectResult.get("resultCode");
                if (resultCode == 0) {
                    abnormalIdsByTime.put(crashTimeMs, abnormalId);
                }
            } catch (Exception e) {
            }

            return collectResult;
        } else {
            return buildResult(-1, null);
        }
    }

    /**
     * Reports every pending crash file, from the last listed to the first, logging each result.
     */
    public final void triggerPendingReports() {
        File[] files = CrashLogWriter.listCrashFiles();
        if (files == null || files.length == 0) {
            return;
        }

        for (int i = files.length - 1; i >= 0; i--) {
            // Stops as soon as a file is enqueued, so the worker can move on to that file's
            // message.
            if (reportingInProgress.get())
                break;
            Map<String, Object> result = buildCrashReport(files[i]);
            if (result != null) {
                UBTLogUtil.logDevTrace("o_report_crash_status", result);
            }
        }
    }

    /**
     * Posts report content to the crash service and returns -4 for empty content, -5 for the
     * ignored crash below, -6 when the body cannot be built, -7 when no response arrives, -8 for
     * an unsuccessful response, or 0.
     */
    public final Map<String, Object> uploadCrashReport(File crashFile, String content, boolean isAnr) {
        if (TextUtils.isEmpty(content)) {
            return buildResult(-4, null);
        }
        String collectCrashUrl = "";
        String responseBody = null;
        // A crash whose text contains both of these strings is logged as ignored and its file
        // deleted without uploading.
        if (content.contains("Context.startForegroundService() did not then call Service.startForeground()")
                && content.contains("ctrip.android.view/ctrip.android.pushsdk.PushService")) {
            Map<String, String> ignoreMap = new HashMap<String, String>();
            ignoreMap.put("ignoreCrash", content);
            UBTLogUtil.logDevTrace("o_crash_happend_ignore", ignoreMap);
            CrashLogWriter.deleteCrashFile(crashFile);
            return buildResult(-5, null);
        }

        // The request body wraps the report text under "key" with the app id and a SOA request
        // head; failing to build it returns -6.
        JSONObject data = new JSONObject();
        try {
            data.put("key", content);
            data.put("crashAppId", CrashManager.appId);
            data.put("head", SOABodyHeadHelper.buildRequestHeadForFastjson(null));
        } catch (Throwable e) {
            return buildResult(-6, null);
        }

        long startTime = System.currentTimeMillis();
        Response response = null;
        final CtripHTTPClientV2 mClient = CtripHTTPClientV2.getInstance();
        try {
            // The endpoint is chosen by isAnr, with a 15-second timeout; the chosen URL is kept
            // for the metrics report below.
            response = mClient.syncPostWithTimeout((collectCrashUrl =
                            isAnr ? "https://m.app.example/restapi/soa2/11600/collectAnrMsg" : "https://m.app.example/restapi/soa2/11600/collectCrashV2.json"),
                    data.toJSONString(), 15 * 1000);
            if (response != null && response.body() != null) {
                responseBody = response.body().string();
            }
        } catch (Throwable e) {
            // Only a missing response returns -7 with the stack trace; if a response exists but
            // reading its body failed, the code carries on with responseBody null.
            if (response == null) {
                return buildResult(-7, Log.getStackTraceString(e));
            }
        }
        // Outside production the raw response and body are written to the log.
        if (!Env.isProductEnv()) {
            try {
                LogUtil.e("CrashReport", "ReportCrash: " + response);
                LogUtil.e("CrashReport", "CrashReponse: " + responseBody);
            } catch (Throwable e) {
            }
        }

        // Rebuilds the request and response details only to report HTTP metrics; the upload has
        // already finished at this point.
        CTHTTPClient.RequestDetail requestDetail = new CTHTTPClient.RequestDetail();
        requestDetail.url = collectCrashUrl;
        requestDetail.bodyBytes = data.toJSONString().getBytes();
        requestDetail.method = CTHTTPRequest.HTTPMethod.POST;
        requestDetail.connectTimeout = 15 * 1000;
        requestDetail.debugMode = false;
        requestDetail.headers = HttpConfig.getCustomerHttpHeader();

        // A missing response is reported with status -1.
        int statusCode = response != null ? response.code() : -1;
        CTHTTPResponse<String> responseDetail = new CTHTTPResponse<>();
        responseDetail.statusCode = statusCode;
        if (null != response) {
            if (null != response.headers()) {
                Map<String, String> header = new HashMap<>();
                Map<String, List<String>> headers = response.headers().toMultimap();
                if (null != headers) {
                    Set<Map.Entry<String, List<String>>> entries = headers.entrySet();
                    for (Map.Entry<String, List<String>> entry : entries) {
                        if (null != entry.getValue() && !entry.getValue().isEmpty()) {
                            List<String> headerList = entry.getValue();
                            // Multiple values of one header are joined as a list string, for
                            // example ["a", "b"] becomes "[a, b]"; an empty or null list is
                            // recorded as "null".
                            String headerValue = Arrays.toString(headerList.toArray());
                            header.put(entry.getKey(), headerValue);
                        } else {
                            header.put(entry.getKey(), "null");
                        }
                    }
                }
                responseDetail.headers = (header);
            }
            responseDetail.responseBean = (responseBody);
            if (response.body() != null) {
                try {
                    responseDetail.originData = (response.body().bytes());
                } catch (Exception e) {

                }
            }
        }
        CTHTTPEventManager.reportHttpMetrics(requestDetail, responseDetail, statusCode, null, null, startTime);

        // An unsuccessful response keeps the file so a later scan can retry it; a successful one
        // deletes it and returns 0 with the response body.
        if (response == null || !response.isSuccessful()) {
            return buildResult(-8, responseBody);
        } else {
            CrashLogWriter.deleteCrashFile(crashFile);
            return buildResult(0, responseBody);
        }
    }
}
