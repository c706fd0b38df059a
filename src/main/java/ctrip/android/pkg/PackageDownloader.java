/*
 * Queues, downloads and installs hybrid packages, reporting metrics at each stage. Batches enter
 * through startDownloadHybridPackagesV2: with the new-download config on, they go to readyListV3
 * (VeryHigh ones to the front or straight into an uncapped synchronous download).
 * realDownloadForV3 then moves them into downloadingListV3 up to DOWNLOAD_MAX_SIZE, and each
 * completion frees a slot and refills it. With the config off, they download directly on the older
 * V2 path. Responses are installed inline for VeryHigh or through the single-thread
 * installProcessor; failures retry after a delay, repeated errors flip between direct and proxied
 * fetching, and results are posted to the main-thread handler.
 */
package ctrip.android.pkg;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.http.BaseHTTPRequest;
import ctrip.android.http.CtripHTTPCallbackV2;
import ctrip.android.http.CtripHTTPClientV2;
import ctrip.android.http.CtripHttpFailure;
import ctrip.android.http.CtripHttpResponse;
import ctrip.android.http.SOAHTTPHelperV2;
import ctrip.android.http.SOAIOExceptionV2;
import ctrip.android.pkg.util.PackageLogUtil;
import ctrip.android.pkg.util.PackageUtil;
import ctrip.android.pkg.util.PackageV3Config;
import ctrip.business.OverSeaSupportManager;
import ctrip.business.proxy.HttpServiceProxyClient;
import ctrip.business.proxy.IBaseServiceProxyPolicy;
import ctrip.business.proxy.IHttpResourceRequestProxy;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.JsonUtils;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.Response;

public class PackageDownloader {
    /**
     * Handler bound to the main looper; every listener result produced by the save, install and
     * failure paths is posted through it, so those callbacks run on the main thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Lazily created singleton; volatile so the double-checked lock in getInstance publishes a
     * fully built object to other threads.
     */
    private static volatile PackageDownloader instance;
    /**
     * Models started on the V2 path; unlike the V3 lists it belongs to the instance, and static
     * code reaches it only through getDownloadingListV2.
     */
    private volatile List<PackageModel> downloadingListV2 = new CopyOnWriteArrayList<>();
    /**
     * V3 models waiting for a download slot, kept in order: VeryHigh models are inserted at index
     * 0 and others appended, and realDownloadForV3 always takes index 0.
     */
    private static volatile List<PackageModel> readyListV3 = new CopyOnWriteArrayList<>();
    /**
     * V3 models currently downloading; its size is compared with DOWNLOAD_MAX_SIZE, and each
     * completion removes its model and triggers a refill from readyListV3.
     */
    private static volatile List<PackageModel> downloadingListV3 = new CopyOnWriteArrayList<>();
    /**
     * VeryHigh models fetched immediately outside the cap; both duplicate checks count them as
     * busy, but their completion triggers no refill.
     */
    private static volatile List<PackageModel> syncDownloadingList = new CopyOnWriteArrayList<>();

    /**
     * Cap applied by realDownloadForV3 to downloadingListV3 only; syncDownloadingList and
     * downloadingListV2 don't count toward it.
     */
    private static int DOWNLOAD_MAX_SIZE = 5;
    /**
     * One worker thread over a PriorityBlockingQueue, so queued installs run one at a time and
     * waiting InstallOperations are handed out by their natural ordering rather than arrival
     * order.
     */
    static ThreadPoolExecutor installProcessor = new ThreadPoolExecutor(1, 1, 20L, TimeUnit.SECONDS, new PriorityBlockingQueue());
    /**
     * Retry counter, raised in this class only by foreground retries in handleDownloadFailedV2 and
     * folded back below MAX_ERROR_COUNT by enAbleProxy.
     */
    private static volatile int errorCount = 0;
    private static int MAX_ERROR_COUNT = 3;
    /**
     * Whether new V3 downloads go through the proxy client; enAbleProxy toggles it each time
     * errorCount reaches MAX_ERROR_COUNT.
     */
    private static volatile boolean useProxy = false;

    /**
     * Resource proxy fetched from HttpServiceProxyClient on the first proxied download and reused
     * for later ones.
     */
    private IHttpResourceRequestProxy mHttpResourceRequestProxy;

    public static Handler getHandler() {
        return handler;
    }

    /**
     * Returns the live shared list, not a copy, so removing from it changes what the duplicate
     * checks see.
     */
    public static List getSyncDownloadingList() {
        return syncDownloadingList;
    }

    /**
     * Double-checked locking: the unsynchronized read serves the common case, and the second check
     * inside the lock stops two threads that both saw null from each creating an instance.
     */
    public static PackageDownloader getInstance() {
        if (instance == null) {
            synchronized (PackageDownloader.class) {
                if (instance == null) {
                    instance = new PackageDownloader();
                }
            }
        }
        return instance;
    }

    /**
     * Attaches the callback to the queued or active model for this product, matched ignoring case.
     * If several lists contain it, the last list searched wins (downloadingListV3 over V2 over
     * ready over sync). Any earlier callback on that model is replaced. Nothing happens if the
     * product is not queued.
     */
    public synchronized void addDownloadCallback(String productName,PackageDownloadListener callback) {
        if(callback!=null&& !StringUtil.emptyOrNull(productName)){
            PackageModel packageModelV3=null;
            //是否在同步下载的队列里面
            synchronized(syncDownloadingList){
                for(PackageModel model:syncDownloadingList){
                    if(model!=null&&productName.equalsIgnoreCase(model.productName)){
                        packageModelV3 =model;
                        break;
                    }
                }
            }
            //是否在准备队列里面
            synchronized(readyListV3){
                for(PackageModel model:readyListV3){
                    if(productName.equalsIgnoreCase(model.productName)){
                        packageModelV3 =model;
                        break;
                    }
                }
            }
            synchronized(downloadingListV2){
                for(PackageModel model:downloadingListV2){
                    if(productName.equalsIgnoreCase(model.productName)){
                        packageModelV3 =model;
                        break;
                    }
                }
            }
            //是否在下载队列里面
            synchronized(downloadingListV3){
                for(PackageModel model:downloadingListV3){
                    if(productName.equalsIgnoreCase(model.productName)){
                        packageModelV3 =model;
                        break;
                    }
                }
            }
            // Only the callback field changes; the model's priority and its position in its list
            // stay as they were.
            if(packageModelV3!=null){
                packageModelV3.downloadCallback=callback;
            }
        }
    }

    /**
     * Reports whether the product is queued or downloading in any of the four lists, matched
     * ignoring case, and may change the model it finds. Matches in readyListV3 and
     * downloadingListV3 get newPriority written over their priority, even when it is null; matches
     * in syncDownloadingList or downloadingListV2 are returned unchanged.
     */
    public synchronized boolean isInDownloadingForProduct(String productName,PackageModel.QueuePriority newPriority) {
        if (StringUtil.emptyOrNull(productName)) {
            return false;
        }

        //是否在同步下载的队列里面
        synchronized(syncDownloadingList){
            for(PackageModel model:syncDownloadingList){
                if(model!=null&&productName.equalsIgnoreCase(model.productName)){
                    return true;
                }
            }
        }
        //是否在准备队列里面
        synchronized(readyListV3){
            for(PackageModel model:readyListV3){
                if(model!=null&&productName.equalsIgnoreCase(model.productName)){

                    model.queuePriority = newPriority;
                    // A waiting model raised to VeryHigh leaves the ready list and is either
                    // started at once outside the cap or put back at index 0 so realDownloadForV3
                    // picks it next; the trace records cancel=1 for this case.
                    if(newPriority!=null&&newPriority== PackageModel.QueuePriority.VeryHigh){
                        final HashMap map = new HashMap();
                        map.put("productName", model.productName);
                        map.put("queuePriority", model.queuePriority);
                        map.put("cancel", 1);
                        UBTLogUtil.logDevTrace("o_package_queue_download_urgent_cancel_status", map);
                        // Changing the list inside the loop is allowed because a
                        // CopyOnWriteArrayList iterator walks a snapshot, and the method returns
                        // right after.
                        readyListV3.remove(model);
                       if(PackageV3Config.enableVeryHighSyncDownload()){
                           startDownloadHybridPackagesV3ForVeryHigh(model);
                       }else {
                           readyListV3.add(0,model);
                       }

                    }
                    return true;
                }
            }
        }
        //是否在下载队列里面
        synchronized(downloadingListV2){
            for(PackageModel model:downloadingListV2){
                if(model!=null&&productName.equalsIgnoreCase(model.productName)){
                    return true;
                }
            }
        }
        //是否在下载队列里面
        synchronized(downloadingListV3){
            for(PackageModel model:downloadingListV3){
                if(model!=null&&productName.equalsIgnoreCase(model.productName)){
                    // A download already running can't be reordered, so only its priority changes,
                    // which later decides whether its install runs inline or through
                    // installProcessor; the trace records cancel=0.
                    model.queuePriority = newPriority;
                    final HashMap map = new HashMap();
                    map.put("productName", model.productName);
                    map.put("queuePriority", model.queuePriority);
                    map.put("cancel", 0);
                    UBTLogUtil.logDevTrace("o_package_queue_download_urgent_cancel_status", map);
                    return true;
                }
            }
        }
        // False only when no list holds the name; a null or empty name also gives false at the
        // top.
        return false;
    }

    /**
     * Returns false without touching anything when the new-download config is off, which makes
     * startDownloadHybridPackagesV2 fall back to its V2 loop; otherwise it queues every model,
     * runs one refill pass and returns true.
     */
    private boolean startDownloadHybridPackagesV3(ArrayList<PackageModel> tobeDownloadModelList) {
        if (PackageV3Config.isNewDownload()) {
            PackageLogUtil.logIsNewDownload();
            for (PackageModel tobeModel : tobeDownloadModelList) {

                // Defaulting to Low before the duplicate check means that check writes a real
                // priority, never null, into a matching queued entry.
                if (tobeModel != null &&tobeModel.queuePriority==null) {
                    //如果优先级没有，设置为Low
                    tobeModel.queuePriority = PackageModel.QueuePriority.Low;
                }
                //如果正在下载，就跳过
                if (isInDownloadingForProduct(tobeModel.productName,tobeModel.queuePriority)) {
                    continue;
                }
                tobeModel.queueStatus = PackageModel.QueueStatus.DownloadWaiting;
                // Stamped only once, so a model queued again keeps its first entry time; the
                // install methods report startDownloadTimestamp minus this as
                // o_h5_queue_waiting_time.
                if(tobeModel.startEnterQueueTimestamp==0){
                    tobeModel.startEnterQueueTimestamp = System.currentTimeMillis();
                }
                // VeryHigh either starts right away outside the cap or jumps to the head of the
                // ready list; every other priority waits at the tail in arrival order.
                if(tobeModel.queuePriority!=null&&tobeModel.queuePriority== PackageModel.QueuePriority.VeryHigh){
                    LogUtil.e("CTPackageDownload installProcessor ",tobeModel.productName+"加入下载队列 "+tobeModel.queuePriority.name());
                    if(PackageV3Config.enableVeryHighSyncDownload()){
                        startDownloadHybridPackagesV3ForVeryHigh(tobeModel);
                    }else {
                        readyListV3.add(0,tobeModel);
                    }
                }else {
                    LogUtil.e("CTPackageDownload installProcessor ",tobeModel.productName+"加入下载队列 "+tobeModel.queuePriority.name());
                    readyListV3.add(tobeModel);
                }
               traceDownload(tobeModel);
            }
            // A single refill pass after the whole batch is queued, so slots go to the models at
            // the head of the final queue order.
            realDownloadForV3();
            return true;
        }
        return false;
    }

    /**
     * Starts a VeryHigh model at once, bypassing readyListV3 and DOWNLOAD_MAX_SIZE, and keeps it
     * in syncDownloadingList until its listener fires.
     */
    private void startDownloadHybridPackagesV3ForVeryHigh(PackageModel tobeModel) {
        LogUtil.e("CTPackageDownload downloadSyncProcessor ",tobeModel.productName+"开始下载 "+tobeModel.queuePriority.name());
        // isInDownloading looks only at syncDownloadingList and downloadingListV3, and may write
        // this priority into an active duplicate before returning.
        if (isInDownloading(tobeModel.productName,tobeModel.queuePriority)) {
            return;
        }
        syncDownloadingList.add(tobeModel);
        tobeModel.queueStatus = PackageModel.QueueStatus.Downloading;
        // Every new download asks enAbleProxy, which may flip the proxy choice after repeated
        // errors; the result is stored on the model and decides the branch below.
        tobeModel.setUseProxy(enAbleProxy());
        if (tobeModel.isUseProxy()) {

            // The proxied fetch blocks until the response arrives, so it is moved to a background
            // thread instead of running on the caller's thread.
            ThreadUtils.runOnBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    proxyDownloadForV3(PackageDownloader.this,tobeModel, new PackageDownloadListener() {
                        @Override
                        public void onPackageDownloadCallback(PackageModel packageModel, Error e) {
                            // Returns early when the listener reports it was already invoked;
                            // otherwise the super handler runs before any cleanup.
                            if (isInvoked()) {
                                return;
                            }
                            super.onPackageDownloadCallback(packageModel, e);

                            packageModel.queueStatus = PackageModel.QueueStatus.Finished;
                            traceDownloadStatus(packageModel);
                            LogUtil.e("CTPackageDownload Finished Download....%@", packageModel.productName);
                            // Removing the model from syncDownloadingList lets the product be
                            // queued again; no refill is triggered because this download never
                            // held a cap slot.
                            getSyncDownloadingList().remove(packageModel);
                            // The callback is read from tobeModel at completion time, so one
                            // attached later through addDownloadCallback is still reached.
                            if (tobeModel.downloadCallback != null) {
                                tobeModel.isDownloadedFromServer = true;
                                tobeModel.downloadCallback.onPackageDownloadCallback(packageModel, e);
                            }
                        }
                    });
                }
            });
        } else {
            // The direct fetch is asynchronous in the HTTP client, so this branch returns at once
            // on the calling thread.
            internalDownloadHybridPackagesV3(tobeModel, new PackageDownloadListener() {
                @Override
                public void onPackageDownloadCallback(PackageModel packageModel, Error e) {

                    if (isInvoked()) {
                        return;
                    }
                    super.onPackageDownloadCallback(packageModel, e);
                    packageModel.queueStatus = PackageModel.QueueStatus.Finished;
                    traceDownloadStatus(packageModel);
                    LogUtil.e("CTPackageDownload Finished Download....%@", packageModel.productName);
                    getSyncDownloadingList().remove(packageModel);
                    if (tobeModel.downloadCallback != null) {
                        tobeModel.isDownloadedFromServer = true;
                        tobeModel.downloadCallback.onPackageDownloadCallback(packageModel, e);
                    }
                }
            });
        }
    }

    /**
     * Static accessor so anonymous listeners and static code can reach the instance's V2 list.
     */
    public static List getDownloadingListV2(PackageDownloader packageDownloader) {
        return packageDownloader.downloadingListV2;
    }

    public static List getDownloadingListV3() {
        return downloadingListV3;
    }

    /**
     * Debug helper: requests metadata for one package id, converts the first entry of the
     * response's data array into a PackageModel, downloads it on the V2 path and shows a toast for
     * each outcome.
     */
    public static void downloadFullPacakgeForDebug(String packageName, final SOAHTTPHelperV2.HttpCallback httpCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("idList", Arrays.asList(packageName));
        BaseHTTPRequest request = BaseHTTPRequest.buildReqeust("/12378/getByIds", params);
        SOAHTTPHelperV2.getInstance().sendRequest(request, new SOAHTTPHelperV2.HttpCallback<JSONObject>() {
            @Override
            public void onFailed(BaseHTTPRequest request, Exception e) {
                CommonUtil.showToast("下载失败:" + e);
                if (httpCallback != null) {
                    httpCallback.onFailed(request, e);
                }

            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    JSONArray array = JSON.parseArray(jsonObject.getString("data"));
                    PackageModel model = JSON.toJavaObject(array.getJSONObject(0), PackageModel.class);
                    // The metadata carries the name in productCode, while the download, install
                    // and logging code all key on productName.
                    model.productName = model.productCode;
                    // This download runs asynchronously, so httpCallback.onSuccess below fires
                    // before it finishes; a parse error is only toasted, and
                    // httpCallback.onSuccess still runs afterwards.
                    startDownloadForV2(model, new PackageDownloadListener() {
                        @Override
                        public void onPackageDownloadCallback(PackageModel packageModel, Error e) {
                            if (isInvoked()) {
                                return;
                            }
                            super.onPackageDownloadCallback(packageModel, e);
                            if (e == null) {
                                CommonUtil.showToast("下载成功");
                            } else {
                                CommonUtil.showToast("下载失败:" + e);
                            }
                        }
                    });


                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtil.showToast("下载失败:" + e.getMessage());
                }
                if (httpCallback != null) {
                    httpCallback.onSuccess(jsonObject);
                }
            }
        });

    }

    public static int getErrorCount() {
        return errorCount;
    }

    public static void setErrorCount(int count) {
        errorCount = count;
    }

    /**
     * Flips useProxy once errorCount reaches MAX_ERROR_COUNT, then reduces the count modulo that
     * limit. With the limit at 3: a count of 3 flips and resets to 0, a count of 4 flips and
     * leaves 1, and a count of 2 leaves both the choice and the count unchanged.
     */
    private boolean enAbleProxy() {
        if (errorCount >= MAX_ERROR_COUNT) {
            useProxy = !useProxy;
        }
        errorCount = errorCount % MAX_ERROR_COUNT;
        return useProxy;
    }

    /**
     * Moves models from the head of readyListV3 into downloadingListV3 and starts them while the
     * active list is below DOWNLOAD_MAX_SIZE; it runs after a batch is queued and again after each
     * V3 completion.
     */
    private void realDownloadForV3() {
        if (getDownloadingListV3().size() < DOWNLOAD_MAX_SIZE) {
            // The bound is recomputed each pass while i also grows. From an empty list with a
            // limit of 5: passes i=0 (0<=5), i=1 (1<=4) and i=2 (2<=3) each start one, and i=3
            // stops because 3>2, so three start in this call; a skipped model advances i without
            // growing the list.
            for (int i = 0; i <= DOWNLOAD_MAX_SIZE - getDownloadingListV3().size(); i++) {
                // Locking readyListV3 for each pass keeps the head removal and the checks on that
                // model together against other code that locks the same list.
                synchronized (readyListV3) {
                    if (readyListV3 != null && readyListV3.size() > 0) {
                        // The model leaves the ready list here; if a check below skips it, it is
                        // not re-queued and this method never calls its downloadCallback.
                        final PackageModel tobeModel = readyListV3.remove(0);
                        //如果正在下载，就跳过
                        if (isInDownloading(tobeModel.productName,tobeModel.queuePriority)) {
                            continue;
                        }
                        final PackageModel downloadedModel = PackageDBUtil.getLastDownloadPackageModelForProduct(tobeModel.productName);

                        // When the last recorded download for the product used the same URL
                        // (ignoring case) and its work or backup directory exists, the package is
                        // treated as already present and skipped, with the state logged.
                        if (downloadedModel != null && downloadedModel.pkgURL != null && downloadedModel.pkgURL.equalsIgnoreCase(tobeModel.pkgURL)) {
                            boolean isWorkDirExist = PackageUtil.isExistWorkDirForProduct(tobeModel.productName);
                            boolean isWorkBakDirExist = PackageUtil.isExistWorkBakDirForProduct(tobeModel.productName);
                            final HashMap hashMap = new HashMap();
                            hashMap.put("productName", tobeModel.productName);
                            hashMap.put("tobeModel", tobeModel);
                            hashMap.put("isWorkDirExist", isWorkDirExist);
                            hashMap.put("isWorkBakDirExist", isWorkBakDirExist);
                            hashMap.put("downloadedModel", downloadedModel);
                            LogUtil.e("o_package_download_intercept....%@", hashMap.toString());
                            UBTLogUtil.logDevTrace("o_package_download_intercept", hashMap);
                            if (isWorkDirExist || isWorkBakDirExist) {
                              continue;
                            }
                        }
                        // The model joins the active list before the fetch starts, so duplicate
                        // checks see it while the request is in flight.
                        tobeModel.queueStatus = PackageModel.QueueStatus.Downloading;
                        tobeModel.setUseProxy(enAbleProxy());
                        traceDownload(tobeModel);
                        getDownloadingListV3().add(tobeModel);
                        downloadForV3(tobeModel);

                    }
                }
            }
        }
    }

    /**
     * Starts one V3 download; its completion listener marks the model Finished, frees its slot,
     * refills from readyListV3 and only then forwards to the model's own downloadCallback.
     */
    private void downloadForV3(final PackageModel tobeModel) {
        LogUtil.e("CTPackageDownload downloadAsyncProcessor",tobeModel.productName+"开始下载 "+tobeModel.queuePriority.name());
        if (tobeModel.isUseProxy()) {
            ThreadUtils.runOnBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    proxyDownloadForV3(PackageDownloader.this,tobeModel, new PackageDownloadListener() {
                        @Override
                        public void onPackageDownloadCallback(PackageModel packageModel, Error e) {
                            if (isInvoked()) {
                                return;
                            }
                            super.onPackageDownloadCallback(packageModel, e);
                            packageModel.queueStatus= PackageModel.QueueStatus.Finished;
                            traceDownloadStatus(packageModel);
                            LogUtil.e("Finished Download....%@",packageModel.productName);
                            // Removal comes before triggerRealDownloadForV3 so the refill pass
                            // sees the freed slot; in the other order the slot would stay empty
                            // until the next completion.
                            getDownloadingListV3().remove(packageModel);
                            triggerRealDownloadForV3(PackageDownloader.this);
                            if (tobeModel.downloadCallback!=null){
                                tobeModel.isDownloadedFromServer = true;
                                tobeModel.downloadCallback.onPackageDownloadCallback(packageModel, e);
                            }
                        }
                    });
                }
            });

        }else {
            internalDownloadHybridPackagesV3(tobeModel, new PackageDownloadListener() {
                @Override
                public void onPackageDownloadCallback(PackageModel packageModel, Error e) {

                    if (isInvoked()) {
                        return;
                    }
                    super.onPackageDownloadCallback(packageModel, e);
                    packageModel.queueStatus= PackageModel.QueueStatus.Finished;
                    traceDownloadStatus(packageModel);
                    LogUtil.e("Finished Download....%@",packageModel.productName);
                    getDownloadingListV3().remove(packageModel);
                    triggerRealDownloadForV3(PackageDownloader.this);
                    if (tobeModel.downloadCallback!=null){
                        tobeModel.isDownloadedFromServer = true;
                        tobeModel.downloadCallback.onPackageDownloadCallback(packageModel, e);
                    }
                }
            });
        }

    }

    /**
     * Static duplicate check over the two active lists only; it doesn't look at readyListV3 or
     * downloadingListV2. A match in downloadingListV3 has newPriority written into it and is
     * traced with cancel=0.
     */
    public static boolean isInDownloading(String productName,PackageModel.QueuePriority newPriority) {
        if (StringUtil.emptyOrNull(productName)) {
            return false;
        }

        //是否在同步下载的队列里面

        synchronized(syncDownloadingList){
            for(PackageModel model:syncDownloadingList){
                if(model!=null&&productName.equalsIgnoreCase(model.productName)){
                    return true;
                }
            }
        }

        //是否在下载队列里面
        synchronized(downloadingListV3){
            for(PackageModel model:downloadingListV3){
                if(model!=null&&productName.equalsIgnoreCase(model.productName)){
                    model.queuePriority=newPriority;
                    final HashMap mapM = new HashMap();
                    mapM.put("productName", model.productName);
                    mapM.put("queuePriority", model.queuePriority);
                    mapM.put("cancel", 0);
                    UBTLogUtil.logDevTrace("o_package_queue_download_urgent_cancel_status", mapM);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Static bridge to the instance's refill pass, used by the completion listeners.
     */
    public static void triggerRealDownloadForV3(PackageDownloader packageDownloader) {
        packageDownloader.realDownloadForV3();
    }

    /**
     * Public entry for download failures; the retry-or-report decision is made in
     * handleDownloadFailedV2.
     */
    public static void onDownloadFailed(final PackageModel model, final CtripHttpFailure failure, final PackageDownloadListener resultListener) {
        handleDownloadFailedV2(model,failure,resultListener);
    }

    /**
     * Builds the URL for this attempt and records it on the model. With https enabled, an http
     * pkgURL is rewritten on the model itself; after a downgrade (downgradeCount > 0) the
     * previously stored downloadURL is used instead; host substitutions then follow the production
     * and overseas flags.
     */
    private static String getRealUrl(PackageModel packageModel) {
        // USE_HTTPS is refreshed from config on every call, so an assignment made elsewhere lasts
        // only until the next URL is built.
        USE_HTTPS = PackageV3Config.isEnableHttps();
        if (USE_HTTPS&& !TextUtils.isEmpty(packageModel.pkgURL)&& packageModel.pkgURL.startsWith("http")&& !packageModel.pkgURL.startsWith("https")) {
            packageModel.pkgURL = packageModel.pkgURL.replaceFirst("http","https");
        }
        String pkgURL = packageModel.pkgURL;
        if (packageModel.downgradeCount>0){
            pkgURL = packageModel.downloadURL;
        }
        if (USE_PROD_URL && !TextUtils.isEmpty(pkgURL)) {
            pkgURL = pkgURL.replaceFirst("ctripcorp\\.com","ctrip.com");
        }
        if (OverSeaSupportManager.getInstance().isUsingOverSeaUrl()) {
            pkgURL = pkgURL.replaceFirst("download2.ctrip.com","download.trip.com");
        }
        PackageLogUtil.xlgLog("开始下载[" + packageModel.productName + "],URL:" + pkgURL);
        // This start stamp is the base for every cost and timing figure computed later for this
        // attempt.
        packageModel.startDownloadTimestamp = System.currentTimeMillis();
        HashMap<String, String> extraMap = new HashMap<>();
        // Only a first attempt, with no downgrade and no vendor switch, records its URL as the
        // origin, so later retries keep pointing at the first URL.
        if (packageModel.downgradeCount <1&&packageModel.venderCount<1) {
            packageModel.__origin_url = pkgURL;
            extraMap.put("__origin_url", pkgURL);
        }
        // The recovery manager may map the URL to another host and may add entries to extraMap,
        // which are then logged and stored on the model.
        String downloadUrl = PackageResRecoveryManager.getInstance().urlMapHost(pkgURL, extraMap, packageModel);
        final HashMap map = new HashMap();
        map.put("url", pkgURL);
        map.put("productName", packageModel.productName);
        map.put("isPreDownload", packageModel.isPreLoad ? "1" : "0");
        map.put("increFlag", packageModel.increFlag);
        if (!extraMap.isEmpty()) {
            map.putAll(extraMap);
            packageModel.addStaticResRecoveryLogData(extraMap);
        }
        UBTLogUtil.logMetric("o_h5_start_download_pkg", Integer.valueOf(1), map);
        // The mapped URL replaces the built one only when it is non-empty and different.
        if (!TextUtils.isEmpty(downloadUrl)&&!downloadUrl.equals(pkgURL)) {
            pkgURL = downloadUrl;
        }
        // Saved as downloadURL so that a downgraded retry (downgradeCount > 0) starts from the URL
        // actually used here.
        packageModel.downloadURL = pkgURL;
        return pkgURL;
    }

    /**
     * Copies the four network timing entries without their netEvent_ prefix, so netEvent_netTime
     * becomes netTime; the result is empty, never null, when extInfo is null, empty or lacks those
     * keys.
     */
    private static Map<String, String> getOkHttpNetEventDataFromExtInfo(Map<String, String> extInfo) {
        Map<String, String> map = new HashMap<>();
        try {
            if (extInfo != null && !extInfo.isEmpty()) {
                if (extInfo.containsKey("netEvent_requestAPIStart")) {
                    map.put("requestAPIStart", extInfo.get("netEvent_requestAPIStart"));
                }
                if (extInfo.containsKey("netEvent_queueWaitTime")) {
                    map.put("queueWaitTime", extInfo.get("netEvent_queueWaitTime"));
                }
                if (extInfo.containsKey("netEvent_firstPackageTime")) {
                    map.put("firstPackageTime", extInfo.get("netEvent_firstPackageTime"));
                }
                if (extInfo.containsKey("netEvent_netTime")) {
                    map.put("netTime", extInfo.get("netEvent_netTime"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Public entry for V2 responses; retries of V3 models also arrive here, because
     * handleDownloadFailedV2 restarts them through startDownloadForV2.
     */
    public static void onDownloadResponseV2(Response response, PackageModel model, PackageDownloadListener resultListener) {
        handleDownloadResponseV2(response,model,resultListener);
    }

    /**
     * Chooses between retrying and giving up. A null model or failure is ignored without calling
     * the listener. Below the retry limit a delayed retry is scheduled; at or above it the failure
     * is logged, reported and passed to the listener as a Download_File error.
     */
    private static void handleDownloadFailedV2(final PackageModel model,final CtripHttpFailure failure, final PackageDownloadListener resultListener) {
        if(model==null||failure==null){
            return;
        }
        if (model.downloadRetryTimes >= PackageResRecoveryManager.getInstance().getDownGradeRetryMaxCount()) {

            // Cost in seconds: 2500 ms elapsed gives 2.5.
            double cost = (System.currentTimeMillis() - model.startDownloadTimestamp) / 1000f;
            Throwable throwable = failure.getException();
            Map<String, String> errorDesc = new HashMap<>();
            Response dotResponse = failure.getRawResponse();
            if (dotResponse != null) {
                Map<String, String> cnd = CtripHTTPClientV2.getCNDInfoFormResponseHead(dotResponse);
                if (cnd != null && cnd.size() > 0) {
                    errorDesc.putAll(cnd);

                }
            }
            if (throwable != null) {
                // A SOAIOExceptionV2 carrying a response adds the HTTP code and message; any other
                // throwable, or one without a response, adds only its message.
                if (throwable instanceof SOAIOExceptionV2) {
                    SOAIOExceptionV2 soaIOExceptionV2 = (SOAIOExceptionV2) throwable;
                    Response response = soaIOExceptionV2.response;
                    if (response != null) {
                        int code = response.code();
                        String message = response.message();
                        errorDesc.put("statusCode", "" + code);
                        errorDesc.put("errorDesc", message);
                    } else {
                        errorDesc.put("errorDesc", throwable.getMessage());
                    }
                } else {
                    errorDesc.put("errorDesc", throwable.getMessage());
                }
            }
            try {
                Map<String, String> extInfo = failure.getExtInfo();
                Map<String, String> networkEventData = getOkHttpNetEventDataFromExtInfo(extInfo);
                if (networkEventData != null && !networkEventData.isEmpty()) {
                    errorDesc.putAll(networkEventData);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            PackageError errorType = PackageError.Download_File;
            PackageLogUtil.logDownloadMetrics("o_h5_download_failed", cost, model, errorType, errorDesc);
            PackageStatusReportRequest.reportPackageStatus(model, errorType);
            if (resultListener != null) {
                // The error is delivered on the main thread, matching the success paths.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Error error = new Error(errorType.code, errorType.description);
                        resultListener.onPackageDownloadCallback(model, error);
                    }
                });
            }
        } else {
            // Retries after 3000 ms on the main handler. Only foreground retries raise
            // downloadRetryTimes and errorCount, so background retries neither use up the limit
            // nor move toward a proxy switch.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (FoundationContextHolder.isAppOnForeground()) {
                        model.downloadRetryTimes = model.downloadRetryTimes + 1;
                        setErrorCount(getErrorCount() + 1);
                    }
                    // A downgrade host is picked before restarting; the restart uses the V2 path,
                    // so its response is handled by handleDownloadResponseV2 rather than the V3
                    // install flow.
                    PackageResRecoveryManager.getInstance().findDowngradeHost(model);
                    startDownloadForV2(model, resultListener);
                }
            }, 3000);
        }
    }

    /**
     * Saves and installs a V2 download, logs success or failure metrics, reports the status and
     * posts the result to the listener on the main thread.
     */
    private static void handleDownloadResponseV2(final Response response, final PackageModel model,final PackageDownloadListener resultListener) {
        if(model==null||response==null){
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                model.queueStatus= PackageModel.QueueStatus.Installing;
                traceDownloadStatus(model);
                PackageError errorType = PackageInstallManager.saveDownloadedPackageV2(model, response);

                double cost = (System.currentTimeMillis() - model.startDownloadTimestamp) / 1000f;
                Map<String, String> successMap = new HashMap<>();
                if (errorType != PackageError.None) {
                    PackageLogUtil.logDownloadMetrics("o_h5_download_failed", cost, model, errorType, successMap);
                } else {
                    if (response != null) {
                        // pkgSize is the byte length divided by 1000 in integer arithmetic:
                        // 2,500,000 bytes gives 2500, and an unknown length of -1 gives 0.
                        successMap.put("pkgSize", "" + response.body().contentLength() / 1000L);
                    }
                    // Marks the model when the product has a deletion entry, so the success metric
                    // carries that flag.
                    if (PackageDeleteManager.hasDelete(model.productName)) {
                        model.hasDeletePkg = true;
                    }

                    PackageLogUtil.logDownloadMetrics("o_h5_download_success", cost, model, errorType, successMap);
                }
                PackageStatusReportRequest.reportPackageStatus(model, errorType);
                PackageDownloader.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (errorType == PackageError.None) {
                            resultListener.onPackageDownloadCallback(model, null);
                        } else {
                            Error error = new Error(errorType.code, errorType.description);
                            resultListener.onPackageDownloadCallback(model, error);
                        }
                    }
                });
            }
        });
        thread.run();
    }

    public static void onDownloadResponseV3(final Response response, final PackageModel model,final PackageDownloadListener resultListener,Map netMap) {
        handleDownloadResponseV3(response, model, resultListener, netMap);
    }

    /**
     * V3 response handling. The V4 switch is checked first and hands everything to
     * handleDownloadResponseV4; otherwise the download-finished time is stamped and
     * o_h5_install_start is logged before the install is scheduled.
     */
    private static void handleDownloadResponseV3(final Response response, final PackageModel model, final PackageDownloadListener resultListener, final Map netMap) {
        if (PackageV3Config.enableV4Install()) {
            handleDownloadResponseV4(response, model, resultListener, netMap);
            return;
        }
        if (model==null||response == null) {
            return;
        }
        model.finishDownloadTimestamp = System.currentTimeMillis();
        // Cost in seconds from download start to response arrival, e.g. 1800 ms gives 1.8.
        double cost = (model.finishDownloadTimestamp - model.startDownloadTimestamp) / 1000f;
        Map<String,String> successMap = new HashMap<>();
        successMap.put("pkgSize", "" + response.body().contentLength() / 1000L);
        Map<String, String> cnd = CtripHTTPClientV2.getCNDInfoFormResponseHead(response);
        if (cnd != null && cnd.size() > 0) {
            successMap.putAll(cnd);
        }
        if (netMap!=null&&netMap.size()>0) {
            successMap.putAll(netMap);
        }
        PackageLogUtil.logDownloadMetrics("o_h5_install_start",cost,model,PackageError.None,successMap);
        // VeryHigh installs immediately on the calling thread; every other priority is wrapped in
        // an InstallOperation carrying the priority's ordinal and run one at a time by
        // installProcessor.
        if(model.queuePriority!=null&&model.queuePriority.equals(PackageModel.QueuePriority.VeryHigh)){
            //优先级最高
            installForV3(model,response,resultListener,netMap);

        }else {
            InstallOperation operation = new InstallOperation(model.queuePriority.ordinal()) {
                @Override
                public void install() {
                    runInstallForV3(model,response,resultListener,netMap);
                    
                }
            };
            LogUtil.e("installProcessor ",model.productName+"加入队列 "+model.queuePriority.ordinal());
            installProcessor.execute(operation);
        }
    }

    /**
     * V4 flow: saveFileForV4Install first writes the body to a file, then installForV4 installs
     * it. finishDownloadTimestamp is stamped only after the save, so V4 download time includes
     * reading the body to disk.
     */
    private static void handleDownloadResponseV4(final Response response, final PackageModel model,final PackageDownloadListener resultListener,Map netMap) {
        if (model==null||response == null) {
            return;
        }
        String finalToBeSaveFilePath = PackageUtil.toBeSavedDownloadPathForPackageV2(model);
        // increFlag 0 (a full package) clears older full packages of the product before the new
        // one is written.
        if (model.increFlag == 0) {
            PackageUtil.cleanOldVersionFullPackage(model.productName);

        }
        String downloadPathTemp;
        // Bundle packages are written to a path with a _fullTmp_ suffix; other types go straight
        // to the final path.
        if ("Bundle".equalsIgnoreCase(model.packageType)) {
            downloadPathTemp = finalToBeSaveFilePath + "_fullTmp_";
        } else {
            downloadPathTemp = finalToBeSaveFilePath;
        }

        // VeryHigh saves and installs on the calling thread; other priorities save on a background
        // thread and only then queue the install, so a slow save doesn't occupy the single install
        // worker.
        if(model.queuePriority!=null&&model.queuePriority.equals(PackageModel.QueuePriority.VeryHigh)){
            //同步保存
            boolean shouldReturn = saveFileForV4Install(response, model, resultListener, downloadPathTemp);
            // True means the save failed and the listener has already been given the error, so
            // nothing more is done.
            if (shouldReturn) {
                return;
            }
            model.finishDownloadTimestamp=System.currentTimeMillis();
            //优先级最高
            installForV4(model,response,resultListener,netMap);

        }else {
            String finalToBeSaveFilePath1 = downloadPathTemp;
            ThreadUtils.runOnBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    boolean shouldReturn = saveFileForV4Bridge(response, model, resultListener, finalToBeSaveFilePath1);
                    if (shouldReturn) {
                        return;
                    }
                    model.finishDownloadTimestamp=System.currentTimeMillis();
                    InstallOperation operation = new InstallOperation(model.queuePriority.ordinal()) {
                        @Override
                        public void install() {
                            runInstallForV4(model,response,resultListener,netMap);

                        }
                    };
                    LogUtil.e("installProcessor ",model.productName+"加入队列 "+model.queuePriority.ordinal());
                    installProcessor.execute(operation);
                }
            });
        }
    }

    /**
     * Public wrapper used from the background save runnable; returns the same flag as
     * saveFileForV4Install.
     */
    public static boolean saveFileForV4Bridge(Response response, PackageModel model, PackageDownloadListener resultListener, String finalToBeSaveFilePath1) {
        boolean shouldReturn = saveFileForV4Install(response, model, resultListener, finalToBeSaveFilePath1);
        return shouldReturn;
    }

    /**
     * Writes the response to the given path. On failure it deletes what was written, logs and
     * reports Save_Download_File, posts the error to the listener and returns true; on success it
     * returns false.
     */
    private static boolean saveFileForV4Install(Response response,final PackageModel model, final PackageDownloadListener resultListener, String finalToBeSaveFilePath1) {
        // Taken before writing, so in V4 this marks when the body started being read; installForV4
        // measures first response and save time from it.
        model.finishSaveTimestamp = System.currentTimeMillis();
        boolean saved = PackageInstallManager.saveResponseBytes(response, finalToBeSaveFilePath1, model.productName,model);
        if (!saved) {
            FileUtil.deleteFolderAndFile(new File(finalToBeSaveFilePath1));
            double cost = (System.currentTimeMillis() - model.startDownloadTimestamp) / 1000f;
            Map<String, String> errorDesc = new HashMap<>();
            errorDesc.put("errorDesc", "file save error");
            PackageError errorType = PackageError.Save_Download_File;
            PackageLogUtil.logDownloadMetrics("o_h5_download_failed", cost, model, errorType, errorDesc);
            PackageStatusReportRequest.reportPackageStatus(model, errorType);
            if (resultListener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Error error = new Error(errorType.code, errorType.description);
                        resultListener.onPackageDownloadCallback(model, error);
                    }
                });
            }
            return true;
        }

        return false;
    }

    /**
     * Public V2 download start, also used for retries and for the debug download.
     */
    public static void startDownloadForV2(final PackageModel model, final PackageDownloadListener resultListener) {
        internalDownloadHybridPackagesV2(model, resultListener);
    }

    /**
     * Static bridge so the background runnables can reach the instance's cached proxy.
     */
    public static void proxyDownloadForV3(PackageDownloader packageDownloader, final PackageModel model, final PackageDownloadListener resultListener) {
        packageDownloader.internalProxyDownloadHybridPackagesV3(model, resultListener);
    }

    public static void traceDownloadStatus(PackageModel model) {
      traceDownload(model);
    }

    /**
     * Static entry used by the queued InstallOperation to run the V3 install on the install
     * worker.
     */
    public static void runInstallForV3(final PackageModel model, final Response response, final PackageDownloadListener resultListener, final Map netMap) {
        installForV3(model,response,resultListener,netMap);
    }

    public static void runInstallForV4(final PackageModel model, final Response response, final PackageDownloadListener resultListener, final Map netMap) {
        installForV4(model, response, resultListener,netMap);
    }

    /**
     * Installs a saved V3 download, then logs the success or failure event, the queue wait and the
     * per-phase timings, reports the status and posts the result to the listener on the main
     * thread.
     */
    private static void installForV3(final PackageModel model, final Response response,final PackageDownloadListener resultListener, final Map netMap) {
        // Stamped when the install actually starts, so its gap from finishDownloadTimestamp is the
        // time spent waiting in installProcessor's queue, near zero for VeryHigh.
        model.finishWaitInstallQueueTimestamp = System.currentTimeMillis();
        LogUtil.e("installProcessor ",model.productName+"在安装 "+model.queuePriority.ordinal());
        model.queueStatus= PackageModel.QueueStatus.Installing;
        final PackageError errorType = PackageInstallManager.saveDownloadedPackageV2(model, response);
        model.finishInstallTimestamp = System.currentTimeMillis();
        // Cost in seconds covers the whole span from download start to install end.
        double cost = (model.finishInstallTimestamp - model.startDownloadTimestamp) / 1000f;
        Map<String, String> successMap = new HashMap<>();
        String event = "o_h5_download_success";
        if (errorType != PackageError.None) {
            event = "o_h5_download_failed";
        } else {
            if (response != null) {
                successMap.put("pkgSize", "" + response.body().contentLength() / 1000L);
            }
            if (PackageDeleteManager.hasDelete(model.productName)) {
                model.hasDeletePkg = true;
            }
        }
        if (response != null) {
            Map<String, String> cnd = CtripHTTPClientV2.getCNDInfoFormResponseHead(response);
            if (cnd != null && cnd.size() > 0) {
                successMap.putAll(cnd);
            }
            if (netMap!=null&&netMap.size()>0) {
                successMap.putAll(netMap);
            }
        }
        successMap.put("useNewSave",model.useNewSave?"1":"0");
        // timing metrics are best-effort; the log line is skipped if any of them fails
        try{
            // Phases in milliseconds, unlike cost: download, wait in the install queue, install
            // start to finishSaveTimestamp, then finishSaveTimestamp to install end.
            double totalTime = model.finishDownloadTimestamp - model.startDownloadTimestamp;
            double queueWait = model.finishWaitInstallQueueTimestamp - model.finishDownloadTimestamp;
            double saveTime = model.finishSaveTimestamp - model.finishWaitInstallQueueTimestamp;
            double installTime = model.finishInstallTimestamp - model.finishSaveTimestamp;
            successMap.put("downloadTime", "" + totalTime);
            successMap.put("installWaitingTime", "" + queueWait);
            successMap.put("saveTime", "" + saveTime);
            successMap.put("installTime", "" + installTime);
            successMap.put("installSource",model.installSource.name());
            successMap.put("diffType",model.patchType);
            successMap.put("ignoreRNRes",model.ignoreRNRes?"1":"0");
            // Full packages record three install checkpoints and incremental ones four; any other
            // count adds no sub-phases. Example for a full package with finishSave 100,
            // checkpoints 120, 400 and 450 and finishInstall 500: beforeUnzip 20, unzip 280,
            // rename 50, updateInfo 50.
            if (model.increFlag == 0&&model.installCostTime!=null&&model.installCostTime.size()==3) {
                double copyTime = model.installCostTime.get(0) - model.finishSaveTimestamp;
                double unZipTime = model.installCostTime.get(1) - model.installCostTime.get(0);
                double copyResTime = model.installCostTime.get(2) - model.installCostTime.get(1);
                double updateTime = model.finishInstallTimestamp - model.installCostTime.get(2);
                successMap.put("beforeUnzipTime", "" + copyTime);
                successMap.put("unzipTime", "" + unZipTime);
                successMap.put("renameTime", "" + copyResTime);
                successMap.put("updateInfoTime", "" + updateTime);

            }else if (model.increFlag == 1&&model.installCostTime!=null&&model.installCostTime.size()==4) {
                double copyTime = model.installCostTime.get(0) - model.finishSaveTimestamp;
                double unZipTime = model.installCostTime.get(1) - model.installCostTime.get(0);
                double mergeTime = model.installCostTime.get(2) - model.installCostTime.get(1);
                double copyResTime = model.installCostTime.get(3) - model.installCostTime.get(2);
                double updateTime = model.finishInstallTimestamp - model.installCostTime.get(3);
                successMap.put("beforeUnzipTime", "" + copyTime);
                successMap.put("unzipTime", "" + unZipTime);
                successMap.put("mergeTime", "" + mergeTime);
                // The third incremental interval is reported as checkTime, while the matching
                // full-package interval is reported as renameTime.
                successMap.put("checkTime", "" + copyResTime);
                successMap.put("updateInfoTime", "" + updateTime);
            }
            PackageLogUtil.xlgLog("DownloadMetrics data:" + successMap);
        }catch (Exception e){

        }
        PackageLogUtil.logDownloadMetrics(event, cost, model, errorType, successMap);
        // Queue wait from entering the ready queue to download start, passed in milliseconds
        // rather than the seconds used for cost.
        PackageLogUtil.logDownloadMetrics("o_h5_queue_waiting_time", model.startDownloadTimestamp - model.startEnterQueueTimestamp, model, errorType, successMap);
        PackageStatusReportRequest.reportPackageStatus(model, errorType);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (errorType == PackageError.None) {
                    resultListener.onPackageDownloadCallback(model, null);
                } else {
                    Error error = new Error(errorType.code, errorType.description);
                    resultListener.onPackageDownloadCallback(model, error);
                }
            }
        });

    }

    /**
     * Installs a file already saved by saveFileForV4Install through saveDownloadedPackageV4;
     * logging, reporting and the main-thread result follow installForV3, but the timing split
     * differs because saving happened before queueing.
     */
    private static void installForV4(final PackageModel model, final Response response, final PackageDownloadListener resultListener, final Map netMap) {
        model.finishWaitInstallQueueTimestamp = System.currentTimeMillis();
        LogUtil.e("installProcessor ",model.productName+"在安装 "+model.queuePriority.ordinal());
        model.queueStatus= PackageModel.QueueStatus.Installing;
        final PackageError errorType = PackageInstallManager.saveDownloadedPackageV4(model, response);
        model.finishInstallTimestamp = System.currentTimeMillis();
        double cost = (model.finishInstallTimestamp - model.startDownloadTimestamp) / 1000f;
        Map<String, String> successMap = new HashMap<>();
        String event = "o_h5_download_success";
        if (errorType != PackageError.None) {
            event = "o_h5_download_failed";
        } else {
            if (response != null) {
                successMap.put("pkgSize", "" + response.body().contentLength() / 1000L);
            }
            if (PackageDeleteManager.hasDelete(model.productName)) {
                model.hasDeletePkg = true;
            }
        }
        if (response != null) {
            Map<String, String> cnd = CtripHTTPClientV2.getCNDInfoFormResponseHead(response);
            if (cnd != null && cnd.size() > 0) {
                successMap.putAll(cnd);
            }
            if (netMap!=null&&netMap.size()>0) {
                successMap.putAll(netMap);
            }
        }
        successMap.put("useNewSave",model.useNewSave?"1":"0");
        // timing metrics are best-effort; the log line is skipped if any of them fails
        try{
            double totalTime = model.finishDownloadTimestamp - model.startDownloadTimestamp;
            double queueWait = model.finishWaitInstallQueueTimestamp - model.finishDownloadTimestamp;
            double installTime = model.finishInstallTimestamp - model.finishWaitInstallQueueTimestamp;
            successMap.put("downloadTime", "" + totalTime);
            successMap.put("installWaitingTime", "" + queueWait);
            successMap.put("installTime", "" + installTime);

            successMap.put("installSource",model.installSource.name());
            successMap.put("installType","V4");
            successMap.put("ignoreRNRes",model.ignoreRNRes?"1":"0");
            successMap.put("diffType",model.patchType);
            // Example: start 1000, finishSave 1300 and finishDownload 1800 give firstRespTime 300,
            // saveTime 500 and downloadTime 800.
            double saveTime = model.finishDownloadTimestamp - model.finishSaveTimestamp;
            double firstRequestTime = (model.finishSaveTimestamp - model.startDownloadTimestamp);
            successMap.put("saveTime", "" + saveTime);
            successMap.put("firstRespTime", "" + firstRequestTime);
            if (model.increFlag == 0&&model.installCostTime!=null&&model.installCostTime.size()==3) {
                // Sub-phases here are measured from finishWaitInstallQueueTimestamp, because the
                // file was saved before the install was queued.
                double copyTime = model.installCostTime.get(0) - model.finishWaitInstallQueueTimestamp;
                double unZipTime = model.installCostTime.get(1) - model.installCostTime.get(0);
                double copyResTime = model.installCostTime.get(2) - model.installCostTime.get(1);
                double updateTime = model.finishInstallTimestamp - model.installCostTime.get(2);
                successMap.put("beforeUnzipTime", "" + copyTime);
                successMap.put("unzipTime", "" + unZipTime);
                successMap.put("renameTime", "" + copyResTime);
                successMap.put("updateInfoTime", "" + updateTime);

            }else if (model.increFlag == 1&&model.installCostTime!=null&&model.installCostTime.size()==4) {
                double copyTime = model.installCostTime.get(0) - model.finishWaitInstallQueueTimestamp;
                double unZipTime = model.installCostTime.get(1) - model.installCostTime.get(0);
                double mergeTime = model.installCostTime.get(2) - model.installCostTime.get(1);
                double copyResTime = model.installCostTime.get(3) - model.installCostTime.get(2);
                double updateTime = model.finishInstallTimestamp - model.installCostTime.get(3);
                successMap.put("beforeUnzipTime", "" + copyTime);
                successMap.put("unzipTime", "" + unZipTime);
                successMap.put("mergeTime", "" + mergeTime);
                successMap.put("checkTime", "" + copyResTime);
                successMap.put("updateInfoTime", "" + updateTime);
            }
            PackageLogUtil.xlgLog("DownloadMetrics data:" + successMap);
        }catch (Exception e){

        }
        PackageLogUtil.logDownloadMetrics(event, cost, model, errorType, successMap);
        PackageLogUtil.logDownloadMetrics("o_h5_queue_waiting_time", model.startDownloadTimestamp - model.startEnterQueueTimestamp, model, errorType, successMap);
        PackageStatusReportRequest.reportPackageStatus(model, errorType);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (errorType == PackageError.None) {
                    resultListener.onPackageDownloadCallback(model, null);
                } else {
                    Error error = new Error(errorType.code, errorType.description);
                    resultListener.onPackageDownloadCallback(model, error);
                }
            }
        });

    }

    /**
     * Logs the model's status together with the current ready and active V3 lists.
     */
    private static void traceDownload(PackageModel model) {
        PackageDownloader packageDownloader = PackageDownloader.getInstance();
        List<PackageModel> readyList = readyListV3;
        PackageDownloader packageDownloader1 = PackageDownloader.getInstance();
        List<PackageModel> downloadingList = downloadingListV3;
        PackageLogUtil.logDownStatus(model, readyList, downloadingList);
    }

    /**
     * V2 fetch: failures go to the retry-or-report logic and responses to
     * handleDownloadResponseV2; a null model returns at once without calling the listener.
     */
    private static void internalDownloadHybridPackagesV2(final PackageModel packageModel, final PackageDownloadListener downloadListener) {

        if (packageModel == null) return;
        final boolean prodEnv = Env.isProductEnv();
        // getRealUrl also stamps the start time and stores the URL on the model, so calling it is
        // part of starting each attempt.
        final String finalRealUrl = getRealUrl(packageModel);
        CtripHTTPClientV2.getInstance().asyncGetWithTimeoutDownload(finalRealUrl, null, new CtripHTTPCallbackV2() {
            @Override
            public void onFailure(final CtripHttpFailure e) {
                onDownloadFailed(packageModel, e, downloadListener);
            }

            @Override
            public void onResponse(CtripHttpResponse response) {
                onDownloadResponseV2(response.getResponse(), packageModel, downloadListener);
            }
        }, 15000, null, "", true, false, true);

    }

    /**
     * V3 direct fetch: failures take the same retry-or-report path as V2, while responses go to
     * the V3 or V4 install flow together with the request's network data.
     */
    private static void internalDownloadHybridPackagesV3(final PackageModel packageModel, final PackageDownloadListener downloadListener) {
        if (packageModel == null) {
            return;
        }
        final boolean prodEnv = Env.isProductEnv();
        final String finalRealUrl = getRealUrl(packageModel);
        CtripHTTPClientV2.getInstance().asyncGetWithTimeoutDownload(finalRealUrl, null, new CtripHTTPCallbackV2() {
            @Override
            public void onFailure(final CtripHttpFailure e) {
                onDownloadFailed(packageModel, e, downloadListener);
            }

            @Override
            public void onResponse(CtripHttpResponse response) {
                // The request's org.json tag, when present, is flattened into netMap and added to
                // the metrics; if parsing fails the map stays empty and the response is still
                // handled.
                Map<String,String> netMap = new HashMap<>();
                org.json.JSONObject json = null;
                if(response.getCall().request()!=null){
                     json = response.getCall().request().tag(org.json.JSONObject.class);
                }
                if (json != null) {
                    try {
                        netMap.putAll(JsonUtils.parse(json.toString(), Map.class));
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                }
                onDownloadResponseV3(response.getResponse(), packageModel, downloadListener,netMap);
            }
        }, 15000, null, "", true, false, true);

    }

    /**
     * Proxied fetch: registers a policy matching only this URL, fetches it synchronously through
     * the resource proxy, then removes a policy with the same tag. It blocks, so callers run it on
     * a background thread.
     */
    private void internalProxyDownloadHybridPackagesV3(final PackageModel packageModel, final PackageDownloadListener downloadListener) {
        if (packageModel == null) {
            return;
        }
        final boolean prodEnv = Env.isProductEnv();
        final String finalRealUrl = getRealUrl(packageModel);
        // The policy answers true only for a non-empty URL equal to finalRealUrl, so other
        // requests are not routed through the proxy.
        HttpServiceProxyClient.getInstance().addBaseServiceProxyPolicy(new IBaseServiceProxyPolicy() {
            @Override
            public String getServiceProxyPolicyTag() {
                return finalRealUrl;
            }

            @Override
            public boolean shouldProxyServiceRequest(String url) {
                if (StringUtil.isNotEmpty(finalRealUrl) && StringUtil.isNotEmpty(url)) {
                    if (finalRealUrl.equals(url)) {
                        return true;
                    }
                }
                return false;
            }
        });
        if (mHttpResourceRequestProxy == null) {
            mHttpResourceRequestProxy = HttpServiceProxyClient.getInstance().getHttpResourceRequestProxy();
        }
        Request request = new Request.Builder().url(finalRealUrl).get().build();
        Response response = mHttpResourceRequestProxy.proxyResourceRequest(request, false);
        // Removal is given a new policy object carrying the same tag, not the instance registered
        // above.
        HttpServiceProxyClient.getInstance().removeBaseServiceProxyPolicy(new IBaseServiceProxyPolicy() {
            @Override
            public String getServiceProxyPolicyTag() {
                return finalRealUrl;
            }

            @Override
            public boolean shouldProxyServiceRequest(String url) {
                if (StringUtil.isNotEmpty(finalRealUrl) && StringUtil.isNotEmpty(url)) {
                    if (finalRealUrl.equals(url)) {
                        return true;
                    }
                }
                return false;
            }
        });
        // A null response becomes an empty CtripHttpFailure, so it enters the same retry-or-report
        // path as a direct failure; a response goes on with an empty network map.
        if (response != null) {
            handleDownloadResponseV3(response, packageModel, downloadListener,new HashMap());
        } else {
            handleDownloadFailedV2(packageModel, new CtripHttpFailure(), downloadListener);
        }
    }

    /**
     * Entry for a batch of models. It records them in to10sDownloadList, stops if downloads are
     * switched off, drops models on the disable-auto-download list and hands the rest to the V3
     * queue; only when that returns false does it start each one directly on the V2 path, without
     * any cap.
     */
    public void startDownloadHybridPackagesV2(ArrayList<PackageModel> packageModels) {
        if (packageModels != null && packageModels.size() != 0) {
            try {
                // Models are recorded here before the switch check, so they are kept even when no
                // download follows.
                if (PackageManager.to10sDownloadList != null)
                    PackageManager.to10sDownloadList.addAll(packageModels);
            } catch (Exception ex) {

            }
            // True means downloading is turned off, as the log line below states.
            boolean downloadSwtich = PackageManager.getDownloadPackageSwitch();
            if (downloadSwtich) {
                PackageLogUtil.xlgLog("列表中总共有" + packageModels.size() + "个增量信息，但已关闭下载");
                return;
            }
            try {
                boolean disableAutoDownload = PackageManager.disableAutoDownload();
                if (disableAutoDownload) {
                    CopyOnWriteArrayList disableAutoDownloadList = PackageManager.getDisableAutoDownloadList();
                    if (disableAutoDownloadList != null && disableAutoDownloadList.size() > 0) {
                        // removeAll matches by PackageModel.equals; when nothing is left, no
                        // download starts.
                        packageModels.removeAll(disableAutoDownloadList);
                    }
                    if (packageModels.size() == 0) {
                        return;
                    }
                }
            } catch (Exception e) {
            }
            PackageLogUtil.xlgLog("总共有" + packageModels.size() + "个增量文件需要下载");
            boolean shoudndReturn = startDownloadHybridPackagesV3(packageModels);
            if (shoudndReturn) return;
            for (PackageModel tobeModel : packageModels) {

                //如果正在下载，就跳过
                if (isInDownloadingForProduct(tobeModel.productName, PackageModel.QueuePriority.Low)) {
                    continue;
                }

                // The V2 list holds the model from here until its listener removes it, which is
                // what the duplicate checks rely on.
                downloadingListV2.add(tobeModel);
                internalDownloadHybridPackagesV2(tobeModel, new PackageDownloadListener() {
                    @Override
                    public void onPackageDownloadCallback(PackageModel packageModel, Error e) {

                        if (isInvoked()) {
                            return;
                        }
                        super.onPackageDownloadCallback(packageModel, e);
                        LogUtil.e("Finished Download....%@", packageModel.productName);
                        getDownloadingListV2(PackageDownloader.this).remove(packageModel);
                        if (tobeModel.downloadCallback != null) {
                            tobeModel.isDownloadedFromServer = true;
                            tobeModel.downloadCallback.onPackageDownloadCallback(packageModel, e);
                        }
                    }
                });
            }
        }
    }

    /**
     * Preview batches skip the switch and filter checks and use only the V3 queue, so nothing is
     * downloaded when the new-download config is off.
     */
    public void startDownloadHybridPackagesV2ForPreView(ArrayList<PackageModel> packageModelList) {
        if (packageModelList != null && packageModelList.size() != 0) {
            startDownloadHybridPackagesV3(packageModelList);
        }
    }

    /**
     * Read by getRealUrl to decide whether to swap the host; nothing in this class assigns it.
     */
    public static boolean USE_PROD_URL = false;
    /**
     * Overwritten from config every time getRealUrl runs.
     */
    public static boolean USE_HTTPS = false;
}
