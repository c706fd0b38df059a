/*
 * Builds UBT events and sends them through UBTMobileAgent: page views, traces, debug traces,
 * actions, metrics, malfunctions and remarketing. Trace, action, metric, malfunction, remarketing
 * and page-view payloads pass through wrapUserInfo, which copies them and stamps __api_version=v2.
 * Options maps with PVSpecify, Refer_keys and ContextType are built from the user info by
 * getRefUBTOptionsMap or from an explicit target reference by getUBTOptionsMap. Page-view
 * overloads converge on a private logPageView that adds remarketing params, hierarchy id,
 * page-flow data and page level before startPageView. customSubErrorId is the only mutable state:
 * setCustomSubErrorId writes it and wrapErrorUserInfo reads it.
 */
package ctrip.foundation.util;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.ctrip.ubt.mobile.UBTMobileAgent;
import com.ctrip.ubt.mobile.common.MalfunctionType;

import ctrip.android.basebusiness.env.Env;
import ctrip.foundation.pageflow.CTUserPageFlow;
import ctrip.foundation.ubt.UBTPageInfo;
import ctrip.foundation.ubt.pagelevel.PageLevelManager;

import java.util.HashMap;
import java.util.Map;

public final class UBTLogUtil {
    /**
     * Starts empty; wrapErrorUserInfo omits errorSubId while it stays empty.
     */
    private static String customSubErrorId = "";

    public static void setEnvironmentWithParams(Map<String, Object> params) {
        UBTMobileAgent.getInstance().setGlobalVars(params);
    }

    public static void freeUBTEnv() {
        UBTMobileAgent.getInstance().appTerminated();
    }

    /**
     * 请优先使用 logPageView(String pageCode, Map<String, Object> info, UBTPageInfo ubtPageInfo)
     * @param pageCode 页面编码
     * @param info 信息
     */
    public static void logPageView(String pageCode, Map<String, Object> info) {
        // This is the only path that passes forPageView=true. Info with log_from "crn" and no
        // targetPageRef therefore gets PVSpecify=PVDefaultIdentify.
        Map<String, String> pvOptionsMap = getRefUBTOptionsMap(info, null, true);
        logPageView(pageCode, info, pvOptionsMap);
    }

    public static void logPageView(String pageCode, Map<String, Object> info, int pageVisitID) {
        // The int id is turned into a string and becomes the PVSpecify option; no hierarchy id is
        // sent.
        logPageView(pageCode, info, String.valueOf(pageVisitID), null);
    }

    public static void logPageView(String pageCode, Map<String, Object> info, String pageVisitID) {
        logPageView(pageCode, info, pageVisitID, null);
    }

    public static void endPageViewWithPageInfo(UBTPageInfo ubtPageInfo) {
        // Without page info, the agent ends its current page view instead of a specific visit id.
        if (ubtPageInfo == null) {
            UBTMobileAgent.getInstance().endPageView();
        } else {
            UBTMobileAgent.getInstance().endPageViewWithId(ubtPageInfo.getPageVisitID());
        }
    }

    /**
     * 请使用 endPageViewWithPageInfo
     */
    @Deprecated
    public static void endPageViewWithId(int pageVisitID) {
        UBTMobileAgent.getInstance().endPageViewWithId(pageVisitID);
    }

    public static void endPageViewWithId(String pageVisitID, String pageInstanceHash) {
        UBTMobileAgent.getInstance().endPageViewWithId(pageVisitID, pageInstanceHash);
    }

    public static void endPageView() {
        UBTMobileAgent.getInstance().endPageView();
    }

    public static void logMarketingWithPageCode(String pageCode, Map<String, Object> info) {
        // A null or empty page code sends nothing. Otherwise the caller's info gains remarketing
        // keys in place before page_id is added.
        if (!StringUtil.emptyOrNull(pageCode)) {
            Map<String, Object> remarketingParams = UBTLogPrivateUtil.appendRemarketingParams(info);
            remarketingParams.put("page_id", pageCode);
            UBTMobileAgent.getInstance().trace("o_remarking", wrapUserInfo(remarketingParams));
        }
    }

    public static void logAction(String actionName, Map<String, Object> info) {
        // Every action is sent with the fixed category "control" and type "click".
        UBTMobileAgent.getInstance().sendEvent(actionName, "control", "click", wrapUserInfo(info));
    }

    public static void logTrace(String key, Map<String, ?> info) {
        // No refer keys are passed, so options stay null when info has neither targetPageRef nor
        // ContextType.
        Map<String, String> options = getRefUBTOptionsMap(info, null);
        UBTMobileAgent.getInstance().trace(key, wrapUserInfo(info), options);
    }

    public static void logTrace(String key, Map<String, ?> info, String targetPageRef) {
        // The explicit targetPageRef becomes PVSpecify; an empty one leaves options null.
        logTraceWithOption(key, info, getUBTOptionsMap(targetPageRef));
    }

    public static void logTraceWithOption(String key, Map<String, ?> info, Map<String, String> optionsMap) {
        UBTMobileAgent.getInstance().trace(key, wrapUserInfo(info), optionsMap);
    }

    public static void logDevTrace(String key, Map<String, ?> info) {
        Map<String, String> options = getRefUBTOptionsMap(info, null);
        UBTMobileAgent.getInstance().debugTrace(key, wrapUserInfo(info), options);
    }

    public static void logPrivateDevTrace(String key, Map<String, ?> info) {
        Map<String, String> options = getRefUBTOptionsMap(info, null);
        // options is null when info yields no options, so a map is created here before the gdpr
        // flag is set to "1".
        if (options == null) {
            options = new HashMap<>();
        }
        options.put("$.event.option.gdpr", "1");
        UBTMobileAgent.getInstance().debugTrace(key, wrapUserInfo(info), options);
    }

    public static void logCustomError(String productName, String module, String errorID, String errorSubID, Map<String, Object> keyInfo) {
        if (!StringUtil.emptyOrNull(productName)) {
            // A null or empty module becomes "", so the length check below cannot hit null.
            if (TextUtils.isEmpty(module)) {
                module = "";
            }
            // Lengths are capped: a 100-char product name keeps its first 64 chars, and a 200-char
            // module keeps its first 128.
            String newProductName = productName.length() > 64 ? productName.substring(0, 64) : productName;
            String newModule = module.length() > 128 ? module.substring(0, 128) : module;
            // Each report is sent as one Error-level malfunction with an empty custom module name.
            // errorSubID goes in the sub-id slot and errorID is passed last.
            int level = MalfunctionType.Error.ordinal();
            int count = 1;
            String customModuleName = "";
            UBTMobileAgent.getInstance().sendMalfunction(level, newProductName, newModule, errorSubID, customModuleName, count, wrapUserInfo(keyInfo), errorID);
        }
    }

    public static void setCustomSubErrorId(String customSubErrorId) {
        UBTLogUtil.customSubErrorId = customSubErrorId;
    }

    public static void logOrder(String orderID, String pageCode, Map<String, Object> info) {
        if (info == null) {
            info = new HashMap<>();
        }
        // orderID is written into the caller's map, which is then wrapped and logged through the
        // page-view overload that builds page-view options.
        info.put("orderID", orderID);
        logPageView(pageCode, wrapUserInfo(info));
    }

    public static void logTraceWithRefer(String key, Map<String, ?> info, String referKeysStr) {
        // Unlike logTrace, referKeysStr becomes Refer_keys even when info is null or empty.
        Map<String, String> options = getRefUBTOptionsMap(info, referKeysStr);
        UBTMobileAgent.getInstance().trace(key, wrapUserInfo(info), options);
    }

    public static void logMetric(String key, Number value, Map<String, ?> info) {
        UBTMobileAgent.getInstance().sendMetric(key, value, wrapUserInfo(info), getRefUBTOptionsMap(info, null));
    }

    public static void logMetric(String key, Number value, Map<String, ?> info, String targetPageRef) {
        UBTMobileAgent.getInstance().sendMetric(key, value, wrapUserInfo(info), getUBTOptionsMap(targetPageRef));
    }

    public static UBTPageInfo createUBTPageInfo(Activity activity) {
        if(activity == null) return null;
        // The activity's hash code, as a decimal string, serves as the page instance identifier; a
        // null activity yields null.
        return createUBTPageInfo("" + activity.hashCode());
    }

    public static UBTPageInfo createUBTPageInfo(Fragment fragment) {
        if(fragment == null) return null;
        return createUBTPageInfo("" + fragment.hashCode());
    }

    public static UBTPageInfo createUBTPageInfo(String pageInstanceIdentifier) {
        // Each call asks the agent for a new page-view identify, which becomes the page visit id.
        int viewID = UBTMobileAgent.getInstance().createPageviewIdentify();
        return new UBTPageInfo(viewID, pageInstanceIdentifier);
    }

    public static void logPageView(String pageCode, Map<String, Object> info, UBTPageInfo ubtPageInfo) {
        // Without page info, the empty visit id makes getUBTOptionsMap return null, so neither
        // PVSpecify nor a hierarchy id is added.
        if(ubtPageInfo == null) {
            logPageView(pageCode, info, "", null);
        } else {
            // The visit id becomes PVSpecify and the instance hash becomes __page_hierarchy_id in
            // the private logPageView.
            logPageView(pageCode, info, "" + ubtPageInfo.getPageVisitID(), ubtPageInfo.getPageInstanceHash());
        }
    }

    public static void logPageView(String pageCode, Map<String, Object> info, String pageVisitID, String pageInstanceHash) {
        // Options from info are merged first and the visit id second, so the visit id's PVSpecify
        // wins. For example, targetPageRef "A" in info plus visit id "12" gives PVSpecify "12".
        Map<String, String> options = new HashMap<>();
        Map<String, String> tempRefUBTOptionsMap = getRefUBTOptionsMap(info, null);
        if (tempRefUBTOptionsMap != null) {
            options.putAll(tempRefUBTOptionsMap);
        }

        Map<String, String> tempPageVisitIDOptionsMap = getUBTOptionsMap(pageVisitID);
        if (tempPageVisitIDOptionsMap != null) {
            options.putAll(tempPageVisitIDOptionsMap);
        }

        // pageInstanceHash is passed in as the page-level UUID.
        logPageView(pageCode, info, options, pageInstanceHash);
    }

    public static void logPageView(String pageCode, Map<String, Object> info, Map<String, String> options) {
        logPageView(pageCode, info, options, null);
    }

    private static void logPageView(String pageCode, Map<String, Object> info, Map<String, String> options, String pageLevelUUID) {
        // A null or empty page code sends nothing.
        if (pageCode != null && 0 != pageCode.length()) {
            // Remarketing keys and the hierarchy id are written into the caller's own info map, or
            // a new one if info is null, before wrapUserInfo makes the copy that is sent.
            Map<String, Object> tempInfo = UBTLogPrivateUtil.appendRemarketingParams(info);
            if(!TextUtils.isEmpty(pageLevelUUID)) {
                tempInfo.put("__page_hierarchy_id", pageLevelUUID);
            }
            tempInfo = wrapUserInfo(tempInfo);
            // Page-flow entries are added last, so they overwrite same-named keys from the caller
            // or from the remarketing params.
            Map<String, String> pageFlowMap = CTUserPageFlow.INSTANCE().getCommonPageFlowExtInfo();
            if (pageFlowMap != null && !pageFlowMap.isEmpty()) {
                if(tempInfo == null) {
                    tempInfo = new HashMap<>();
                }
                tempInfo.putAll(pageFlowMap);
            }
            Map<String, Object> finalInfo = PageLevelManager.getInstance().addPageLevelToInfo(pageCode, tempInfo);
            UBTMobileAgent.getInstance().startPageView(pageCode, finalInfo, options);
            CTLogUtil.logInfo("UBT", "logPageView pageCode:"+pageCode+";pageLevelUUID:"+pageLevelUUID);
        }
    }

    public static Map<String, Object> wrapUserInfo(Map<String, ?> userInfo) {
        // Always returns a new map, so the caller's map is never modified. If copying fails, the
        // empty map is kept, and any caller-supplied __api_version is overwritten with "v2".
        Map<String, Object> result = new HashMap<>();
        try {
            if(userInfo != null) {
                result = new HashMap<>(userInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        result.put("__api_version", "v2");
        return result;
    }

    public static Map<String, String> wrapUserInfoString(Map<String, String> userInfo) {
        // Same contract as wrapUserInfo for string-valued maps.
        Map<String, String> result = new HashMap<>();
        try {
            if(userInfo != null) {
                result = new HashMap<>(userInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        result.put("__api_version", "v2");
        return result;
    }

    public static Map<String, String> wrapErrorUserInfo(String serviceCode, int errorCode) {
        Map<String, String> result = new HashMap<>();
        // "PROD" unless Env reports a non-product environment, which gives "DEV".
        String appEnv = "PROD";
        if(!Env.isProductEnv()) {
            appEnv = "DEV";
        }

        result.put("appEnv", appEnv);

        if (!TextUtils.isEmpty(serviceCode)) {
            result.put("productName", serviceCode);
        }

        // -1 means "no error number"; for example, 500 is stored as "500", while -1 adds no key.
        if (errorCode != -1) {
            result.put("errorNumber", "" + errorCode);
        }

        if(!TextUtils.isEmpty(customSubErrorId)) {
            result.put("errorSubId", customSubErrorId);
        }

        return result;
    }

    public static Map<String, String> getUBTOptionsMap(String targetPageRef) {
        // Returns null for a null or empty reference, so callers must null-check; otherwise it
        // returns a one-entry map under PVSpecify.
        if (TextUtils.isEmpty(targetPageRef)) {
            return null;
        }

        Map<String, String> traceRefer = new HashMap<>();
        traceRefer.put(RelativeSpecifyTraceKey, targetPageRef);
        return traceRefer;
    }

    public static Map<String, String> getRefUBTOptionsMap(Map<String, ?> userInfo, String refKeys) {
        return getRefUBTOptionsMap(userInfo, refKeys, false);
    }

    private static Map<String, String> getRefUBTOptionsMap(Map<String, ?> userInfo, String refKeys, boolean forPageView) {
        Map<String, String> traceRefer = null;
        try {
            // With no user info, the only possible option is Refer_keys; a null result means no
            // options.
            if (null == userInfo || userInfo.isEmpty()) {
                if (!TextUtils.isEmpty(refKeys)) {
                    traceRefer = new HashMap<>();
                    traceRefer.put(TraceReferOptionKey, refKeys);
                }
                return traceRefer;
            }

            // targetPageRef takes precedence over log_from. Its value passes through
            // String.valueOf, so a null value still yields PVSpecify "null".
            if (userInfo.containsKey(RelativeSpecifyKey)) {
                traceRefer = getUBTOptionsMap(String.valueOf(userInfo.get(RelativeSpecifyKey)));
            } else if (forPageView && userInfo.containsKey("log_from")) {
                String from = String.valueOf(userInfo.get("log_from"));
                if ("crn".equals(from)) {
                    traceRefer = getUBTOptionsMap("PVDefaultIdentify");
                }
            }
            if (userInfo.containsKey("ContextType")) {
                if (traceRefer == null) {
                    traceRefer = new HashMap<>();
                }
                traceRefer.put("ContextType", String.valueOf(userInfo.get("ContextType")));
            }
            if (!TextUtils.isEmpty(refKeys)) {
                if (traceRefer == null) {
                    traceRefer = new HashMap<>();
                }
                traceRefer.put(TraceReferOptionKey, refKeys);
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        return traceRefer;
    }

    public static Map<String, String> getCustomerAggregateMap(String[] outKeys, String[] trueOutKeys) {
        return UBTMobileAgent.getInstance().getCustomerAggregateMap(outKeys, trueOutKeys);
    }

    /**
     * Key in user info whose value is carried over to the PVSpecify option.
     */
    public static final String RelativeSpecifyKey = "targetPageRef";
    public static final String RelativeSpecifyTraceKey = "PVSpecify";
    /**
     * Option key that carries the caller's refer-keys string.
     */
    public static final String TraceReferOptionKey = "Refer_keys";
    public static final String UBTRelationTransactionIdKey = "relationTransactionId";

    /**
     * 创建Identifier
     * @return identifier
     */
    public static int createPageviewIdentify() {
        return UBTMobileAgent.getInstance().createPageviewIdentify();
    }

    /**
     * 创建Identifier
     * @param pageID 页面id
     * @param viewID 页面访问id
     * @return identifier
     */
    public static int createPageViewIdentifyWithID(String pageID, String viewID) {
        return UBTMobileAgent.getInstance().createPageViewIdentifyWithID(pageID, viewID);
    }

    /**
     * 获取relationTransactionId
     * @return relationTransactionId
     */
    public static String getRelationTransactionId() {
        return UBTMobileAgent.getInstance().getRelationTransactionId();
    }
}
