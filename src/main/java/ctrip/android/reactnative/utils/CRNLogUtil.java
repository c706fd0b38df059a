/*
 * Holds the error codes and metric names used for CRN reporting, together with the helpers that
 * send those reports. logCRNMetrics merges the caller's tags with state read from the
 * CRNInstanceInfo registered for a manager, or with package ids looked up by product name when no
 * instance exists, adds host-activity details, and sends everything through UBTLogUtil.logMetric.
 * reportLogcatInfo dumps recent logcat output on a background thread and sends it as a metric.
 * threadCollect turns every live thread's stack into JSON, and wrapLogString shortens error text
 * before it is reported.
 */
package ctrip.android.reactnative.utils;

import ctrip.android.reactnative.CRNInstanceInfoRegistry;

import android.app.ActivityManager;
import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.ReactInstanceManager;

import ctrip.android.pkg.util.PackageUtil;
import ctrip.android.reactnative.CRNGlobalConfig;
import ctrip.crn.instance.CRNInstanceInfo;
import ctrip.crn.instance.CRNInstanceState;
import unnamed.TraceTag;
import ctrip.crn.instance.JSExecutorType;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CRNLogUtil {

    /*********************************************  错误码  ******************************************/
    //crn通用load错误指令
    public static final String kCRNCommonLoadingError = "error-emit--505";
    //错误码
    public static final int kCRNCommonLoadingErrorCode = -505;
    //配置错误错误码
    public static final int kCRNErrorCodeConfigError = -510;
    //加载超时
    public static final int kCRNErrorCodeLoadingTimeout = -508;
    //fatal错误上报
    public static final int kCRNErrorCodeReportFatal = -507;
    //参数错误
    public static final int kCRNErrorCodeIllegalParameters = -509;

    /*********************************************  错误码对应的名称  ******************************************/
    public static final String kMessageLoadingTimeout = "display-timeout-error";
    public static final String kMessageIllegalParameters = "illegal-parameters-error";

    /****************************************** log type 错误名称 *************************************/
    public static final String kCRNLogTypeJSFatalError = "js-fatal-error";
    public static final String kCRNLogTypeNativeError = "native-fatal-error";
    public static final String kCRNLogTypeLogError = "log-fatal-error";
    public static final String kCRNLogTypeNotShowError = "o_crn_not_show_error";

    /****************************************** metric event 名称 *************************************/
    //非致命错误
    public static final String kCRNLogSoftError = "o_crn_soft_error";
    // 崩溃上报
    public static final String kCRNLogFatalError = "o_crn_fatal_error";
    //js脚本加载成功metric
    public static final String kCRNLogLoadSuccess = "o_crn_load_success";
    //js脚本加载完成
    public static final String kCRNLogScriptRealFinish = "o_crn_load_script_finished";
    //开始加载
    public static final String kCRNLogStartLoad = "o_crn_start_load";
    //js指令错误上报
    public static final String kCRNLogEmitMsgError = "o_crn_emit_msg_error";
    //绑定成功
    public static final String kCRNLogBindSuccess = "o_crn_bind_success";
    //离开CRN页面的log
    public static final String kCRNLeaveCRNPage = "o_crn_leave_crn_page";


    /**
     * Counts only the process whose name equals the package name, so any other process of the app
     * never makes this return true.
     */
    public static boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) FoundationContextHolder.getContext()
            .getSystemService(Context.ACTIVITY_SERVICE);
        // A null list is treated as not being in the foreground.
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(AppInfoConfig.getPackageName())
                && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    public static void logCRNMetrics(final Object inManager, TraceTag inPage, String inMetricName, final Number inValue,
                                     final HashMap<String, Object> inTags) {
        // Copies the caller's tags into a new map, so the caller's map is not changed. Keys
        // written below overwrite caller keys that have the same name.
        HashMap<String, Object> mtTags = new HashMap<String, Object>();
        if (null != inTags) {
            mtTags.putAll(inTags);
        }
        TraceTag mCrnPageInfo = inPage;
        // The registry is keyed by the manager object; a missing entry takes the no-instance
        // branch.
        if (null != inManager && null != CRNInstanceInfoRegistry.get(inManager)) {
            CRNInstanceInfo mCrnInstanceInfo = CRNInstanceInfoRegistry.get(inManager);
            mtTags.put("inUseCommonPkgId", mCrnInstanceInfo.inUseCommonPkgId);
            mtTags.put("inUsePkgId", mCrnInstanceInfo.inUseProductPkgId);

            String pkgName = mCrnInstanceInfo.inUseProductName;
            mtTags.put("productName", pkgName);

            // Null states become the string "null", so these keys are always present in this
            // branch.
            String instanceState = null == mCrnInstanceInfo.instanceState ? "null" : mCrnInstanceInfo.instanceState.name;
            mtTags.put("instanceState", instanceState);

            String originalInstanceState = null == mCrnInstanceInfo.originalInstanceStatus ? "null" : mCrnInstanceInfo.originalInstanceStatus.name;
            mtTags.put("originalInstanceState", originalInstanceState);

            mtTags.put("inAppPkgId", PackageUtil.inAppFullPkgIdForProduct(pkgName));
            mtTags.put("instanceID", mCrnInstanceInfo.instanceID);

            mtTags.put("jsFatal", mCrnInstanceInfo.countJSFatalError);
            mtTags.put("nativeFatal", mCrnInstanceInfo.countNativeFatalError);
            mtTags.put("logFatal", mCrnInstanceInfo.countLogFatalError);
            mtTags.put("timeoutFatal", mCrnInstanceInfo.countTimeoutError);

            // A missing executor type is reported as "NONE".
            String jsRuntime = null == mCrnInstanceInfo.jsExecutorType ? "NONE" : mCrnInstanceInfo.jsExecutorType.name();
            mtTags.put("jsRuntime", jsRuntime);
            mtTags.put("renderABType", CRNGlobalConfig.getHostDelegate().renderABType());

            String pkgId = PackageUtil.inUsePkgIdForProduct(pkgName);// 从文件中获取inUsePkgId
            // An empty id read from the file is reported as "0".
            mtTags.put("inUsePkgIdFromFile", StringUtil.isEmpty(pkgId) ? "0" : pkgId);

            // Copied only when the instance's extra info map contains the key.
            if (CRNInstanceInfoRegistry.get(inManager).extroInfo != null
                    && CRNInstanceInfoRegistry.get(inManager).extroInfo.containsKey("instanceFromPreLoad")) {
                mtTags.put("instanceFromPreLoad", CRNInstanceInfoRegistry.get(inManager).extroInfo.get("instanceFromPreLoad"));
            }

            // A caller-supplied page wins; otherwise the instance's page is used, and crnPageID is
            // added further down only when one is found.
            if (null == inPage) {
                mCrnPageInfo = CRNInstanceInfoRegistry.get(inManager).crnPageInfo;
            }
        } else {
            //No instance
            try {
                // Without an instance, the product name must come from the caller's tags.
                // inUsePkgId is fixed at "0", and nullInstance marks this case.
                String pkgName = (String) inTags.get("productName");
                mtTags.put("inAppPkgId", PackageUtil.inAppFullPkgIdForProduct(pkgName));
                mtTags.put("inUsePkgIdFromFile", PackageUtil.inUsePkgIdForProduct(pkgName));
                mtTags.put("inUsePkgId", "0");
                mtTags.put("inUseCommonPkgId", PackageUtil.inUsePkgIdForProduct("rn_common"));
                mtTags.put("nullInstance", "true");
            } catch (Exception e) {
                // An exception skips only the rest of this block; the common tags below are still
                // added and the metric is still sent.
                e.printStackTrace();
            }
        }
        mtTags.put("log_from", "crn");
        // The current activity is recorded by its toString, or as "NULL" when there is none.
        mtTags.put("currentActivity", (CRNGlobalConfig.getHostDelegate().getCurrentActivity() != null ? ("" + CRNGlobalConfig.getHostDelegate().getCurrentActivity()) : "NULL"));
        mtTags.put("hasResumedActivity", CRNGlobalConfig.getHostDelegate().hasResumedActivity());

        // Kept in its own try so that a failed lookup does not stop the metric.
        try {
            mtTags.put("inAppCommonPkgId", PackageUtil.inAppFullPkgIdForProduct("rn_common"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null != mCrnPageInfo) {
            mtTags.put("crnPageID", mCrnPageInfo.traceId);
        }
        // The value is passed through unchanged.
        UBTLogUtil.logMetric(inMetricName, inValue, mtTags);
    }

    /**
     * Runs logcat in dump mode on a background thread. With -d, logcat exits after dumping, so the
     * read loop ends at end of stream instead of blocking. The text is sent as the
     * "o_crn_timeout_logcat" metric with value 1. The instance, product and log tags are attached
     * only when the manager has a registry entry; otherwise the tag map is empty. Any exception is
     * ignored.
     */
    public static void reportLogcatInfo(final ReactInstanceManager inManager) {
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<String> commandLines = new ArrayList<>();
                    commandLines.add("logcat");
                    commandLines.add("-d");//dump 模式
                    commandLines.add("-v");
                    commandLines.add("time");
                    commandLines.add("-t");
                    commandLines.add("200");//最近200条
                    // Passing an argument array runs logcat directly, without shell parsing.
                    Process process = Runtime.getRuntime().exec(commandLines.toArray(new String[commandLines.size()]));
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()),
                            1024);
                    String line;
                    StringBuilder log = new StringBuilder();
                    while ((line = bufferedReader.readLine()) != null) {
                        log.append(line);
                        log.append("\n");
                    }
                    HashMap<String, Object> tmpMap = new HashMap<String, Object>();
                    if (inManager != null && CRNInstanceInfoRegistry.get(inManager) != null) {
                        tmpMap.put("instanceID", CRNInstanceInfoRegistry.get(inManager).instanceID);
                        tmpMap.put("productName", CRNInstanceInfoRegistry.get(inManager).inUseProductName);
                        // The StringBuilder itself is stored as the tag value.
                        tmpMap.put("log",log);
                    }

                    UBTLogUtil.logMetric("o_crn_timeout_logcat", 1, tmpMap);
                } catch (Exception e) {

                }

            }
        });
    }


    /**
     * 采集全局线程信息
     */
    public static String threadCollect() {
        // Climbs the parent chain until it is null, so topGroup ends at the root group and
        // enumerate reaches threads in every group.
        ThreadGroup group = Thread.currentThread().getThreadGroup();
        ThreadGroup topGroup = group;

        /* 遍历线程组数，取根节点 */
        while (group != null) {
            topGroup = group;
            group = group.getParent();
        }

        /* 找到所有活动子线程 */
        int estimatedSize = topGroup.activeCount() * 2;
        // activeCount is only an estimate, and enumerate drops any threads beyond the array
        // length, so the array is doubled: 15 active threads give 30 slots.
        Thread[] slackList = new Thread[estimatedSize];
        /* 获取根线程组的所有线程 */
        int actualSize = topGroup.enumerate(slackList);
        /* copy into a list that is the exact size */
        Thread[] list = new Thread[actualSize];
        JSONArray jsonArray = new JSONArray();

        // Only the first actualSize slots are filled; the rest of slackList stays null.
        System.arraycopy(slackList, 0, list, 0, actualSize);
        for (int i = 0; i < actualSize; i++) {
            Thread thread = list[i];
            JSONObject jsonObject = new JSONObject();
            // Produces "name(id)", for example "main(2)".
            String threadName = String.format(thread.getName() + "(%d)", thread.getId());
            jsonObject.put("name", threadName);

            StringBuilder sb = new StringBuilder();
            // An empty trace, as for a thread that is no longer alive, gives an empty stacktrace
            // string.
            StackTraceElement[] elements = thread.getStackTrace();
            for (StackTraceElement element : elements) {
                sb.append(element.toString());
                sb.append("\n");
            }
            String stackTrace = sb.toString();
            jsonObject.put("stacktrace", stackTrace);
            jsonArray.add(jsonObject);
        }
        // Returns a JSON array of objects, each with "name" and "stacktrace".
        return jsonArray.toString();
    }

    /**
     * 对log进行预先处理：去掉webapp工作目录前缀，并限制log长度为512
     */
    public static String wrapLogString(String errorLog) {
        try {
            if (errorLog == null) {
                return "";
            }

            // Strips only the length of the work-directory path, so with a work directory "/w" the
            // log "/w/a.js" becomes "/a.js" and keeps its leading slash.
            if (errorLog.startsWith(PackageUtil.webappWorkDir.getAbsolutePath())) {
                errorLog = errorLog.substring(
                    PackageUtil.webappWorkDir.getAbsolutePath().length(), errorLog.length());
            }
            // A 600-character log keeps its first 512 characters.
            if (errorLog.length() > 512) {
                return errorLog.substring(0, 512);
            } else {
                return errorLog;
            }
        } catch (Exception e) {
            // Returns errorLog as it stood when the exception happened, which may already be
            // stripped but not yet capped.
            e.printStackTrace();
            return errorLog;
        }
    }
}
