/*
 * Switches page-view tracking and metric sending between UBT-generated page ids and business page
 * ids, controlled by two static flags. The static initializer sets both flags when the app id
 * matches a fixed value. It then lets the "PageRelationTest" mobile config override each flag
 * whose key it contains, and loads a list of blacklisted keys. createPage and endPage consult the
 * flag, while the NoSwitch variants call UBTLogUtil regardless of it. logMetric sends a metric
 * only while enabled.
 */
package ctrip.android.basebusiness.pageid;

import com.ctrip.ubt.mobile.UBTMobileAgent;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 页面关联测试工具类
 */

public class PageIdTest {

    public static final String TAG = "PageIdTest";
    //关注的fragment名单
    private final static List<String> targetClazz = new ArrayList<String>(3) {
        {
            add("CtripHomeIndexFragment");
            add("VideoGoodsActivity");
        }
    };
    private static boolean sEnable = false;
    private static boolean sEnableUnknowPageID = false;//未知pageid异常降级

    private static List<String> blackListKeys = new ArrayList<>();

    static {
        // Runs once on class load. The app-id check only supplies defaults, because the config
        // values read next replace them.
        if (ctripAppPageRelationOpen()) {
            sEnable = true;
            sEnableUnknowPageID = true;
        }

        CtripMobileConfigManager.CtripMobileConfigModel config = CtripMobileConfigManager
                .getMobileConfigModelByCategory("PageRelationTest");
        // A flag is changed only when its key is present, so a missing key keeps the value chosen
        // above.
        if (config != null && config.configJSON() != null) {
            JSONObject json = config.configJSON();
            if (json.has("enable")) {
                sEnable = json.optBoolean("enable");
            }
            if (json.has("enable_unknown_pageid")) {
                sEnableUnknowPageID = json.optBoolean("enable_unknown_pageid");
            }
            // The blacklist is read even when neither flag key is present.
            getBlackListKeysFromConfig(json);
        }
    }

    private static boolean ctripAppPageRelationOpen() {
        return StringUtil.equals(AppInfoConfig.getAppId(), "99999999");
    }

    public static boolean enable() {
        return sEnable;
    }

    public static boolean enableUnknownPageID() {
        return sEnableUnknowPageID;
    }

    private static void logMetric(String tag, Number value, Map<String, Object> ext) {
        // Passing -1 means no PVSpecify property is attached, since wrapTestKey is used only for
        // positive ids.
        logMetric(tag, value, ext, -1);
    }

    public static int createPage(Object target, int bussinessPageId) {
        log("PageView$_createPage>", target);
        // When enabled, the business id is ignored and a fresh UBT identifier is returned instead.
        if (enable(target)) {
            return UBTLogUtil.createPageviewIdentify();
        }
        return bussinessPageId;
    }

    public static int createPageNoSwitch(Object target) {
        int i = UBTLogUtil.createPageviewIdentify();
        log("PageView$_createPageNoSwitch>id:" + i + ">", target);
        return i;
    }

    public static void endPage(Object target) {
        log("PageView$_endPage>", target);
        if (!enable(target)) {
            return;
        }
        UBTLogUtil.endPageView();
    }

    public static void endPageNoSwitch(Object target) {
        log("PageView$_endPageNoSwitch>", target);
        UBTLogUtil.endPageView();
    }

    public static void endPage(Object target, int pageId) {
        log("PageView$_endPageWithId>" + pageId + " >", target);
        if (!enable(target)) {
            return;
        }
        UBTLogUtil.endPageViewWithId(pageId);
    }

    public static void endPageNoSwitch(Object target, int pageId) {
        log("PageView$_endPageWithIdNoSwitch>" + pageId + " > ", target);
        UBTLogUtil.endPageViewWithId(pageId);
    }

    public static void logPage(String pageTag, int pageId) {
        UBTLogUtil.logPageView(pageTag, null, pageId);
    }

    /**
     * 获取不需要采集的 key ,如:Movie_GetFreshMovieShows
     */
    public static List<String> getBlackListKeys() {
        // Returns the same list filled during class loading, not a copy, so callers share its
        // contents.
        return blackListKeys;
    }

    private static void getBlackListKeysFromConfig(JSONObject json) {
        if (json == null) {
            return;
        }
        try {
            if (json.has("black_keys_android")) {
                JSONArray array = json.optJSONArray("black_keys_android");
                // A missing, non-array or empty value leaves the list empty.
                if (array == null || array.length() < 1) {
                    return;
                }
                for (int i = 0; i < array.length(); i++) {
                    String key = array.optString(i);
                    // Empty entries are skipped, while duplicates are kept.
                    if (StringUtil.isNotEmpty(key)) {
                        blackListKeys.add(key);
                    }
                }
            }
        } catch (Exception e) {
            // Keys added before an exception stay in the list.
            LogUtil.e(TAG, "getBlackListKeysFromConfig exception", e);
        }
    }

    @Deprecated
    private static boolean isTargetClazz(Object target) {
        if (target == null) return false;
        if ("metric".equals(target)) {
            return true;
        } else {
            return targetClazz.contains(target.getClass().getSimpleName());
        }
    }

    public static boolean enable(Object target) {
        // The target argument is ignored, so every caller gets the global flag.
        return sEnable;
    }

    private static void log(String msg, Object target) {
        // Appends the simple class name of target, or "null", to msg.
        LogUtil.d(TAG, msg + (target == null ? "null" : target.getClass().getSimpleName()));
    }

    public static void logMetric(String name, String currentPageid, String lastPageid) {
    }

    public static void logMetric(String name, Number value, Map<String, Object> ext, int pageId) {

        // The "metric" argument has no effect, because enable ignores its target.
        if (!enable("metric")) return;

        Map<String, String> property = null;
        if (pageId > 0) {
            property = wrapTestKey(pageId);
        }
        UBTMobileAgent.getInstance().sendMetric(name, value, ext, property);


    }

    private static Map<String, String> wrapTestKey(int pageId) {
        Map<String, String> map = new HashMap<>();
        // For pageId 42 this yields the property map {PVSpecify: "42"}.
        map.put("PVSpecify", String.valueOf(pageId));
        return map;
    }

}
