/*
 * Receives JS logging calls (actions, metrics, page views, orders, errors, exposures, traces,
 * monitors) and forwards them to UBT logging. First each payload goes through appendProductName,
 * which adds the product name, package id and instance id of the owning React instance. Most
 * methods then ask the host delegate whether that product is blocked and drop the event if so;
 * logPage, logOrder, logError and logMarketPagePerformance skip that check. logMetric also stamps
 * page-watch data and, for two load-step keys, the instance union id, then updates the page's
 * WatchEntry through logCRNTTIInfo. logPage reports package usage once per instance.
 */
package ctrip.android.reactnative.modules;

import ctrip.android.reactnative.CRNInstanceInfoRegistry;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.facebook.fbreact.specs.NativeLogSpec;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.runtime.ReactHostImpl;

import ctrip.android.pkg.PackageManager;
import ctrip.android.reactnative.CRNBaseActivity;
import ctrip.android.reactnative.CRNGlobalConfig;
import ctrip.android.reactnative.preloadv2.CRNBaseActivityV2;
import ctrip.crn.instance.CRNInstanceInfo;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogPrivateUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.HashMap;
import java.util.Map;

import unnamed.CRNErrorReporter;
import unnamed.CRNHostLookup;
import unnamed.ReactJsonConverter;
import unnamed.PageWatchManager;
import unnamed.WatchEntry;

@ReactModule(name = NativeLogModule.NAME)
public class NativeLogModule extends NativeLogSpec {

    public static final String NAME = "Log";

    public NativeLogModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void logCode(String key, ReadableMap t) {
        Activity currentActivity = this.getCurrentActivity();
        // appendProductName accepts a null input and returns a new map, so the block check always
        // receives a map.
        Map<String, Object> map = appendProductName(currentActivity, ReactJsonConverter.toMap(t));
        if (CRNGlobalConfig.getHostDelegate().blockUBTLogByProductName(map)) {
            return;
        }
        UBTLogUtil.logAction(key, map);
    }

    @Override
    public void logMetric(String key, double value, ReadableMap extendMap) {
        Activity currentActivity = this.getCurrentActivity();
        HashMap<String, Object> map = new HashMap<>();
        // Product fields go in before the block check, because the host delegate decides by
        // product name.
        Map<String, Object> extend = appendProductName(currentActivity, ReactJsonConverter.toHashMap(extendMap));
        if (CRNGlobalConfig.getHostDelegate().blockUBTLogByProductName(extend)) {
            return;
        }
        if (extend != null) {
            map.putAll(extend);
        }
        WatchEntry pageInfo = PageWatchManager.getInstance().getPageInfo(currentActivity);
        if (pageInfo != null) {
            // "from" reads CRNBaseFragmentV2 when the watch entry reports CRN loaded and
            // CRNBaseFragmentV1 otherwise; it is absent when the page has no entry.
            map.put("from", pageInfo.isCrnLoaded() ? "CRNBaseFragmentV2" : "CRNBaseFragmentV1");
        }

        // The union id must be in the map before logMetric sends it.
        appendInstanceUnionID(currentActivity, key, map);
        UBTLogUtil.logMetric(key, value, map);

        // The page's load step is updated only after the metric has been sent.
        logCRNTTIInfo(currentActivity, key);
    }

    private void appendInstanceUnionID(Activity currentActivity, String key, HashMap<String, Object> map) {
        // Only these two page-load keys carry the union id; for any other key the map is left
        // unchanged.
        if (!"o_crn_require_bu_page".equals(key) && !"o_crn_page_show".equals(key)) {
            return;
        }

        // Without an active React instance no union id is added and the metric is still sent.
        if (getReactApplicationContext() == null || !getReactApplicationContext().hasActiveReactInstance()) {
            return;
        }

        ReactApplicationContext bridgelessReactContext = (ReactApplicationContext) getReactApplicationContext();
        CRNInstanceInfo crnInstanceInfo = CRNInstanceInfoRegistry.get(bridgelessReactContext);
        if (crnInstanceInfo != null) {
            map.put("instanceUnionID", crnInstanceInfo.instanceUnionID);
        }
    }


    @Override
    public void logPage(String pageId, ReadableMap t) {
        Activity currentActivity = this.getCurrentActivity();
        // The product name comes from the activity first; if that is empty, it is read from the
        // registry entry for this module's context, and any failure there leaves the name as it
        // was.
        String productName = CRNHostLookup.getProductName(currentActivity);
        if (TextUtils.isEmpty(productName)) {
            try {
                // 尝试取instance的productname
                ReactApplicationContext bridgelessReactContext = (ReactApplicationContext) getReactApplicationContext();
                productName = CRNInstanceInfoRegistry.get(bridgelessReactContext).inUseProductName;
            } catch (Throwable ignored) {
            }
        }
        if (!TextUtils.isEmpty(productName)) {
            try {
                //上报crn使用频次
                ReactApplicationContext bridgelessReactContext = (ReactApplicationContext) getReactApplicationContext();
                // The flag is cleared before reporting, so later logPage calls on the same
                // instance skip the usage report; needReport is always true when it is passed on.
                boolean needReport = CRNInstanceInfoRegistry.get(bridgelessReactContext).needReportUsage;
                if (needReport) {
                    CRNInstanceInfoRegistry.get(bridgelessReactContext).needReportUsage = false;
                    PackageManager.reportPackageUsage(productName, needReport);
                }
            } catch (Throwable ignored) {
            }
        }

        // Error user info goes in first and the enriched caller map second, so caller keys and
        // product fields overwrite same-named keys from wrapErrorUserInfo.
        Map<String, Object> extend = new HashMap<>();
        extend.putAll(UBTLogUtil.wrapErrorUserInfo(productName, -1));
        extend.putAll(appendProductName(currentActivity, ReactJsonConverter.toMap(t)));
        UBTLogUtil.logPageView(pageId, extend);
    }


    @Override
    public void logPageRenderFinished(boolean isFinished) {
        try {
            ReactHostImpl reactHost = null;
            if (getReactApplicationContext() != null) {
                ReactApplicationContext bridgelessReactContext = ((ReactApplicationContext) getReactApplicationContext());
                reactHost = (ReactHostImpl) CRNInstanceInfoRegistry.hostOf(bridgelessReactContext);
            }

            if (reactHost != null && isFinished) {
                new Object() {
                };
            }

        } catch (Exception e) {
            // Failures are logged and not rethrown to JS.
            LogUtil.e("error when setLogPageRenderFinished", e);
        }
    }

    @Override
    public void logOrder(String orderId, String key, ReadableMap extend) {
        UBTLogUtil.logOrder(orderId, key, appendProductName(getCurrentActivity(), ReactJsonConverter.toMap(extend)));
    }

    @Override
    public void wsLog(String msg) {
        return;
    }

    @Override
    public void logPromiseError(String desc, ReadableArray params) {
        // The host comes only from a current CRN base activity (V1 checked before V2) whose plugin
        // activity is not empty; otherwise the promise error is dropped.
        ReactHostImpl reactHost = null;
        if (getCurrentActivity() instanceof CRNBaseActivity && !((CRNBaseActivity) getCurrentActivity()).isPluginActivityIsEmpty()) {
            reactHost = ((CRNBaseActivity) getCurrentActivity()).getReactInstance();
        } else if (getCurrentActivity() instanceof CRNBaseActivityV2 && !((CRNBaseActivityV2) getCurrentActivity()).isPluginActivityIsEmpty()) {
            reactHost = ((CRNBaseActivityV2) getCurrentActivity()).getReactInstance();
        }

        if (reactHost == null) {
            return;
        }
        CRNErrorReporter.handlePromiseError(reactHost, desc, params, "");
    }

    @Override
    public void logError(String desc, String errorCode, String errorMsg, ReadableMap extend) {
        Activity currentActivity = this.getCurrentActivity();
        // Despite its name, this variable holds the whole enriched map, not just the product name.
        Map<String, Object> productName = appendProductName(currentActivity, ReactJsonConverter.toMap(extend));
        UBTLogUtil.logCustomError(desc, errorCode, errorMsg, "", productName);
    }

    @Override
    public void logCustomExpose(String key, ReadableMap extend) {
        Activity currentActivity = this.getCurrentActivity();
        Map<String, Object> map = appendProductName(currentActivity, ReactJsonConverter.toMap(extend));
        if (CRNGlobalConfig.getHostDelegate().blockUBTLogByProductName(map)) {
            return;
        }

        // An empty map is sent as an empty string instead of "{}"; otherwise it is serialized with
        // fastjson, and the count is always 1.
        if (map == null || map.isEmpty()) {
            UBTLogPrivateUtil.logExposure(key, 1, "", null);
        } else {
            UBTLogPrivateUtil.logExposure(key, 1, JSON.toJSONString(map), null);
        }
    }

    @Override
    public void trackJSLog(String key, ReadableMap extend) {
        Activity currentActivity = this.getCurrentActivity();
        Map<String, Object> map = appendProductName(currentActivity, ReactJsonConverter.toMap(extend));
        if (CRNGlobalConfig.getHostDelegate().blockUBTLogByProductName(map)) {
            return;
        }
        UBTLogPrivateUtil.trackJSLog(key, map);
    }

    @Override
    public void logTrace(String key, ReadableMap extend, String extendKey) {
        Activity currentActivity = this.getCurrentActivity();
        Map<String, Object> map = appendProductName(currentActivity, ReactJsonConverter.toMap(extend));
        if (CRNGlobalConfig.getHostDelegate().blockUBTLogByProductName(map)) {
            return;
        }
        if (map != null) {
            UBTLogUtil.logTraceWithRefer(key, map, extendKey);
        } else {
            UBTLogUtil.logTraceWithRefer(key, null, extendKey);
        }
    }

    @Override
    public void logDevTrace(String key, ReadableMap extend) {
        //业务参数
        Activity currentActivity = this.getCurrentActivity();
        Map<String, Object> map = appendProductName(currentActivity, ReactJsonConverter.toMap(extend));
        if (CRNGlobalConfig.getHostDelegate().blockUBTLogByProductName(map)) {
            return;
        }
        if (map != null) {
            UBTLogUtil.logDevTrace(key, map);
        } else {
            UBTLogUtil.logDevTrace(key, null);
        }
    }

    @Override
    public void logMarketPagePerformance(String identify, String eventName, ReadableMap t) {
        // Sent to the host delegate without product enrichment or a block check; conversion or
        // delegate errors are printed and swallowed.
        try {
            HashMap<String, String> map = ReactJsonConverter.toHashMap(t);
            CRNGlobalConfig.getHostDelegate().logMarketPagePerformance(identify, eventName, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logMonitor(String tagName, double value, ReadableMap extendMap) {
        Activity activity = this.getCurrentActivity();
        Map<String, Object> extend = appendProductName(activity, ReactJsonConverter.toHashMap(extendMap));
        if (CRNGlobalConfig.getHostDelegate().blockUBTLogByProductName(extend)) {
            return;
        }
        UBTLogPrivateUtil.logMonitor(tagName, value, extend);
    }

    /**
     * Copies the caller's map into a new HashMap and adds up to three keys: __product_name,
     * __pkg_id and instanceID. Each value comes first from the host found for the activity; if
     * empty, from the registry entry of the module's context. A failed fallback leaves that key
     * out. Added keys overwrite same-named caller keys. For example, a host with name "A" and an
     * empty package id, plus a context entry with package id "p", gives __product_name A and
     * __pkg_id p.
     */
    private Map<String, Object> appendProductName(Activity activity, Map<String, ?> map) {
        Map<String, Object> result = new HashMap<>();
        if (map != null) {
            result.putAll(map);
        }

        ReactHostImpl instance = CRNHostLookup.getReactHost(activity);
        String productName = null;
        String productPkgId = null;
        String instanceID = null;
        // The activity's host supplies all three values together; each one still has its own
        // fallback below.
        if (instance != null && CRNInstanceInfoRegistry.get(instance) != null) {
            productName = CRNInstanceInfoRegistry.get(instance).inUseProductName;
            productPkgId = CRNInstanceInfoRegistry.get(instance).inUseProductPkgId;
            instanceID = CRNInstanceInfoRegistry.get(instance).instanceID;
        }

        if (TextUtils.isEmpty(productName)) {
            try {
                ReactApplicationContext bridgelessReactContext = (ReactApplicationContext) getReactApplicationContext();
                productName = CRNInstanceInfoRegistry.get(bridgelessReactContext).inUseProductName;
            } catch (Throwable ignored) {
            }
        }

        if (!TextUtils.isEmpty(productName)) {
            result.put("__product_name", productName);
        }

        if (TextUtils.isEmpty(productPkgId)) {
            try {
                ReactApplicationContext bridgelessReactContext = (ReactApplicationContext) getReactApplicationContext();
                productPkgId = CRNInstanceInfoRegistry.get(bridgelessReactContext).inUseProductPkgId;
            } catch (Throwable ignored) {
            }
        }

        if (!TextUtils.isEmpty(productPkgId)) {
            result.put("__pkg_id", productPkgId);
        }

        if (TextUtils.isEmpty(instanceID)) {
            try {
                ReactApplicationContext bridgelessReactContext = (ReactApplicationContext) getReactApplicationContext();
                instanceID = CRNInstanceInfoRegistry.get(bridgelessReactContext).instanceID;
            } catch (Throwable ignored) {
            }
        }

        if (!TextUtils.isEmpty(instanceID)) {
            result.put("instanceID", instanceID);
        }

        return result;
    }

    /**
     * Updates the page's load step for two metric keys. o_crn_require_bu_page stamps the current
     * time as the last interaction time. o_crn_page_show copies the instance's fetch fail count
     * when its info is available. Any other key changes nothing, and so does a missing activity or
     * watch entry.
     */
    private void logCRNTTIInfo(Activity activity, String key) {
        if (activity == null) {
            return;
        }

        WatchEntry watchEntry = PageWatchManager.getInstance().getPageInfo(activity);
        if (watchEntry == null) {
            return;
        }

        String loadStep = "";
        if ("o_crn_require_bu_page".equals(key)) {
            watchEntry.setLastInteractionTime(System.currentTimeMillis());
            loadStep = "crn_require_bu_page";
        } else if ("o_crn_page_show".equals(key)) {
            ReactHostImpl reactHost = CRNHostLookup.getReactHost(activity);
            if (reactHost != null && CRNInstanceInfoRegistry.get(reactHost) != null) {
                watchEntry.setCrnFetchFailCount(CRNInstanceInfoRegistry.get(reactHost).fetchFailCount);
            }
            loadStep = "crn_page_show";
        }

        if (!TextUtils.isEmpty(loadStep)) {
            watchEntry.setCrnLoadStep(loadStep);
        }
    }
}
