/*
 * Builds the hybrid package list request, sends it, and turns the reply into download-ready
 * PackageModel lists. Request items are maps of productCode, base id and newest id. They are
 * gathered from downloaded, in-app, dynamic-so, AI and download-history models, and each is
 * normalized by makeRequestItem or its share-work variant. HybridPackageSOARequest adds app id,
 * build id, env code, file and diff types to those items and picks the endpoint.
 * internalSendNewestRequestWithPackages sends it and rewrites each returned model's URL, MD5 and
 * signature to a Hermes variant when the local files and config allow it. It then stamps ids and
 * priority and reports to the PackageRequestListener. g_notInAppProductList is static state
 * refilled by each full-list build.
 */
package ctrip.android.pkg;

import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.CTHTTPException;
import ctrip.android.httpv2.CTHTTPRequest;
import ctrip.android.httpv2.CTHTTPResponse;
import ctrip.android.pkg.common.request.AIPackageModelRequestBuilder;
import ctrip.android.pkg.crn.hbc.PackageAssetManager;
import ctrip.android.pkg.crn.hbc.PackageHermesManager;
import ctrip.android.pkg.util.HDiffUtils;
import ctrip.android.pkg.util.PackageHBCHistory;
import ctrip.android.pkg.util.PackageLogUtil;
import ctrip.android.pkg.util.PackageStorageUtil;
import ctrip.android.pkg.util.PackageUtil;
import ctrip.android.pkg.util.PackageV3Config;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.util.AppInfoUtil;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.JsonUtils;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HttpResponseCallback;
import unnamed.CTHTTPError;
import unnamed.BadNetworkConfig;

/**
 * Holds only static helpers and nested request/response types; the only mutable shared state is
 * g_notInAppProductList.
 */
public class PackageListRequest {

    /**
     * Public entry to makeRequestItem, so it returns null for a null productCode and may take the
     * share-work path instead of plain clamping.
     */
    public static HashMap makeRequest(String productCode, String basePackageId, String newestPackageId) {
        return makeRequestItem(productCode, basePackageId, newestPackageId);
    }

    /**
     * Each call rebuilds the full list from disk and database state and also refills
     * g_notInAppProductList as a side effect.
     */
    public static ArrayList getRequestedProductList() {
        return allRequestedProductListV2();
    }

    /**
     * Merges sources in a fixed order: downloaded full packages, then in-app config packages not
     * already downloaded, then placeholders for in-app products still missing. Each is raised to
     * the newest downloaded history id. Dynamic-so, AI and Bundle/Plugin/Hotfix history items are
     * appended after that with no de-duplication.
     */
    private static ArrayList<HashMap<String, Object>> allRequestedProductListV2() {
        ArrayList<PackageModel> downloadedFullPackageModels = PackageUtil.getDownloadedFullPackageModels();
        ArrayList<PackageModel> inAppPackagesVersionConfigV2 = PackageUtil.getInAppPackagesVersionConfigV2();
        ArrayList requestModels = new ArrayList();
        if (downloadedFullPackageModels != null && downloadedFullPackageModels.size() > 0) {
            requestModels.addAll(downloadedFullPackageModels);
        }
        // An in-app config model is added only when no downloaded model has the same productName,
        // compared ignoring case, so a downloaded copy always wins over the bundled one.
        for (PackageModel configModel : inAppPackagesVersionConfigV2) {
            boolean found = false;
            Iterator downloadedIterator = downloadedFullPackageModels.iterator();
            while (true) {
                if (downloadedIterator.hasNext()) {
                    PackageModel downloadedModel = (PackageModel) downloadedIterator.next();
                    if (configModel.productName.equalsIgnoreCase(downloadedModel.productName)) {
                        found = true;
                        break;
                    }
                } else {
                    break;
                }
            }
            if (!found) {
                requestModels.add(configModel);
            }
        }
        // Cleared before refilling, so the list only names products added as placeholders by this
        // most recent build.
        g_notInAppProductList.clear();
        HashMap<String, PackageModel> inAppPackageInfoDict = PackageUtil.inAppPackageInfoDict();
        if (inAppPackageInfoDict != null) {
            // Iterates a copy of the dictionary's values, so the loop does not walk the map's live
            // view.
            Iterator inAppIterator = new ArrayList(inAppPackageInfoDict.values()).iterator();
            while (inAppIterator.hasNext()) {
                PackageModel inAppModel = (PackageModel) inAppIterator.next();
                boolean found = false;
                Iterator requestIterator = requestModels.iterator();
                while (true) {
                    if (requestIterator.hasNext()) {
                        PackageModel requestModel = (PackageModel) requestIterator.next();
                        if (requestModel.productName.equalsIgnoreCase(inAppModel.productName)) {
                            found = true;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                // An in-app product absent from every earlier source gets a placeholder with ids
                // "0"; makeRequestItem turns that into base 0 and newest 0, and the name is
                // recorded as not in the app.
                if (!found) {
                    PackageModel placeholderModel = new PackageModel();
                    placeholderModel.setPkgId("0");
                    placeholderModel.setBasePkgId("0");
                    placeholderModel.productName = inAppModel.productName;
                    requestModels.add(placeholderModel);
                    g_notInAppProductList.add(inAppModel.productName);
                }
            }
        }
        ArrayList<HashMap<String, Object>> requestItems = new ArrayList<>();
        ArrayList<PackageModel> allDownloadedHistoryModelList = PackageDBUtil.getAllDownloadedHistoryModelList();
        Iterator modelIterator = requestModels.iterator();
        while (modelIterator.hasNext()) {
            PackageModel model = (PackageModel) modelIterator.next();
            // The newest id starts as the model's own id and is replaced only by the first history
            // entry with the same product whose id is numerically larger. For example, model "120"
            // with history "135" gives base 120 and newest 135, while history "110" leaves both at
            // 120.
            String newestPackageId = model.packageID;
            Iterator historyIterator = allDownloadedHistoryModelList.iterator();
            while (true) {
                if (historyIterator.hasNext()) {
                    PackageModel historyModel = (PackageModel) historyIterator.next();
                    if (model.productName.equalsIgnoreCase(historyModel.productName)) {
                        if (StringUtil.toInt(historyModel.packageID) > StringUtil.toInt(model.packageID)) {
                            newestPackageId = historyModel.packageID;
                        }
                        // Stops at the first history entry for the product even when it is not
                        // newer, so later entries for the same product are never compared.
                        break;
                    }
                } else {
                    break;
                }
            }
            requestItems.add(makeRequestItem(model.productName, model.packageID, newestPackageId));
        }
        Iterator<PackageModel> dynamicIterator = PackageUtil.getDynamicSoFullPackageModels().iterator();
        while (dynamicIterator.hasNext()) {
            PackageModel dynamicModel = dynamicIterator.next();
            // Dynamic-so packages pass newest "0", which makeRequestItem replaces with the base
            // id, so these items ask only relative to what is installed.
            requestItems.add(makeRequestItem(dynamicModel.productName, dynamicModel.packageID, "0"));
        }
        // AI package items are appended exactly as the builder returns them; they bypass
        // makeRequestItem and its id clamping.
        requestItems.addAll(AIPackageModelRequestBuilder.INSTANCE.buildAll());
        for (PackageModel historyModel : allDownloadedHistoryModelList) {
            if ("Bundle".equalsIgnoreCase(historyModel.packageType) || "Plugin".equalsIgnoreCase(historyModel.packageType) || "Hotfix".equalsIgnoreCase(historyModel.packageType)) {
                // History entries of these three types are requested from base "0" with the
                // history id as newest. A product can therefore appear in the list more than once.
                requestItems.add(makeRequestItem(historyModel.productName, "0", historyModel.packageID));
            }
        }
        return requestItems;
    }

    /**
     * Checks the preconditions for a Hermes diff in order: product name, module directory, the v6
     * config file, then the hbc bundle file. configV6Exist and hermesV6Exist are set on the model
     * as each file is found, even if a later check returns false. The config's pkgId and version
     * are stored on the model, and the final answer comes from packageModel.enableHermesDiff().
     */
    private static boolean enableUseHermesMerge(String productName, String basePackageId, PackageModel packageModel) {
        if (TextUtils.isEmpty(productName)) {
            return false;
        }
        String hybridModuleDirectoryPath = PackageUtil.getHybridModuleDirectoryPath(productName);
        if (TextUtils.isEmpty(hybridModuleDirectoryPath)) {
            return false;
        }
        File file = new File(hybridModuleDirectoryPath);
        if (!file.exists()) {
            return false;
        }
        String configPath = hybridModuleDirectoryPath + File.separator + "_crn_config_v6";
        File configFile = new File(configPath);
        if (!configFile.exists()) {
            return false;
        }
        packageModel.configV6Exist = true;
        String hbcBundlePath = hybridModuleDirectoryPath + File.separator + "rn_business.hbcbundle";
        if (!new File(hbcBundlePath).exists()) {
            return false;
        }
        packageModel.hermesV6Exist = true;
        String configContent = FileUtil.file2String(configFile);
        if (TextUtils.isEmpty(configContent)) {
            return false;
        }
        // A cheap substring test before JSON parsing; it passes if "pkgId" appears anywhere, and
        // optString then yields "" when the key is not a top-level field.
        if (!configContent.contains("pkgId")) {
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(configContent);
            String pkgId = jsonObject.optString("pkgId");
            String version = jsonObject.optString("version", "");
            packageModel.localHermesPkgId = pkgId;
            packageModel.localHermesVersion = version;
            return packageModel.enableHermesDiff();
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Public wrapper used by the response handler. Callers should expect it to write
     * configV6Exist, hermesV6Exist, localHermesPkgId and localHermesVersion onto the passed model.
     */
    public static boolean canUseHermesMerge(String productName, String basePackageId, PackageModel packageModel) {
        return enableUseHermesMerge(productName, basePackageId, packageModel);
    }

    public static String getEnvLabel() {
        return getEnv();
    }

    /**
     * Returns a production label in the production env, otherwise a test label that embeds the
     * current network env type name; it is used only in log text.
     */
    private static String getEnv() {
        if (Env.isProductEnv()) {
            return "生产包";
        }
        return "测试包-" + Env.getNetworkEnvType().getName() + "环境";
    }

    /**
     * Public wrapper so the anonymous response callback can reach the private logging method.
     */
    public static void logRequestSuccess(ArrayList packageList, String productName, String rnBuCommonDeps) {
        logPackageListSuccess(packageList, productName, rnBuCommonDeps);
    }

    /**
     * Returns the shared static list itself rather than a copy, so callers see it cleared and
     * refilled by the next full-list build.
     */
    public static ArrayList<String> notInAppProductList() {
        return g_notInAppProductList;
    }

    /**
     * Fetches preview packages with a plain GET to the given URL and passes the result to the
     * listener. This goes through the same callback contract as the normal request, but it skips
     * the Hermes URL rewriting and does not set requestPkgID.
     */
    public static void getPreviewPackageModelByURL(String url, final PackageRequestListener packageRequestListener) {
        CTHTTPRequest request = CTHTTPRequest.buildHTTPRequest(url, null, String.class);
        request.method(CTHTTPRequest.HTTPMethod.GET);
        CTHTTPClient.getInstance().sendWithControl(request, new HttpResponseCallback<String>() {
            @Override
            public void onError(CTHTTPError error) {
                CTHTTPException exception = error.exception;
                // Errors with code -121 are dropped silently: nothing is logged and the listener
                // is never called. Every other failure, including one with no exception, reports
                // -923.
                if (exception == null || exception.errorCode != -121) {
                    PackageLogUtil.xlgLog("----增量服务失败!");
                    HashMap logData = new HashMap();
                    logData.put("errorDesc", exception != null ? exception.getMessage() : null);
                    UBTLogUtil.logMetric("o_h5_package_list_failed", Integer.valueOf(1), logData);
                    if (packageRequestListener != null) {
                        String message = exception != null ? exception.getMessage() : null;
                        if (TextUtils.isEmpty(message)) {
                            // Falls back to a fixed message when the exception is missing or has
                            // an empty message, so the listener always receives non-empty error
                            // text.
                            message = "HTTP_ERROR";
                        }
                        packageRequestListener.onPackageRequestCallback(null, new Error(-923, message));
                    }
                }
            }

            @Override
            public void onResponse(CTHTTPResponse<String> response) {
                H5PackagePreviewData previewData;
                // The body is parsed with fastjson and its "result" field is mapped to
                // H5PackagePreviewData. An empty body leaves previewData null, which becomes the
                // -104 NO_NEW_HYBRID_PACKAGE callback.
                if (response == null || !StringUtil.isNotEmpty(response.responseBean)) {
                    previewData = null;
                } else {
                    previewData = (H5PackagePreviewData) JsonUtils.parse(JSON.parseObject(response.responseBean).getString("result"), H5PackagePreviewData.class);
                }
                PackageRequestListener listener = packageRequestListener;
                if (listener != null && previewData != null) {
                    ArrayList<PackageModel> models = previewData.data;
                    if (models == null || models.size() <= 0) {
                        listener.onPackageRequestCallback(null, new Error(-104, "NO_NEW_HYBRID_PACKAGE"));
                        return;
                    }
                    // Normalizes each model the same way the main request does, except that
                    // priority is always VeryHigh. Non-Plugin models take productName from
                    // productCode, pkgId comes from hybridPackageInfoID, and base and build ids
                    // are passed back through their setters.
                    Iterator<PackageModel> iterator = models.iterator();
                    while (iterator.hasNext()) {
                        PackageModel model = iterator.next();
                        if (!"Plugin".equalsIgnoreCase(model.packageType)) {
                            model.productName = model.productCode;
                        }
                        model.queuePriority = PackageModel.QueuePriority.VeryHigh;
                        model.setPkgId(model.hybridPackageInfoID);
                        model.setBasePkgId(model.getBasePkgId());
                        model.setBuildId(model.getBuildId());
                    }
                    listener.onPackageRequestCallback(models, null);
                } else if (listener != null) {
                    listener.onPackageRequestCallback(null, new Error(-104, "NO_NEW_HYBRID_PACKAGE"));
                }
            }
        });
    }

    /**
     * Answers whether a JS (non-Hermes) bundle for pkgId exists locally, checking sources in
     * order. If the in-use package has that id, only its rn_business.jsbundle file decides the
     * result. If the asset package is V4 HBC with the same id, the answer is false. Otherwise it
     * checks the backup package's id and its jsbundle in the to-be-renamed path.
     */
    public static boolean hadDownloadJSBundle(int pkgId, String productName) {
        PackageModel inUsePackageIfo = PackageUtil.getInUsePackageIfo(productName);
        if (inUsePackageIfo != null && StringUtil.toInt(inUsePackageIfo.getPkgId()) == pkgId) {
            return new File(PackageUtil.getHybridModuleDirectoryPath(productName) + File.separator + "rn_business.jsbundle").exists();
        }
        PackageAssetManager.InAssetPackageInfo inAssetPackageInfo = PackageAssetManager.INSTANCE.getInAssetPackageInfo(productName);
        // An asset package matching both V4 and the id means the bundled copy is Hermes bytecode,
        // so the method returns false without looking at the backup package.
        if (inAssetPackageInfo == null || !"V4".equalsIgnoreCase(inAssetPackageInfo.getHbcVersion()) || !String.valueOf(pkgId).equals(inAssetPackageInfo.getPkgId())) {
            PackageModel inBakPackageIfo = PackageUtil.getInBakPackageIfo(productName);
            return inBakPackageIfo != null && StringUtil.toInt(inBakPackageIfo.getPkgId()) == pkgId && new File(PackageUtil.toBeRenamedBackPathForPackage(productName) + File.separator + "rn_business.jsbundle").exists();
        }
        return false;
    }

    /**
     * Logs the request, then sends it from the main process only. On success each model's download
     * target is rewritten (pure HBC merge, then Hermes diff, then full Hermes) and the models are
     * stamped with priority, ids and the requested base id. The listener gets either the list or a
     * -104 or -923 Error.
     */
    public static void internalSendNewestRequestWithPackages(final PackageModel.QueuePriority queuePriority, final PackageModel.Type type, final String productName, final PackageRequestListener packageRequestListener) {
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("---------------发送增量服务(");
        logBuilder.append(getEnv());
        logBuilder.append("-");
        String allProducts = "All";
        logBuilder.append(productName != null ? productName : allProducts);
        logBuilder.append(")------------");
        String logMessage = logBuilder.toString();
        PackageLogUtil.xlgLog(logMessage);
        LogUtil.d("downloadPackages:" + logMessage);
        // In any other process the method returns after logging, with no request and no listener
        // callback.
        if (!AppInfoUtil.isMainProcess(FoundationContextHolder.getContext())) {
            return;
        }
        final HybridPackageSOARequest hybridPackageSOARequest = new HybridPackageSOARequest(productName, type);
        CTHTTPRequest request = CTHTTPRequest.buildHTTPRequest(hybridPackageSOARequest.getPath(), hybridPackageSOARequest, H5PackageServiceResponse.class);
        BadNetworkConfig badNetworkConfig = new BadNetworkConfig(true);
        // Uses a bad-network config with a 600000 ms (ten-minute) timeout for this request.
        badNetworkConfig.timeoutMillis = 600000L;
        request.setBadNetworkConfig(badNetworkConfig);
        CTHTTPClient.getInstance().sendWithControl(request, new HttpResponseCallback<H5PackageServiceResponse>() {
            @Override
            public void onResponse(CTHTTPResponse<H5PackageServiceResponse> response) {
                // Reads responseBean without a null check, so this path relies on a successful
                // response always carrying a parsed body.
                ArrayList<PackageModel> hybridPackageList = response.responseBean.hybridPackageList;
                if (hybridPackageList != null && hybridPackageList.size() > 0) {
                    // Loaded once before the loop and looked up by productCode for each model as
                    // input to the V2 merge check.
                    HashMap<String, PackageModel> downloadedPackageModels = PackageUtil.getDownloadedPackageModels();
                    for (PackageModel model : hybridPackageList) {
                        // Only incremental React Native packages (increFlag 1) can switch to a
                        // merge-based download. V2 pure-HBC merge is tried first, and the older
                        // Hermes diff is tried only if V2 was not chosen.
                        if ("ReactNative".equalsIgnoreCase(model.packageType) && model.increFlag == 1) {
                            // Prefer merging with the pure HBC package; otherwise fall back to the Hermes diff package
                            boolean useHermesMergeV2 = false;
                            // V2 requires a pure-HBC URL, hbcVersion V4, and either Hermes
                            // downloads enabled for the product (queried with size 0) or a record
                            // of pure HBC used before. PackageHermesManager then has the final
                            // say.
                            if (StringUtil.isNotEmpty(model.hbcPurePkgUrl)
                                    && StringUtil.isNotEmpty(model.hbcVersion)
                                    && "V4".equalsIgnoreCase(model.hbcVersion)
                                    && (PackageV3Config.downloadHermes(model.productCode, 0L)
                                    || PackageHBCHistory.hadUsedPureHBC(model.productCode))) {
                                PackageHermesManager hermesManager = PackageHermesManager.INSTANCE;
                                String productCode = model.productCode;
                                if (hermesManager.enableUseHermesMergeV2(productCode, model.baseHybridPackageInfoID,
                                        model, downloadedPackageModels.get(productCode))) {
                                    // The pure-HBC URL, MD5 and signature replace the regular
                                    // ones, and the local Hermes id and version are set to the
                                    // server's base id and hbc version, which the merge later
                                    // relies on.
                                    model.pkgURL = model.hbcPurePkgUrl;
                                    model.mD5code = model.hbcPureMd5Code;
                                    model.signCode = model.hbcPureSignCode;
                                    model.localHermesPkgId = model.baseHybridPackageInfoID;
                                    model.localHermesVersion = model.hbcVersion;
                                    model.setUseHermesDiffV2(true);
                                    useHermesMergeV2 = true;
                                }
                            }
                            // The conditions short-circuit, so canUseHermesMerge and its writes to
                            // the model run only when V2 was not chosen and Hermes diff is enabled
                            // for the product. The size limit is in KB: hermesDiffSize() of 500
                            // gives 512000 bytes, so an hbcSize of 400000 qualifies.
                            if (!useHermesMergeV2
                                    && PackageV3Config.useHermesDiff(model.productCode)
                                    && PackageListRequest.canUseHermesMerge(model.productCode, model.baseHybridPackageInfoID, model)
                                    && model.hbcSize < PackageV3Config.hermesDiffSize() * 1024
                                    && StringUtil.isNotEmpty(model.hbcPkgURL)) {
                                model.pkgURL = model.hbcPkgURL;
                                model.mD5code = model.hbcMd5Code;
                                model.signCode = model.hbcSignCode;
                                model.useHermesDiff = true;
                            }
                        }
                        // Full React Native packages (increFlag 0) with a V4 HBC build switch to
                        // the full Hermes download when downloadHermes allows this hbcSize. This
                        // cannot overlap the incremental branch above because increFlag differs.
                        if (StringUtil.isNotEmpty(model.hbcPkgURL) && "ReactNative".equalsIgnoreCase(model.packageType)
                                && model.increFlag == 0 && StringUtil.isNotEmpty(model.hbcVersion)
                                && "V4".equalsIgnoreCase(model.hbcVersion)
                                && PackageV3Config.downloadHermes(model.productCode, model.hbcSize)) {
                            model.pkgURL = model.hbcPkgURL;
                            model.mD5code = model.hbcMd5Code;
                            model.signCode = model.hbcSignCode;
                            model.setUseHermesFull(true);
                        }
                    }
                }
                // Shared business dependencies are only updated from full-list requests, that is
                // when productName is empty, so a single-product reply never overwrites them.
                if (StringUtil.isNotEmpty(response.responseBean.rnBuCommonDeps) && StringUtil.isEmpty(productName)) {
                    PackageUtil.updateBuDeps(response.responseBean.rnBuCommonDeps);
                }
                // Success logging and the cached-response update run before the listener check, so
                // they happen even when the list is empty or no listener was given.
                PackageListRequest.logRequestSuccess(hybridPackageList, productName, response.responseBean.rnBuCommonDeps);
                PackageStorageUtil.updateCachedResponse();
                if (packageRequestListener != null) {
                    if (hybridPackageList != null && hybridPackageList.size() > 0) {
                        // The items that were actually sent are read back from the request object,
                        // including any zeroing done by the disable-Hermes or force-update rules.
                        ArrayList requestedPackageList = HybridPackageSOARequest.getRequestedPackageList(hybridPackageSOARequest);
                        for (PackageModel model : hybridPackageList) {
                            if (!"Plugin".equalsIgnoreCase(model.packageType)) {
                                model.productName = model.productCode;
                            }
                            model.queuePriority = queuePriority;
                            model.setPkgId(model.hybridPackageInfoID);
                            model.setBasePkgId(model.getBasePkgId());
                            model.setBuildId(model.getBuildId());
                            // requestPkgID takes the base id of the first sent item whose
                            // productCode matches ignoring case, stringified; for example Integer
                            // 120 becomes "120". With no match it is left unchanged.
                            for (HashMap requestItem : (ArrayList<HashMap>) requestedPackageList) {
                                if (model.productCode.equalsIgnoreCase((String) requestItem.get("productCode"))) {
                                    model.requestPkgID = "" + requestItem.get("hybridPackageInfoID");
                                    break;
                                }
                            }
                        }
                        packageRequestListener.onPackageRequestCallback(hybridPackageList, null);
                    } else {
                        Error error = new Error(-104, "NO_NEW_HYBRID_PACKAGE");
                        // The -104 error carries the HTTP status in originCode, so callers can
                        // tell an empty but successful reply from a transport failure.
                        error.originCode = response.statusCode;
                        packageRequestListener.onPackageRequestCallback(null, error);
                    }
                }
            }

            @Override
            public void onError(CTHTTPError error) {
                CTHTTPException exception = error.exception;
                // Same -121 suppression as the preview path. Here the metric also carries
                // productName when one was given, and originCode is set from the error's status
                // code.
                if (exception == null || exception.errorCode != -121) {
                    PackageLogUtil.xlgLog("----增量服务失败!");
                    HashMap logData = new HashMap();
                    if (!StringUtil.emptyOrNull(productName)) {
                        logData.put("productName", productName);
                    }
                    logData.put("errorDesc", exception != null ? exception.getMessage() : null);
                    UBTLogUtil.logMetric("o_h5_package_list_failed", Integer.valueOf(1), logData);
                    if (packageRequestListener != null) {
                        String message = exception != null ? exception.getMessage() : null;
                        if (TextUtils.isEmpty(message)) {
                            message = "HTTP_ERROR";
                        }
                        Error requestError = new Error(-923, message);
                        requestError.originCode = error.statusCode;
                        packageRequestListener.onPackageRequestCallback(null, requestError);
                    }
                }
            }
        });
    }

    private static void logPackageListSuccess(ArrayList<PackageModel> packageList, String productName, String rnBuCommonDeps) {
        HashMap logData = new HashMap();
        ArrayList downloadList = new ArrayList();
        if (packageList != null) {
            Iterator<PackageModel> iterator = packageList.iterator();
            while (iterator.hasNext()) {
                PackageModel model = iterator.next();
                StringBuilder itemBuilder = new StringBuilder();
                itemBuilder.append("[");
                itemBuilder.append(model.productCode);
                itemBuilder.append("-");
                itemBuilder.append(model.hybridPackageInfoID);
                itemBuilder.append("]=>");
                itemBuilder.append(model.pkgURL);
                downloadList.add(itemBuilder.toString());
            }
        }
        if (downloadList.size() > 0) {
            logData.put("toDownloadList", downloadList);
        } else {
            logData.put("isEmpty", "true");
        }
        if (!StringUtil.emptyOrNull(productName)) {
            logData.put("productName", productName);
        }
        logData.put("rnBuCommonDeps", rnBuCommonDeps);
        UBTLogUtil.logMetric("o_h5_package_list_success", Integer.valueOf(downloadList.size()), logData);
        if (!Env.isProductEnv() || LogUtil.xlgEnabled()) {
            StringBuilder headerBuilder = new StringBuilder();
            headerBuilder.append("增量服务成功，返回:");
            headerBuilder.append(downloadList.size());
            headerBuilder.append("条数据, list=");
            String listText = headerBuilder.toString();
            if (packageList != null && packageList.size() > 0) {
                ArrayList sortedList = new ArrayList();
                sortedList.addAll(packageList);
                // Sorts a copy by productCode ignoring case, so the caller's list order is
                // untouched; the comparison assumes every model has a non-null productCode.
                Collections.sort(sortedList, new Comparator<PackageModel>() {
                    @Override
                    public int compare(PackageModel first, PackageModel second) {
                        return first.productCode.compareToIgnoreCase(second.productCode);
                    }
                });
                Iterator sortedIterator = sortedList.iterator();
                // Numbering in the readable listing starts at 1.
                int index = 1;
                while (sortedIterator.hasNext()) {
                    PackageModel model = (PackageModel) sortedIterator.next();
                    listText = listText + "\n" + index + ": " + model.productCode + "-" + model.hybridPackageInfoID + "=>" + model.pkgURL;
                    index++;
                }
            } else {
                // An empty reply in a non-production or xlg-enabled build triggers the env error
                // display instead of a listing.
                PackageLogUtil.showPackageDownloadEnvErrorIfNeed();
            }
            StringBuilder messageBuilder = new StringBuilder();
            messageBuilder.append("增量服务成功，返回:");
            messageBuilder.append(downloadList.size());
            messageBuilder.append("条数据, list=");
            messageBuilder.append(listText);
            messageBuilder.append("\n");
            PackageLogUtil.xlgLog(messageBuilder.toString());
        }
    }

    /**
     * Normalizes one product into a request map, or returns null for a null productCode.
     * Share-work products go to oneRequestedProductInfoCombineWork when both config flags allow
     * it. Otherwise negative ids clamp to 0 and a zero newest id falls back to the base. For
     * example ("120","0") gives {120,120}, ("120","135") gives {120,135}, and ("-1","0") gives
     * {0,0}.
     */
    private static HashMap<String, Object> makeRequestItem(String productCode, String basePackageId, String newestPackageId) {
        if (productCode == null) {
            return null;
        }
        if (PackageV3Config.shouldUseShareWorkForProudct(productCode) && PackageV3Config.enableShareWorkMerge(productCode)) {
            return oneRequestedProductInfoCombineWork(productCode, basePackageId, newestPackageId);
        }
        int baseId = StringUtil.toInt(basePackageId);
        int newestId = StringUtil.toInt(newestPackageId);
        if (baseId < 0) {
            baseId = 0;
        }
        if (newestId < 0) {
            newestId = 0;
        }
        if (newestId == 0) {
            newestId = baseId;
        }
        HashMap<String, Object> requestItem = new HashMap<>();
        requestItem.put("productCode", productCode);
        requestItem.put("hybridPackageInfoID", Integer.valueOf(baseId));
        requestItem.put("newestHybridPackageInfoID", Integer.valueOf(newestId));
        return requestItem;
    }

    /**
     * Uses the largest of the in-use, backup and given base ids as the base, so the server diffs
     * from the newest copy on the device. Products prefixed "rn_" also raise newest to at least
     * that base, and send newest 0 when no base exists. For example, rn_x with in-use 150, backup
     * 140, base 120 and newest 0 gives {150,150}, while rn_x with every base 0 and newest 160
     * gives {0,0}.
     */
    private static HashMap<String, Object> oneRequestedProductInfoCombineWork(String productCode, String basePackageId, String newestPackageId) {
        if (productCode == null) {
            return null;
        }
        PackageModel inUsePackageIfo = PackageUtil.getInUsePackageIfo(productCode);
        String inUsePkgId = inUsePackageIfo != null ? inUsePackageIfo.getPkgId() : "";
        PackageModel inBakPackageIfo = PackageUtil.getInBakPackageIfo(productCode);
        String bakPkgId = inBakPackageIfo != null ? inBakPackageIfo.getPkgId() : "";
        int inUseId = StringUtil.toInt(inUsePkgId);
        int bakId = StringUtil.toInt(bakPkgId);
        int baseId = StringUtil.toInt(basePackageId);
        int max = Math.max(Math.max(inUseId, bakId), baseId);
        int newestId = StringUtil.toInt(newestPackageId);
        int requestNewestId = 0;
        if (max < 0) {
            max = 0;
        }
        if (newestId < 0) {
            newestId = 0;
        }
        if (newestId == 0) {
            newestId = max;
        }
        // For products without the "rn_" prefix, newest is sent as computed even when it is below
        // the base. For example, base 150 with newest 130 is sent as {150,130}.
        if (!StringUtil.isNotEmpty(productCode) || !productCode.startsWith("rn_")) {
            requestNewestId = newestId;
        } else {
            if (max > newestId) {
                newestId = max;
            }
            if (max != 0) {
                requestNewestId = newestId;
            }
        }
        HashMap<String, Object> requestItem = new HashMap<>();
        requestItem.put("productCode", productCode);
        requestItem.put("hybridPackageInfoID", Integer.valueOf(max));
        requestItem.put("newestHybridPackageInfoID", Integer.valueOf(requestNewestId));
        return requestItem;
    }

    /**
     * Keys written into each request item map; the "productCode", "hybridPackageInfoID" and
     * "newestHybridPackageInfoID" literals in makeRequestItem must stay equal to these.
     */
    private static final String kRequestDiffType = "diffType";
    private static final String kRequestFileType = "fileType";
    private static final String WEBAPP_ORIGINAL_ENV = "envd";
    public static final String ERROR_NO_NEW_HYBRID_PACKAGE = "NO_NEW_HYBRID_PACKAGE";
    /**
     * Names of in-app products that had no downloaded or config entry in the last full-list build;
     * it is refilled by allRequestedProductListV2 and exposed by notInAppProductList.
     */
    private static ArrayList<String> g_notInAppProductList = new ArrayList<>();
    private static final String kRequestProductName = "productCode";
    private static final String kRequestBasePackageID = "hybridPackageInfoID";
    private static final String kRequestNewestPackageID = "newestHybridPackageInfoID";
    private static final String kRequestPackageListKey = "requestHybirdPKGList";

    /**
     * Handed to CTHTTPRequest as the request body. Field names such as evnCode and
     * requestHybirdPKGList are part of what is sent, so renaming a field changes the request.
     */
    @ProguardKeep
    public static class HybridPackageSOARequest {
        private String appID;
        private String buildId;
        private String evnCode;
        /**
         * True when the request carries a single named product, false for the full product list.
         */
        private boolean requestedOnly = false;
        private ArrayList<HashMap<String, Object>> requestHybirdPKGList;

        public static ArrayList getRequestedPackageList(HybridPackageSOARequest hybridPackageSOARequest) {
            return hybridPackageSOARequest.requestHybirdPKGList;
        }

        /**
         * Builds the item list in one of three ways. With no product name it builds the full list.
         * A non-Business product uses its in-app full id as base and its last downloaded id as
         * newest. A Business product uses its dynamic-so download id with newest "0". Every item
         * is then annotated and possibly zeroed, and force-update settings may override the env
         * and all ids.
         */
        public HybridPackageSOARequest(String productName, PackageModel.Type type) {
            this.appID = AppInfoConfig.getAppId();
            this.evnCode = PackageUtil.getInAppPackageEnv();
            this.buildId = ctrip.android.basebusiness.env.Package.getPackageBuildID();
            if (StringUtil.emptyOrNull(productName)) {
                this.requestHybirdPKGList = PackageListRequest.getRequestedProductList();
                this.requestedOnly = false;
            } else if (type == null || PackageModel.Type.Business != type) {
                String lastPackageId = "";
                String inAppFullPkgId = PackageUtil.inAppFullPkgIdForProduct(productName);
                PackageModel lastDownloadPackageModelForProduct = PackageDBUtil.getLastDownloadPackageModelForProduct(productName);
                if (lastDownloadPackageModelForProduct != null) {
                    lastPackageId = lastDownloadPackageModelForProduct.packageID;
                }
                HashMap requestItem = PackageListRequest.makeRequest(productName, inAppFullPkgId, lastPackageId);
                this.requestHybirdPKGList = new ArrayList<>();
                this.requestHybirdPKGList.add(requestItem);
                this.requestedOnly = true;
            } else {
                PackageDynamicSoManager.DynamicPackageInfo pkginfoFromDownload = PackageDynamicSoManager.getPkginfoFromDownload(productName);
                HashMap requestItem = PackageListRequest.makeRequest(productName, pkginfoFromDownload != null ? pkginfoFromDownload.pkgId : "", "0");
                this.requestHybirdPKGList = new ArrayList<>();
                this.requestHybirdPKGList.add(requestItem);
                this.requestedOnly = true;
            }
            // Every non-null item gets fileType and diffType for its module. When Hermes downloads
            // are disabled for the product, a base id of 0 or below, or one with no local JS
            // bundle, resets both ids to 0.
            if (this.requestHybirdPKGList != null && !this.requestHybirdPKGList.isEmpty()) {
                for (int i = 0; i < this.requestHybirdPKGList.size(); i++) {
                    HashMap requestItem = (HashMap) this.requestHybirdPKGList.get(i);
                    if (requestItem != null) {
                        String productCode = (String) requestItem.get(PackageListRequest.kRequestProductName);
                        requestItem.put(PackageListRequest.kRequestFileType, PackageV3Config.getZipTypeByModuleName(productCode));
                        requestItem.put(PackageListRequest.kRequestDiffType, HDiffUtils.getPatchTypeByModuleName(productCode));
                        if (PackageV3Config.disableDownloadHermes(productCode) && requestItem.containsKey(PackageListRequest.kRequestBasePackageID)) {
                            // The cast assumes the base id is stored as an Integer, which both
                            // request-item builders in this class guarantee.
                            int basePackageId = ((Integer) requestItem.get(PackageListRequest.kRequestBasePackageID)).intValue();
                            if (basePackageId <= 0 || !PackageListRequest.hadDownloadJSBundle(basePackageId, productCode)) {
                                requestItem.put(PackageListRequest.kRequestBasePackageID, Integer.valueOf(0));
                                requestItem.put(PackageListRequest.kRequestNewestPackageID, Integer.valueOf(0));
                            }
                        }
                    }
                }
            }
            // The pair holds the forced env name first and an enabled flag second. When enabled,
            // FAT and UAT names map to their codes and any other value becomes PRD.
            Pair forceUpdateSettings = PackageManager.getForceUpdateSettings();
            if (((Boolean) forceUpdateSettings.second).booleanValue()) {
                if (StringUtil.equalsIgnoreCase(Env.eNetworkEnvType.FAT.getName(), (String) forceUpdateSettings.first)) {
                    this.evnCode = "FAT";
                } else if (StringUtil.equalsIgnoreCase(Env.eNetworkEnvType.UAT.getName(), (String) forceUpdateSettings.first)) {
                    this.evnCode = "UAT";
                } else {
                    this.evnCode = "PRD";
                }
                // Reset every product to version 0 so the server returns full packages
                ArrayList<HashMap<String, Object>> requestList = this.requestHybirdPKGList;
                if (requestList != null) {
                    Iterator it = requestList.iterator();
                    while (it.hasNext()) {
                        HashMap requestItem = (HashMap) it.next();
                        if (requestItem != null) {
                            requestItem.put(PackageListRequest.kRequestBasePackageID, Integer.valueOf(0));
                            requestItem.put(PackageListRequest.kRequestNewestPackageID, Integer.valueOf(0));
                        }
                    }
                }
            }
            // Outside production or with xlg enabled, logs the final items sorted by productCode.
            // Each shows its id alone when base equals newest, otherwise as "base-->newest", for
            // example "120-->135". Numbering starts at 1 because the index is incremented before
            // use.
            if (!Env.isProductEnv() || LogUtil.xlgEnabled()) {
                ArrayList sortedList = new ArrayList();
                sortedList.addAll(this.requestHybirdPKGList);
                Collections.sort(sortedList, new Comparator<HashMap<String, Object>>() {
                    @Override
                    public int compare(HashMap<String, Object> first, HashMap<String, Object> second) {
                        return ((String) first.get(PackageListRequest.kRequestProductName)).compareToIgnoreCase((String) second.get(PackageListRequest.kRequestProductName));
                    }
                });
                ArrayList logLines = new ArrayList();
                Iterator sortedIterator = sortedList.iterator();
                int index = 0;
                while (sortedIterator.hasNext()) {
                    HashMap requestItem = (HashMap) sortedIterator.next();
                    index++;
                    int basePackageId = ((Integer) requestItem.get(PackageListRequest.kRequestBasePackageID)).intValue();
                    int newestPackageId = ((Integer) requestItem.get(PackageListRequest.kRequestNewestPackageID)).intValue();
                    String idText = basePackageId == newestPackageId ? "" + basePackageId : basePackageId + "-->" + newestPackageId;
                    logLines.add("\n" + index + ":" + ((String) requestItem.get(PackageListRequest.kRequestProductName)) + ", " + idText);
                }
                StringBuilder logBuilder = new StringBuilder();
                logBuilder.append("【");
                logBuilder.append(PackageListRequest.getEnvLabel());
                logBuilder.append("】发起增量服务V2，request=");
                logBuilder.append(logLines.toString());
                PackageLogUtil.xlgLog(logBuilder.toString());
            }
        }

        /**
         * Exactly one item selects the single-product endpoint. Any other count, including none,
         * uses the list endpoint, so a full-list build that yields one item also goes to the
         * single-product path.
         */
        public String getPath() {
            ArrayList<HashMap<String, Object>> requestList = this.requestHybirdPKGList;
            if (requestList == null || requestList.size() != 1) {
                return "12378/json/gepackages";
            }
            return "12378/json/getRequestedPackages";
        }
    }

    /**
     * Parsed reply of the package list call: the models to download and an optional shared
     * business dependency string that is applied only for full-list requests.
     */
    @ProguardKeep
    public static class H5PackageServiceResponse {
        public ArrayList<PackageModel> hybridPackageList;
        public String rnBuCommonDeps;
    }

    /**
     * Target type for the preview reply's "result" field; data holds the preview models.
     */
    @ProguardKeep
    public static class H5PackagePreviewData {
        public ArrayList<PackageModel> data;
    }

    /**
     * Mirrors the whole preview payload, with result wrapping the data list.
     */
    @ProguardKeep
    public static class H5PackagePreviewResponse {
        public H5PackagePreviewData result;
    }
}
