/*
 * Wraps the UBTMobileAgent singleton with page-view helpers: remarketing fields for page-view
 * info, unknown_pageid page views, exposure and monitor tracking, and page-id lookups. Handlers
 * installed through the static setters are read later. When the page-meta handler is unset, page
 * meta is an empty map. When the PV-model mapping handler is unset, every identify counts as
 * having no PV model. Unknown page-id reporting runs from checkStartUnknownPageId through
 * containerCheckStartUnknownPageId, identifyNotSendPv and sendUnknownPageID into
 * UBTLogUtil.logPageView, and stays off until setSendUnknownPageIDStatus(true) is called.
 */
package ctrip.foundation.util;

import android.content.Context;
import android.text.TextUtils;

import com.ctrip.ubt.mobile.UBTInitiator;
import com.ctrip.ubt.mobile.UBTMobileAgent;
import com.ctrip.ubt.mobile.common.UBTContextCorrelation;
import com.ctrip.ubt.mobile.common.WriteSequence;

import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.pagemeta.CTPageMeta;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class UBTLogPrivateUtil {

    /**
     * Gate read by containerCheckStartUnknownPageId and changed only by
     * setSendUnknownPageIDStatus, so unknown page-id reporting starts disabled.
     */
    private static boolean enableSendUnknownPageID = false;
    /**
     * Tag shared by the debug and error logs of the unknown page-id path.
     */
    private static String UNKNOWNPAGEIDTAG = "PageView$_PageIdTest";
    private static ICtripPageMetaInfoHandler iCtripPageMetaInfoHandler;
    /**
     * While null, identifyNotSendPv treats every container/target pair as having no PV model.
     */
    private static IUBTPVModelMappingHandler iubtpvModelMappingHandler;
    private static IUbtAgnetProxyHandler iUbtAgnetProxyHandler;

    public static void pre_init_UBT(Context context) {
        UBTMobileAgent.getInstance().pre_init(context);
    }

    /**
     * 追加pv公共参数
     */
    public static Map<String, Object> appendRemarketingParams(Map<String, Object> info) {
        // A null map is replaced with a new one, so a non-null map always comes back. A non-null
        // map is filled in place and returned, so the caller's own map gains these keys.
        if (info == null) {
            info = new HashMap<>();
        }
        info.put("app_version", AppInfoConfig.getAppVersionName());
        // Both values are display names in the device's default locale, for example a country name
        // rather than an ISO code.
        info.put("country_no", Locale.getDefault().getDisplayCountry());
        info.put("country_language", Locale.getDefault().getDisplayLanguage());
        info.put("androidid", DeviceUtil.getAndroidID());
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // threads.
        info.put("view_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                .format(new Date(DateUtil.getCurrentCalendar().getTimeInMillis())));
        info.put("package", AppInfoConfig.getPackageName());
        return info;
    }

    /**
     * 校验是否应该发送unknownpageid
     * PageId-PV: checkStartUnknownPageId
     *
     * @param identify 容器页面id
     */
    public static void checkStartUnknownPageId(String identify, String apiFrom) {
        try {
            // The agent's latest page-view identify becomes targetId and the caller's identify
            // becomes the container id, so an empty identify falls back to the latest one.
            String latestIdentify = String.valueOf(UBTMobileAgent.getInstance().getLatestPageviewIdentify());
            containerCheckStartUnknownPageId(latestIdentify, identify, apiFrom);
        } catch (Exception e) {
            // Any failure, including one from the agent, is logged and swallowed, so callers never
            // see an exception.
            LogUtil.e(UNKNOWNPAGEIDTAG, "checkStartUnknownPageId exception, identify:" + identify + ";from:" + apiFrom, e);
        }
    }

    /**
     * 校验是否应该发送unknownpageid
     * PageId-PV: containerCheckStartUnknownPageId
     *
     * @param targetId         目标pageId
     * @param containerStartId 容器页面id，为空时使用targetId
     */
    public static void containerCheckStartUnknownPageId(String targetId, String containerStartId, String apiFrom) {
        // Returns before any other work while reporting is disabled.
        if (!enableSendUnknownPageID) {
            return;
        }
        try {
            if (TextUtils.isEmpty(containerStartId)) {
                containerStartId = targetId;
            }
            // Empty ids and ids containing a hyphen are skipped. For example, "10650001" proceeds,
            // while "abc-1" returns here.
            if (TextUtils.isEmpty(targetId) || targetId.contains("-")) {
                return;
            }
            boolean needSendUnknownPageView = UBTMobileAgent.getInstance().needSendUnknownPageView();
            // Short-circuit order means the mapping handler is consulted only after the agent says
            // an unknown page view is needed; both must agree before anything is sent.
            if (needSendUnknownPageView && identifyNotSendPv(containerStartId, targetId)) {
                sendUnknownPageID(targetId, apiFrom, containerStartId);
                LogUtil.d(UNKNOWNPAGEIDTAG, "sendUnknownPageID send unknown_pageid, identify:" + targetId + ";containerStartID:" + containerStartId + ";from:" + apiFrom);
            }
        } catch (Exception e) {
            LogUtil.e(UNKNOWNPAGEIDTAG, "crnCheckStartUnknownPageId exception, targetID:" + targetId + ";containerStartID:" + containerStartId + ";from:" + apiFrom, e);
        }
    }

    private static void sendUnknownPageID(String targetId, String apiFrom, String containerID) {
        try {
            // Copies the page meta so that adding api_from and containerStartID leaves the map
            // from the handler untouched.
            Map<String, Object> pageInfo = new HashMap<>(getPageMetaInfo());
            pageInfo.put("api_from", apiFrom);
            if(!TextUtils.isEmpty(containerID)) {
                pageInfo.put("containerStartID", containerID);
            }
            // targetId travels as the page-visit id string, so UBTLogUtil turns it into the
            // PVSpecify option of this page view.
            UBTLogUtil.logPageView("unknown_pageid", pageInfo, targetId);
        } catch (Exception e) {
            LogUtil.e(UNKNOWNPAGEIDTAG, "sendUnknownPageID exception, identify:" + targetId + ";from:" + apiFrom, e);
        }
    }

    /**
     * Returns true when no handler is installed or the handler reports no PV model for the
     * (container, target) pair.
     */
    private static boolean identifyNotSendPv(String containerStartId, String targetId) {
        if (iubtpvModelMappingHandler == null) {
            return true;
        }
        return !iubtpvModelMappingHandler.pvModelExist(containerStartId, targetId);
    }

    public static void logExposure(String id, int index, String identify, Map<String, String> ubtTrackInfo) {
        // A null map is replaced. A non-null one is modified in place, and a caller-supplied
        // ContextType is kept over the ContextTypeSection default.
        if (ubtTrackInfo == null) {
            ubtTrackInfo = new HashMap<>();
        }
        if (!ubtTrackInfo.containsKey("ContextType")) {
            ubtTrackInfo.put("ContextType", "ContextTypeSection");
        }
        UBTMobileAgent.getInstance().trackExposure(id, index, identify, ubtTrackInfo);
    }

    public static void logMonitor(String key, Number value, Map<String, ?> userInfo) {
        // wrapUserInfo copies userInfo and stamps __api_version=v2, leaving the caller's map
        // unchanged.
        UBTMobileAgent.getInstance().trackMonitor(key, value, UBTLogUtil.wrapUserInfo(userInfo));
    }

    public static String getUBTVid() {
        return UBTMobileAgent.getInstance().getVid();
    }

    public static String getUBTLatestPageID() {
        return UBTMobileAgent.getInstance().getPageID();
    }

    public static String getUBTLaunchID() {
        return String.valueOf(WriteSequence.getLaunchId());
    }

    public static void resetPageIDToUnknown() {
        UBTMobileAgent.getInstance().resetPageIDToUnknown();
    }


    /**
     * 自定义pageId+可变页面参数
     *
     * @param targetRef 自定义pageid
     */
    public static String getMappedPageID(String targetRef) {
        return UBTMobileAgent.getInstance().getMappedPageIDByTargetRef(targetRef);
    }

    /**
     * @return 获取页面定位信息
     */
    public static Map<String, String> getCurrentPageInfo() {
        // Same as getCurrentPageInfo(true): the agent may answer from its cache.
        return UBTMobileAgent.getInstance().getCurrentPage(true);
    }

    /**
     * @param useCache 是否使用缓存
     * @return 获取页面定位信息
     */
    public static Map<String, String> getCurrentPageInfo(boolean useCache) {
        return UBTMobileAgent.getInstance().getCurrentPage(useCache);
    }

    /**
     * Returns whatever the handler returns, which may be null, so callers null-check the result.
     */
    private static Map<String, String> pageMetaExtraInfo() {
        if (iCtripPageMetaInfoHandler != null) {
            return iCtripPageMetaInfoHandler.getCurrentPageMetaInfo();
        } else {
            return new HashMap<>();
        }
    }

    /**
     * 获取当前页面的pageMetaInfo
     *
     * @return PageMeta信息
     */
    public static Map<String, String> getPageMetaInfo() {
        Map<String, String> map = pageMetaExtraInfo();
        // The key is removed from the very map the handler returned, not from a copy.
        if (map != null && map.containsKey("page_extra_des")) {
            map.remove("page_extra_des");
        }
        return map;
    }

    /**
     * 获取真实的pageId
     *
     * @return CRN或Flutter页面返回CTPageMeta中的pageId，其他情况返回UBTMobileAgent.getPageID()
     */
    public static String getFactPageId() {
        Map<String, String> pageInfo = pageMetaExtraInfo();
        // Only a CRN or Flutter pageType switches to CTPageMeta. A missing handler, an empty map
        // or any other type falls through to the agent's page id.
        if (pageInfo != null && !pageInfo.isEmpty()) {
            String pageType = pageInfo.get("pageType");
            boolean isRn = "CRN".equals(pageType) || "Flutter".equals(pageType);
            if (isRn) {
                return CTPageMeta.getInstance().getFactPageID();
            }
        }
        return UBTMobileAgent.getInstance().getPageID();
    }


    /**
     * 获取距离`time`毫秒前的`pageID`
     *
     * @param time 毫秒
     * @return pageID
     */
    public static String getRelativePageIdByTime(long time) {
        // Uses the static application context from FoundationContextHolder, not a caller-supplied
        // one.
        return UBTMobileAgent.getInstance().getLatestPageIdByTs(FoundationContextHolder.context, time);
    }

    public static void setIUBTPVModelMappingHandler(IUBTPVModelMappingHandler handler) {
        iubtpvModelMappingHandler = handler;
    }

    public static void setICtripPageMetaInfoHandler(ICtripPageMetaInfoHandler handler) {
        iCtripPageMetaInfoHandler = handler;
    }

    public static void setIUbtAgnetProxyHandler(IUbtAgnetProxyHandler iUbtAgnetProxyHandler) {
        UBTLogPrivateUtil.iUbtAgnetProxyHandler = iUbtAgnetProxyHandler;
    }

    public static void setUBTDataCorrelation(int corrID) {
        // Only 1 selects section correlation; any other value, including 0 or negatives, selects
        // time correlation.
        if (corrID == 1) {
            UBTInitiator.getInstance().setDataCorrelation(UBTContextCorrelation.ContextTypeSection);
        } else {
            UBTInitiator.getInstance().setDataCorrelation(UBTContextCorrelation.ContextTypeTime);
        }
    }

    public static void setSendUnknownPageIDStatus(boolean status) {
        enableSendUnknownPageID = status;
        // Passing false clears only the flag; the relation status set earlier on the initiator is
        // not reset.
        if (status) {
            UBTInitiator.getInstance().setPageIDRelationStatus("2");
        }
    }

    /**
     * 获取堆栈字符串
     *
     * @param stackTrace stacks
     * @return 堆栈字符串
     */
    public static String stackTraceToString(StackTraceElement[] stackTrace) {
        StringBuilder traceBuilder = new StringBuilder();
        if (stackTrace != null && stackTrace.length > 0) {
            // At most 8 frames are written, each as "\tat frame\n". A 20-frame trace yields 8
            // lines, a 3-frame trace yields 3, and a null or empty array yields "".
            int length = 8;
            if (stackTrace.length < 8) {
                length = stackTrace.length;
            }
            for (int i = 0; i < length; i++) {
                traceBuilder.append("\tat ").append(stackTrace[i].toString()).append("\n");
            }
        }
        return traceBuilder.toString();
    }

    public static Map<String, String> trackJSLog(String content, Map attachInfo) {
        return UBTMobileAgent.getInstance().trackJSLog(content, attachInfo);
    }

    public static Map<String, String> trackJSLogV2(String content, Map attachInfo, String category) {
        return UBTMobileAgent.getInstance().trackJSLogV2(content, attachInfo, category);
    }

    /**
     * Supplies the current page's meta map; its "pageType" entry decides getFactPageId and its
     * "page_extra_des" entry is stripped by getPageMetaInfo.
     */
    public interface ICtripPageMetaInfoHandler {

        Map<String, String> getCurrentPageMetaInfo();
    }

    public interface IUBTPVModelMappingHandler {

        /**
         * Called with the container start id as currentPageId and the target id as targetPageId;
         * returning true suppresses the unknown_pageid page view.
         */
        boolean pvModelExist(String currentPageId, String targetPageId);

    }

    public interface IUbtAgnetProxyHandler {

        String getLatestMappedPageId();
    }
}
