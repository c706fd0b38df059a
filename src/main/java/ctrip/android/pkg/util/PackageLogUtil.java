/*
 * Gathers package download, install and page-load data into tag maps and sends them as UBT
 * metrics, traces or custom errors, and, when xlg logging is on, also appends a timestamped line
 * to a private log file. logH5MetricsForURL starts from commonInfoForH5Log, which uses
 * relativeURLForLog to reduce a page URL to a sandbox name or to scheme, host and path.
 * logDownloadMetrics copies a PackageModel's fields, derives the download source through
 * getDownloadSourceByPriority and writes the xlg line before sending the metric. Other helpers
 * remap network error codes, check module-loading crashes against files on disk, and warn with a
 * toast when the packaged environment differs from the service environment.
 */
package ctrip.android.pkg.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.basebusiness.utils.AppBootUtil;
import ctrip.android.pkg.PackageConfig;
import ctrip.android.pkg.PackageError;
import ctrip.android.pkg.PackageFilePath;
import ctrip.android.pkg.PackageManager;
import ctrip.android.pkg.PackageModel;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PackageLogUtil {
    /**
     * Computed once, when the class loads, from the app's private logds directory, so
     * FoundationContextHolder.context must already be set by then. getAbsolutePath ends without a
     * separator, so h5.txt is appended straight onto the directory path.
     */
    public final static String h5LogPath = FoundationContextHolder.context.getDir("logds", Context
            .MODE_PRIVATE).getAbsolutePath() + "h5.txt";

    /**
     * Event names for the package list, download, merge, install and queue stages.
     */
    public static final String kH5PackageListSuccessTag = "o_h5_package_list_success";
    public static final String kH5PackageListFailedTag = "o_h5_package_list_failed";
    public static final String kH5DownloadSuccessTag = "o_h5_download_success";
    public static final String kH5DownloadFailedTag = "o_h5_download_failed";
    public static final String kH5MergeResultTag = "o_h5_merget_ret";
    public static final String kH5InstallStartTag = "o_h5_install_start";
    public static final String kH5InstallSuccessTag = "o_h5_install_success";
    public static final String kH5InstallFailedTag = "o_h5_install_failed";
    public static final String kH5PackageEmptyTag = "o_h5_package_empty";

    public static final String kH5BundleInstallTag = "o_h5_bundle_install";
    public static final String kH5HotfixInstallTag = "o_h5_hotfix_install";
    public static final String kH5WaitingTag = "o_h5_queue_waiting_time";
    public static final String kH5DynamicSoInstallTag = "o_h5_dynamic_so_install";
    public static final String kH5FlutterHotfixInstallTag = "o_h5_flutter_hotfix_install";
    public static final String kH5DelayUpdateTag = "o_h5_delay_update_packages";

    /**
     * Page-load event names; only kH5LogLoadSuccess gets extra handling, the ContextType tag added
     * in logH5MetricsForURL.
     */
    public final static String kH5LogStartLoad = "o_hy_start_load";
    public final static String kH5LogLoadSuccess = "o_hy_load_success";
    public final static String kH5LogLoadFailed = "o_hy_load_failed";
    public final static String kH5LogReceiveSSLError = "o_hy_receive_ssl_error";
    public static final String kH5LogNotShowWhenBack = "o_hy_not_show_when_back";

    /**
     * Returns null for a null or empty URL. Otherwise the map always holds absoluteURL and holds
     * relativeURL only when it is non-empty. For a URL starting with "file", the relative URL,
     * which is the sandbox name, doubles as the product name used to look up the in-use and in-app
     * package IDs, and each ID is added only when it is non-empty.
     */
    private static HashMap<String, Object> commonInfoForH5Log(String URL) {
        if (StringUtil.emptyOrNull(URL)) {
            return null;
        }
        HashMap<String, Object> consoleTagDic = new HashMap<>();
        String relativeURL = relativeURLForLog(URL);

        if (!StringUtil.emptyOrNull(relativeURL)) {
            consoleTagDic.put("relativeURL", relativeURL);
        }

        if (URL.startsWith("file")) {
            String productName = relativeURL;
            String inUsePkgId = PackageUtil.inUsePkgIdForProduct(productName);
            if (!StringUtil.emptyOrNull(inUsePkgId)) {
                consoleTagDic.put("inUsePkgId", inUsePkgId);
            }

            String fullPkgId = PackageUtil.inAppFullPkgIdForProduct(productName);
            if (!StringUtil.emptyOrNull(fullPkgId)) {
                consoleTagDic.put("inAppPkgId", fullPkgId);
            }

            consoleTagDic.put("productName", productName);
        }
        consoleTagDic.put("absoluteURL", URL);

        return consoleTagDic;
    }


    /**
     * Does nothing unless xlg logging is enabled. Calendar.MONTH counts from zero, hence month +
     * 1: in March MONTH is 2 and the stamp starts with 03-. The line is appended to h5LogPath, not
     * written over it, and is echoed to the error log.
     */
    public static void xlgLog(String string) {
        if (LogUtil.xlgEnabled()) {
            Calendar calendar = Calendar.getInstance();
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int month = calendar.get(Calendar.MONTH);
            int hour = calendar.get(Calendar.HOUR);
            int minute = calendar.get(Calendar.MINUTE);
            int second = calendar.get(Calendar.SECOND);

            String content = String.format("%02d-%02d %02d:%02d:%02d", month + 1, day, hour, minute, second) + " " + string;
            FileUtil.writeToFile(content, h5LogPath, true);
        LogUtil.e("PackageInstallLog", content);
    }
}

/**
 * Same as the five-argument form, sent as a metric rather than a trace.
 */
public static void logH5MetricsForURL(String URL, String tagName, Number value, HashMap<String, String> userDic) {
    logH5MetricsForURL(URL, tagName, value, userDic, false);
}

public static void logIsNewDownload() {
    UBTLogUtil.logDevTrace("o_package_queue_download_open", null);
}

public static void logShareWorkEnabel() {

}

/**
 * Records the current thread's whole stack, one frame per line, so the metric shows the call path
 * that reached the download callback. Item and error fields are added only when those objects are
 * non-null, and the metric value is always 0.
 */
public static void logDownLoadCallBackMetrics(PackageModel item, ctrip.android.pkg.Error error) {
    HashMap<String, Object> params = new HashMap<>();

    StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
    if (stackTrace.length > 0) {
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement element : stackTrace) {
            if (element == null) {
                sb.append("(empty)");
            } else {
                sb.append(element);
            }
            sb.append("\n");
        }
        params.put("stack", sb.toString());
    }

    if (item != null) {
        params.put("productName", item.productName);
        params.put("productId", item.productId);
        params.put("isPreLoad", item.isPreLoad);
        params.put("isDownloadedFromServer", item.isDownloadedFromServer);
        params.put("pkgID", item.getPkgId());
    }
    if (error != null) {
        params.put("ErrorCode", error.code);
        params.put("ErrorDesc", error.desc);
        params.put("ErrorDomain", error.domain);
    }
    UBTLogUtil.logMetric("o_hy_download_callback", 0, params);
}

/**
 * Needs a non-null model and both lists, since it dereferences them without checks; each queue is
 * flattened with toString into the dev trace.
 */
public static void logDownStatus(PackageModel model, List<PackageModel> readyList, List<PackageModel> downloadingList) {
    HashMap<String, Object> params = new HashMap<>();
    params.put("productName", model.productName);
    params.put("queuePriority", model.queuePriority);
    params.put("queueStatus", model.queueStatus);
    params.put("useProxy", model.isUseProxy());
    params.put("increFlag", model.increFlag);
    params.put("readyListV3", readyList.toString());
    params.put("downloadingListV3", downloadingList.toString());

    LogUtil.e("logDownStatus....%@", params.toString());
    UBTLogUtil.logDevTrace("o_package_queue_download_process_urgent", params);
}

/**
 * Skips everything when metricsName is empty or item is null. Later puts overwrite earlier ones:
 * userDic can replace any built-in key, but downloadURL, appOnForeground and the static resource
 * recovery data are written after it and always win.
 */
public static void logDownloadMetrics(String metricsName, double value, PackageModel item, PackageError reason, Map<String, String> userDic) {
    if (StringUtil.emptyOrNull(metricsName) || item == null) return;

    HashMap consoleTagDic = new HashMap<>();
    consoleTagDic.put("pkgName", item.productCode);
    // An empty requestPkgID is reported as "0".
    consoleTagDic.put("requestPkgID", StringUtil.isEmpty(item.requestPkgID) ? "0" : item.requestPkgID);

    // An empty productCode becomes Unknown, which is still reported as productName; a code
    // starting with http is left out of productName.
    String product = item.productCode;
    product = StringUtil.emptyOrNull(product) ? "Unknown" : product;
    if (!product.startsWith("http")) {
        consoleTagDic.put("productName", product);
    }
    consoleTagDic.put("pkgURL", item.pkgURL);
    consoleTagDic.put("deliveryMode", item.deliveryMode);

    // With no declared compression type, it is derived from the URL: a pkgURL ending in ctz counts
    // as zstd, and anything else, including a missing URL, counts as 7z.
    String fileCompressionType = item.fileCompressionType;
    if (StringUtil.isEmpty(fileCompressionType)) {
        if (StringUtil.isNotEmpty(item.pkgURL) && item.pkgURL.endsWith("ctz")) {
            fileCompressionType = "zstd";
        } else {
            fileCompressionType = "7z";
        }
    }

    String copyType = item.copyType;
    if(StringUtil.isNotEmpty(copyType)) {
        consoleTagDic.put("copyType", copyType);
    }
    consoleTagDic.put("fileCompressionType", fileCompressionType);
    consoleTagDic.put("isPreDownload", (item.isPreLoad ? "1" : "0"));
    consoleTagDic.put("pkgID", item.packageID);
    consoleTagDic.put("pkgType", item.packageType);
    consoleTagDic.put("priorityLevel", item.priorityLeve);
    consoleTagDic.put("useProxy", item.isUseProxy() ? "1" : "0");
    consoleTagDic.put("useHermesDiff", item.useHermesDiff ? "1" : "0");
    consoleTagDic.put("useHermesDiffConfig", PackageV3Config.useHermesDiff(item.productCode) ? "1" : "0");
    consoleTagDic.put("hermesV4ABTestGroup", PackageV3Config.hermesABTestGroup());
    consoleTagDic.put("hbcSize", item.hbcSize);
    consoleTagDic.put("jscSize", item.size);
    consoleTagDic.put("hbcPkgURL", item.hbcPkgURL);
    consoleTagDic.put("baseHybridPackageInfoID", item.baseHybridPackageInfoID);
    consoleTagDic.put("localHermesVersion", item.localHermesVersion);
    consoleTagDic.put("localHermesPkgId", item.localHermesPkgId);
    consoleTagDic.put("localConfigV6Exist", item.configV6Exist ? "1" : "0");
    consoleTagDic.put("localHermesV6Exist", item.hermesV6Exist ? "1" : "0");
    consoleTagDic.put("enableMMKV", PackageV3Config.enableMMKV() ? "1" : "0");
    consoleTagDic.put("hasDeletePkg", item.hasDeletePkg ? "1" : "0");
    consoleTagDic.put("isBootComplete", AppBootUtil.isBootComplete() ? "1" : "0");

    consoleTagDic.put("increFlag", item.increFlag);
    consoleTagDic.put("enableVeryHighSyncDownload", PackageV3Config.enableVeryHighSyncDownload() ? "1" : "0");

    // Without a queue priority the source is reported as unknown1, a value distinct from the
    // unknown that getDownloadSourceByPriority returns.
    if (item.queuePriority != null) {
        consoleTagDic.put("queuePriority", item.queuePriority.toString());
        consoleTagDic.put("downloadSource", getDownloadSourceByPriority(item.queuePriority, item.productName));
    } else {
        consoleTagDic.put("downloadSource", "unknown1");
    }

    // Error fields are added only for a real error; PackageError.None counts as success.
    if (PackageError.None != reason && reason != null) {
        consoleTagDic.put("error", reason.description);
        consoleTagDic.put("errorCode", reason.code + "");
    }
    if (userDic != null && userDic.size() > 0)
        consoleTagDic.putAll(userDic);

    consoleTagDic.put("downloadURL", item.downloadURL);

    consoleTagDic.put("appOnForeground", FoundationContextHolder.isAppOnForeground() ? "1" : "0");

    Map<String, String> staticResRecoveryLogData = item.staticResRecoveryLogData;
    if (staticResRecoveryLogData != null) {
        consoleTagDic.putAll(staticResRecoveryLogData);
    }

    // The local log line is written before the UBT calls.
    xlgLog("UBT记录：[" + item.productCode + "], 事件：" + metricsName + ", errorType:" + reason);

    UBTLogUtil.logMetric(metricsName, value, consoleTagDic);
    // A failed download is also reported as a custom error carrying the same tag map.
    if (null != reason && reason != PackageError.None) {
        UBTLogUtil.logCustomError("package_download_fail", reason.description, "56", null, consoleTagDic);
    }
}

/**
 * Maps a queue priority to a DownloadSource name. For example, Normal_Home gives HomeRecommend.
 * VeryHigh splits into PreloadBusinessLoad or BusinessLoad depending on whether the product is a
 * key in PackageManager.preloadBusinessLoadMap. A null priority, or one without a case here,
 * yields unknown.
 */
public static String getDownloadSourceByPriority(PackageModel.QueuePriority queuePriority, String productName) {
    final String DownloadSourceUnKnown = "unknown";
    if (queuePriority == null) return DownloadSourceUnKnown;

    String downloadSoruce = DownloadSourceUnKnown;
    switch (queuePriority) {
        case High:
            downloadSoruce = PackageModel.DownloadSource.AppLaunch.name();
            break;
        case VeryHigh:
            if (PackageManager.preloadBusinessLoadMap != null && PackageManager.preloadBusinessLoadMap.containsKey(productName)) {
                downloadSoruce = PackageModel.DownloadSource.PreloadBusinessLoad.name();
            } else {
                downloadSoruce = PackageModel.DownloadSource.BusinessLoad.name();
            }
            break;
        case Normal:
            downloadSoruce = PackageModel.DownloadSource.PVChangeRecommend.name();
            break;
        case Low:
            downloadSoruce = PackageModel.DownloadSource.UnKnownError.name();
            break;
        case Normal_Home:
            downloadSoruce = PackageModel.DownloadSource.HomeRecommend.name();
            break;
        case Normal_Install:
            downloadSoruce = PackageModel.DownloadSource.InstallFromApp.name();
            break;
        case Normal_Business_Pre:
            downloadSoruce = PackageModel.DownloadSource.BusinessPreDownload.name();
            break;
        case Normal_Person:
            downloadSoruce = PackageModel.DownloadSource.PersonRecommend.name();
            break;
        case Normal_PV_Person:
            downloadSoruce = PackageModel.DownloadSource.PVChangePersonRecommend.name();
            break;
        default:
            break;
    }
    return downloadSoruce;
}

/**
 * Rewrites a fixed set of negative codes into reporting codes; any other value, including zero and
 * all positives, is returned unchanged. For example, -13 becomes -301, -2 becomes -1202, and -3
 * stays -3 because it has no branch.
 */
public static int formatNetworkErrorCode(int errorCode) {
    if (errorCode == -2) {
        errorCode = -1202;
    } else if (errorCode == -13) {
        errorCode = -301;
    } else if (errorCode == -14) {
        errorCode = -302;
    } else if (errorCode == -15) {
        errorCode = -1209;
    } else if (errorCode == -9) {
        errorCode = -1207;
    } else if (errorCode == -8) {
        errorCode = -1206;
    } else if (errorCode == -7) {
        errorCode = -801;
    } else if (errorCode == -6) {
        errorCode = -1205;
    } else if (errorCode == -12) {
        errorCode = -1210;
    } else if (errorCode == -4) {
        errorCode = -1204;
    }
    else if (errorCode == -11) {
        errorCode = -1208;
    }
    else if (errorCode == -1) {
        errorCode = -1201;
    }
    else if (errorCode == -10) {
        errorCode = -1203;
    }
    return errorCode;
}

/**
 * Returns at once if the install provider asks to ignore this check. Product matches the
 * production or Baolei service environment, FAT matches FAT and UAT matches UAT; any other
 * pairing, including an unknown package environment, posts a long toast on the UI thread.
 */
public static void showPackageDownloadEnvErrorIfNeed() {
    if (PackageConfig.installProvider.ignoreDiffToast()) {
        return;
    }
    String inAppPackageEnv = PackageUtil.getInAppPackageEnv();
    if (((Env.isBaolei() || Env.isProductEnv()) && "Product".equalsIgnoreCase(inAppPackageEnv))
            || (Env.isFAT() && "FAT".equalsIgnoreCase(inAppPackageEnv))
            || (Env.isUAT() && "UAT".equalsIgnoreCase(inAppPackageEnv))) {
        // packaged environment matches the service environment
    } else {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The service label checks Baolei first, then UAT, then FAT, and names production
                // for anything else.
                String soaEnv = Env.isBaolei() ? "堡垒" : (Env.isUAT() ? "UAT" : (Env.isFAT() ? "FAT" : "生产"));
                String msg = "错误：无法更新增量! 打包增量【" + inAppPackageEnv + "】和SOA服务【" + soaEnv + "】环境不一致！";
                Toast.makeText(FoundationContextHolder.context, msg, Toast.LENGTH_LONG).show();
            }
        });
    }
}

/**
 * For a "Requiring unknown module" message, the first double-quoted alphanumeric token becomes the
 * module name. For example, a message quoting "abc12" gives abc12.hbc. When there is no match, or
 * for a "has not been registered" message, the name is just .hbc.
 */
public static void logFileInfoForErrorIfNeed(String fatalErrorMessage, String inUseProductName) {
    if (StringUtil.isEmpty(fatalErrorMessage)) return;

    String className = "";
    if (fatalErrorMessage.contains("Requiring unknown module")) {
        Pattern pattern = Pattern.compile("\"[0-9a-zA-Z]+\"");
        Matcher matcher = pattern.matcher(fatalErrorMessage);
        if (matcher.find()) {
            String matchString = matcher.group();
            if (!TextUtils.isEmpty(matchString))
                className = matchString.replaceAll("\"", "");
        }
    }
    className += ".hbc";

    // Only these two messages lead to a disk check, and only when the product's directory exists.
    // The metric records true or false for 666666.hbc and for the derived module file under
    // hbc-modules, together with the message and product name.
    if (fatalErrorMessage.contains("Requiring unknown module") || fatalErrorMessage.contains("has not been registered")) {
        String directoryPath = PackageUtil.getHybridWebappAbsolutePathByModuleName(inUseProductName) + "/" + inUseProductName;
        if (new File(directoryPath).exists()) {
            HashMap<String, Object> consoleTags = new HashMap<>();
            String filePath666666hbc = directoryPath + "/hbc-modules/" + "666666.hbc";
            String filePath = directoryPath + "/hbc-modules/" + className;

            if (new File(filePath666666hbc).exists()) {
                consoleTags.put("666666.hbc", Boolean.TRUE);
            } else {
                consoleTags.put("666666.hbc", Boolean.FALSE);
            }
            if (new File(filePath).exists()) {
                consoleTags.put(className, Boolean.TRUE);
            } else {
                consoleTags.put(className, Boolean.FALSE);
            }
            consoleTags.put("message", fatalErrorMessage);
            consoleTags.put("inUseProductName", inUseProductName);
            UBTLogUtil.logMetric("o_crn_fatal_error_file_info", 0, consoleTags);
        }
    }
}

/**
 * Drops the event when the URL or tag is empty. User entries are copied over the common URL info,
 * so a user key such as productName replaces the derived one. ContextType is set after the copy,
 * so for load-success events it overrides any user value. With isTrace the event goes out as a
 * trace and value is not sent.
 */
public static void logH5MetricsForURL(String URL, String tagName, Number value, HashMap<String, String> userDic, boolean isTrace) {
    if (StringUtil.emptyOrNull(URL) || StringUtil.emptyOrNull(tagName)) {
        return;
    }

    HashMap<String, Object> dic = commonInfoForH5Log(URL);
    if (dic == null) {
        dic = new HashMap<>();
    }

    if (userDic != null) {
        for (String key : userDic.keySet()) {
            String value_enum = userDic.get(key);
            dic.put(key, value_enum);
        }
    }

    if (PackageLogUtil.kH5LogLoadSuccess.equals(tagName)) {
        dic.put("ContextType", "ContextTypeSection");
    }

    if (isTrace) {
        UBTLogUtil.logTrace(tagName, dic);
    } else {
        UBTLogUtil.logMetric(tagName, value, dic);
    }
}

private static String relativeURLForLog(String URL) {
    if (StringUtil.emptyOrNull(URL)) {
        return null;
    }

    String relativeURL = "";
    if (URL.toLowerCase().startsWith("file://")) {
        relativeURL = PackageFilePath.getSandboxNameByPageURL(URL);

    } else {
        Uri uri = Uri.parse(URL);
        relativeURL = uri.getScheme() + "://" + uri.getHost() + uri.getPath();
    }

    if (relativeURL == null) relativeURL = "";
    return relativeURL;
}

}
