/*
 * Keeps a two-tier cache of server configuration entries keyed by category, held in memory maps
 * backed by CTKVStorage, with a separate debug-override domain that lookups check first. A
 * high-priority fetch, sent only from the main process when due, posts a low-priority fetch 5 s
 * later and re-arms itself every 5 minutes. Each fetch sends the stored lastCver and
 * maxAppConfigTime so the server can answer with a delta, or blanks them for a full reload. An
 * answer patches or replaces the tier's storage and map, rewrites the cursors, broadcasts a finish
 * Intent and releases queued callbacks. Asynchronous lookups park per-category wrappers that
 * saveConfigList calls when the category arrives.
 */
package ctrip.android.service.mobileconfig;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.CTHTTPRequest;
import ctrip.android.httpv2.CTHTTPResponse;
import ctrip.foundation.BaseInfoProvider;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.FoundationLibConfig;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.storage.CTKVStorage;
import ctrip.foundation.ubt.CollectFoundationDataManager;
import ctrip.foundation.util.AppInfoUtil;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import unnamed.HttpResponseCallback;
import unnamed.CTHTTPError;
import unnamed.BadNetworkConfig;
import unnamed.LocalBroadcaster;

@ProguardKeep
public class CtripMobileConfigManager {
    /**
     * Intent action broadcast when a high-priority fetch ends, whether it succeeded or failed;
     * listeners read MOBILECONFIG_RESP_SUCCESS from the extras to tell which.
     */
    public static final String MOBILECONFIG_REQ_FINISH = "MOBILECONFIG_REQ_FINISH";
    /**
     * Intent action for the end of a low-priority fetch, chosen by sendMobileConfigFinishBroadcast
     * when isHighPriority is false.
     */
    public static final String MOBILECONFIG_LOW_REQ_FINISH = "MOBILECONFIG_LOW_REQ_FINISH";
    /**
     * Extra key carried by both finish broadcasts, set to "1" on success and "0" on failure.
     */
    public static final String MOBILECONFIG_RESP_SUCCESS = "MOBILECONFIG_RESP_SUCCESS";

    /**
     * In-memory cache of high-priority entries keyed by configCategory, created lazily as a
     * ConcurrentHashMap by getHighPriorityConfigMap. Readers that must not create it read the
     * field directly and check for null. Debug overrides from setLocalMobileConfig are also put
     * here.
     */
    public static Map<String, CtripMobileConfigModel> highPriorityConfigMap;
    /**
     * Low-priority counterpart, filled by saveConfigList, by the storage fallback in
     * getMobileConfigModelByCategory and by the debug list loaders; cleared by
     * removeLocalMobileConfig when a full low-priority list arrives.
     */
    public static Map<String, CtripMobileConfigModel> lowPriorityConfigMap;

    /**
     * Waiters from getMobileConfigModelByCategoryWhenReady, keyed by category. saveConfigList and
     * covertAndCacheV1Configs call each wrapper when its category is stored, then drop it unless
     * keepCallback is set. The map is a plain HashMap; the lists that the WhenReady path puts into
     * it are CopyOnWriteArrayList.
     */
    public static Map<String, List<AsyncCallbackWrapper>> asyncCallbacksByCategory = new HashMap<>();
    /**
     * Wall-clock time of the last high-priority response, or -1 if there has been none since start
     * or since cleanLocalMCDConfig; -1 makes the next request due whatever the interval. It is set
     * only in onResponse, so a failed call does not start the 5-minute wait.
     */
    public static long lastHighRequestTime = -1;
    /**
     * Same meaning for low-priority responses, checked by isLowPriorityRequestDue.
     */
    public static long lastLowRequestTime = -1;

    /**
     * Returns the shared high-priority map, creating an empty ConcurrentHashMap on the first call
     * so that writers such as saveConfigList can put into it without a null check.
     */
    public static Map<String, CtripMobileConfigModel> getHighPriorityConfigMap() {
        if (null == highPriorityConfigMap) {
            highPriorityConfigMap = new ConcurrentHashMap<>();
        }
        return highPriorityConfigMap;
    }

    /**
     * Low-priority equivalent of getHighPriorityConfigMap.
     */
    public static Map<String, CtripMobileConfigModel> getLowPriorityConfigMap() {
        if (null == lowPriorityConfigMap) {
            lowPriorityConfigMap = new ConcurrentHashMap<>();
        }
        return lowPriorityConfigMap;
    }

    /**
     * Turns one stored string into a model. A value is read as the JSON form written by
     * JSON.toJSONString only when it contains all three field names configContent, configAbCode
     * and configId. Anything else, such as raw content that lacks those names, becomes a model
     * whose category is the key and whose content is the whole value. In both cases the content is
     * then parsed once into jsonObjContent.
     */
    public static CtripMobileConfigModel parseConfigModel(String key, String value) {
        CtripMobileConfigModel ctripMobileConfigModel = new CtripMobileConfigModel();
        if (!TextUtils.isEmpty(value) && value.contains("configContent") && value.contains("configAbCode") && value.contains("configId")) {//新版本
            try {
                ctripMobileConfigModel = JSON.parseObject(value, CtripMobileConfigModel.class);
            } catch (Exception e) {
                // If fastjson fails, the error is reported with the key as category and the empty
                // default model created above is kept, so the caller gets a model with empty
                // fields rather than null.
                logConfigError(key, e);
                e.printStackTrace();
            }
        } else {//兼容老版本
            // Example: key "hotel" with value {"a":1} gives configCategory "hotel", configContent
            // {"a":1}, and empty configId and configAbCode.
            ctripMobileConfigModel.configCategory = key;
            ctripMobileConfigModel.configContent = value;
        }
        // Runs for both branches; empty content or content that is not a JSON object leaves
        // jsonObjContent null and is only logged.
        ctripMobileConfigModel.parseToJsonObject();
        return ctripMobileConfigModel;
    }

    /**
     * Returns true in every case, so innerSendGetMobileConfigsV1 hands each call to the V2
     * high-priority path.
     */
    public static boolean isOpenMobileConfigsV2() {
        return true;
    }

    /**
     * 添加 扫码便捷调试工具可获取的本地 MobileConfig
     */
    public static void addQRCodeScanMobileConfigModel(String configCategory, String configContent) {
        // An empty category is ignored. Non-empty content is stored as a debug override; empty
        // content removes the override so that lookups fall back to fetched data.
        if (TextUtils.isEmpty(configCategory)) {
            return;
        }

        if (!TextUtils.isEmpty(configContent)) {
            CtripMobileConfigModel ctripMobileConfigModel = parseConfigModel(configCategory, configContent);
            if (null != ctripMobileConfigModel) {
                // setLocalMobileConfig writes to both the high-priority memory map and the
                // debug-override domain, so the override wins in getMobileConfigModelByCategory
                // and survives a restart.
                setLocalMobileConfig(configCategory, ctripMobileConfigModel);

            }
        } else {
            recoverLocalMobileConfig(configCategory);
        }
    }

    /**
     * Server-push entry. controlInterval false skips the 5-minute gate in
     * isHighPriorityRequestDue, logs isFromServerPush as "1", and on error skips the retry without
     * the proxy. extData goes into the high request and is passed on to the low request posted 5 s
     * later.
     */
    public static void serverPushNotifyMobileConfig(Map<String, String> extData) {
        sendHighPriorityMobileConfigsV2(false, null, true, false, extData);
    }

    /**
     * 低优先级 主动拉取
     */
    public static void requestLowPriorityMobileConfig(CtripMobileConfigCallBack ctripMobileConfigCallBack, boolean enableSOTPProxy) {
        // On-demand pull with the 5-minute gate on and no extra data.
        sendLowPriorityMobileConfigsWithoutExt(ctripMobileConfigCallBack, enableSOTPProxy, true);
    }

    public static void sendLowPriorityMobileConfigsWithoutExt(CtripMobileConfigCallBack ctripMobileConfigCallBack, boolean enableSOTPProxy, boolean controlInterval) {
        sendLowPriorityMobileConfigs(ctripMobileConfigCallBack, enableSOTPProxy, controlInterval, null);
    }

    /**
     * Alias that the low-priority onError handler uses to start its single retry.
     */
    public static void requestLowPriorityMobileConfigNoExt(CtripMobileConfigCallBack ctripMobileConfigCallBack, boolean enableSOTPProxy) {
        requestLowPriorityMobileConfig(ctripMobileConfigCallBack, enableSOTPProxy);
    }

    public static void sendLowPriorityMobileConfigsWithExt(CtripMobileConfigCallBack ctripMobileConfigCallBack, boolean enableSOTPProxy, boolean controlInterval, Map extData) {
        sendLowPriorityMobileConfigs(ctripMobileConfigCallBack, enableSOTPProxy, controlInterval, extData);
    }

    /**
     * Decides whether a low-priority fetch may start. It is never due while one is in flight,
     * always due before the first response or when controlInterval is false, and otherwise due
     * only 5 minutes (300000 ms) after the last response.
     */
    public static boolean isLowPriorityRequestDue(boolean controlInterval) {
        if (lowRequesting) {
            return false;
        }
        if (lastLowRequestTime == -1) {
            return true;
        }
        if (!controlInterval) {
            return true;
        }

        // Math.abs means a wall clock that was set backwards also counts by its distance: last at
        // 1000000 and now at 600000 gives 400000, which is due.
        long requestInterval = Math.abs(System.currentTimeMillis() - lastLowRequestTime);

        return requestInterval >= 5 * 60 * 1000;
    }

    /**
     * Same rules as isLowPriorityRequestDue, applied to highRequesting and lastHighRequestTime.
     */
    public static boolean isHighPriorityRequestDue(boolean controlInterval) {
        if (highRequesting) {
            return false;
        }
        if (lastHighRequestTime == -1) {
            return true;
        }
        if (!controlInterval) {
            return true;
        }

        long requestInterval = Math.abs(System.currentTimeMillis() - lastHighRequestTime);

        return requestInterval >= 5 * 60 * 1000;
    }

    /**
     * Sends one low-priority request (prioritLevel "2") and passes its result to every callback
     * queued in lowPriorityCallbacks. The request carries the stored lastCver and maxAppConfigTime
     * so the server can answer incrementally. On success the entries in LowPriorityMCDConfigDomain
     * are patched or replaced and the cursors in LowMCDConfigDomain are rewritten. Callers that
     * arrive while a request is in flight are queued and answered by that request.
     */
    public static void sendLowPriorityMobileConfigs(CtripMobileConfigCallBack ctripMobileConfigCallBack, boolean enableSOTPProxy, boolean controlInterval, Map<String, String> extData) {
        if (ctripMobileConfigCallBack != null) {
            // The callback is queued before the in-flight check, so a caller that joins a running
            // request still gets its result.
            lowPriorityCallbacks.add(ctripMobileConfigCallBack);
        }

        if (lowRequesting) {
            return;
        }

        // The immediate true reply needs both conditions: not due and not in the main process. In
        // the main process a request is sent even inside the 5-minute window, unless lowRequesting
        // is already set, which returned above.
        if (!isLowPriorityRequestDue(controlInterval) && !AppInfoUtil.isMainProcess(FoundationContextHolder.getContext())) {
            if (ctripMobileConfigCallBack != null) {
                ctripMobileConfigCallBack.mobileConfigCallback(true);
                if (lowPriorityCallbacks.contains(ctripMobileConfigCallBack)) {
                    lowPriorityCallbacks.remove(ctripMobileConfigCallBack);
                }
            }
            return;
        }

        // Set before the request is built and cleared in every callback branch before
        // broadcasting; while it is true, other calls only queue their callback.
        lowRequesting = true;

        Map<String, String> logInfo = new HashMap<>();
        logInfo.put("mcdConfig_prioritLevel", "2");
        // Server-push calls arrive with controlInterval false, so that case is logged as "1".
        logInfo.put("isFromServerPush", controlInterval ? "0" : "1");

        CtripMobileConfigManagerV2.GetMobileConfigRequest request = new CtripMobileConfigManagerV2.GetMobileConfigRequest();
        request.setPrioritLevel("2");

        if (extData != null && !extData.isEmpty()) {
            request.extData = extData;
        }

        // Cursors live in LowMCDConfigDomain while the entries live in LowPriorityMCDConfigDomain;
        // each domain is cleared separately.
        String maxAppConfigTime = CTKVStorage.getInstance().getString("LowMCDConfigDomain", "maxAppConfigTime", "");
        String lastCver = CTKVStorage.getInstance().getString("LowMCDConfigDomain", "lastCver", "");
        boolean isAppVersionChanged = isAppVersionChanged(false);
        // Blank cursors ask for the full list. This happens when the first stored entry lacks
        // configId or after an app update, so entries stored under the old version are replaced
        // rather than patched.
        if (!hasLocalConfigData(false) || isAppVersionChanged) {
            maxAppConfigTime = "";
            lastCver = "";
        }
        request.maxAppConfigTime = maxAppConfigTime;
        request.lastCver = lastCver;

        logInfo.put("mcdConfig_maxAppConfigTime", maxAppConfigTime);
        logInfo.put("mcdConfig_lastCver", lastCver);

        CTHTTPRequest httpRequest = CTHTTPRequest.buildHTTPRequest(request.getPath(), request, CtripMobileConfigManagerV2.GetMobileConfigRespone.class);
        // Timeout is 45 * 1000 = 45000 ms.
        httpRequest.timeout(45 * 1000);
        httpRequest.setCallbackToMainThread(false);
        httpRequest.extLogInfo(logInfo);
        httpRequest.setBadNetworkConfig(new BadNetworkConfig(false));

        // The proxy stays on only when the caller asked for it, a base info provider exists and
        // privacy-restricted mode is off; in every other case it is disabled.
        if (enableSOTPProxy && FoundationLibConfig.getBaseInfoProvider() != null && !FoundationLibConfig.getBaseInfoProvider().getPrivacyRestrictedMode()) {
            //default enable TRA
        } else {
            //disable TRA
            httpRequest.disableSOTPProxy(true);
        }

        CTHTTPClient.getInstance().sendWithControl(httpRequest, new HttpResponseCallback<CtripMobileConfigManagerV2.GetMobileConfigRespone>() {
            @Override
            public void onError(CTHTTPError error) {
                // The flag is cleared before broadcasting, so a listener that reacts to the
                // failure broadcast can start a new request instead of only queuing.
                setLowRequesting(false);
                notifyRequestFinished(false, false);

                // The first failure of a gated, proxied call retries once with the proxy off and
                // without extData. The retry passes false for enableSOTPProxy, so its own failure
                // takes the else branch and releases the queue with false.
                if (enableSOTPProxy && controlInterval) {
                    requestLowPriorityMobileConfigNoExt(ctripMobileConfigCallBack, false);
                } else {
                    // The class lock serializes the notify-and-clear blocks of both tiers.
                    // Callbacks run on whichever thread delivered the response.
                    synchronized (CtripMobileConfigManager.class) {
                        List arrayList = CtripMobileConfigManager.getLowPriorityCallbacks();
                        for (int i = 0; i < arrayList.size(); i++) {
                            CtripMobileConfigCallBack callb = (CtripMobileConfigCallBack) arrayList.get(i);
                            if (callb != null) {
                                callb.mobileConfigCallback(false);
                            }
                        }
                        CtripMobileConfigManager.getLowPriorityCallbacks().clear();
                    }
                }
            }

            @Override
            public void onResponse(CTHTTPResponse<CtripMobileConfigManagerV2.GetMobileConfigRespone> response) {
                // Stamped before resultCode is checked, so any answer, including one with a code
                // other than 1, starts the 5-minute wait.
                setLastLowRequestTime(System.currentTimeMillis());

                if (response.responseBean != null && response.responseBean.resultCode == 1) {
                    // After an app update the old low-priority entries are wiped before the new
                    // list is stored.
                    if (isAppVersionChanged) {
                        CTKVStorage.getInstance().removeAllKeysByDomain("LowPriorityMCDConfigDomain");
                    }

                    String curversion = response.responseBean.lastCver;
                    String maxAppConfigTime = response.responseBean.maxAppConfigTime;
                    int actualSize = response.responseBean.actualSize;
                    // An empty lastCver marks a full answer: stored entries are replaced by
                    // configList, and removeLocalMobileConfig does nothing if that list is empty.
                    // A non-empty lastCver marks a delta: only the categories in delCategoryList
                    // are removed before configList is merged.
                    if (TextUtils.isEmpty(curversion)) {
                        removeLocalMobileConfig(false, response.responseBean.configList);
                    } else {
                        removeDeletedCategories(false, response.responseBean.delCategoryList);
                    }

                    // Also fires any WhenReady waiters for the categories in configList.
                    cacheConfigs(false, response.responseBean.configList);

                    //记录缓存配置所属版本、缓存配置的版本号
                    CTKVStorage.getInstance().setString("LowMCDConfigDomain", "currentAppVer", DeviceUtil.getAppVersion());
                    // Writing currentAppVer here makes isAppVersionChanged(false) false on the
                    // next call. A null or empty cursor is stored as "", so the next request sends
                    // blank cursors.
                    CTKVStorage.getInstance().setString("LowMCDConfigDomain", "lastCver", TextUtils.isEmpty(curversion) ? "" : curversion);
                    CTKVStorage.getInstance().setString("LowMCDConfigDomain", "maxAppConfigTime", TextUtils.isEmpty(maxAppConfigTime) ? "" : maxAppConfigTime);
                    // Storage is fully written before the flag clears and the callbacks run, so a
                    // callback that reads entries sees the new data.
                    setLowRequesting(false);
                    notifyRequestFinished(false, true);
                    synchronized (CtripMobileConfigManager.class) {
                        List arrayList = CtripMobileConfigManager.getLowPriorityCallbacks();
                        for (int i = 0; i < arrayList.size(); i++) {
                            CtripMobileConfigCallBack callb = (CtripMobileConfigCallBack) arrayList.get(i);
                            if (callb != null) {
                                callb.mobileConfigCallback(true);
                            }
                        }
                        CtripMobileConfigManager.getLowPriorityCallbacks().clear();
                    }
                    LogUtil.e("CtripMobileConfigManager", "v2 mobileconfig high manually fetch response cost:" + (System.currentTimeMillis() - CtripMobileConfigManager.getLastLowRequestTime()));
                    // Counts what is now stored. If the server's actualSize differs, the saved
                    // cursors are reset so the next request is a full one. The summary list is
                    // then passed to MobileConfigContent.configContentRequest with level "2".
                    List<MobileConfigContent.MobileConfigContentModel> contentList = getLocalConfigContentList(false);
                    clearLocalCacheIfStale(false, contentList, actualSize);
                    MobileConfigContent.configContentRequest("2", contentList);
                } else {
                    // A missing body or any result code other than 1 releases queued callbacks
                    // with false; this path has no proxy retry.
                    setLowRequesting(false);
                    notifyRequestFinished(false, false);
                    synchronized (CtripMobileConfigManager.class) {
                        List arrayList = CtripMobileConfigManager.getLowPriorityCallbacks();
                        for (int i = 0; i < arrayList.size(); i++) {
                            CtripMobileConfigCallBack callb = (CtripMobileConfigCallBack) arrayList.get(i);
                            if (callb != null) {
                                callb.mobileConfigCallback(false);
                            }
                        }
                        CtripMobileConfigManager.getLowPriorityCallbacks().clear();
                    }
                }
            }

        });
    }


    /**
     * In-flight guard for the low-priority request, a plain static boolean written from callback
     * threads.
     */
    public static boolean lowRequesting = false;
    /**
     * Categories already reported by logConfigLoad in this process, so each category is reported
     * at most once.
     */
    public static Set loggedCategories = Collections.synchronizedSet(new HashSet<>());

    public static long getLastLowRequestTime() {
        return lastLowRequestTime;
    }

    /**
     * Per-process sampling decision: null until isLogSampled first runs, then fixed for the life
     * of the process.
     */
    public static Boolean logSampled = null;

    public static boolean isLogSampled() {
        if (null != logSampled) {
            return logSampled;
        }
        //0-99
        int currentLoggingRandom = (int) (System.currentTimeMillis() % 100);
        if (currentLoggingRandom == 5) {
            logSampled = Boolean.valueOf(true);
        } else {
            logSampled = Boolean.valueOf(false);
        }
        return logSampled;
    }

    /**
     * Reports one load timing per category per sampled process. An empty category is skipped. Any
     * exception, such as a null load source, is printed and ignored, so the lookup that called it
     * continues.
     */
    public static void logConfigLoad(String category, String costTime, boolean isFromMemory, MCDConfigLoadFrom ctripMcdConfigFrom) {
        try {
            if (!isLogSampled()) {
                return;
            }
            if (TextUtils.isEmpty(category) || (null != loggedCategories && loggedCategories.contains(category))) {
                return;//同个进程，同个category只打点一次
            }
            loggedCategories.add(category);
            Map<String, String> logMap = new HashMap<>();
            logMap.put("category", category);
            logMap.put("costTime", costTime);
            logMap.put("fromMemory", isFromMemory ? "1" : "0");
            logMap.put("loadFrom", ctripMcdConfigFrom.name());
            UBTLogUtil.logDevTrace("app_get_mobile_mcd_config", logMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a parse failure on every call, without sampling. A null exception sends only the
     * category.
     */
    public static void logConfigError(String category, Exception e) {
        try {
            Map<String, String> logMap = new HashMap<>();
            logMap.put("category", category);
            if (null != e) {
                logMap.put("errorMsg", e.getMessage());
                logMap.put("errorStackTrace", ThreadUtils.getStackTraceString(e.getStackTrace()));
            }
            UBTLogUtil.logDevTrace("app_get_mobile_mcd_config_error", logMap);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 当前加载的配置来源枚举
     */
    @ProguardKeep
    public enum MCDConfigLoadFrom {
        /**
         * Records where getMobileConfigModelByCategory found a value: a memory map, the
         * debug-override domain, the high or low storage domain, or NONE when nothing was found.
         * An override returned at the start of that method sets no value here and is not logged.
         */
        NONE,
        High_Memory,
        High_Debug_Local,
        High_Local,
        Low_Memory,
        Low_Local
    }

    /**
     * Compares the currentAppVer stored for the tier with the running app version. Before the
     * first successful response nothing is stored and the default "" is compared, which forces a
     * full fetch whenever the app version is non-empty.
     */
    public static boolean isAppVersionChanged(boolean isHighPriority) {
        String shareReference = isHighPriority ? "HighMCDConfigDomain" : "LowMCDConfigDomain";
        String mAppCVER = CTKVStorage.getInstance().getString(shareReference, "currentAppVer", "");
        String curVersion = DeviceUtil.getAppVersion();
        return !mAppCVER.equals(curVersion);
    }

    /**
     * Counts high-priority requests sent in this process. Each request logs the value before the
     * increment, so the first logs 0.
     */
    public static long requestId = 0;

    /**
     * Default entry with includingPublic false. Like the scheduled runnable, it reaches
     * sendHighPriorityMobileConfigsV2 with the proxy allowed and the 5-minute gate on.
     */
    public static void sendGetMobileConfigs(CtripMobileConfigCallBack ctripMobileConfigCallBack) {

        sendGetMobileConfigs(false, ctripMobileConfigCallBack);
    }

    public static void sendGetMobileConfigs(boolean includingPublic, CtripMobileConfigCallBack ctripMobileConfigCallBack) {
        innerSendGetMobileConfigsV1(includingPublic, ctripMobileConfigCallBack, true);

    }

    /**
     * @param isHighPriority 是否高优先级
     * @return 本地缓存配置的内容摘要，无缓存时返回 null
     */
    public static List<MobileConfigContent.MobileConfigContentModel> loadLocalConfigContentsFromKV(boolean isHighPriority) {
        // Builds the summary list (abCode, category, configId) of every entry stored in a tier's
        // data domain. Each stored string goes through parseConfigModel, so legacy strings give
        // entries with empty abCode and configId.
        long start = System.currentTimeMillis();
        String domain = isHighPriority ? "BaseMobileConfigStorageSP" : "LowPriorityMCDConfigDomain";
        String[] keys = CTKVStorage.getInstance().getMMKVAllKeys(domain);
        // Returns null, not an empty list, when the domain has no keys;
        // clearLocalCacheIfSizeMismatch counts that as size 0.
        if (keys == null || keys.length < 1) {
            return null;
        }
        List<MobileConfigContent.MobileConfigContentModel> configContentModels = new ArrayList<>();
        for (String key : keys) {
            String mobileConfigString = CTKVStorage.getInstance().getString(domain, key, "");
            if (!TextUtils.isEmpty(mobileConfigString)) {
                CtripMobileConfigModel ctripMobileConfigModel = parseConfigModel(key, mobileConfigString);
                if (null != ctripMobileConfigModel) {
                    configContentModels.add(new MobileConfigContent.MobileConfigContentModel(ctripMobileConfigModel.configAbCode, ctripMobileConfigModel.configCategory, ctripMobileConfigModel.configId));
                }
            }
        }
        LogUtil.d("CtripMobileConfigManager", "loadLocalConfigContentFromKV cost time:" + (System.currentTimeMillis() - start));
        return configContentModels;
    }

    public static List getLocalConfigContentList(boolean isHighPriority) {
        return loadLocalConfigContentsFromKV(isHighPriority);
    }

    /**
     * Only the first key's value is inspected: the tier counts as having data when that value
     * contains configId, which is the JSON form. A domain whose first value is legacy text counts
     * as empty and triggers a full fetch.
     */
    public static boolean hasLocalConfigData(boolean isHighPriority) {
        String domain = isHighPriority ? "BaseMobileConfigStorageSP" : "LowPriorityMCDConfigDomain";
        String[] keys = CTKVStorage.getInstance().getMMKVAllKeys(domain);
        if (keys == null || keys.length < 1) {
            return false;
        } else {
            String firstValue = CTKVStorage.getInstance().getString(domain, keys[0], "");
            if (!TextUtils.isEmpty(firstValue) && firstValue.contains("configId")) {
                return true;
            } else {
                return false;
            }
        }
    }


    /**
     * maxAppConfigTime from the latest successful high-priority response; it is used only in the
     * next high request's log info.
     */
    public static String lastRespMaxAppConfigTime = "";

    public static void setLastLowRequestTime(long lastLowRequestTime) {
        CtripMobileConfigManager.lastLowRequestTime = lastLowRequestTime;
    }

    public static void setLastHighRequestTime(long lastHighRequestTime) {
        CtripMobileConfigManager.lastHighRequestTime = lastHighRequestTime;
    }

    public static void setLastRespMaxAppConfigTime(String lastRespMaxAppConfigTime) {
        CtripMobileConfigManager.lastRespMaxAppConfigTime = lastRespMaxAppConfigTime;
    }

    public static void setLowRequesting(boolean lowRequesting) {
        CtripMobileConfigManager.lowRequesting = lowRequesting;
    }

    /**
     * Forwards to sendMobileConfigFinishBroadcast. Each fetch outcome calls it before the queued
     * callbacks run.
     */
    public static void notifyRequestFinished(boolean isHighPriority, boolean isSuccess) {
        sendMobileConfigFinishBroadcast(isHighPriority, isSuccess);
    }

    public static void scheduleNextRequest(long delay) {
        scheduleConfigRequest(delay);
    }

    /**
     * 发送 MobileConfig 刷新完成消息
     *
     * @param isHighPriority 是否高优先级
     * @param isSuccess      请求是否成功
     */
    public static void sendMobileConfigFinishBroadcast(boolean isHighPriority, boolean isSuccess) {
        // Nothing is sent when no Application is registered yet; exceptions from the broadcaster
        // are printed and swallowed.
        try {
            Intent localIntent = new Intent(isHighPriority ? MOBILECONFIG_REQ_FINISH : MOBILECONFIG_LOW_REQ_FINISH);
            Application application = FoundationContextHolder.getApplication();
            if (application != null) {
                if (isSuccess) {
                    localIntent.putExtra(MOBILECONFIG_RESP_SUCCESS, "1");
                } else {
                    localIntent.putExtra(MOBILECONFIG_RESP_SUCCESS, "0");
                }
                // 刷新 MobileConfig 完成
                LocalBroadcaster.getInstance(application).sendBroadcast(localIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops a debug override. The high memory entry is removed too because setLocalMobileConfig
     * put the override there, so the next lookup reloads the fetched value from storage.
     */
    public static void recoverLocalMobileConfig(String configCategory) {
        Map<String, CtripMobileConfigModel> map = highPriorityConfigMap;
        if (map != null && map.containsKey(configCategory)) {
            highPriorityConfigMap.remove(configCategory);
        }

        CTKVStorage.getInstance().remove(BASE_MOBILECONFIG_STORAGE_SPLOCAL, configCategory);
    }

    /**
     * Removes all debug overrides from storage only; copies already in the high-priority memory
     * map stay there.
     */
    public static void removeAllLocalMobileConfig() {
        CTKVStorage.getInstance().removeAllKeysByDomain(BASE_MOBILECONFIG_STORAGE_SPLOCAL);
    }

    /**
     * Resets both tiers: timestamps go to -1 so the next request is due at once, both data domains
     * are emptied and both cursors are blanked, so the next fetch is full. Memory maps, debug
     * overrides and currentAppVer are left as they are.
     */
    public static void cleanLocalMCDConfig() {
        lastHighRequestTime = -1;
        lastLowRequestTime = -1;
        CTKVStorage.getInstance().removeAllKeysByDomain("BaseMobileConfigStorageSP");
        CTKVStorage.getInstance().removeAllKeysByDomain("LowPriorityMCDConfigDomain");
        CTKVStorage.getInstance().setString("HighMCDConfigDomain", "lastCver", "");
        CTKVStorage.getInstance().setString("HighMCDConfigDomain", "maxAppConfigTime", "");
        CTKVStorage.getInstance().setString("LowMCDConfigDomain", "lastCver", "");
        CTKVStorage.getInstance().setString("LowMCDConfigDomain", "maxAppConfigTime", "");
    }

    /**
     * Stores a debug override as the full model JSON, which carries all three field names, so
     * parseConfigModel reads it back through the JSON branch.
     */
    public static void setLocalMobileConfig(String category, CtripMobileConfigModel model) {
        // Called only to create the map before the put below.
        CtripMobileConfigManager.getHighPriorityConfigMap();
        highPriorityConfigMap.put(category, model);
        CTKVStorage.getInstance().setString(BASE_MOBILECONFIG_STORAGE_SPLOCAL, category, JSON.toJSONString(model));
    }

    /**
     * Like setLocalMobileConfig but stores only configContent. Unless that content contains the
     * three field names, parseConfigModel reads it back through the legacy branch and rebuilds the
     * model from the key and raw content, with empty configId and abCode.
     */
    public static void setLocalMobileConfigForFlipper(String category, CtripMobileConfigModel model) {
        CtripMobileConfigManager.getHighPriorityConfigMap();
        highPriorityConfigMap.put(category, model);
        CTKVStorage.getInstance().setString(BASE_MOBILECONFIG_STORAGE_SPLOCAL, category, model.configContent);
    }

    public static void clearLocalCacheIfStale(boolean isHighPriority, List contentList, int actualSize) {
        clearLocalCacheIfSizeMismatch(isHighPriority, contentList, actualSize);
    }

    /**
     * Check after a response: when the server reports actualSize entries and the tier's stored
     * count differs, both cursors are blanked so the next request is full, and the mismatch is
     * reported. Example: actualSize 120 with 118 local entries resets; actualSize 0 skips the
     * check; a null list counts as 0.
     */
    public static void clearLocalCacheIfSizeMismatch(boolean isHighPriority, List<MobileConfigContent.MobileConfigContentModel> contentList, int actualSize) {
        if (actualSize > 0 && (contentList == null || contentList.size() != actualSize)) {
            String domain = isHighPriority ? "HighMCDConfigDomain" : "LowMCDConfigDomain";
            CTKVStorage.getInstance().setString(domain, "lastCver", "");
            CTKVStorage.getInstance().setString(domain, "maxAppConfigTime", "");

            Map<String, String> tag = new HashMap<>();
            tag.put("configActualSize", String.valueOf(actualSize));
            tag.put("localConfigSize", String.valueOf(contentList == null ? 0 : contentList.size()));
            tag.put("level", isHighPriority ? "1" : "2");
            UBTLogUtil.logDevTrace("app_get_mobile_mcd_config_clean_local", tag);
        }
    }

    public static void cacheV1Configs(List list) {
        covertAndCacheV1Configs(list);
    }

    /**
     * V1 replacement. A non-empty list wipes the high memory map and storage domain and writes
     * each non-null model, firing WhenReady waiters per category as saveConfigList does. A null or
     * empty list leaves the cache untouched.
     */
    public static void covertAndCacheV1Configs(List<CtripMobileConfigModel> list) {
        LogUtil.d("CtripMobileConfigManager", "v1 start covertAndCacheConfigs");
        if (null == list || list.size() == 0) {
            return;
        }
        // v1 为全量覆盖，先清空旧数据
        CtripMobileConfigManager.getHighPriorityConfigMap().clear();
        CTKVStorage.getInstance().removeAllKeysByDomain("BaseMobileConfigStorageSP");
        for (CtripMobileConfigModel model : list) {
            if (model == null) {
                continue;
            }
            CTKVStorage.getInstance().setString("BaseMobileConfigStorageSP", model.configCategory, JSON.toJSONString(model));
            highPriorityConfigMap.put(model.configCategory, model);
            List<AsyncCallbackWrapper> callbacks = asyncCallbacksByCategory.get(model.configCategory);
            List<AsyncCallbackWrapper> toRemove = new ArrayList<>();
            if (callbacks == null) {
                continue;
            }
            for (AsyncCallbackWrapper callback : callbacks) {
                if (callback != null) {
                    callback.getCtripMobileConfigModel(model);
                    if (!AsyncCallbackWrapper.isKeepCallback(callback)) {
                        toRemove.add(callback);
                    }
                }
            }
            callbacks.removeAll(toRemove);
        }
        LogUtil.d("CtripMobileConfigManager", "v1 end covertAndCacheConfigs");
    }

    /**
     * Merges a response list into one tier. Each non-null model is written as JSON to the tier's
     * domain, overwriting the same category, and put into the memory map. Then each WhenReady
     * wrapper waiting on that category is called with it. One-shot wrappers are collected and
     * removed after the loop; wrappers with keepCallback stay and receive later updates.
     */
    public static void saveConfigList(boolean isHighPriority, List<CtripMobileConfigModel> configList) {
        if (null == configList || configList.size() == 0) {
            return;
        }
        Map<String, CtripMobileConfigModel> highPriorityMap;
        Map<String, CtripMobileConfigModel> lowPriorityMap;//这句调用是为了后面的指针非空

        highPriorityMap = getHighPriorityConfigMap();
        lowPriorityMap = getLowPriorityConfigMap();

        for (CtripMobileConfigModel model : configList) {
            if (model == null) {
                continue;
            }
            if (isHighPriority) {
                CTKVStorage.getInstance().setString("BaseMobileConfigStorageSP", model.configCategory, JSON.toJSONString(model));
                highPriorityMap.put(model.configCategory, model);
            } else {
                CTKVStorage.getInstance().setString("LowPriorityMCDConfigDomain", model.configCategory, JSON.toJSONString(model));
                lowPriorityMap.put(model.configCategory, model);
            }

            // Waiters are called on the thread that delivered the response, inside this loop.
            List<AsyncCallbackWrapper> callbacks = asyncCallbacksByCategory.get(model.configCategory);
            List<AsyncCallbackWrapper> toRemove = new ArrayList<>();
            if (callbacks == null) {
                continue;
            }
            for (AsyncCallbackWrapper callback : callbacks) {
                if (callback != null) {
                    callback.getCtripMobileConfigModel(model);
                    if (!AsyncCallbackWrapper.isKeepCallback(callback)) {
                        toRemove.add(callback);
                    }
                }
            }
            callbacks.removeAll(toRemove);
        }
    }

    /**
     * Deletes each named category from one tier's storage and memory map; empty names are skipped.
     * Debug overrides and WhenReady waiters for those categories are not touched.
     */
    public static void removeCategories(boolean isHighPriority, List<String> deletedCategoriesList) {
        if (null == deletedCategoriesList || deletedCategoriesList.size() == 0) {
            return;
        }
        for (String deletedCategory : deletedCategoriesList) {
            if (TextUtils.isEmpty(deletedCategory)) {
                continue;
            }
            if (isHighPriority) {
                CTKVStorage.getInstance().remove("BaseMobileConfigStorageSP", deletedCategory);
                Map<String, CtripMobileConfigModel> highPriorityMap = highPriorityConfigMap;
                if (highPriorityMap != null && highPriorityMap.containsKey(deletedCategory)) {
                    highPriorityConfigMap.remove(deletedCategory);
                }
            } else {
                CTKVStorage.getInstance().remove("LowPriorityMCDConfigDomain", deletedCategory);
                Map<String, CtripMobileConfigModel> lowPriorityMap = lowPriorityConfigMap;
                if (lowPriorityMap != null && lowPriorityMap.containsKey(deletedCategory)) {
                    lowPriorityConfigMap.remove(deletedCategory);
                }
            }
        }
    }

    public static void cacheConfigs(boolean isHighPriority, List configList) {

        saveConfigList(isHighPriority, configList);
    }

    public static void removeDeletedCategories(boolean isHighPriority, List deletedCategoriesList) {

        removeCategories(isHighPriority, deletedCategoriesList);
    }

    /**
     * Entry point for the V1 protocol. Because isOpenMobileConfigsV2 returns true, it forwards to
     * sendGetMobileConfigsV2 with the same enableSOTPProxy and returns.
     */
    public static void innerSendGetMobileConfigsV1(boolean includingPublic, final CtripMobileConfigCallBack ctripMobileConfigCallBack, final boolean enableSOTPProxy) {
        LogUtil.d("CtripMobileConfigManager", "v1 start innerSendGetMobileConfigs");
        if (CtripMobileConfigManager.isOpenMobileConfigsV2()) {
            sendGetMobileConfigsV2(includingPublic, ctripMobileConfigCallBack, enableSOTPProxy);
            return;
        }

        if (ctripMobileConfigCallBack != null) {
            highPriorityCallbacks.add(ctripMobileConfigCallBack);
        }

        if (highRequesting) {
            return;
        }

        if (isHighPriorityRequestDue(true) && AppInfoUtil.isMainProcess(FoundationContextHolder.getContext())) {
            highRequesting = true;
            GetMobileConfigRequest request = new GetMobileConfigRequest();
            request.includingPublic = includingPublic;
            CTHTTPRequest httpRequest = CTHTTPRequest.buildHTTPRequest(request.getPath(), request, GetMobileConfigRespone.class);
            httpRequest.timeout(45 * 1000);
            httpRequest.setBadNetworkConfig(new BadNetworkConfig(false));
            httpRequest.disableSOTPProxy(true);
            CTHTTPClient.getInstance().sendWithControl(httpRequest, new HttpResponseCallback<GetMobileConfigRespone>() {
                @Override
                public void onError(CTHTTPError error) {
                    setHighRequesting(false);
                    notifyRequestFinished(true, false);

                    if (enableSOTPProxy) {
                        sendGetMobileConfigsV1(includingPublic, ctripMobileConfigCallBack, false);
                    } else {
                        synchronized (CtripMobileConfigManager.class) {
                            List arrayList = getHighPriorityCallbacks();
                            for (int i = 0; i < arrayList.size(); i++) {
                                CtripMobileConfigCallBack callb = (CtripMobileConfigCallBack) arrayList.get(i);
                                if (callb != null) {
                                    callb.mobileConfigCallback(false);
                                }
                            }
                            getHighPriorityCallbacks().clear();
                        }
                        ThreadUtils.runOnTimerThread(new Runnable() {
                            @Override
                            public void run() {
                                sendGetMobileConfigs(null);
                            }
                        }, 5 * 60 * 1000);
                    }
                }

                @Override
                public void onResponse(CTHTTPResponse<GetMobileConfigRespone> response) {
                    setLastHighRequestTime(System.currentTimeMillis());
                    setHighRequesting(false);
                    ThreadUtils.runOnBackgroundThread(new Runnable() {
                        @Override
                        public void run() {
                            if (response.responseBean != null && response.responseBean.resultCode == 1) {
                                cacheV1Configs(response.responseBean.configList);
                                notifyRequestFinished(true, true);
                                synchronized (CtripMobileConfigManager.class) {
                                    List arrayList = getHighPriorityCallbacks();
                                    for (int i = 0; i < arrayList.size(); i++) {
                                        CtripMobileConfigCallBack callb = (CtripMobileConfigCallBack) arrayList.get(i);
                                        if (callb != null) {
                                            callb.mobileConfigCallback(true);
                                        }
                                    }
                                    getHighPriorityCallbacks().clear();
                                }
                            }
                        }
                    });
                    ThreadUtils.runOnTimerThread(new Runnable() {
                        @Override
                        public void run() {
                            sendGetMobileConfigs(null);
                        }
                    }, 5 * 60 * 1000);

                }

            });
        } else {
            if (ctripMobileConfigCallBack != null) {
                ctripMobileConfigCallBack.mobileConfigCallback(true);
                if (highPriorityCallbacks.contains(ctripMobileConfigCallBack)) {
                    highPriorityCallbacks.remove(ctripMobileConfigCallBack);
                }
            }
        }
    }

    public static void sendGetMobileConfigsV1(boolean includingPublic, CtripMobileConfigCallBack ctripMobileConfigCallBack, boolean enableSOTPProxy) {
        innerSendGetMobileConfigsV1(includingPublic, ctripMobileConfigCallBack, enableSOTPProxy);
    }

    public static void sendGetMobileConfigsV2(boolean includingPublic, CtripMobileConfigCallBack ctripMobileConfigCallBack, boolean enableSOTPProxy) {
        sendHighPriorityMobileConfigsV2(includingPublic, ctripMobileConfigCallBack, enableSOTPProxy, true, null);
    }

    /**
     * In-flight guard for the high-priority request, set in sendHighPriorityMobileConfigsV2 and
     * cleared in each of its callback branches.
     */
    public static boolean highRequesting = false;

    public static void setHighRequesting(boolean highRequesting) {
        CtripMobileConfigManager.highRequesting = highRequesting;
    }

    /**
     * Boolean listeners waiting for the current fetch of each tier. Each response or final error
     * calls all of them and clears the list, so a callback fires once for the fetch it joined.
     * CopyOnWriteArrayList lets other threads add while the list is being iterated.
     */
    public static List<CtripMobileConfigCallBack> highPriorityCallbacks = new CopyOnWriteArrayList<>();
    public static List<CtripMobileConfigCallBack> lowPriorityCallbacks = new CopyOnWriteArrayList<>();

    public static List getLowPriorityCallbacks() {
        return lowPriorityCallbacks;
    }

    public static List getHighPriorityCallbacks() {
        return highPriorityCallbacks;
    }


    /**
     * Main fetch path. In the main process and when due, it sends the high request, posts the
     * low-priority fetch 5 s later with the same controlInterval and extData, and after the answer
     * schedules the next high fetch in 5 minutes. Otherwise the caller is answered true at once.
     * Response handling mirrors the low tier but uses HighMCDConfigDomain and
     * BaseMobileConfigStorageSP.
     */
    public static void sendHighPriorityMobileConfigsV2(boolean includingPublic, final CtripMobileConfigCallBack ctripMobileConfigCallBack, final boolean enableSOTPProxy, boolean controlInterval, Map<String, String> extData) {
        if (ctripMobileConfigCallBack != null) {
            highPriorityCallbacks.add(ctripMobileConfigCallBack);
        }

        if (highRequesting) {
            return;
        }
        // Both conditions are required here, so outside the main process this method sends no
        // request.
        if (isHighPriorityRequestDue(controlInterval) && AppInfoUtil.isMainProcess(FoundationContextHolder.getContext())) {
            highRequesting = true;

            Map<String, String> logInfo = new HashMap<>();
            logInfo.put("mcdConfig_prioritLevel", "1");


            CtripMobileConfigManagerV2.GetMobileConfigRequest request = new CtripMobileConfigManagerV2.GetMobileConfigRequest();
            request.includingPublic = includingPublic;

            if (extData != null && !extData.isEmpty()) {
                request.extData = extData;
            }

            String maxAppConfigTime = CTKVStorage.getInstance().getString("HighMCDConfigDomain", "maxAppConfigTime", "");
            String lastCver = CTKVStorage.getInstance().getString("HighMCDConfigDomain", "lastCver", "");
            boolean isAppVersionChanged = isAppVersionChanged(true);
            if (!hasLocalConfigData(true) || isAppVersionChanged) {
                //本地无配置或App版本变化时全量拉取
                maxAppConfigTime = "";
                lastCver = "";
            }
            request.maxAppConfigTime = maxAppConfigTime;
            request.lastCver = lastCver;

            logInfo.put("mcdConfig_maxAppConfigTime", maxAppConfigTime);
            logInfo.put("mcdConfig_lastCver", lastCver);
            // requestId is read before the increment at the end of this branch.
            logInfo.put("mcdConfig_requestId", "" + requestId);
            logInfo.put("mcdConfig_lastRespMaxAppConfTime", lastRespMaxAppConfigTime);
            logInfo.put("isFromServerPush", controlInterval ? "0" : "1");

            CTHTTPRequest httpRequest = CTHTTPRequest.buildHTTPRequest(request.getPath(), request, CtripMobileConfigManagerV2.GetMobileConfigRespone.class);
            httpRequest.timeout(45 * 1000);
            httpRequest.setCallbackToMainThread(false);
            httpRequest.extLogInfo(logInfo);
            httpRequest.setBadNetworkConfig(new BadNetworkConfig(false));

            if (enableSOTPProxy && FoundationLibConfig.getBaseInfoProvider() != null && !FoundationLibConfig.getBaseInfoProvider().getPrivacyRestrictedMode()) {
                //default enable TRA
            } else {
                //disable TRA
                httpRequest.disableSOTPProxy(true);
            }

            CTHTTPClient.getInstance().sendWithControl(httpRequest, new HttpResponseCallback<CtripMobileConfigManagerV2.GetMobileConfigRespone>() {

                @Override
                public void onResponse(CTHTTPResponse<CtripMobileConfigManagerV2.GetMobileConfigRespone> response) {
                    // Stamped before resultCode is checked, so any answer restarts the 5-minute
                    // window.
                    setLastHighRequestTime(System.currentTimeMillis());
                    // start times only the local handling of the response, logged at the end.
                    long start = System.currentTimeMillis();
                    if (response.responseBean != null && response.responseBean.resultCode == 1) {
                        if (isAppVersionChanged) {
                            CTKVStorage.getInstance().removeAllKeysByDomain("BaseMobileConfigStorageSP");
                        }

                        String curversion = response.responseBean.lastCver;
                        String maxAppConfigTime = response.responseBean.maxAppConfigTime;
                        // Kept in memory for the next request's log info, even when empty.
                        setLastRespMaxAppConfigTime(maxAppConfigTime);
                        int actualSize = response.responseBean.actualSize;
                        // Same full-versus-delta rule as the low tier: an empty lastCver replaces
                        // BaseMobileConfigStorageSP and the high memory map with configList;
                        // otherwise only delCategoryList is removed first.
                        if (TextUtils.isEmpty(curversion)) {
                            removeLocalMobileConfig(true, response.responseBean.configList);
                        } else {
                            removeDeletedCategories(true, response.responseBean.delCategoryList);
                        }

                        cacheConfigs(true, response.responseBean.configList);

                        //记录缓存配置所属版本、缓存配置的版本号
                        CTKVStorage.getInstance().setString("HighMCDConfigDomain", "currentAppVer", DeviceUtil.getAppVersion());
                        CTKVStorage.getInstance().setString("HighMCDConfigDomain", "lastCver", TextUtils.isEmpty(curversion) ? "" : curversion);
                        CTKVStorage.getInstance().setString("HighMCDConfigDomain", "maxAppConfigTime", TextUtils.isEmpty(maxAppConfigTime) ? "" : maxAppConfigTime);

                        setHighRequesting(false);
                        notifyRequestFinished(true, true);

                        synchronized (CtripMobileConfigManager.class) {
                            List arrayList = getHighPriorityCallbacks();
                            for (int i = 0; i < arrayList.size(); i++) {
                                CtripMobileConfigCallBack callb = (CtripMobileConfigCallBack) arrayList.get(i);
                                if (callb != null) {
                                    callb.mobileConfigCallback(true);
                                }
                            }
                            getHighPriorityCallbacks().clear();
                        }

                        // Same actualSize check as the low tier, with content level "1".
                        List<MobileConfigContent.MobileConfigContentModel> contentList = getLocalConfigContentList(true);
                        clearLocalCacheIfStale(true, contentList, actualSize);
                        MobileConfigContent.configContentRequest("1", contentList);
                    } else {
                        setHighRequesting(false);
                        notifyRequestFinished(true, false);
                        synchronized (CtripMobileConfigManager.class) {
                            List arrayList = getHighPriorityCallbacks();
                            for (int i = 0; i < arrayList.size(); i++) {
                                CtripMobileConfigCallBack callb = (CtripMobileConfigCallBack) arrayList.get(i);
                                if (callb != null) {
                                    callb.mobileConfigCallback(false);
                                }
                            }
                            getHighPriorityCallbacks().clear();
                        }
                    }

                    // Re-arms the periodic fetch after each answer, success or not;
                    // scheduleConfigRequest cancels any earlier pending run, so at most one stays
                    // queued.
                    scheduleNextRequest(5 * 60 * 1000);
                    LogUtil.d("CtripMobileConfigManager", "v2 mobileconfig high priority fetch response cost:" + (System.currentTimeMillis() - start));
                }

                @Override
                public void onError(CTHTTPError error) {
                    setHighRequesting(false);
                    notifyRequestFinished(true, false);
                    // Retry trace: sendGetMobileConfigsV1, then innerSendGetMobileConfigsV1, then
                    // sendGetMobileConfigsV2, then this method again with enableSOTPProxy false,
                    // controlInterval true and extData null. A second failure therefore lands in
                    // the else branch below.
                    if (enableSOTPProxy && controlInterval) {
                        sendGetMobileConfigsV1(includingPublic, ctripMobileConfigCallBack, false);
                    } else {
                        //最后一次通知
                        synchronized (CtripMobileConfigManager.class) {
                            List arrayList = getHighPriorityCallbacks();
                            for (int i = 0; i < arrayList.size(); i++) {
                                CtripMobileConfigCallBack callb = (CtripMobileConfigCallBack) arrayList.get(i);
                                if (callb != null) {
                                    callb.mobileConfigCallback(false);
                                }
                            }
                            getHighPriorityCallbacks().clear();
                        }
                        // Only the final failure re-arms the timer; a failure that retries leaves
                        // this to the retry's own callbacks.
                        scheduleNextRequest(5 * 60 * 1000);
                    }
                }
            });

            // Posted right after the high request is sent, not after its answer, so the low fetch
            // starts about 5000 ms later even if the high one is still running.
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendLowPriorityMobileConfigsWithExt(null, true, controlInterval, extData);
                }
            }, 5000);

            requestId = requestId + 1;
        } else {
            // Not due or not the main process: the caller is answered true at once and dequeued,
            // because no request will call it later. A caller that found a request in flight
            // returned earlier and stays queued.
            if (ctripMobileConfigCallBack != null) {
                ctripMobileConfigCallBack.mobileConfigCallback(true);
                if (highPriorityCallbacks.contains(ctripMobileConfigCallBack)) {
                    highPriorityCallbacks.remove(ctripMobileConfigCallBack);
                }
            }
        }
    }

    /**
     * Single shared runnable for the periodic fetch; because it is one instance, removeCallbacks
     * can find and cancel the pending post.
     */
    public static Runnable requestRunnable = new Runnable() {
        @Override
        public void run() {
            sendGetMobileConfigs(null);
        }
    };

    /**
     * 取消上一次尚未执行的请求并重新计时
     */
    public static void scheduleConfigRequest(long delay) {
        // Main-thread debounce that cancels and then posts. Example: an answer at t schedules t +
        // 300000 ms; another answer at t + 10000 moves it to t + 310000.
        try {
            ThreadUtils.getMainHandler().removeCallbacks(requestRunnable);
            ThreadUtils.getMainHandler().postDelayed(requestRunnable, delay);
        } catch (Exception e) {
            LogUtil.e("ServerIPConfigManager", "error when scheduleServerIPConfigRequestLoop", e);
        }
    }

    /**
     * Sends the category and content to CollectFoundationDataManager only while the base info
     * provider reports replay collection; a null model or provider does nothing.
     */
    public static void reportMobileConfigReplay(CtripMobileConfigModel configModel) {
        if (configModel == null) {
            return;
        }
        BaseInfoProvider baseInfoProvider = FoundationLibConfig.getBaseInfoProvider();
        if (baseInfoProvider != null && baseInfoProvider.replayCollecting()) {
            Map<String, String> data = new HashMap<String, String>(3);

            data.put("type", "mobileConfig");
            data.put("name", configModel.configCategory);
            data.put("value", configModel.configContent);
            CollectFoundationDataManager.INSTANCE.accept(data);
        }
    }

    /**
     * Synchronous lookup, in this order: debug override, high memory, low memory, then storage
     * (override domain, BaseMobileConfigStorageSP, LowPriorityMCDConfigDomain). A value found in a
     * tier's storage is parsed and cached in that tier's map so the next call hits memory. A
     * storage hit in the override domain is returned but not cached. Returns null when no source
     * has the category.
     */
    public static CtripMobileConfigModel getMobileConfigModelByCategory(String category) {
        LogUtil.d("CtripMobileConfigManager", "start getMobileConfigModelByCategory: " + category);
        long startTime = SystemClock.elapsedRealtime();
        if (StringUtil.isEmpty(category)) { // 业务调用的地方可能传入空 key
            return null;
        }
        //get debug model first
        CtripMobileConfigModel configModel = getLocalMobileConfigModel(category);
        // Override found: it is returned before timing and load logging but is still reported for
        // replay.
        if (configModel != null) {
            LogUtil.d("CtripMobileConfigManager", "getQRCodeScanMobileConfigModel qr code model return : " + category);
            reportMobileConfigReplay(configModel);
            return configModel;
        }

        boolean needSaveCache = false;
        MCDConfigLoadFrom loadFrom = MCDConfigLoadFrom.NONE;
        //load from memory and base shared preferences
        Map<String, CtripMobileConfigModel> highPriorityMap = highPriorityConfigMap;
        if (highPriorityMap != null) {
            configModel = highPriorityMap.get(category);
            if (configModel != null) {
                loadFrom = MCDConfigLoadFrom.High_Memory;
            }
        }
        if (configModel == null) {
            Map<String, CtripMobileConfigModel> lowPriorityMap = lowPriorityConfigMap;
            if (lowPriorityMap != null) {
                configModel = lowPriorityMap.get(category);
                if (configModel != null) {
                    loadFrom = MCDConfigLoadFrom.Low_Memory;
                }
            }
        }

        if (configModel == null) {
            // Any path that gets past memory is logged with fromMemory 0, even when storage also
            // misses.
            needSaveCache = true;
            String localMobileConfigString = CTKVStorage.getInstance().getString(BASE_MOBILECONFIG_STORAGE_SPLOCAL, category, "");
            if (TextUtils.isEmpty(localMobileConfigString)) {
                localMobileConfigString = CTKVStorage.getInstance().getString("BaseMobileConfigStorageSP", category, "");
                if (TextUtils.isEmpty(localMobileConfigString)) {
                    localMobileConfigString = CTKVStorage.getInstance().getString("LowPriorityMCDConfigDomain", category, "");
                    if (!TextUtils.isEmpty(localMobileConfigString)) {
                        loadFrom = MCDConfigLoadFrom.Low_Local;
                    }
                } else {
                    loadFrom = MCDConfigLoadFrom.High_Local;
                }
            } else {
                loadFrom = MCDConfigLoadFrom.High_Debug_Local;
            }
            if (!TextUtils.isEmpty(localMobileConfigString)) {
                configModel = parseConfigModel(category, localMobileConfigString);
                if (configModel != null) {
                    if (loadFrom == MCDConfigLoadFrom.Low_Local) {
                        getLowPriorityConfigMap().put(category, configModel);
                    } else if (loadFrom == MCDConfigLoadFrom.High_Local) {
                        getHighPriorityConfigMap().put(category, configModel);
                    }
                }
            }
        }

        String costTime = String.valueOf(SystemClock.elapsedRealtime() - startTime);
        logConfigLoad(category, costTime, !needSaveCache, loadFrom);

        LogUtil.d("CtripMobileConfigManager", "get mobileconfig by category:" + category + ";loadFrom:" + loadFrom.name() + ";costTime:" + costTime);

        reportMobileConfigReplay(configModel);

        return configModel;
    }

    public static void getMobileConfigModelByCategoryWhenReady(final String category, final AsyncCtripMobileConfigCallBack ctripMobileConfigCallBack) {
        getMobileConfigModelByCategoryWhenReady(category, ctripMobileConfigCallBack, false);
    }

    /**
     * Callback-style lookup. Debug overrides and memory hits answer synchronously on the caller's
     * thread. Otherwise the storage lookup runs on a background thread and answers there. When
     * nothing is found, the callback is parked per category and called by saveConfigList once that
     * category arrives in a later response. With keepCallback true the wrapper is registered in
     * every case and receives each later update of the category.
     */
    @Deprecated
    public static void getMobileConfigModelByCategoryWhenReady(final String category, final AsyncCtripMobileConfigCallBack ctripMobileConfigCallBack, final boolean keepCallback) {

        if (ctripMobileConfigCallBack == null) {
            return;
        }

        //get debug model first
        try {
            // Any exception while reading the override is logged and the normal lookup continues.
            CtripMobileConfigModel qrCodeScanCtripMobileConfigModel = getLocalMobileConfigModel(category);
            if (qrCodeScanCtripMobileConfigModel != null) {
                ctripMobileConfigCallBack.getCtripMobileConfigModel(qrCodeScanCtripMobileConfigModel);
                LogUtil.d("CtripMobileConfigManager", "getQRCodeScanMobileConfigModel qr code qrScanDevModel return : " + category);
                return;
            }
        } catch (Exception e) {
            LogUtil.e("CtripMobileConfigManager", "getMobileConfigModelByCategoryWhenReady getQRCodeScanMobileConfigModel exception", e);
        }

        final long startTime = SystemClock.elapsedRealtime();
        final AsyncCallbackWrapper wrapper = new AsyncCallbackWrapper(ctripMobileConfigCallBack, keepCallback);
        // The per-category list is created even if the wrapper ends up not registered.
        List<AsyncCallbackWrapper> callbacks = asyncCallbacksByCategory.get(category);
        if (callbacks == null) {
            callbacks = new CopyOnWriteArrayList<>();
            asyncCallbacksByCategory.put(category, callbacks);
        }
        final List<AsyncCallbackWrapper> finalCallbacks = callbacks;

        //load from memory and base shared preferences
        MCDConfigLoadFrom loadFrom = MCDConfigLoadFrom.NONE;
        // The wrapper is registered before the current value is delivered, so a keepCallback
        // wrapper is already in place for the next update.
        if (highPriorityConfigMap != null && highPriorityConfigMap.containsKey(category)) {
            if (keepCallback) {
                finalCallbacks.add(wrapper);
            }
            ctripMobileConfigCallBack.getCtripMobileConfigModel(highPriorityConfigMap.get(category));
            loadFrom = MCDConfigLoadFrom.High_Memory;
        } else if (lowPriorityConfigMap != null && lowPriorityConfigMap.containsKey(category)) {
            if (keepCallback) {
                finalCallbacks.add(wrapper);
            }
            ctripMobileConfigCallBack.getCtripMobileConfigModel(lowPriorityConfigMap.get(category));
            loadFrom = MCDConfigLoadFrom.Low_Memory;
        } else {
            ThreadUtils.runOnBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    CtripMobileConfigModel model = getMobileConfigModelByCategory(category);
                    // Not found: the wrapper is registered even without keepCallback, as a
                    // one-shot that saveConfigList removes after its first delivery.
                    if (model == null) {
                        finalCallbacks.add(wrapper);
                    } else {
                        if (keepCallback) {
                            finalCallbacks.add(wrapper);
                        }
                        LogUtil.d("CtripMobileConfigManager", "mobileconfig get mobileconfig when ready final cost:" + model.configContent + "===" + (SystemClock.elapsedRealtime() - startTime));
                        ctripMobileConfigCallBack.getCtripMobileConfigModel(model);
                    }
                }
            });
        }
        LogUtil.d("CtripMobileConfigManager", "get mobileconfig when ready category: + " + category + ";loadFrom:" + loadFrom.name() + ";cost:" + (SystemClock.elapsedRealtime() - startTime));
    }

    /**
     * Pairs a caller's callback with its keepCallback flag so the per-category lists can decide
     * after delivery whether to drop it; delivery to a null inner callback does nothing.
     */
    public static class AsyncCallbackWrapper implements AsyncCtripMobileConfigCallBack {
        public AsyncCtripMobileConfigCallBack callback;
        public boolean keepCallback;

        public AsyncCallbackWrapper(AsyncCtripMobileConfigCallBack callback, boolean keepCallback) {
            this.callback = callback;
            this.keepCallback = keepCallback;
        }

        public static boolean isKeepCallback(AsyncCallbackWrapper wrapper) {
            return wrapper.keepCallback;
        }

        @Override
        public void getCtripMobileConfigModel(CtripMobileConfigModel ctripMobileConfigModel) {
            if (callback != null) {
                callback.getCtripMobileConfigModel(ctripMobileConfigModel);
            }
        }
    }

    /**
     * Unregisters a caller's callback from every category by matching wrappers whose inner
     * callback is the same object. Exceptions are logged and swallowed.
     */
    public static void removeAsyncCtripMobileConfigCallBack(AsyncCtripMobileConfigCallBack ctripMobileConfigCallBack) {
        try {
            for (List<AsyncCallbackWrapper> callbacks : asyncCallbacksByCategory.values()) {
                if (callbacks == null) {
                    continue;
                }

                callbacks.remove(ctripMobileConfigCallBack);
                // 列表中存放的是包装对象，需按被包装的回调移除
                for (AsyncCallbackWrapper wrapper : callbacks) {
                    // Lists created in getMobileConfigModelByCategoryWhenReady are
                    // CopyOnWriteArrayList, whose iterator walks a snapshot, so removing inside
                    // this loop does not disturb it.
                    if (wrapper != null && wrapper.callback == ctripMobileConfigCallBack) {
                        callbacks.remove(wrapper);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e("CtripMobileConfigManager", "removeAsyncCtripMobileConfigCallBack exception", e);
        }
    }

    /**
     * Clears a tier's storage domain and memory map before a full list is stored. A null or empty
     * list leaves the tier as it is, so an empty full answer keeps the old entries.
     */
    public static void removeLocalMobileConfig(boolean isHighPriority, List<CtripMobileConfigModel> configList) {
        if (null != configList && configList.size() != 0) {
            if (isHighPriority) {
                CTKVStorage.getInstance().removeAllKeysByDomain("BaseMobileConfigStorageSP");//清空本地旧缓存
                getHighPriorityConfigMap().clear();
            } else {
                CTKVStorage.getInstance().removeAllKeysByDomain("LowPriorityMCDConfigDomain");//清空本地旧缓存
                getLowPriorityConfigMap().clear();
            }

        }

    }

    /**
     * Domain of debug overrides keyed by category; both lookup methods check it before any fetched
     * data.
     */
    private static final String BASE_MOBILECONFIG_STORAGE_SPLOCAL = "BaseMobileConfigStorageSPLocal";

    /**
     * Loads every high-priority entry from storage, reading MMKV when the domain exists there and
     * the SharedPreferences copy otherwise, and refreshes the memory map with each parsed model.
     * Returns an empty list, not null, when nothing is stored.
     */
    public static List<CtripMobileConfigModel> getHighPriorityMobileConfigListForDebug() {
        Map<String, String> values = null;
        if (CTKVStorage.getInstance().isMMKVContainsDomain("BaseMobileConfigStorageSP")) {
            values = CTKVStorage.getInstance().getAllStringValueFromMMKV("BaseMobileConfigStorageSP");
        } else {
            values = CTKVStorage.getInstance().getSharedPreferencesAllKV("BaseMobileConfigStorageSP");
        }
        List<CtripMobileConfigModel> models = new ArrayList<>();
        if (values == null || values.isEmpty()) {
            return models;
        }
        Set<Map.Entry<String, String>> entry = values.entrySet();
        for (Map.Entry<String, String> it : entry) {
            // The map supplies the keys only; each value is read again through
            // CTKVStorage.getString.
            String storedConfig = CTKVStorage.getInstance().getString("BaseMobileConfigStorageSP",
                    it.getKey(), "");
            if (!TextUtils.isEmpty(storedConfig)) {
                CtripMobileConfigModel model = parseConfigModel(it.getKey(), storedConfig);
                if (null != model) {
                    models.add(model);
                    getHighPriorityConfigMap().put(model.configCategory, model);
                }
            }
        }
        return models;
    }

    /**
     * Low-priority twin of getHighPriorityMobileConfigListForDebug; it refreshes
     * lowPriorityConfigMap.
     */
    public static List<CtripMobileConfigModel> getLowPriorityMobileConfigListForDebug() {
        SystemClock.elapsedRealtime();
        Map<String, String> values = null;
        if (CTKVStorage.getInstance().isMMKVContainsDomain("LowPriorityMCDConfigDomain")) {
            values = CTKVStorage.getInstance().getAllStringValueFromMMKV("LowPriorityMCDConfigDomain");
        } else {
            values = CTKVStorage.getInstance().getSharedPreferencesAllKV("LowPriorityMCDConfigDomain");
        }
        List<CtripMobileConfigModel> models = new ArrayList<>();
        if (values == null || values.isEmpty()) {
            return models;
        }
        Set<Map.Entry<String, String>> entry = values.entrySet();
        for (Map.Entry<String, String> it : entry) {
            String storedConfig = CTKVStorage.getInstance().getString("LowPriorityMCDConfigDomain",
                    it.getKey(), "");
            if (!TextUtils.isEmpty(storedConfig)) {
                CtripMobileConfigModel model = parseConfigModel(it.getKey(), storedConfig);
                if (null != model) {
                    models.add(model);
                    getLowPriorityConfigMap().put(model.configCategory, model);
                }
            }
        }
        return models;
    }

    /**
     * Starts from getAllConfigModels and, for any category with a debug override, substitutes the
     * override and sets fromLocal, so the list shows what lookups would return.
     */
    public static List<CtripMobileConfigModel> getMobileConfigListMixLocal() {
        List<CtripMobileConfigModel> models = getAllConfigModels();
        List<CtripMobileConfigModel> mixModels = new ArrayList<>();
        for (CtripMobileConfigModel m : models) {
            String storedConfig = CTKVStorage.getInstance().getString(BASE_MOBILECONFIG_STORAGE_SPLOCAL,
                    m.configCategory, "");
            if (!TextUtils.isEmpty(storedConfig)) {
                m = CtripMobileConfigManager.parseConfigModel(m.configCategory, storedConfig);
                m.fromLocal = true;
            }
            mixModels.add(m);
        }
        return mixModels;
    }

    /**
     * 获取高优先级、低优先级缓存配置以及仅本地存在的配置
     */
    public static List<CtripMobileConfigModel> getAllConfigModels() {
        SystemClock.elapsedRealtime();
        // Same MMKV-or-SharedPreferences read as the debug loaders. The result lists high entries
        // first, then low entries, then overrides whose category appears in neither.
        Map<String, String> values = null;
        if (CTKVStorage.getInstance().isMMKVContainsDomain("BaseMobileConfigStorageSP")) {
            values = CTKVStorage.getInstance().getAllStringValueFromMMKV("BaseMobileConfigStorageSP");
        } else {
            values = CTKVStorage.getInstance().getSharedPreferencesAllKV("BaseMobileConfigStorageSP");
        }
        List<CtripMobileConfigModel> models = new ArrayList<>();
        if (values != null && !values.isEmpty()) {
            Set<Map.Entry<String, String>> entry = values.entrySet();
            for (Map.Entry<String, String> it : entry) {
                String storedConfig = CTKVStorage.getInstance().getString("BaseMobileConfigStorageSP",
                        it.getKey(), "");
                if (!TextUtils.isEmpty(storedConfig)) {
                    CtripMobileConfigModel model = parseConfigModel(it.getKey(), storedConfig);
                    if (null != model) {
                        models.add(model);
                        getHighPriorityConfigMap().put(model.configCategory, model);
                    }
                }
            }
        }

        //低优先级
        List<CtripMobileConfigModel> lowPriorityConfigList = CtripMobileConfigManager.getLowPriorityMobileConfigListForDebug();
        if (lowPriorityConfigList != null && !lowPriorityConfigList.isEmpty()) {
            models.addAll(lowPriorityConfigList);
        }

        //本地配置
        List<CtripMobileConfigModel> localConfigs = CtripMobileConfigManager.getLocalOnlyConfigs(models);
        // getLocalOnlyConfigs returns null when both tiers are empty, so in that case overrides
        // are left out of the result.
        if (localConfigs != null && !localConfigs.isEmpty()) {
            models.addAll(localConfigs);
        }

        return models;
    }

    /**
     * 将本地配置的与请求返回的重复配置过滤，获取本地有服务端无的配置
     *
     * @param networkConfigs
     * @return
     */
    public static List<CtripMobileConfigModel> getLocalOnlyConfigs(List<CtripMobileConfigModel> networkConfigs) {
        // Returns override models whose category is absent from networkConfigs. Null or empty
        // input returns null, and an empty override domain returns an empty list.
        if (networkConfigs == null || networkConfigs.isEmpty()) {
            return null;
        }
        Map<String, String> values = null;
        if (CTKVStorage.getInstance().isMMKVContainsDomain(BASE_MOBILECONFIG_STORAGE_SPLOCAL)) {
            values = CTKVStorage.getInstance().getAllStringValueFromMMKV(BASE_MOBILECONFIG_STORAGE_SPLOCAL);
        } else {
            values = CTKVStorage.getInstance().getSharedPreferencesAllKV(BASE_MOBILECONFIG_STORAGE_SPLOCAL);
        }
        List<CtripMobileConfigModel> models = new ArrayList<>();
        if (values == null || values.isEmpty()) {
            return models;
        }

        //筛选
        Set<String> networkCategories = new HashSet<>();
        // Null models and empty categories are skipped when building the set of fetched
        // categories.
        for (int i = 0; i < networkConfigs.size(); i++) {
            CtripMobileConfigModel m = networkConfigs.get(i);
            if (m == null || TextUtils.isEmpty(m.configCategory)) {
                continue;
            }
            networkCategories.add(m.configCategory);
        }
        for (String category : values.keySet()) {
            if (TextUtils.isEmpty(category) || networkCategories.contains(category)) {
                continue;
            }

            String storedConfig = CTKVStorage.getInstance().getString(BASE_MOBILECONFIG_STORAGE_SPLOCAL, category, "");
            if (!TextUtils.isEmpty(storedConfig)) {
                CtripMobileConfigModel model = parseConfigModel(category, storedConfig);
                if (null != model) {
                    models.add(model);
                }
            }
        }

        return models;
    }

    /**
     * Reads one debug override. An empty category or no stored value gives null, and a parsed
     * model with an empty category gets the key filled in. An exception is printed, and whatever
     * was assigned before it is returned.
     */
    public static CtripMobileConfigModel getLocalMobileConfigModel(String configCategory) {
        if (TextUtils.isEmpty(configCategory)) {
            return null;
        }
        CtripMobileConfigModel ctripMobileConfigModel = null;
        try {
            String localString = CTKVStorage.getInstance().getString(BASE_MOBILECONFIG_STORAGE_SPLOCAL, configCategory, "");
            if (TextUtils.isEmpty(localString)) {
                return null;
            }
            ctripMobileConfigModel = parseConfigModel(configCategory, localString);
            if (ctripMobileConfigModel != null && TextUtils.isEmpty(ctripMobileConfigModel.configCategory)) {
                ctripMobileConfigModel.configCategory = configCategory;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ctripMobileConfigModel;
    }

    /**
     * isSuccess true also covers the case where no request was needed; false means the fetch
     * failed after any retry.
     */
    public interface CtripMobileConfigCallBack {
        void mobileConfigCallback(boolean isSuccess);
    }

    /**
     * Receives the model, more than once when the wrapper was kept with keepCallback.
     */
    public interface AsyncCtripMobileConfigCallBack {
        void getCtripMobileConfigModel(@Nullable CtripMobileConfigModel ctripMobileConfigModel);
    }

    /**
     * V1 request body. The constructor replaces the appId default with AppInfoConfig.getAppId(),
     * and priorityLevel stays 2.
     */
    @ProguardKeep
    public static class GetMobileConfigRequest {
        public boolean includingPublic;
        public String appId = "99999999";
        public int priorityLevel = 2;

        public GetMobileConfigRequest() {
            appId = AppInfoConfig.getAppId();
            priorityLevel = 2;
        }

        public String getPath() {
            return "18088/GetAppConfig.json";
        }

        public void setIncludingPublic(boolean includingPublic) {
            this.includingPublic = includingPublic;
        }
    }

    /**
     * V1 response: resultCode 1 means success, and a non-empty configList replaces the whole high
     * tier.
     */
    @ProguardKeep
    public static class GetMobileConfigRespone {
        public List<CtripMobileConfigModel> configList;
        public int resultCode;
    }

    /**
     * One configuration entry. fastjson writes the string and boolean fields into storage;
     * jsonObjContent is a parsed copy of configContent filled by parseToJsonObject.
     */
    @ProguardKeep
    public static class CtripMobileConfigModel {
        public CtripMobileConfigModel() {

        }

        public String configCategory = "";
        public String configContent = "";
        public String configAbCode = "";

        public String configAbKey = "";
        public String configId = "";
        public boolean fromLocal = false;

        /**
         * Kept out of fastjson output, so the stored JSON does not include the parsed object.
         */
        @JSONField(serialize = false)
        public JSONObject jsonObjContent = null;
        public String abTestResult = "";

        /**
         * Returns the cached object if parseToJsonObject succeeded. Otherwise it parses
         * configContent again on each call without caching, and logs and returns null when the
         * content is not a JSON object.
         */
        public JSONObject configJSON() {
            if (jsonObjContent != null) {
                return jsonObjContent;
            }
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(configContent);
            } catch (Exception e) {
                jsonObject = null;
                LogUtil.e("CtripMobileConfigManager", "config invalid,should be JSONObject. configJSON exception configCategory:" + configCategory + ";configId:" + configId + ";error msg:" + e.getMessage());
            }
            return jsonObject;
        }

        /**
         * Parses a fresh JSONObject on every call, so callers can modify the result without
         * touching the cached copy.
         */
        public JSONObject contentToJsonObject() {
            try {
                return new JSONObject(configContent);
            } catch (Exception e) {
                LogUtil.e("CtripMobileConfigManager", "config invalid,should be JSONObject. parseToJsonObject exception configCategory:" + configCategory + ";configId:" + configId + ";error msg:" + e.getMessage());
                return null;
            }
        }

        /**
         * Fills jsonObjContent. Invalid content, including "", which org.json rejects, leaves it
         * null and logs the category and configId.
         */
        public void parseToJsonObject() {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(configContent);
            } catch (Exception e) {
                jsonObject = null;
                LogUtil.e("CtripMobileConfigManager", "config invalid,should be JSONObject. parseToJsonObject exception configCategory:" + configCategory + ";configId:" + configId + ";error msg:" + e.getMessage());
            }

            jsonObjContent = jsonObject;
        }


    }

}
