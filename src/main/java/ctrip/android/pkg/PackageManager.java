/*
 * Fetches, caches, filters and schedules hybrid package downloads, and also preloads and
 * pre-installs built-in packages. A startup request replaces the shared g_ResponsePackagesDict,
 * which PackageStorageUtil persists. The result is filtered in two stages and handed to
 * PackageDownloader. A failed request retries on a growing main-thread delay, and a five-minute
 * loop repeats the request. Per-product entry points reuse a cached server entry or the built-in
 * package before asking the server, post results to the main thread and can race a timeout through
 * g_downloadingProductList. Page-view events preload related rn_ packages and their dependencies
 * one second apart, and remote config categories switch behaviours on or off at call time.
 */
package ctrip.android.pkg;

import android.app.Application;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;

import com.ctrip.ubt.mobile.UBTBusinessManager;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.pkg.util.PackageCacheUtil;
import ctrip.android.pkg.util.PackageLogUtil;
import ctrip.android.pkg.util.PackageStorageUtil;
import ctrip.android.pkg.util.PackageUtil;
import ctrip.android.pkg.util.PackageV3Config;
import ctrip.android.pkg.util.Un7zUtil;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.JsonUtils;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The unchecked suppression covers the raw Map, Set, List and Comparator types used throughout,
 * such as the raw extra maps passed to UBT logging and the Comparator sorts.
 */
@SuppressWarnings("unchecked")
public class PackageManager {

    public static final String CUSTOM_PKG_DOWNLOAD_SUCCESS_NOTIFICATION = "CUSTOM_PKG_DOWNLOAD_SUCCESS_NOTIFICATION";

    /**
     * Same value as the so_x86_reactnative literal that filterDownloadList skips on ARM devices.
     */
    public static final String SO_X86_REACTNATIVE_PACKAGE = "so_x86_reactnative";

    /**
     * 服务器请求返回结果保存在内存中
     */
    private static Map<String, PackageModel> g_ResponsePackagesDict = new ConcurrentHashMap<>();
    /**
     * Returns the field itself rather than a copy, so any change a caller makes lands directly in
     * the shared response cache that the download paths read.
     */
    public static Map getResponsePackagesDict() {
        return g_ResponsePackagesDict;
    }

    /**
     * Typed twin of getResponsePackagesDict; both hand out the same map instance.
     */
    public static Map<String, PackageModel> getG_ResponsePackagesDict() {
        return g_ResponsePackagesDict;
    }

    /**
     * 值为：@[productname]，一次就取这一个，方便定位问题
     */
    private static CopyOnWriteArrayList<String> g_downloadingProductList = new CopyOnWriteArrayList<>();
    /**
     * Returns the shared list itself. Its entries are product names with an outstanding timed
     * request, and each entry is removed by whichever of the timeout runnable or the download
     * callback runs first.
     */
    public static CopyOnWriteArrayList getDownloadingProductList() {
        return g_downloadingProductList;
    }
    /**
     * 请求增量开始的次数，调试问题时使用的 ，方便定位问题
     */
    private static int g_requestCount = 0;
    /**
     * 脏包名，APP升级后工作包buildId与内置包不一致时记录
     */
    private static List<String> g_DirtyResponseDict = new LinkedList<>();


    /**
     * 最大升级包优先级值
     */
    public static final int kMaxMustDownloadPriporty = 10;


    /**
     * Cached answer of commonAddIgnoreInstallEnable(); it stays null only until that method runs
     * for the first time.
     */
    private static Boolean commonAddIgnoreInstallEnable = null;
    /**
     * Re-reads the CRNConfig category on every call. A present config yields its flag, with false
     * when the key is absent. A missing config keeps the previous answer, and on the very first
     * call falls back to true. For example, a first call with no config returns true, and a later
     * call seeing {"commonAddIgnoreInstallEnable": false} returns false.
     */
    public static boolean commonAddIgnoreInstallEnable() {
        CtripMobileConfigManager.CtripMobileConfigModel configModel = CtripMobileConfigManager.getMobileConfigModelByCategory("CRNConfig");
   /*
   {"commonAddIgnoreInstallEnable": true}
    */
        if (null != configModel) {
            JSONObject confJSON = configModel.configJSON();
            if (confJSON != null) {
                commonAddIgnoreInstallEnable = confJSON.optBoolean("commonAddIgnoreInstallEnable", false);
            }
        }
        if (null == commonAddIgnoreInstallEnable) {
            commonAddIgnoreInstallEnable = true;
        }
        return commonAddIgnoreInstallEnable;
    }

    /**
     * 定时轮询请求任务
     */
    private static Runnable delayTaskRunnable = new Runnable() {
        @Override
        public void run() {
            // Polling fires every kRetryPackageRequestMaxTime seconds. The counters are reset
            // first so the backoff state of an earlier failure does not carry into the new round.
            resetRetryCounters();
            // isRetry false makes the request repost this same runnable, which keeps the polling
            // loop alive.
            requestAndDownloadNewestPackages(false, false);
        }
    };
    private static Runnable delayRetryTaskRunnable = new Runnable() {
        @Override
        public void run() {
            // isRetry true skips schedulePackageListRequestLoop, so a retry does not cancel and
            // push back the next regular poll.
            requestAndDownloadNewestPackages(false, true);
        }
    };
    /**
     * Set from the PackageDownload config in startPreLoadWhenNeed; when true, doPreLoad returns
     * before doing any work.
     */
    private static boolean disableAutoPreDownload = false;
    /**
     * Only stored and read back through disableAutoDownload() and setDisableAutoDownload().
     */
    private static boolean disableAutoDownload = false;
    /**
     * CopyOnWriteArrayList keeps duplicates, so adding the same name twice needs two remove calls,
     * because remove drops only the first occurrence.
     */
    private static CopyOnWriteArrayList<String> disableAutoDownloadList = new CopyOnWriteArrayList<>();

    public static void addDisableAutoDownloadList(String productName) {
        if (StringUtil.isNotEmpty(productName) && null != disableAutoDownloadList) {
            disableAutoDownloadList.add(productName);
        }
    }

    public static CopyOnWriteArrayList<String> getDisableAutoDownloadList() {
        return disableAutoDownloadList;
    }

    public static void removeDisableAutoDownloadList(String productName) {
        if (StringUtil.isNotEmpty(productName) && null != disableAutoDownloadList) {
            disableAutoDownloadList.remove(productName);
        }
    }

    /**
     * Returns at once when the cache already holds entries; otherwise it loads the persisted
     * response on a background thread. The emptiness check is repeated inside the task because a
     * network response may fill the map between scheduling and running, and putAll would then
     * overwrite the newer entries with disk data.
     */
    public static void initResponsePackageDict() {
        if (g_ResponsePackagesDict != null && !g_ResponsePackagesDict.isEmpty()) {
            return;
        }
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                if (getResponsePackagesDict() != null && getResponsePackagesDict().isEmpty()) {
                    try {
                        HashMap<String, PackageModel> packages = PackageStorageUtil.loadPackages();
                        if (packages != null) {
                            getResponsePackagesDict().putAll(packages);
                        }
                    } catch (Exception e) {
                        LogUtil.e("error when parse loadPackages", e);
                    }
                }
            }
        });
    }

    /**
     * Runs the upgrade cleanup only when the CRNCleanInvalidWork config enables it and
     * PackageStorageUtil reports no response cached on disk.
     */
    public static void cleanInvalidCurrentWorkIfNeed(String productName) {
        if (!isEnableClean()) {//强制关闭状态码
            return;
        }
        if (PackageStorageUtil.hasCachedResponseFromDisk()) {
            return;
        }
        // The boolean result of the cleanup is not used here.
        cleanWorkWhenAppUpgradeForProduct(productName);
    }

    /**
     * APP升级, 删除老版本package
     */
    private static boolean cleanWorkWhenAppUpgradeForProduct(String productName) {
        if (StringUtil.isEmpty(productName)) {
            return false;
        }
        String workPath = PackageUtil.workPathForPackage(productName);
        String bakPath = PackageUtil.toBeRenamedBackPathForPackage(productName);
        String workBuildId = PackageUtil.getBuildIdByInstallPath(workPath);
        String appBuildId = PackageUtil.inApkFullBuildIdForProduct(productName);
        // The build id recorded in the APK is preferred. When it is empty or parses to 0, the
        // built-in package model's build id is used instead.
        if (StringUtil.isEmpty(appBuildId) || StringUtil.toInt(appBuildId) == 0) {
            PackageModel inAppPackageModel = PackageUtil.getinAppFullPackageModelForProduct(productName);
            if (inAppPackageModel != null) {
                appBuildId = inAppPackageModel.getBuildId();
            }
        }
        // A usable app build id that differs numerically from the installed work build id, for
        // example 2001 against 1999, marks the product dirty. The name goes into
        // g_DirtyResponseDict, which saveResponsePackageListToCacheDict consults during the first
        // request. The cached server entry is then dropped, and both the work folder and the
        // to-be-renamed backup folder are deleted.
        if (StringUtil.isNotEmpty(appBuildId) && StringUtil.toInt(appBuildId) != 0 && StringUtil.toInt(appBuildId) != StringUtil.toInt(workBuildId)) {
            g_DirtyResponseDict.add(productName);
            if (g_ResponsePackagesDict != null && g_ResponsePackagesDict.containsKey(productName)) {
                g_ResponsePackagesDict.remove(productName);
            }
            if (new File(workPath).exists()) {
                FileUtil.deleteFolderAndFile(new File(workPath));
            }

            if (new File(bakPath).exists()) {
                FileUtil.deleteFolderAndFile(new File(bakPath));
            }
            Map extra = new HashMap<>();
            extra.put("productName", productName);
            extra.put("workBuildId", workBuildId);
            extra.put("appBuildId", appBuildId);
            UBTLogUtil.logDevTrace("o_package_upgrade_delete_diff_buildId", extra);
        }
        // Returns true for any non-empty name, whether or not anything was deleted.
        return true;
    }


    /**
     * 发起请求并且开始下载
     */
    private static boolean isInProgress = false;

    /**
     * Cleared by the request callback. While the flag is true,
     * requestAndDownloadNewestPackagesIfNeed returns without sending anything.
     */
    public static void setInProgress(boolean inProgress) {
        isInProgress = inProgress;
    }

    /**
     * Sends the full package-list request. The method is synchronized and guarded by isInProgress,
     * so only one such request is outstanding at a time.
     */
    private static synchronized void requestAndDownloadNewestPackagesIfNeed(final boolean needDelayedDownload, final boolean isRetry) {
        // The counter is incremented inside the log call, so every invocation is counted,
        // including one that returns early just below. Other methods test this counter:
        // handleResponsePackageListForAppStartV3 checks for the value 1 and
        // saveResponsePackageListToCacheDict checks for at most 1 to recognise the first startup
        // request.
        LogUtil.e(String.format("CTPackageDownload requestAndDownloadNewestPackagesIfNeed: %s %s %s", ++g_requestCount, fullPkgRequestRetryCount, fullPkgRequestRetryTime));
        if (isInProgress) {
            return;
        }

        // The ten-second runnable reports whatever to10sDownloadList holds at that moment.
        if (needDelayedDownload) {
            // 10s后上报启动下载列表
            ThreadUtils.getMainHandler().postDelayed(delay10sDownloadTaskRunnable, 10000);
        }

        // 加载缓存的请求结果
        initResponsePackageDict();
        // Each non-retry call cancels and reposts the polling runnable, so the next poll is five
        // minutes after the latest regular request.
        if (!isRetry) {//不是重试即开启轮询
            schedulePackageListRequestLoop();
        }
        isInProgress = true;
        // Requests the whole Frame list at High priority with no product filter.
        PackageListRequest.internalSendNewestRequestWithPackages(PackageModel.QueuePriority.High, PackageModel.Type.Frame, null, new PackageRequestListener() {
            @Override
            public void onPackageRequestCallback(ArrayList<PackageModel> packageModels, Error error) {
                // Cleared before any handling, so a later request can start even if the code below
                // throws.
                setInProgress(false);
                if (packageModels == null) {
                    packageModels = new ArrayList<>();
                }

                if (packageModels.size() > 0) {
                    handleAppStartResponsePackageList(packageModels);

                    //网络请求成功了，则重试次数赋值成初始值
                    resetRetryCounters();
                } else {
                    // An error whose desc is NO_NEW_HYBRID_PACKAGE means there is nothing new, and
                    // it is neither logged nor retried; a null error with an empty list is treated
                    // the same way. Other errors are logged. Origin code 429 (too many requests)
                    // resets the retry counters instead of retrying, and any other code schedules
                    // a backoff retry.
                    if (error != null && !StringUtil.equalsIgnoreCase(error.desc, "NO_NEW_HYBRID_PACKAGE")) {
                        Map extra = new HashMap<>();
                        extra.put("error", error.toString());
                        extra.put("code", error.code + "");
                        extra.put("fullPkgRequestRetryCount", fullPkgRequestRetryCount);
                        extra.put("fullPkgRequestRetryTime", fullPkgRequestRetryTime);
                        UBTLogUtil.logMetric("o_h5_package_list_failed", 1, extra);
                        if (429 == error.originCode) {
                            resetRetryCounters();
                        } else {
                            scheduleRetryRequest();
                        }
                    }
                    PackageLogUtil.xlgLog("开始下载增量--总共0条");
                }
                // Runs after every outcome, whether success, empty result or error.
                PackagePreLoadManager.INSTANCE().requestRecommendPackagesIfNeed();
            }

        });

    }

    /**
     * Public wrapper. needDelayedDownload true schedules the ten-second boot report, and isRetry
     * true leaves the polling loop untouched.
     */
    public static void requestAndDownloadNewestPackages(boolean needDelayedDownload, boolean isRetry) {
        requestAndDownloadNewestPackagesIfNeed(needDelayedDownload, isRetry);
    }

    //重置重试机制
    public static void resetRetryCounters() {
        resetRetryState();
    }

    //重试机制的执行入口
    public static void scheduleRetryRequest() {
        retryRequestAndDownloadNewestPackagesIfNeed();
    }

    /**
     * 重试次数
     */
    static int fullPkgRequestRetryCount = 0;
    /**
     * Seconds of the most recently scheduled retry delay; the value is also sent in the failure
     * metric.
     */
    static int fullPkgRequestRetryTime = 0;

    /**
     * 重置轮询请求次数
     */
    private static void resetRetryState() {
        fullPkgRequestRetryCount = 0;
        fullPkgRequestRetryTime = 0;
    }

    /**
     * 重试
     */
    static int kRetryPackageRequestMaxTime = 5 * 60;//最大时间间隔
    /**
     * Retry limit: the sixth consecutive failure resets the counters instead of scheduling another
     * retry.
     */
    static int kRetryPackageRequestMaxCount = 5;//最大次数限制
    /**
     * Delay is five seconds times the number of failures seen before this one, clamped to the
     * range 5 to 20. Traced: counts 0, 1, 2, 3 and 4 give delays of 5, 5, 10, 15 and 20 seconds.
     * The sixth call raises the count to 6, exceeds the limit and resets both counters without
     * posting, so the next failure starts again at 5 seconds.
     */
    private static void retryRequestAndDownloadNewestPackagesIfNeed(){
        // 间隔按本次递增前的次数计算
        int delta = fullPkgRequestRetryCount * 5;
        fullPkgRequestRetryCount++;

        if (delta <= 0) {
            delta = 5;
        }

        if (delta > 20) {
            delta = 20;
        }

        fullPkgRequestRetryTime = delta;
        //超过最大重试次数就需要重置一下
        if (fullPkgRequestRetryCount > kRetryPackageRequestMaxCount) {
            resetRetryState();
            return;
        }

        LogUtil.e(String.format("CTPackageDownload retryRequestAndDownloadNewestPackagesIfNeed: %s %s",fullPkgRequestRetryCount,fullPkgRequestRetryTime));
        try {
            // Removing first keeps at most one pending retry on the main handler.
            ThreadUtils.getMainHandler().removeCallbacks(delayRetryTaskRunnable);
            ThreadUtils.getMainHandler().postDelayed(delayRetryTaskRunnable, fullPkgRequestRetryTime * 1000);
        } catch (Exception e) {
            LogUtil.d("error when schedulePackageListRequestLoop", e);
        }
    }

    private static void schedulePackageListRequestLoop() {
        try {
            ThreadUtils.getMainHandler().removeCallbacks(delayTaskRunnable);
            // The poll runs kRetryPackageRequestMaxTime seconds (300) later; scheduling errors are
            // only logged.
            ThreadUtils.getMainHandler().postDelayed(delayTaskRunnable, kRetryPackageRequestMaxTime * 1000);
        } catch (Exception e) {
            LogUtil.d("error when schedulePackageListRequestLoop", e);
        }
    }

    /**
     * 手动开启下载包测试
     * 获取下载包开关
     */

    public static boolean getDownloadPackageSwitch() {
        // Reads the stopDownloadPackage flag from the downloader preferences; it is false when
        // never set.
        SharedPreferences sp = PackageCacheUtil.getPackageDownloaderSP();
        boolean switchValue = sp.getBoolean("stopDownloadPackage", false);
        return switchValue;
    }

    /**
     * 停止下载包
     *
     * @param value 是否停止下载
     */

    public static void stopDownloadPackage(boolean value) {
        SharedPreferences sp = PackageCacheUtil.getPackageDownloaderSP();
        // commit() persists synchronously on the calling thread before returning.
        sp.edit().putBoolean("stopDownloadPackage", value).commit();
    }

    /**
     * Second filter stage for startup downloads. It keeps Hotfix and Bundle packages, So or
     * TripRes packages with priorityLeve above 100 that are not already downloading, any package
     * with priorityLeve below kMaxMustDownloadPriporty, and common packages. Kept models default
     * to High queue priority and are flagged as preload. So and TripRes entries that pass the
     * ignoreSoList check move to the tail in descending priorityLeve. For example, a Bundle, a So
     * at 150 and a So at 300 come out as Bundle, So 300, So 150.
     */
    private static ArrayList<PackageModel> filterDownloadListForMaxRequestCountV3(ArrayList<PackageModel> downloadList) {
        // Null or empty input is returned as it came in.
        if (downloadList == null || downloadList.size() == 0) {
            return downloadList;
        }
        ArrayList<PackageModel> soLists = new ArrayList<>();
        ArrayList<PackageModel> normalLists = new ArrayList<>();
        for (PackageModel packageModel : downloadList) {
            // 只保留 Hotfix/Bundle 包、优先级大于100且未在下载中的 So/TripRes 包、优先级小于10的包以及公共包
            if ("Hotfix".equalsIgnoreCase(packageModel.packageType) || "Bundle".equalsIgnoreCase(packageModel.packageType)
                    || (("So".equalsIgnoreCase(packageModel.packageType) || "TripRes".equalsIgnoreCase(packageModel.packageType)) && (packageModel.priorityLeve > 100 && !PackageDownloader.isInDownloading(packageModel.productName, packageModel.queuePriority)))
                    || (packageModel.priorityLeve < kMaxMustDownloadPriporty) || PackageInstallManager.isCommonPackageForProductName(packageModel.productName)) {
                if (packageModel.queuePriority == null) {
                    packageModel.queuePriority = PackageModel.QueuePriority.High;
                }
                packageModel.isPreLoad = true;
                normalLists.add(packageModel);
            }
        }


        Iterator resultIterator = normalLists.iterator();
        while (resultIterator.hasNext()) {
            PackageModel packageModel = (PackageModel) resultIterator.next();
            if ("So".equalsIgnoreCase(packageModel.packageType) || "TripRes".equalsIgnoreCase(packageModel.packageType)) {
                // A So or TripRes package is kept when nothing is installed in its dynamic So work
                // dir or when its signCode differs from its ignoreSoList entry. A product absent
                // from the map gets null there, so equals is false and the package is kept. Kept
                // or not, it leaves normalLists here.
                if (PackageUtil.getPackageInfoFormPath(PackageUtil.getDynamicSoWorkDirName(packageModel.productName)) == null || !packageModel.signCode.equals(ignoreSoList.get(packageModel.productName))) {
                    soLists.add(packageModel);
                }
                // Removing through the iterator avoids a ConcurrentModificationException on
                // normalLists.
                resultIterator.remove();
            }
        }

        if (soLists.size() > 0) {
            // Sorts by descending priorityLeve. Collections.sort is stable, so packages with equal
            // priority keep their response order.
            Collections.sort(soLists, new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    int lhs_int = ((PackageModel) lhs).priorityLeve;
                    int rhs_int = ((PackageModel) rhs).priorityLeve;
                    if (lhs_int > rhs_int) {
                        return -1;
                    } else if (lhs_int == rhs_int) {
                        return 0;
                    } else {
                        return 1;
                    }
                }
            });
            normalLists.addAll(soLists);
        }
        return normalLists;
    }

    /**
     * 开始下载包 业务使用
     */
    public static void handleResponsePackageListForBusiness(ArrayList<PackageModel> downloadList, boolean isDownloadCallback) {
        if (downloadList == null || downloadList.size() == 0) {
            return;
        } else {
            if (!isDownloadCallback) {
                saveResponsePackageListToCacheDict(downloadList, false);
                // The detailed list is logged only outside production or when xlg logging is on.
                if (!Env.isProductEnv() || LogUtil.xlgEnabled()) {
                    PackageLogUtil.xlgLog("[For Business]请求到最新增量" + downloadList.size() + "条, list=" + downloadList.toString());
                }
            }
        }

        Map extra = new HashMap<>();
        extra.put("downloadList", downloadList.toString());
        extra.put("from", "Business");
        UBTLogUtil.logDevTrace("o_package_download_list", extra);

        PackageDownloader.getInstance().startDownloadHybridPackagesV2(downloadList);

    }

    /**
     * 开始下载包
     */
    public static void handleAppStartResponsePackageList(ArrayList<PackageModel> downloadList) {
        // Startup responses always go through the V3 path.
        handleResponsePackageListForAppStartV3(downloadList);
    }

    /**
     * Startup handling. The response replaces the whole cache (forcePurge), so cached entries for
     * products missing from this response are dropped. The list then passes filterDownloadList and
     * filterDownloadListForMaxRequestCountV3 before it is downloaded.
     */
    private static void handleResponsePackageListForAppStartV3(ArrayList<PackageModel> downloadList) {
        if (downloadList == null || downloadList.size() == 0) {
            return;
        } else {
            saveResponsePackageListToCacheDict(downloadList, true);
        }

        ArrayList<PackageModel> handlerDownloadList = filterDownloadList(downloadList);

        //filterDownloadList后取PackageType的特定值
        ArrayList<PackageModel> filterList = filterDownloadListForMaxRequestCountV3(handlerDownloadList);

        if (filterList != null) {
            Map extra = new HashMap<>();
            extra.put("downloadList", filterList.toString());
            extra.put("from", "appStart");
            UBTLogUtil.logDevTrace("o_package_download_list", extra);
        }

        // Only the first counted request of the process emits the boot download-list metric;
        // retries and polling rounds do not.
        if (g_requestCount == 1) {
            Map extra = new HashMap<>();
            JSONArray dounloadListArray = new JSONArray();
            int arrayCount = 0;
            if (filterList != null) {
                arrayCount = filterList.size();
                for (PackageModel model : filterList) {
                    JSONObject modelJSONObject = new JSONObject();
                    try {
                        modelJSONObject.put("size", model.size);
                        modelJSONObject.put("packageType", model.packageType);
                        modelJSONObject.put("productName", model.productName);
                        modelJSONObject.put("pkgURL", model.pkgURL);
                        dounloadListArray.put(modelJSONObject);
                    } catch (JSONException e) {
                        // A JSONException is rethrown unchecked, which ends this handler before
                        // startDownloadHybridPackagesV2 runs.
                        throw new RuntimeException(e);
                    }


                }
            }
            extra.put("downloadList", dounloadListArray.toString());
            extra.put("downloadListSize", arrayCount);
            InstallProvider provider = PackageConfig.installProvider;
            if (provider != null) {
                // rebootStyle is added only when an install provider is configured.
                extra.put("rebootStyle", provider.getBootType());
            }
            UBTLogUtil.logMetric("o_package_boot_download_list", 0, extra);
        }

        PackageDownloader.getInstance().startDownloadHybridPackagesV2(filterList);
    }

    //过滤不需要下载的包并排序
    private static ArrayList<PackageModel> filterDownloadList(ArrayList<PackageModel> list) {
        // First filter stage. It drops the so_x86_reactnative product on ARM devices, every Plugin
        // package and the trip_flutter_hotfix product. It then returns Hotfix and Bundle packages
        // first in ascending dataVersion, followed by all others in descending dataVersion. For
        // example, hotfixes at versions 3 and 1 plus normals at 2 and 5 come out as 1, 3, 5, 2.
        // Null input returns null.
        if (list == null) {
            return null;
        }
        boolean isArmCpu = DeviceUtil.isARMCPU(FoundationContextHolder.context);
        ArrayList<PackageModel> normalLists = new ArrayList<>();
        ArrayList<PackageModel> hotfixLists = new ArrayList<>();
        for (PackageModel model : list) {
            // 不需要下载X86架构的 SO 包
            if ((isArmCpu && "so_x86_reactnative".equalsIgnoreCase(model.productCode)) ||
                    "Plugin".equalsIgnoreCase(model.packageType)
                    || "trip_flutter_hotfix".equalsIgnoreCase(model.productCode)
            ) {
                continue;
            }
            if ("Hotfix".equalsIgnoreCase(model.packageType) || "Bundle".equalsIgnoreCase(model.packageType)) {
                hotfixLists.add(model);
            } else {
                normalLists.add(model);
            }
        }
        if (normalLists.size() > 1) {
            Collections.sort(normalLists, new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    int lhs_int = ((PackageModel) lhs).dataVersion;
                    int rhs_int = ((PackageModel) rhs).dataVersion;
                    if (lhs_int > rhs_int) {
                        return -1;
                    } else if (lhs_int == rhs_int) {
                        return 0;
                    } else {
                        return 1;
                    }
                }
            });
        }
        if (hotfixLists.size() > 1) {
            Collections.sort(hotfixLists, new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    int lhs_int = ((PackageModel) lhs).dataVersion;
                    int rhs_int = ((PackageModel) rhs).dataVersion;
                    if (lhs_int > rhs_int) {
                        return 1;
                    } else if (lhs_int == rhs_int) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
        }
        // hotfixLists is reused as the result, so its entries come before the others.
        hotfixLists.addAll(normalLists);
        return hotfixLists;
    }

    /**
     * 清除请求到期包后，在进行下载,缓存当前只有带下载列表中的包
     *
     * @param downloadList
     */
    private static synchronized void saveResponsePackageListToCacheDict(ArrayList<PackageModel> downloadList, boolean forcePurge) {
        if (downloadList == null || downloadList.size() == 0) {
            return;
        }

        if (forcePurge) {
            g_ResponsePackagesDict.clear();
        }

        for (PackageModel model : downloadList) {
            // 默认优先级普通
            if (model != null && model.queuePriority == null) {
                model.queuePriority = PackageModel.QueuePriority.Normal;
                // 首次请求时跳过脏包
                if (g_requestCount <= 1 && g_DirtyResponseDict != null && g_DirtyResponseDict.size() > 0) {
                    if (g_DirtyResponseDict.contains(model.productCode)) {
                        continue;
                    }
                }
            }
            g_ResponsePackagesDict.put(model.productCode, model);
        }
        PackageStorageUtil.savePackages(g_ResponsePackagesDict);
    }

    /**
     * 检查内存缓存中是否有对应的任务列表，如果有则不需要重新发起新的请求
     *
     * @param productName 离线包名称
     * @return true: 需要发起新的请求
     */
    public static boolean hasCachedResponsePackageModelFroProductName(String productName) {
        // Returns true when a cached server entry exists and either no download is recorded for
        // the product, or the cached URL is non-null and differs, ignoring case, from the last
        // downloaded URL. Returns false for an empty name, no cached entry, or a cached URL that
        // is null or matches.
        if (StringUtil.emptyOrNull(productName)) {
            return false;
        }

        PackageModel cachedPackageModel = g_ResponsePackagesDict.get(productName);
        if (cachedPackageModel != null) {
            PackageModel downloadedPackageModel = PackageDBUtil.getLastDownloadPackageModelForProduct(productName);
            if (downloadedPackageModel != null && (cachedPackageModel.pkgURL == null || cachedPackageModel.pkgURL.equalsIgnoreCase(downloadedPackageModel.pkgURL))) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * 获取服务器返回结果
     */
    public static PackageModel packageModelFromServerResponse(String productCode) {
        if (StringUtil.emptyOrNull(productCode)) {
            return null;
        }
        return g_ResponsePackagesDict.get(productCode);
    }


    /**
     * 从服务器返回结果中删除对应的产品名称
     */
    public static boolean removeCachedResponseForProduct(String productName) {
        // Returns true for every non-empty name, whether or not an entry was actually removed.
        if (StringUtil.emptyOrNull(productName)) {
            return false;
        }
        PackageModel packageModel = packageModelFromServerResponse(productName);
        if (packageModel != null) {
            g_ResponsePackagesDict.remove(productName);
        }
        return true;
    }


    /**
     * 根据产品名称，通知服务器产品被使用
     * 内部使用，请勿使用
     *
     * @param productName 离线包名
     */
    public static void reportPackageUsage(String productName) {
        // Reports with usageSourceV2 false.
        PackageUsageReportRequest.reportPackageUsage(productName, false);
    }

    /**
     * 内部使用，请勿使用
     */
    public static void reportPackageUsage(String productName, boolean usageSourceV2) {
        PackageUsageReportRequest.reportPackageUsage(productName, usageSourceV2);
    }

    /**
     * 请求并下载最新包
     */
    public static synchronized void requestAndDownloadNewestPackagesIfNeed() {
        // 按配置忽略 rn_common 的安装
        if (commonAddIgnoreInstallEnable()) {
            // When the CRNConfig flag allows it, rn_common goes on the
            // ignore-install-work-directly list before the request starts.
            PackageInstallManager.addIgnoreInstallWorkDirectlyForProduct("rn_common");
        }
        // Boot form: the ten-second report is scheduled and the five-minute polling loop is
        // started.
        PackageManager.requestAndDownloadNewestPackagesIfNeed(true, false);
    }

    /**
     * 请求指定包的最新包信息
     */
    public static synchronized void requestNewestPackageForProduct(PackageModel.QueuePriority priority, final String productName, final PackageRequestListener callback) {
        if (StringUtil.emptyOrNull(productName)) {
            return;
        }

        // Unlike the per-product download paths, the result is passed straight to the caller:
        // nothing is cached and no download starts.
        PackageListRequest.internalSendNewestRequestWithPackages(priority, PackageModel.Type.Frame, productName, new PackageRequestListener() {
            @Override
            public void onPackageRequestCallback(ArrayList<PackageModel> packageModels, Error error) {
                if (callback != null) {
                    callback.onPackageRequestCallback(packageModels, error);
                }
            }
        });
    }

    /**
     * 强制更新包开关
     */

    public static void forceUpdatePackagesSwitch(Env.eNetworkEnvType eNetworkEnvType, boolean on) {
        // The H5 download history is cleared whichever way the switch is set.
        PackageDBUtil.deleteH5History();
        SharedPreferences sp = PackageCacheUtil.getPackageDownloaderSP();
        SharedPreferences.Editor editor = sp.edit();
        // Turning the switch on stores the flag with the chosen environment name. Turning it off
        // removes both keys, so getForceUpdateSettings falls back to its defaults.
        if (on) {
            editor.putBoolean("forceUpdatePackagesOpen", on);
            editor.putString("forceUpdatePackagesEnv", eNetworkEnvType.getName());
        } else {
            editor.remove("forceUpdatePackagesOpen");
            editor.remove("forceUpdatePackagesEnv");
        }
        editor.commit();
    }

    /**
     * 获取强更包设置
     */

    public static Pair<String, Boolean> getForceUpdateSettings() {
        SharedPreferences sp = PackageCacheUtil.getPackageDownloaderSP();
        boolean value = sp.getBoolean("forceUpdatePackagesOpen", false);
        // When no environment was stored, the current network environment name is returned, paired
        // with the stored flag, which defaults to false.
        String env = sp.getString("forceUpdatePackagesEnv", Env.getNetworkEnvType().getName());
        return new Pair(env, value);
    }

    /**
     * 判断业务包是否最小包版本不可用
     */
    public static boolean isMinPkgDisable() {
        // Reads disableMinPkg from the PackageDownload config on each call; it is false when the
        // config or the key is missing.
        CtripMobileConfigManager.CtripMobileConfigModel configModel = CtripMobileConfigManager.getMobileConfigModelByCategory("PackageDownload");
        if (null != configModel && configModel.configJSON() != null) {
            boolean disableMinPkg = configModel.configJSON().optBoolean("disableMinPkg", false);
            return disableMinPkg;
        }
        return false;
    }

    /**
     * 判断业务包是否自动预下载包不可用
     */
    public static boolean isPreDownloadDisable() {
        // Reads disablePreDownload the same way; preDownloadPackageForProduct checks it before
        // every pre-download.
        CtripMobileConfigManager.CtripMobileConfigModel configModel = CtripMobileConfigManager.getMobileConfigModelByCategory("PackageDownload");
        if (null != configModel && configModel.configJSON() != null) {
            boolean disablePreDownload = configModel.configJSON().optBoolean("disablePreDownload", false);
            return disablePreDownload;
        }
        return false;
    }

    //配置项CRNCleanInvalidWork，data为：{"enable":false} 默认false
    public static synchronized boolean isEnableClean() {
        // Reads CRNCleanInvalidWork on each call; it is false unless the config sets enable to
        // true.
        Boolean value = false;
        CtripMobileConfigManager.CtripMobileConfigModel packageConfigModel = CtripMobileConfigManager.getMobileConfigModelByCategory("CRNCleanInvalidWork");
        if (null != packageConfigModel) {
            JSONObject config = packageConfigModel.configJSON();
            if (config != null) {
                value = config.optBoolean("enable", false);
            }
        }
        return value;
    }

    /**
     * 删除指定包的工作目录
     */
    public static void deleteWorkDirForProductName(final String productName) {
        // The delete runs as a posted task. The metric is logged first, so the report carries the
        // path and the built-in package id before the directory is removed.
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                String workpath = PackageUtil.getHybridModuleDirectoryPath(productName);
                Map extra = new HashMap<>();
                extra.put("workpath", workpath);
                extra.put("productName", productName);
                extra.put("inAppPkgId", PackageUtil.inAppFullPkgIdForProduct(productName));
                extra.put("from", "errorBoom");
                UBTLogUtil.logMetric("o_crn_delete_package", 1, extra);


                FileUtil.delDir(workpath);
            }
        });
    }

    public static boolean disableAutoDownload() {
        return disableAutoDownload;
    }

    public static void setDisableAutoDownload(boolean disableAutoDownload) {
        PackageManager.disableAutoDownload = disableAutoDownload;
    }

    public static void setDisableAutoPreDownload(boolean flag) {
        disableAutoPreDownload = flag;
    }

    /**
     * 根据配置及页面浏览开启预下载
     */
    public static void startPreLoadWhenNeed(Application application) {
        // Config is read asynchronously once ready. It sets disableAutoPreDownload, and it sets
        // PackageInstallManager.asyncInstall, whose current value is kept when the key is absent.
        CtripMobileConfigManager.getMobileConfigModelByCategoryWhenReady("PackageDownload", new CtripMobileConfigManager.AsyncCtripMobileConfigCallBack() {
            @Override
            public void getCtripMobileConfigModel(CtripMobileConfigManager.CtripMobileConfigModel configModel) {
                if (configModel != null && configModel.configJSON() != null) {
                    setDisableAutoPreDownload(configModel.configJSON().optBoolean("disableAutoPreDownload", false));
                    PackageInstallManager.asyncInstall = configModel.configJSON().optBoolean("asyncInstall", PackageInstallManager.asyncInstall);
                }
            }
        });
        LogUtil.addUBTPageViewListener(new UBTBusinessManager.IUBTExtraKeyDataListener() {
            @Override
            public void onResult(String pageId, Map<String, String> extra) {
                // Preload runs for a page view whose id differs from the previous page id. With no
                // extra data the previous id is empty, so any non-empty page id triggers it.
                // doPreLoad still handles each page only once.
                String prePageId = extra != null && !extra.isEmpty() ? extra.get("__ubt_pre_pageID") : "";
                if (!pageId.equals(prePageId)) {
                    preLoadForPage(pageId);
                }
            }
        });
    }

    /**
     * 自动预下载
     *
     * @param areaCode 调用区域，用于打日志定位问题
     */
    public static void preDownloadPackageForProduct(final String areaCode, final String productName, final PackageModel.QueuePriority priority) {
        // The listener only checks isInvoked() and calls the base implementation, so this overload
        // reports nothing back to its caller.
        preDownloadPackageForProduct(priority, areaCode, productName, new PackageDownloadListener() {
            @Override
            public void onPackageDownloadCallback(PackageModel packageModel, Error error) {
                if (isInvoked()) {
                    return;
                }
                super.onPackageDownloadCallback(packageModel, error);
            }
        });
    }

    public static void preDownloadPackageForProduct(final String productName) {
        // Uses an empty area code and Normal_Business_Pre priority.
        preDownloadPackageForProduct("", productName, PackageModel.QueuePriority.Normal_Business_Pre);
    }

    /**
     * 根据配置文件名安装对应业务包
     */
    public static void preInstallByConfig() {
        // Installs whitelisted products from the PreInstallPackageConfig config when its enable
        // flag is true. Every product except hy_flight_res is installed on the UI thread after the
        // delayTime from the config object named after the device's type level, or 0 when that is
        // absent. hy_flight_res is installed asynchronously from a background thread with no
        // delay.
        CtripMobileConfigManager.CtripMobileConfigModel packageConfigModel = CtripMobileConfigManager.getMobileConfigModelByCategory("PreInstallPackageConfig");
        if (null == packageConfigModel) {
            return;
        }
        JSONObject config = packageConfigModel.configJSON();
        if (null == config) {
            return;
        }
        boolean enable = config.optBoolean("enable", false);
        if (!enable) {
            return;
        }
        JSONArray whiteList = config.optJSONArray("whiteList");
        if (null == whiteList || whiteList.length() <= 0) {
            return;
        }

        for (int i = 0; i < whiteList.length(); i++) {
            long delayTime = 0;
            // The delay lookup does not depend on i, so every product gets the same delay.
            JSONObject deviceLevel = config.optJSONObject(DeviceUtil.getDeviceTypeLevelV2().name());
            if (deviceLevel != null) {
                delayTime = deviceLevel.optLong("delayTime", 0);
            }
            final String productName = whiteList.optString(i);

            if ("hy_flight_res".equals(productName)) {
                ThreadUtils.runOnBackgroundThread(new Runnable() {
                    @Override
                    public void run() {
                        PackageInstallManager.installPackageForProductAsync(productName, null);
                    }
                });

            } else {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PackageInstallManager.installPackageForProduct(productName);
                    }
                }, delayTime);
            }

        }

    }


    /**
     * 带回调
     *
     * @param forceDownload
     * @param listener
     */
    public static void downloadNewestPackageWithTimeoutForProduct(String productName, final boolean forceDownload, final PackageDownloadListener listener) {
        // -1 asks the overload below to derive the timeout from whether a local work directory
        // exists.
        downloadNewestPackageWithTimeoutForProduct(productName, forceDownload, -1, listener);
    }

    /**
     * 带回调
     *
     * @param productName
     * @param forceDownload
     * @param timeout       -1代表需要用之前的框架计算逻辑
     * @param listener
     */
    public static void downloadNewestPackageWithTimeoutForProduct(final String productName, final boolean forceDownload, int timeout, PackageDownloadListener listener) {
        // Timed per-product download. The name is added to g_downloadingProductList and a
        // main-thread timeout is posted. Whichever of the timeout and the download result runs
        // first removes the name and notifies the caller; the later one finds the name gone and
        // does nothing. A timeout also puts the product on the ignore-install-work-directly list
        // and reports -401.
        if (StringUtil.emptyOrNull(productName)) {
            return;
        }

        // With -1 the interval is 5 s when a work dir exists and 15 s otherwise; any other value
        // is used directly as milliseconds for postDelayed.
        int timeoutParam = timeout == -1 ? getTimeoutIntervalForProduct(productName) : timeout;

        PackageDownloadListener packageDownloadListener = new PackageDownloadListener() {
            @Override
            public void onPackageDownloadCallback(PackageModel packageModel, Error error) {
                if (isInvoked()) {
                    return;
                }
                super.onPackageDownloadCallback(packageModel, error);
                if (listener != null) {
                    listener.onPackageDownloadCallback(packageModel, error);
                }
            }
        };


        final Runnable timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                if (g_downloadingProductList.contains(productName)) {
                    ThreadUtils.getMainHandler().removeCallbacks(this);
                    g_downloadingProductList.remove(productName);
                    PackageInstallManager.addIgnoreInstallWorkDirectlyForProduct(productName); // 加入黑名单
                    Error error = new Error(-401, "Package_Request_Timeout", "请求最新包超时");
                    packageDownloadListener.onPackageDownloadCallback(null, error);
                }
            }
        };

        g_downloadingProductList.add(productName);

        ThreadUtils.getMainHandler().postDelayed(timeoutRunnable, timeoutParam);

        // If PackageDownloader reports the product as downloading at VeryHigh, the caller joins
        // that download instead of starting another. Its errors are rewrapped as -201, keeping the
        // original description.
        if (PackageDownloader.getInstance().isInDownloadingForProduct(productName, PackageModel.QueuePriority.VeryHigh)) {
            PackageDownloader.getInstance().addDownloadCallback(productName, new PackageDownloadListener() {
                @Override
                public void onPackageDownloadCallback(final PackageModel packageModel, final Error error) {
                    if (isInvoked()) {
                        return;
                    }
                    super.onPackageDownloadCallback(packageModel, error);
                    // Result handling is posted to the main handler, so the list check, timer
                    // removal and caller callback run on the same thread as the timeout runnable.
                    ThreadUtils.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            Error fixedError = error;
                            if (error != null) {
                                fixedError = new Error(-201, "增量文件下载失败", error.desc);
                            }
                            if (g_downloadingProductList.contains(productName)) {

                                // 标志请求已返回
                                g_downloadingProductList.remove(productName);

                                // 移除超时定时器
                                ThreadUtils.getMainHandler().removeCallbacks(timeoutRunnable);

                                packageDownloadListener.onPackageDownloadCallback(packageModel, fixedError);
                            }
                        }

                    });
                }
            });
        } else {
            // Otherwise a VeryHigh, non-preload download starts. An error with domain
            // NO_NEW_HYBRID_PACKAGE becomes -301, and other errors pass through unchanged.
            downloadNewestPackageForProduct(PackageModel.QueuePriority.VeryHigh, productName, forceDownload, false, new PackageDownloadListener() {
                @Override
                public void onPackageDownloadCallback(final PackageModel packageModel, final Error error) {
                    if (isInvoked()) {
                        return;
                    }
                    super.onPackageDownloadCallback(packageModel, error);
                    ThreadUtils.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            Error fixedError = null;
                            if (error != null) {
                                if ("NO_NEW_HYBRID_PACKAGE".equalsIgnoreCase(error.domain)) {
                                    fixedError = new Error(-301, "增量包地址请求失败");
                                } else {
                                    fixedError = error;
                                }
                            }
                            if (g_downloadingProductList.contains(productName)) {

                                // 移除超时定时器
                                ThreadUtils.getMainHandler().removeCallbacks(timeoutRunnable);

                                // 标志请求已返回
                                g_downloadingProductList.remove(productName);

                                packageDownloadListener.onPackageDownloadCallback(packageModel, fixedError);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 指定包预下载
     *
     * @param pageID      业务自定义区分打点，标志一次预加载的区域，与优化无关
     * @param productName 包名
     */
    public static void preDownloadPackageForProduct(final PackageModel.QueuePriority queuePriority, final String pageID, final String productName, final PackageDownloadListener packageDownloadListener) {
        // Runs on a background thread. An empty name, the disablePreDownload config or a running
        // Normal-priority download of the product ends with error -104 NO_NEW_HYBRID_PACKAGE. Only
        // rn_ products go on to a forced preload download. Other names are traced as intercepted,
        // and the listener is never called for them.
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(productName) || isPreDownloadDisable() || PackageDownloader.getInstance().isInDownloadingForProduct(productName, PackageModel.QueuePriority.Normal)) {
                    //业务禁流量开关
                    packageDownloadListener.onPackageDownloadCallback(null, new Error(-104, "NO_NEW_HYBRID_PACKAGE"));
                    return;
                }
                if (productName.startsWith("rn_")) {
                    // 只预下载 rn_ 包
                    downloadNewestPackageForProductWithPreLoad(queuePriority, productName, true, true, packageDownloadListener);
                } else {
                    Map extra = new HashMap<>();
                    extra.put("productName", productName);
                    extra.put("pageID", pageID);
                    UBTLogUtil.logDevTrace("o_package_preload_intercept", extra);
                }
            }
        });
    }

    /**
     * 预安装
     *
     * @param productNameList
     */
    public static void preInstallPackageForProductList(final List<String> productNameList) {
        // Installs the names one after another, in list order, on a single background thread.
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                for (String productName : productNameList) {
                    preInstallProduct(productName);
                }
            }
        });
    }


    /**
     * 指定productname包预安装
     *
     * @param productName 包名
     */

    public static void preInstallProduct(String productName) {
        // Delegates to preInstallProductFromApp, which installs the copy stored in the APK assets.
        preInstallProductFromApp(productName);
    }

    /**
     * 是否禁用自动预下载
     *
     * @param url 用于H5请求的URL
     * @return false代表开启预下载，true代表禁用预下载
     */
    public static boolean disablePackageDownloadAndInstall(String url) {
        // Returns true only in a test environment or an automation package, and only when the URL
        // carries a non-empty pkgBuildId query parameter. For example, ?a=1&pkgBuildId=42 gives
        // true, while ?pkgBuildId= gives false because the parser stores the empty value as null.
        // Parse errors are printed and leave the result false.
        boolean isTransmit = false;
        if (Env.isTestEnv() || ctrip.android.basebusiness.env.Package.isAutomationPackage()) {
            if (!TextUtils.isEmpty(url) && url.contains("pkgBuildId")) {
                try {
                    Map<String, String> paramsMap = getQueryMap(url);
                    if (paramsMap != null && !paramsMap.isEmpty()) {
                        String buildId = paramsMap.get("pkgBuildId");
                        isTransmit = !TextUtils.isEmpty(buildId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return isTransmit;
    }

    /**
     * Keys are pageId hash codes. A present key means doPreLoad already ran for that page in this
     * process, so each page preloads at most once.
     */
    static Map<Integer, Boolean> actionFlagMap = new HashMap<>();

    public static void preLoadForPage(String pageId) {
        doPreLoad(pageId);
    }

    /**
     * Builds the preload set for a page from three sources: PV-related packages, config-listed rn_
     * packages, and one level of dependencies of both. It returns at once when auto pre-download
     * is disabled or the page was already handled. Each name is then scheduled one second apart
     * through preDownloadPackageForProduct, and the page is flagged as done.
     */
    private static void doPreLoad(final String pageId) {
        if (disableAutoPreDownload) {
            return;
        }
        if (actionFlagMap.containsKey(pageId.hashCode())) {
            return;
        }
        //帧包预加载
        //设置默认优先级为普通下载
        PackageModel.QueuePriority queuePriority = PackageModel.QueuePriority.Normal;
        // This count caps the PV source and the config source separately; it is 2 unless
        // configured.
        int topPVCount = getMaxPVTopCountFromMobileConfig();
        Set preLoadAll = new HashSet<String>();
        Set relatedPackageName = PackagePreLoadManager.INSTANCE().getRelatedPackageName(pageId);
        if (relatedPackageName != null && relatedPackageName.size() > 0) {
            // When person recommendation is enabled and overlaps the PV set, only the overlap that
            // also passes the static check is kept, at Normal_PV_Person. An empty result clears
            // the PV set rather than falling back to the static-only check.
            if (enablePVPersonRecommend(relatedPackageName)) {
                // 1、PV预下载&人群画像功能，只有同时满足PV和人群画像的包才会被下载；2、PV预下载 & 人群画像都命中，则权重变高，正常级下载。
                relatedPackageName = getPVPersonRecommendDownload(relatedPackageName);
                if (relatedPackageName != null && relatedPackageName.size() > 0) {
                    queuePriority = PackageModel.QueuePriority.Normal_PV_Person;
                } else {
                    relatedPackageName = new HashSet<>();
                }
            } else {
                // 只做静态的PV预下载
                relatedPackageName = getNeedDownloadListForStaticAnalyseProductList(relatedPackageName);
            }

        }

        if (relatedPackageName != null && relatedPackageName.size() > 0) {
            // The cap keeps the first topPVCount names in set iteration order. For example, five
            // related names with a count of 2 keep two. Both paths return a HashSet here, so which
            // two are kept does not follow the PV order.
            if (relatedPackageName.size() > topPVCount) {
                List packageNameList = new ArrayList(relatedPackageName);
                relatedPackageName = new HashSet<String>(packageNameList.subList(0, topPVCount));
            }

            preLoadAll.addAll(relatedPackageName);
        }


        // 配置的预下载包
        Set relatedPackageNameFromConfig = PackagePreLoadManager.INSTANCE().getRelatedPackageNameFromConfig(pageId);
        if (relatedPackageNameFromConfig != null && relatedPackageNameFromConfig.size() >= 1) {
            Iterator iterator = relatedPackageNameFromConfig.iterator();
            int preLoadCount = 0;
            while (iterator.hasNext()) {
                String productName = (String) iterator.next();
                // Config names have their own cap of topPVCount, and only non-empty rn_ names
                // count toward it. A name already in the PV set still uses a slot.
                if (StringUtil.isNotEmpty(productName) && productName.startsWith("rn_") && preLoadCount < topPVCount) {
                    preLoadAll.add(productName);
                    preLoadCount++;
                }
            }
        }

        //依赖包预加载
        Set depsRelatedPackageName = new HashSet<String>();
        Map<String, Set<String>> businessDepsDict = PackageUtil.g_businessDepsDict();
        // Dependencies are added only for names collected so far, one level deep; dependencies of
        // dependencies are not expanded.
        if (businessDepsDict != null && businessDepsDict.size() > 0) {
            for (String productName : (Set<String>) preLoadAll) {
                if (businessDepsDict.containsKey(productName)) {
                    Set<String> subSet = businessDepsDict.get(productName);
                    depsRelatedPackageName.addAll(subSet);
                }
            }
            if (depsRelatedPackageName.size() > 0) {
                preLoadAll.addAll(depsRelatedPackageName);
            }
        }

        long delayTime = 0;
        // Iterates over a copy of the set. Delays run 0, 1000, 2000 ms and so on, so five packages
        // start over four seconds.
        for (String productName : new ArrayList<String>(preLoadAll)) {
            PackageModel.QueuePriority itemQueuePriority = PackageModel.QueuePriority.Normal;
            // In PV-and-person mode only names from that overlap get Normal_PV_Person; config and
            // dependency names stay at Normal.
            if (queuePriority == PackageModel.QueuePriority.Normal_PV_Person) {
                // 对personAndPVResult中的包权重设置为优先级
                if (relatedPackageName != null && relatedPackageName.size() > 0
                        && relatedPackageName.contains(productName)) {
                    itemQueuePriority = queuePriority;
                }
            }
            final PackageModel.QueuePriority finalQueuePriority = itemQueuePriority;
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // pageId is passed as the area code; the call itself moves onto a background
                    // thread.
                    preDownloadPackageForProduct(pageId, productName, finalQueuePriority);
                }
            }, delayTime);
            delayTime += 1000;
        }
        PackagePreLoadManager.INSTANCE().preLogTrace(preLoadAll, pageId);
        // 标记该页面已预加载
        actionFlagMap.put(pageId.hashCode(), true);
    }

    /**
     * Intersection of the PV set with all person-recommended names, kept in PV iteration order. It
     * is empty when either side is null or empty.
     */
    private static Set<String> getRetain(Set<String> pvResult) {
        Set<String> resultSet = new LinkedHashSet<>();
        if (pvResult != null && pvResult.size() > 0) {
            Set<String> personRecommendResult = PackagePreLoadManager.getAllPersonRecommendProductNames();
            if (personRecommendResult != null && personRecommendResult.size() > 0) {
                resultSet.addAll(pvResult);
                resultSet.retainAll(personRecommendResult);
            }
        }
        return resultSet;
    }

    /**
     * Narrows the overlap with the static check, or returns an empty set when there is no overlap.
     */
    private static Set<String> getPVPersonRecommendDownload(Set<String> pvResult) {
        Set<String> productNames = new LinkedHashSet<>();
        if (pvResult != null && pvResult.size() > 0) {
            Set<String> retain = getRetain(pvResult);
            PackageLogUtil.xlgLog("getPVPersonRecommendDownload retainSet:" + JsonUtils.toJson(retain));
            if (retain != null && retain.size() > 0) {
                //当有交集的情况下，取交集与静态分析的交集，去配置文件查找并下载
                productNames = getNeedDownloadListForStaticAnalyseProductList(retain);
            }
        }
        return productNames;
    }

    /**
     * 判断能否进行PV预下载和人群画像结合下载
     *
     * @param pvResult
     * @return
     */
    private static boolean enablePVPersonRecommend(Set<String> pvResult) {
        // True only when the PackageV3Config switch is on and getRetain finds an overlap.
        // doPreLoad recomputes that overlap afterwards.
        if (PackageV3Config.enablePVPersonRecommendDownload()) {
            Set<String> retain = getRetain(pvResult);
            if (retain != null && retain.size() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Static check shared by both preload paths; only empty or rn_ names are considered. A name
     * qualifies when hasCachedResponsePackageModelFroProductName finds a cached server entry that
     * does not match the last download. It also qualifies when a built-in package exists and
     * neither the work folder nor the backup folder does.
     */
    private static Set<String> getNeedDownloadListForStaticAnalyseProductList(Set<String> products) {
        Set<String> relatedPackageName = new HashSet<>();
        Iterator iterator = products.iterator();
        while (iterator.hasNext()) {
            String productName = (String) iterator.next();
            if (StringUtil.isEmpty(productName) || productName.startsWith("rn_")) {
                boolean hasCache = hasCachedResponsePackageModelFroProductName(productName);
                if (hasCache) {
                    relatedPackageName.add(productName);
                } else {
                    boolean workExit = PackageUtil.isExistWorkDirForProduct(productName);
                    boolean workBakExist = PackageUtil.isExistWorkBakDirForProduct(productName);
                    PackageModel insPackageModel = PackageUtil.getinAppFullPackageModelForProduct(productName);
                    if (insPackageModel != null && !workExit && !workBakExist) {
                        relatedPackageName.add(productName);
                    }
                }
            }
        }
        return relatedPackageName;
    }


    /**
     * 获取PV top预加载的个数
     *
     * @return
     */
    private static int getMaxPVTopCountFromMobileConfig() {
        // Defaults to 2 when the RecommendAndPVPreDownloadCount config or its pvCount key is
        // missing.
        CtripMobileConfigManager.CtripMobileConfigModel configModel = CtripMobileConfigManager.getMobileConfigModelByCategory("RecommendAndPVPreDownloadCount");
        int pvCount = 2;
        if (null != configModel) {
            JSONObject confJSON = configModel.configJSON();
            if (confJSON != null) {
                pvCount = confJSON.optInt("pvCount", 2);
            }
        }
        return pvCount;
    }

    /**
     * 指定包优先级下载 业务使用
     *
     * @param forceDownload   强制下载
     * @param packageDownloadListener
     */
    public static void downloadNewestPackageForProductWithPreLoad(PackageModel.QueuePriority queuePriority, final String productName, final boolean forceDownload, final boolean isPreLoad, final PackageDownloadListener packageDownloadListener) {
        // Public entry that forwards every argument unchanged to the private dispatcher below.
        downloadNewestPackageForProduct(queuePriority, productName, forceDownload, isPreLoad, packageDownloadListener);
    }

    /**
     * Chooses one of four paths. Forced with a cached server entry: confirm or download that
     * entry. Forced without one but as a preload: download the built-in package if nothing exists
     * locally. An existing work dir or any remaining preload: report (null, null). Anything else:
     * use the built-in package when direct use is enabled, or ask the server and fall back to the
     * built-in package on failure.
     */
    private static void downloadNewestPackageForProduct(final PackageModel.QueuePriority queuePriority, final String productName, final boolean forceDownload, final boolean isPreLoad, final PackageDownloadListener packageDownloadListener) {
        if (StringUtil.emptyOrNull(productName)) {
            return;
        }
        PackageModel cachedPackageModel = packageModelFromServerResponse(productName);

        if (forceDownload && cachedPackageModel != null) {
            // The cached model is changed in place, so the new flags and priority stay on the
            // shared cache entry.
            cachedPackageModel.isDownloadedFromServer = false;
            cachedPackageModel.isPreLoad = isPreLoad;
            cachedPackageModel.queuePriority = queuePriority;

            PackageModel downloadedPackageModel = PackageDBUtil.getLastDownloadPackageModelForProduct(productName);
            boolean existWorkDir = PackageUtil.isExistWorkDirForProduct(productName);
            boolean backup = PackageUtil.isExistWorkBakDirForProduct(productName);

            // Already current when the last download has the same URL, ignoring case, and a work
            // or backup folder exists. The caller then gets the cached model with no error and no
            // download.
            if (downloadedPackageModel != null && cachedPackageModel.pkgURL != null && cachedPackageModel.pkgURL.equalsIgnoreCase(downloadedPackageModel.pkgURL) && (existWorkDir || backup)) {

                if (packageDownloadListener != null) {
                    packageDownloadListener.onPackageDownloadCallback(cachedPackageModel, null);
                }
                return;
            }

            // A pending callback from an earlier request is chained, not replaced: the new
            // listener runs first, then the old one. Both run inside one try block, so an
            // exception is logged rather than propagated.
            final PackageDownloadListener oldCallback = cachedPackageModel.downloadCallback;
            if (oldCallback != null) {
                cachedPackageModel.downloadCallback = new PackageDownloadListener() {
                    @Override
                    public void onPackageDownloadCallback(PackageModel packageModel, Error error) {
                        if (isInvoked()) {
                            return;
                        }
                        super.onPackageDownloadCallback(packageModel, error);
                        try {
                            if (packageDownloadListener != null) {
                                packageDownloadListener.onPackageDownloadCallback(packageModel, error);
                            }
                            if (oldCallback != null) {
                                oldCallback.onPackageDownloadCallback(packageModel, error);
                            }
                        } catch (Exception e) {
                            LogUtil.e("error when onPackageDownloadCallback", e);
                        }
                    }
                };
            } else {
                cachedPackageModel.downloadCallback = packageDownloadListener;
            }

            Map extra = new HashMap<>();
            extra.put("productName", productName);
            extra.put("cachedResponse", cachedPackageModel.toString());
            extra.put("isWorkDirExist", existWorkDir);
            extra.put("isWorkBakDirExist", backup);
            extra.put("downloadedModel", downloadedPackageModel == null ? "" : downloadedPackageModel.toString());

            LogUtil.e("CTPackageDownload downloadNewestPackageForProduct....%@",extra.toString());
            UBTLogUtil.logMetric("o_package_download_from_server", 1, extra);

            ArrayList<PackageModel> downloadArray = new ArrayList<>();
            downloadArray.add(cachedPackageModel);
            // true because the model already sits in the response cache.
            handleResponsePackageListForBusiness(downloadArray, true);

        } else if (forceDownload && cachedPackageModel == null && isPreLoad) {
            // A work, backup or download folder means something for the product exists locally, so
            // the preload ends with (null, null).
            boolean existWorkDir = PackageUtil.isExistWorkDirForProduct(productName);
            boolean backup = PackageUtil.isExistWorkBakDirForProduct(productName);
            boolean existDownloadDir = StringUtil.isNotEmpty(PackageUtil.inDownloadDirFullPkgIdForProduct(productName));
            if (existWorkDir || backup || existDownloadDir) {
                if (packageDownloadListener != null) {
                    packageDownloadListener.onPackageDownloadCallback(null, null);
                }
                return;
            }
            PackageModel model = PackageUtil.getinAppFullPackageModelForProduct(productName);
            if (model == null) {
                if (packageDownloadListener != null) {
                    packageDownloadListener.onPackageDownloadCallback(null, null);
                }
                return;
            }
            PackageModel targetModel = model;
            targetModel.downloadCallback = packageDownloadListener;
            targetModel.isPreLoad = isPreLoad;
            targetModel.queuePriority = queuePriority;
            ArrayList<PackageModel> downloadList = new ArrayList<>();
            downloadList.add(targetModel);
            // false here writes the built-in model into the response cache before downloading.
            handleResponsePackageListForBusiness(downloadList, false);
            Map info = new HashMap<>();
            info.put("info", targetModel.toLogMetaInfo().toString());
            info.put("productName",productName);
            info.put("inAppPkgId",PackageUtil.inAppFullPkgIdForProduct(productName));
            UBTLogUtil.logMetric("o_package_predownload_from_pkgjson", 1, info);
        } else if (PackageUtil.isExistWorkDirForProduct(productName) || isPreLoad) {
            if (packageDownloadListener != null) {
                packageDownloadListener.onPackageDownloadCallback(null, null);
            }
        } else {
            PackageModel model = PackageUtil.getinAppFullPackageModelForProduct(productName);
            // With direct use enabled, the built-in model is downloaded without a request and
            // without entering the cache.
            if (model != null && PackageV3Config.enableDirectlyUsePkg()) {
                ArrayList<PackageModel> downloadArray = new ArrayList<>();
                model.downloadCallback = packageDownloadListener;
                model.isPreLoad = isPreLoad;
                model.queuePriority = queuePriority;
                downloadArray.add(model);
                handleResponsePackageListForBusiness(downloadArray, true);
                return;
            }
            PackageListRequest.internalSendNewestRequestWithPackages(queuePriority, PackageModel.Type.Frame, productName, new PackageRequestListener() {
                @Override
                public void onPackageRequestCallback(ArrayList<PackageModel> packageModels, Error error) {
                    // A failed or empty answer falls back to the built-in package; when there is
                    // none, error -10018 is reported.
                    if (error != null || packageModels == null || packageModels.size() <= 0) {
                        PackageModel model = PackageUtil.getinAppFullPackageModelForProduct(productName);
                        if (model == null) {
                            Error error2 = new Error(-10018, "Package-Request-Error");
                            if (packageDownloadListener != null) {
                                packageDownloadListener.onPackageDownloadCallback(null, error2);
                                return;
                            }
                            return;
                        }
                        ArrayList<PackageModel> list = new ArrayList<>();
                        PackageModel targetModel = model;
                        targetModel.downloadCallback = packageDownloadListener;
                        targetModel.isPreLoad = isPreLoad;
                        targetModel.queuePriority = queuePriority;
                        list.add(targetModel);
                        handleResponsePackageListForBusiness(list, true);
                    } else {

                        // Only the first returned model is used, and it is wrapped in a new list
                        // that is saved to the cache.
                        PackageModel tempModel = packageModels.get(0);
                        tempModel.downloadCallback = packageDownloadListener;
                        tempModel.isPreLoad = isPreLoad;
                        tempModel.queuePriority = queuePriority;
                        ArrayList<PackageModel> array = new ArrayList<>();
                        array.add(tempModel);
                        handleResponsePackageListForBusiness(array, false);
                    }
                }
            });

        }

    }

    /**
     * 批量下载最新包，全部完成后在主线程回调
     */
    public static void downloadNewestPackageForProducts(final List<String> productNames, final boolean useCachedResponse, final PackageDownloadListener listener) {
        // Starts one internalDownloadNewestPackageForProduct per name, with minPkgId 0 and
        // useCachedResponse as the force flag. A background thread waits until each download has
        // called back, then all collected models and errors are reported together on the UI
        // thread. Null or empty input returns without any callback.
        if (productNames == null || productNames.size() <= 0) {
            return;
        }
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                // One count per name, so await returns only after every download has counted down
                // once; a duplicated name needs its own callback.
                final CountDownLatch countDownLatch = new CountDownLatch(productNames.size());
                final List models = new ArrayList<>();
                final List errors = new ArrayList<>();
                for (String productName : productNames) {
                    internalDownloadNewestPackageForProduct(productName, useCachedResponse, 0, new PackageDownloadListener() {
                        @Override
                        public void onPackageDownloadCallback(PackageModel packageModel, Error error) {
                            super.onPackageDownloadCallback(packageModel, error);
                            if (packageModel != null) {
                                models.add(packageModel);
                            }
                            if (error != null) {
                                errors.add(error);
                            }
                            countDownLatch.countDown();
                        }
                    });
                }
                try {
                    // An interrupt is printed, and the listener still receives whatever has
                    // arrived.
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onPackagesDownloadCallback(models, errors);
                        }
                    });
                }
            }
        });
    }

    /**
     * 指定包优先级下载 业务使用
     *
     * @param productName 包名
     * @param forceDownload 强制下载
     * @param minPkgId      包的最低版本号 如果没有找到当前的包 minPkgId > inAppPkgId 则处理请求不处理本地内置包
     * @param packageDownloadListener
     */
    public static void downloadNewestPackageForProduct(final String productName, final boolean forceDownload, final int minPkgId, final PackageDownloadListener packageDownloadListener) {
        // Untimed variant. It joins a running VeryHigh download if there is one, otherwise it runs
        // internalDownloadNewestPackageForProduct. Results are posted to the main thread with the
        // same error mapping as the timed variant: -201 for a joined download, -301 for a
        // NO_NEW_HYBRID_PACKAGE domain.
        if (TextUtils.isEmpty(productName)) {
            return;
        }

        // 如果有下载进行中
        if (PackageDownloader.getInstance().isInDownloadingForProduct(productName, PackageModel.QueuePriority.VeryHigh)) {
            // 直接添加到回调中
            PackageDownloader.getInstance().addDownloadCallback(productName, new PackageDownloadListener() {
                @Override
                public void onPackageDownloadCallback(final PackageModel packageModel, final Error error) {
                    if (isInvoked()) {
                        return;
                    }
                    super.onPackageDownloadCallback(packageModel, error);
                    ThreadUtils.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            Error fixedError = error;
                            if (error != null) {
                                fixedError = new Error(-201, "增量文件下载失败", error.desc);
                            }
                            if (packageDownloadListener != null) {
                                packageDownloadListener.onPackageDownloadCallback(packageModel, fixedError);
                            }
                        }
                    });
                }
            });

        } else {
            internalDownloadNewestPackageForProduct(productName, forceDownload, minPkgId, new PackageDownloadListener() {
                @Override
                public void onPackageDownloadCallback(final PackageModel packageModel, final Error error) {
                    if (isInvoked()) {
                        return;
                    }
                    super.onPackageDownloadCallback(packageModel, error);
                    ThreadUtils.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            Error fixedError = null;
                            if (error != null) {
                                if ("NO_NEW_HYBRID_PACKAGE".equalsIgnoreCase(error.domain)) {
                                    fixedError = new Error(-301, "增量包地址请求失败");
                                } else {
                                    fixedError = error;
                                }
                            }
                            if (packageDownloadListener != null) {
                                packageDownloadListener.onPackageDownloadCallback(packageModel, fixedError);
                            }
                        }
                    });
                }
            });
        }
    }


    /**
     * Resolves with a minimum package id. It tries a forced cached entry at or above minPkgId
     * first, then the built-in package when it is high enough and direct use is enabled, then a
     * VeryHigh server request. For example, minPkgId 120 with built-in 100 skips the built-in
     * package and asks the server. A reply at 130 is downloaded, while a reply at 110 fails with
     * -30002.
     */
    public static void internalDownloadNewestPackageForProduct(final String productName, final boolean forceDownload
            , final int minPkgId, final PackageDownloadListener packageDownloadListener) {
        PackageModel cachedPackageModel = g_ResponsePackagesDict.get(productName);
        if (forceDownload && cachedPackageModel != null && cachedPackageModel.getPkgIdAsInter() >= minPkgId) {
            cachedPackageModel.isDownloadedFromServer = false;
            PackageModel downloadedPackageModel = PackageDBUtil.getLastDownloadPackageModelForProduct(productName);
            boolean existWorkDir = PackageUtil.isExistWorkDirForProduct(productName);
            // Here only the work dir counts as installed; the backup folder is not checked.
            if (downloadedPackageModel != null && StringUtil.equalsIgnoreCase(downloadedPackageModel.pkgURL, cachedPackageModel.pkgURL) && existWorkDir) {
                if (packageDownloadListener != null) {
                    packageDownloadListener.onPackageDownloadCallback(cachedPackageModel, null);
                }
                return;
            }
            ArrayList<PackageModel> downloadArray = new ArrayList<>();
            downloadArray.add(cachedPackageModel);
            cachedPackageModel.downloadCallback = packageDownloadListener;
            cachedPackageModel.queuePriority = PackageModel.QueuePriority.VeryHigh;
            // false merges the cached model back into the cache before download.
            handleResponsePackageListForBusiness(downloadArray, false);
            return;
        }
        //如果内置包满足最小版本直接使用
        PackageModel insPackageModel = PackageUtil.getinAppFullPackageModelForProduct(productName);
        if (insPackageModel != null && insPackageModel.getPkgIdAsInter() >= minPkgId && PackageV3Config.enableDirectlyUsePkg()) {
            ArrayList<PackageModel> downloadArray = new ArrayList<>();
            downloadArray.add(insPackageModel);
            insPackageModel.downloadCallback = packageDownloadListener;
            insPackageModel.queuePriority = PackageModel.QueuePriority.VeryHigh;
            handleResponsePackageListForBusiness(downloadArray, false);
            return;
        }
        // 如果没有内置包 或者 内置包的PKGID过低则从服务器请求
        PackageListRequest.internalSendNewestRequestWithPackages(PackageModel.QueuePriority.VeryHigh, PackageModel.Type.Frame, productName, new PackageRequestListener() {
            @Override
            public void onPackageRequestCallback(ArrayList<PackageModel> packageModels, Error error) {
                // On failure, the built-in package is downloaded if its id reaches minPkgId. A
                // lower id gives -30003, and a missing built-in package gives -10019.
                if (error != null || packageModels == null || packageModels.isEmpty()) {
                    PackageModel targetModel = PackageUtil.getinAppFullPackageModelForProduct(productName);
                    if (targetModel == null) {
                        Error error2 = new Error(-10019, "Package-Request-Error-MinPkgId");
                        if (packageDownloadListener != null) {
                            packageDownloadListener.onPackageDownloadCallback(null, error2);
                        }

                        return;
                    }
                    if (targetModel.getPkgIdAsInter() >= minPkgId) {
                        ArrayList<PackageModel> downloadArray = new ArrayList<>();
                        downloadArray.add(targetModel);
                        targetModel.downloadCallback = packageDownloadListener;
                        targetModel.queuePriority = PackageModel.QueuePriority.VeryHigh;
                        handleResponsePackageListForBusiness(downloadArray, false);
                        return;
                    } else { // 如果本地pakckageID不满足最小版本派错误
                        Error pkgIdError = new Error(-30003, "Package-Lower-Than-MinPkgId");
                        if (packageDownloadListener != null) {
                            packageDownloadListener.onPackageDownloadCallback(null, pkgIdError);
                        }
                        return;
                    }

                }
                PackageModel tempModel = packageModels.get(0);
                if (tempModel.getPkgIdAsInter() >= minPkgId) {
                    tempModel.downloadCallback = packageDownloadListener;
                    // The whole returned list is cached and downloaded. Only the first model was
                    // checked against minPkgId, and only it carries the listener.
                    handleResponsePackageListForBusiness(packageModels, false);
                } else { // 如果返回的最新包packageID不满足最小版本派错误
                    Error pkgIdError = new Error(-30002, "Package-Lower-Than-MinPkgId");
                    if (packageDownloadListener != null) {
                        packageDownloadListener.onPackageDownloadCallback(null, pkgIdError);
                    }
                }

            }
        });
    }

    /**
     * Maps product names to strings compared with signCode in
     * filterDownloadListForMaxRequestCountV3. A So package with installed info whose signCode
     * equals its entry is left out of startup downloads. The map is filled once in the static
     * block below.
     */
    static Map<String, String> ignoreSoList = new HashMap<String, String>();

    static {
        // liveStream
        ignoreSoList.put("arm64-v8a.LiveStream", "k2YDAbxxV31j+xCpOauObdE2rQwPD3Kzy1X9YMgGRq6rynQurfC3Fh9JwrMwOJdibcVWRKwZH6795IXzyh773/ODGtD+ZtAI+8oG3w13M2vVg1oW22XIEjFbjoQNJVKSZxo1Eun/Jv6YDfVYGog35ioKzIA9BnuAa0HtBCxbmLo=");

        // STFilter
        ignoreSoList.put("arm64-v8a.STFilter", "X4jNQCGYO+KkQBYlT3b6N3fGWbCzfppxqGMmJc3PbHeZMolg0Ddh86M99qi56guMVQRSErZqQvI1ibq1roDl1WczTjL3497MFG6NoKQXDT30OUNFZm2UaMWNqJLlK+ADbWnUHTaC3qN4SGZp+ghpxLZHrrW1DZ1xNn+rqAQ5KYg=");

        // VOIP
        ignoreSoList.put("arm64-v8a.VOIP", "jh1x2S5xGunqsg0Gl8Ud7XhJfWqa4we9NYeqWHc75btsxd9nIVLBEXj6jR7EvRKTOqtWLryQf8dhOHgSgOK1wbe7bPZo5UtGGjP8JvojjptLc1ObtPch5EZGXAXbYEhk0LbTGSqyFflsgGadzgFdJFC815qDA+tqmGLKpG7boCE=");

        // liveStream
        ignoreSoList.put("armeabi.LiveStream", "HB6doSylmV/HWLoeuIhnxUWKgvF+8FL5v9sdQK95fL+JjnkhuDMwfe/HoPYAKgq8Ym7iPyHl9k+u7+JofVtmw13GTmoXcXoTCI3SewP13zwJBkOnqF83qt/LR9PLwTwf2ZI3nXzNl6hnwBsbOcsPtjqMHMxo8A+b0qh4qZ3DPIA=");

        // STFilter
        ignoreSoList.put("armeabi.STFilter", "Rw+NjEO+8Ugiw8o5zKBS4ZVsYSBZ4PSJ4Ss9okk0wzfnLifSlI187rI8NFHCFFmAY17LYU20/pqP/kXEJ66Z4J+YdTpgXK3EPytbJaQkhrmZgeJ1mXhLAe0WjnimVoOZukpHAxo99gPi3/UIA3HqZUtlDqMxuR4D0EviNEXtc0k=");

        // VOIP
        ignoreSoList.put("armeabi.VOIP", "FWPw1+NnQM9+cVaLba8q8rR3/CnpHwXR9eHrLQwtt3srWjaMgJZxPLadSUQds7RPauJwon23OzHvI0dFsB7073MWYEoE00/1Wa66mi73/2d9yLGA7PdVduL2PQZJFmRUx+5x2Fxb6yEUKtpfv0H8m729cxioVyHKctzE5smr1v8=");
    }

    /**
     * 指定动态So包下载 业务使用
     */
    private static void downloadNewestPackageForDynamicSo(final PackageModel.QueuePriority queuePriority, final String productName, final boolean forceDownload, final boolean isPreLoad, final PackageDownloadListener packageDownloadListener) {
        // Dynamic So counterpart of downloadNewestPackageForProduct, with two paths. A forced
        // cached entry is confirmed against the installed info in the dynamic So work dir, or
        // downloaded with chained callbacks. Otherwise a Business-type request downloads its first
        // model or reports -10018. This path has no built-in fallback.
        if (StringUtil.emptyOrNull(productName)) {
            return;
        }

        PackageModel cachedPackageModel = packageModelFromServerResponse(productName);

        if (forceDownload && cachedPackageModel != null) {
            cachedPackageModel.isDownloadedFromServer = false;
            cachedPackageModel.isPreLoad = isPreLoad;
            cachedPackageModel.queuePriority = queuePriority;

            boolean hasWorkDir = PackageUtil.isExistWorkDirForDynamicSo(productName);
            String workDirName = PackageUtil.getDynamicSoWorkDirName(productName);
            PackageModel downloadedPackageModel = PackageUtil.getPackageInfoFormPath(workDirName);

            // The same URL, ignoring case, plus an existing dynamic So work dir means the
            // installed copy is current.
            if (downloadedPackageModel != null && cachedPackageModel.pkgURL != null && cachedPackageModel.pkgURL.equalsIgnoreCase(downloadedPackageModel.pkgURL) && hasWorkDir) {
                if (packageDownloadListener != null) {
                    packageDownloadListener.onPackageDownloadCallback(cachedPackageModel, null);
                }

                return;
            }

            final PackageDownloadListener oldCallback = cachedPackageModel.downloadCallback;
            if (oldCallback != null) {
                cachedPackageModel.downloadCallback = new PackageDownloadListener() {
                    @Override
                    public void onPackageDownloadCallback(PackageModel packageModel, Error error) {
                        if (isInvoked()) {
                            return;
                        }
                        super.onPackageDownloadCallback(packageModel, error);
                        try {
                            if (packageDownloadListener != null) {
                                packageDownloadListener.onPackageDownloadCallback(packageModel, error);
                            }
                            if (oldCallback != null) {
                                oldCallback.onPackageDownloadCallback(packageModel, error);
                            }
                        } catch (Exception e) {
                            LogUtil.e("error when onPackageDownloadCallback", e);
                        }
                    }
                };
            } else {
                cachedPackageModel.downloadCallback = packageDownloadListener;
            }


            ArrayList<PackageModel> downloadArray = new ArrayList<>();
            downloadArray.add(cachedPackageModel);
            handleResponsePackageListForBusiness(downloadArray, true);
        } else {
            PackageListRequest.internalSendNewestRequestWithPackages(queuePriority, PackageModel.Type.Business, productName, new PackageRequestListener() {
                @Override
                public void onPackageRequestCallback(ArrayList<PackageModel> packageModels, Error error) {
                    if (error != null || packageModels == null || packageModels.size() <= 0) {
                        Error error2 = new Error(-10018, "Package-Request-Error");
                        if (packageDownloadListener != null) {
                            packageDownloadListener.onPackageDownloadCallback(null, error2);
                        }
                    } else {

                        // Only the callback and the preload flag are set; the model's
                        // queuePriority is left as received.
                        PackageModel tempModel = packageModels.get(0);
                        tempModel.downloadCallback = packageDownloadListener;
                        tempModel.isPreLoad = isPreLoad;
                        ArrayList<PackageModel> array = new ArrayList<>();
                        array.add(tempModel);
                        handleResponsePackageListForBusiness(array, false);
                    }
                }
            });

        }

    }

    /**
     * 获取请求最新包的超时时间间隔
     * 本地有工作包时为5s，否则为15s
     *
     * @param productName
     * @return
     */
    private static int getTimeoutIntervalForProduct(String productName) {
        // An empty name gives 5000 ms. Otherwise the base is 15 s, reduced to a third (15 / 3 = 5,
        // times 1000 = 5000 ms) when a work dir exists, else 15000 ms.
        if (StringUtil.emptyOrNull(productName)) {
            return 5000;
        }
        boolean hasWorkDir = PackageUtil.isExistWorkDirForProduct(productName);
        int defaultTimeIntervalScale = 15;

        int timeInterval = hasWorkDir ? defaultTimeIntervalScale / 3 : defaultTimeIntervalScale;
        return timeInterval * 1000;
    }

    /**
     * 指定包优先级下载 业务使用
     *
     * @param productName
     * @param listener
     */
    public static void downloadNewestPackageForDynamicSo(String productName, int timeout, final PackageDownloadListener listener) {
        // Defaults to VeryHigh priority.
        downloadNewestPackageForDynamicSo(productName, timeout, PackageModel.QueuePriority.VeryHigh, listener);
    }

    /**
     * Timed dynamic So download using the same g_downloadingProductList handshake as the timed
     * product download, except that a timeout does not put the product on the ignore-install list.
     */
    public static void downloadNewestPackageForDynamicSo(final String productName, int timeout, final PackageModel.QueuePriority queuePriority, final PackageDownloadListener listener) {
        if (StringUtil.emptyOrNull(productName)) {
            return;
        }

        // -1 means 15000 ms; any other value is used as milliseconds.
        timeout = timeout == -1 ? 15000 : timeout;

        final PackageDownloadListener packageDownloadListener = new PackageDownloadListener() {
            @Override
            public void onPackageDownloadCallback(PackageModel packageModel, Error error) {
                if (isInvoked()) {
                    return;
                }
                super.onPackageDownloadCallback(packageModel, error);
                if (listener != null) {
                    listener.onPackageDownloadCallback(packageModel, error);
                }
            }
        };

        final Runnable timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                if (g_downloadingProductList.contains(productName)) {
                    ThreadUtils.getMainHandler().removeCallbacks(this);
                    g_downloadingProductList.remove(productName);
                    Error error = new Error(-401, "Package_Request_Timeout", "请求最新包超时");
                    packageDownloadListener.onPackageDownloadCallback(null, error);
                }
            }
        };

        g_downloadingProductList.add(productName);

        ThreadUtils.getMainHandler().postDelayed(timeoutRunnable, timeout);


        // 如果有下载进行中
        if (PackageDownloader.getInstance().isInDownloadingForProduct(productName, queuePriority)) {
            // 直接添加到回调中
            PackageDownloader.getInstance().addDownloadCallback(productName, new PackageDownloadListener() {
                @Override
                public void onPackageDownloadCallback(final PackageModel packageModel, final Error error) {
                    if (isInvoked()) {
                        return;
                    }
                    super.onPackageDownloadCallback(packageModel, error);
                    ThreadUtils.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            Error fixedError = error;
                            if (error != null) {
                                fixedError = new Error(-201, "增量文件下载失败", error.desc);
                            }
                            if (g_downloadingProductList.contains(productName)) {

                                // 标志请求已返回
                                g_downloadingProductList.remove(productName);

                                // 移除超时定时器
                                ThreadUtils.getMainHandler().removeCallbacks(timeoutRunnable);

                                packageDownloadListener.onPackageDownloadCallback(packageModel, fixedError);
                            }
                        }
                    });
                }
            });

        } else {
            // Always forced and never a preload, so a cached server entry is used whenever one is
            // present.
            downloadNewestPackageForDynamicSo(queuePriority, productName, true, false,
                    new PackageDownloadListener() {
                        @Override
                        public void onPackageDownloadCallback(final PackageModel packageModel, final Error error) {
                            if (isInvoked()) {
                                return;
                            }
                            super.onPackageDownloadCallback(packageModel, error);
                            ThreadUtils.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    Error fixedError = null;
                                    if (error != null) {
                                        if ("NO_NEW_HYBRID_PACKAGE".equalsIgnoreCase(error.domain)) { // 增量包地址请求失败
                                            fixedError = new Error(-301, "增量包地址请求失败");
                                        } else {
                                            fixedError = error;
                                        }
                                    }
                                    if (g_downloadingProductList.contains(productName)) {

                                        // 移除超时定时器
                                        ThreadUtils.getMainHandler().removeCallbacks(timeoutRunnable);

                                        // 标志请求已返回
                                        g_downloadingProductList.remove(productName);

                                        packageDownloadListener.onPackageDownloadCallback(packageModel, fixedError);
                                    }
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Ten-second boot report posted by requestAndDownloadNewestPackagesIfNeed. It logs size, type,
     * name and URL for each model in to10sDownloadList, tagged version v2. It then sets the list
     * to null, so a later run reports an empty list of size 0. An exception while building entries
     * stops adding them, but the metric is still logged.
     */
    private static Runnable delay10sDownloadTaskRunnable = new Runnable() {
        @Override
        public void run() {
            Map extra = new HashMap<>();
            JSONArray dounloadListArray = new JSONArray();
            int arrayCount = 0;
            if (to10sDownloadList != null) {
                arrayCount = to10sDownloadList.size();
                try {
                    for (PackageModel model : to10sDownloadList) {
                        final JSONObject modelJSONObject = new JSONObject();
                        modelJSONObject.put("size", model.size);
                        modelJSONObject.put("packageType", model.packageType);
                        modelJSONObject.put("productName", model.productName);
                        modelJSONObject.put("pkgURL", model.pkgURL);
                        modelJSONObject.put("version", "v2");
                        dounloadListArray.put(modelJSONObject);
                    }
                } catch (Exception ex) {
                }
            }

            extra.put("downloadList", dounloadListArray.toString());
            extra.put("downloadListSize", arrayCount);
            InstallProvider provider = PackageConfig.installProvider;
            if (provider != null) {
                extra.put("rebootStyle", provider.getBootType());
            }
            UBTLogUtil.logMetric("o_package_boot_downloaded_list", 0, extra);

            to10sDownloadList = null;
        }
    };

    //仅供10s容灾机制后，可重新下载的包（如被下载过滤的最小包）
    public volatile static List<PackageModel> to10sDownloadList = new CopyOnWriteArrayList<PackageModel>();

    public static ConcurrentHashMap<String, String> preloadBusinessLoadMap = new ConcurrentHashMap<>();

    /**
     * Splits the text after the first '?' on '&', and each pair at its first '='. For example,
     * ?a=1&pkgBuildId=42 gives {a=1, pkgBuildId=42}. A pair without '=' or starting with '=' is
     * stored under a null key, and an empty value is stored as null. Values are URL-decoded; an
     * exception is logged and the pairs parsed so far are returned.
     */
    private static Map<String, String> getQueryMap(String url) {
        Map<String, String> map = new HashMap<>();
        if (null == url) {
            return map;
        }
        try {
            int start = url.indexOf("?");

            // A URL without '?' yields an empty map.
            if (start == -1 || url.length() <= 1) {
                return map;
            }

            String query = url.substring(start + 1, url.length());
            String[] list = query.split("&");
            for (String q : list) {
                if (TextUtils.isEmpty(q)) {
                    continue;
                }
                int eq = q.indexOf("=");
                String[] keyValue = new String[2];
                if (eq > 0 && eq < q.length()) {
                    keyValue[0] = q.substring(0, eq);
                }
                ++eq;
                if (eq > 0 && eq < q.length()) {
                    keyValue[1] = q.substring(eq, q.length());
                }
                String key = keyValue[0];
                String value = keyValue[1];
                map.put(key, (value != null) ? URLDecoder.decode(value) : null);
            }
        } catch (Exception e) {
            LogUtil.e("CTPackageDownload getQueryMap", e.getMessage());
            e.printStackTrace();
        }

        return map;
    }


    /**
     * Returns "" when the URL lacks the text pkgBuildId. It can return null when that text appears
     * but the parsed query has other keys and no pkgBuildId.
     */
    public static String getPkgBuildId(String url) {
        String pkgBuildId = "";
        if (!TextUtils.isEmpty(url) && url.contains("pkgBuildId")) {
            try {
                Map<String, String> paramsMap = getQueryMap(url);
                if (paramsMap != null && !paramsMap.isEmpty()) {
                    pkgBuildId = paramsMap.get("pkgBuildId");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtil.d("PackageManager", "Test getPkgBuildId pkgBuildId:" + pkgBuildId);
        }
        return pkgBuildId;
    }

    /**
     * Installs the APK's built-in copy of a product when neither the work folder nor the backup
     * folder exists. The asset is extracted into a temporary folder on the calling thread. On the
     * UI thread, the product folder inside it is renamed to the work path, package info is written
     * there and the temporary folder is removed. The install result is logged as success only
     * after the rename.
     */
    private static void preInstallProductFromApp(String productCode) {
        if (TextUtils.isEmpty(productCode)) {
            return;
        }

        boolean workExists = PackageUtil.isExistWorkDirForProduct(productCode);
        boolean bakExists = PackageUtil.isExistWorkBakDirForProduct(productCode);
        if (workExists || bakExists) {
            return;
        }

        final PackageModel packageModel = new PackageModel();
        packageModel.productName = productCode;
        packageModel.queuePriority = PackageModel.QueuePriority.Normal_Install;
        packageModel.setPkgId(PackageUtil.inAppFullPkgIdForProduct(productCode));
        packageModel.setBasePkgId(packageModel.getPkgId());

        // 记录全量包安装来源-预安装
        packageModel.installSource = PackageModel.InstallSource.FullToWorkFromPreInstall;

        // An empty asset path, meaning no built-in package was found, ends silently.
        String packagePath = PackageUtil.packagePathInApkAssetsDir(packageModel);
        if (!TextUtils.isEmpty(packagePath)) {
            final String targetPath = PackageUtil.toBeSavedInappTmpPathForPackage(productCode);
            boolean unzipSuccess = Un7zUtil.extractAssets(FoundationContextHolder.context, packagePath, targetPath);
            final File fileTmp = new File(targetPath + "/" + productCode);
            // A missing extracted product folder ends silently, before invokeInstallStart is
            // called.
            if (!fileTmp.exists()) {
                return;
            }

            final boolean unzipFinalSuccess = unzipSuccess;

            PackageInstallManager.invokeInstallStart(productCode, "", "fromPreInstall");
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    boolean moveSuccess = false;
                    PackageError installError = PackageError.None;
                    if (unzipFinalSuccess) {
                        // A work dir created in the meantime takes precedence: the temporary
                        // folder is deleted, and nothing is logged or reported as done.
                        if (PackageUtil.isExistWorkDirForProduct(productCode)) {
                            FileUtil.delDir(targetPath);
                            return;
                        }
                        // 重命名解压包到工作目录中
                        String workDirPath = PackageUtil.getHybridModuleDirectoryPath(productCode);
                        // renameTo reports failure by returning false, which is recorded as a
                        // rename error.
                        moveSuccess = fileTmp.renameTo(new File(workDirPath));
                        if (moveSuccess) {
                            // 写入内建包 PackageModel 信息
                            PackageUtil.writePackageInfo(packageModel, workDirPath);
                            FileUtil.delDir(targetPath);
                            PackageInstallManager.invokeInstallDone(productCode, workDirPath, "fromPreInstall");

                        } else {
                            installError = PackageError.PackageError_Hybrid_Rename_InApp_Tmp_Dir;
                        }
                    } else {
                        installError = PackageError.PackageError_Hybrid_Unzip_Full_Pkg;
                    }
                    LogUtil.e("CTPackageDownload PreInstallPackage", "预安装：" + productCode + "," + installError);
                    PackageInstallManager.PackageInstallResult result = new PackageInstallManager.PackageInstallResult();
                    result.installFrom = "InApp";
                    result.installPkgId = packageModel.getPkgId();
                    result.productName = packageModel.productName;
                    // The result is success only when installError is still None, meaning both
                    // extraction and rename worked.
                    result.pkgInstallRet = (installError == PackageError.None) ? PackageInstallManager.ePackageInstallState.Package_Install_Success : PackageInstallManager.ePackageInstallState.Package_Install_Failed;
                    PackageInstallManager.logInstallResult(result, installError);
                }
            });
        }

    }
}
