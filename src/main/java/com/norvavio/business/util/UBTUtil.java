/*
 * Builds analytics payloads as JSON and posts them through RequestServer to two paths under the
 * analyse URL: "events" for user actions and "track" for page views. Every payload starts from
 * getBaseParams. That method always tries to build a client block "c" with ids and versions, and
 * for page views it also adds device, marketing, network and screen blocks. Each public push
 * method stamps a "tid" on "c" and adds an "e" or "p" block before handing the object to
 * requestUBT. Calls share only two pieces of state: the static context, which intUBT fills lazily,
 * and the singleton's current system code, which decides the default tid.
 */
package com.norvavio.business.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvavio.business.request.RequestServer;
import com.norvavio.business.response.crm.CrmFullUserInfo;
import com.norvavio.m.WingonApplication;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import unnamed.AllianceTracker;
import unnamed.LogUtil;
import unnamed.DeepLinkTracker;
import unnamed.ConfigPreferences;
import unnamed.StringUtil;
import unnamed.AppDeviceInfoUtil;
import unnamed.AppPrefixUtils;

/**
 * Static helpers only; the single instance exists to carry the system code set through
 * updateCurrentSystemCode.
 */
public class UBTUtil {
    /**
     * Application context taken from WingonApplication by intUBT. The public methods pass this
     * field into getBaseParams, which falls back to it again when the argument is null.
     */
    private static Context context;

    /**
     * Created lazily by getInstance on first use.
     */
    private static UBTUtil instance;

    /**
     * Last value given to updateCurrentSystemCode; it stays null until the first such call.
     */
    private String currentSystemCode;

    /**
     * Only getInstance constructs it, so there is one instance per process.
     */
    private UBTUtil() {

    }

    /**
     * Returns "" instead of null when no code has been set, so pushUBTEventDataV2 can call
     * toLowerCase on the result without a null check.
     */
    @NonNull
    public static String currentSystemCode() {
        String code = UBTUtil.getInstance().currentSystemCode;
        if (StringUtil.isEmpty(code)) {
            return "";
        }
        return code;
    }

    /**
     * Page views (isEvent false) get the blocks "ua", "m", "n", "cp" and "c"; events get only "c".
     * Each block is built in its own try, so a failure is logged and the other blocks stay. If the
     * "c" try throws before its last put, the result has no "c" at all.
     */
    private static JSONObject getBaseParams(Context ctx, boolean isEvent) {
        // Must run before the null fallback below. Callers pass the static field, which is still
        // null on the very first call, and this call fills it just in time for the fallback.
        intUBT();
        if (null == ctx) {
            ctx = context;
        }
        JSONObject jsonObject = new JSONObject();
        if (!isEvent) {
            JSONObject jsonb = new JSONObject();// ua
            try {
                // The language is fixed. The os becomes, for example, "Android 13", and the device
                // is brand and model joined by an underscore.
                jsonb.put("language", "zh-hk");
                jsonb.put("os", "Android " + Build.VERSION.RELEASE);
                jsonb.put("device", Build.BRAND + "_" + Build.MODEL);
                jsonObject.put("ua", jsonb);
            } catch (Exception ee) {
                LogUtil.error("Exception", ee);
            }
            JSONObject jsonf = new JSONObject();// m
            JSONObject jsond = new JSONObject();// n
            try {
                // marketing
                Map<String, Object> map = AllianceTracker.getMarketingParamsNonZero();
                // An empty marketing map is left out, so "m" can be sent as an empty object.
                if (!map.isEmpty()) {
                    jsonf.put("marketing", new JSONObject(map));
                }
                // network
                jsond.put("connectionType", AppDeviceInfoUtil.getConnectionType(ctx));
                jsond.put("connectionBandwidth", AppDeviceInfoUtil.getConnectionBandwidth(ctx));
                // Always sent as the string "false"; it is not measured.
                jsond.put("connectionMetered", "false");

                // "m" and "n" are attached only after all the lookups above succeed; an exception
                // in any of them drops both blocks.
                jsonObject.put("m", jsonf);
                jsonObject.put("n", jsond);
            } catch (Exception ee) {
                LogUtil.error("Exception", ee);
            }
            JSONObject jsonCp = new JSONObject();// cp
            try {
                DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
                // Width and height are joined with a multiplication sign, so 1080 by 2340 pixels
                // gives "1080×2340". The density is sent as a string, such as "440".
                jsonCp.put("screen", dm.widthPixels + "×" + dm.heightPixels);
                jsonCp.put("pixelDepth", String.valueOf(dm.densityDpi));
                jsonObject.put("cp", jsonCp);
            } catch (Exception ee) {
                LogUtil.error("Exception", ee);
            }
        }

        JSONObject jsonx = new JSONObject();// c
        try {
            jsonx.put("clientId", ConfigPreferences.getString("clientIdKey"));
            jsonx.put("deviceId", AppDeviceInfoUtil.getDeviceId(ctx));
            // The stored CRM user JSON is parsed on every payload. With no stored user, userId
            // stays ""; otherwise it is the card number.
            CrmFullUserInfo crmFullUserInfo = JsonHelper.fromJson(ConfigPreferences.getString("crmFullUserKey"), CrmFullUserInfo.class);
            String userId = "";
            if (crmFullUserInfo != null) {
                userId = crmFullUserInfo.getCardNo();
            }
            // On Android, JSONObject.put with a null value removes the key, so a null card number
            // leaves "userId" out of the payload.
            jsonx.put("userId", userId);
            String webv = ConfigPreferences.getString("kWebappVersionKey");
            // An empty stored web app version falls back to the fixed "14.7.0".
            jsonx.put("webv", StringUtil.isEmpty(webv) ? "14.7.0" : webv);
            jsonx.put("appv", AppPrefixUtils.getAppVersionName(ctx));
            jsonx.put("version", "1.5");

            jsonObject.put("c", jsonx);
        } catch (Exception ee) {
            LogUtil.error("Exception", ee);
        }
        return jsonObject;
    }

    /**
     * Event payloads carry only the client block "c".
     */
    private static JSONObject getEventBaseParams(Context ctx) {
        return getBaseParams(ctx, true);
    }

    /**
     * Synchronized so that two threads making the first call cannot each create an instance.
     */
    private static synchronized UBTUtil getInstance() {
        if (instance == null) {
            instance = new UBTUtil();
        }
        return instance;
    }

    /**
     * Page view payloads carry every block that getBaseParams builds.
     */
    private static JSONObject getTrackBaseParams(Context ctx) {
        return getBaseParams(ctx, false);
    }

    /**
     * Only the first call sets the field; later calls keep the stored application context.
     */
    public static void intUBT() {
        if (null == context) {
            context = WingonApplication.getInstance().getApplicationContext();
        }
    }

    /**
     * CRM 点击事件上报，detail 带登录状态
     */
    public static void pushCrmLogClickEventData(String type) {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonBase = getEventBaseParams(context);
        try {
            // JSONObject.get throws rather than returning null when "c" is missing. The catch
            // below logs it, and the request still goes out with whatever was built so far.
            JSONObject jsonxx = (JSONObject) jsonBase.get("c");
            if (jsonxx != null) {
                jsonxx.put("tid", "app-crm");
            }
            // Only "c" is copied from the base, so an event payload holds "c" and "e" and nothing
            // else.
            jsonObject.put("c", jsonxx);
            JSONObject jsons = new JSONObject();
            jsons.put("eventType", "index");
            jsons.put("eventName", "log_screen_click");
            JSONObject jsonffx = new JSONObject();
            jsonffx.put("type", type);
            // detail is a logged-in or logged-out label, then an underscore, then the type. For
            // example, type "banner" while logged out gives the logged-out label followed by
            // "_banner".
            jsonffx.put("detail", (Helper.isLogin() ? "登錄" : "未登錄") + "_" + type);
            jsons.put("eventParam", jsonffx);
            jsonObject.put("e", jsons);
        } catch (Exception ee) {
            LogUtil.error("Exception", ee);
        }
        requestUBT("events", jsonObject);
    }

    /**
     * A coupon event (banner click or close, coupon received, register from a coupon) of the CRM
     * pages: the channel (product line, sales or activity id) and, when given, the result. The
     * event type "coupon" and the keys "channel" and "result" are this app's own (assumed).
     */
    public static void pushCouponClickEventData(String eventName, String channel, @Nullable String result) {
        JSONObject params = new JSONObject();
        try {
            // A null channel is sent as "", and an empty or null result is left out. The event
            // goes out under tid "app-crm".
            params.put("channel", channel == null ? "" : channel);
            if (!StringUtil.isEmpty(result)) {
                params.put("result", result);
            }
        } catch (Exception ee) {
            LogUtil.error("Exception", ee);
        }
        pushUBTEventData(eventName, "coupon", params, "app-crm");
    }

    /**
     * 外部通過深度連結跳轉APP上報UBT
     */
    public static void pushExternalSkipToAppClassUBTEventData(Map<String, String> map) {
        JSONObject jkdat = new JSONObject();
        try {
            // Without a "from" entry nothing is sent. A null "url" or "onelinkUrl" value drops
            // that key from the payload.
            String from = map.get("from");
            if (StringUtil.isEmpty(from)) {
                return;
            }
            jkdat.put("from", from);
            jkdat.put("url", map.get("url"));
            jkdat.put("onelinkUrl", map.get("onelinkUrl"));
            pushUBTEventData("log_launch_from_link", "index", jkdat, "app-home");
        } catch (Exception ee) {
            LogUtil.error("Exception", ee);
        }
    }

    /**
     * Passes no detail, so the detail becomes type + "_Android".
     */
    public static void pushHomeLogClickEventData(String type) {
        pushHomeLogClickEventData(type, null);
    }

    /**
     * 首頁點擊事件上報
     */
    public static void pushHomeLogClickEventData(String type, @Nullable String detail) {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonBase = getEventBaseParams(context);
        try {
            JSONObject jsonxx = (JSONObject) jsonBase.get("c");
            if (jsonxx != null) {
                jsonxx.put("tid", "app-home");
            }
            jsonObject.put("c", jsonxx);
            JSONObject jsons = new JSONObject();
            jsons.put("eventType", "index");
            jsons.put("eventName", "log_screen_click");
            JSONObject jsonffx = new JSONObject();
            jsonffx.put("type", type);
            // For example, type "search" with no detail gives "search_Android", and with detail
            // "hotel" it gives "hotel_Android".
            if (StringUtil.isEmpty(detail)) {
                jsonffx.put("detail", type + "_Android");
            } else {
                jsonffx.put("detail", detail + "_Android");
            }
            jsons.put("eventParam", jsonffx);
            jsonObject.put("e", jsons);
        } catch (Exception ee) {
            LogUtil.error("Exception", ee);
        }
        requestUBT("events", jsonObject);
    }

    /**
     * 订阅结果情况上报
     */
    public static void pushHomeSubscribeResultUBTEventData(String scene, Boolean isSuccessful, String errMessage) {
        JSONObject jsonObject = new JSONObject();
        try {
            // An empty scene is left out. A null isSuccessful or errMessage drops that key, since
            // put with null removes the name.
            if (!StringUtil.isEmpty(scene)) {
                jsonObject.put("scene", scene);
            }
            jsonObject.put("isSuccess", isSuccessful);
            jsonObject.put("errMessage", errMessage);
        } catch (Exception ee) {
            LogUtil.error("Exception", ee);
        }
        pushUBTEventData("log_components_subscriber_result", "index", jsonObject, "app-home");
    }

    /**
     * 分享點擊上報
     */
    public static void pushShareClickEventData(String tid, String evType, String platform, String channel) {
        // Without a tid nothing is sent. Unlike the home and CRM helpers, the tid and the event
        // type both come from the caller.
        if (StringUtil.isEmpty(tid)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonBase = getEventBaseParams(context);
        try {
            JSONObject jsonxx = (JSONObject) jsonBase.get("c");
            if (jsonxx != null) {
                jsonxx.put("tid", tid);
            }
            jsonObject.put("c", jsonxx);
            JSONObject jsons = new JSONObject();
            jsons.put("eventType", evType);
            jsons.put("eventName", "share_screen_click");
            JSONObject jsonff = new JSONObject();
            jsonff.put("platform", platform);
            jsonff.put("channel", channel);
            jsons.put("eventParam", jsonff);
            jsonObject.put("e", jsons);
        } catch (Exception ee) {
            LogUtil.error("Exception", ee);
        }
        requestUBT("events", jsonObject);
    }

    /**
     * 彈出更新提示事件
     */
    public static void pushShowUpdateDialogEventData() {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonBase = getEventBaseParams(context);
        try {
            JSONObject jsonxx = (JSONObject) jsonBase.get("c");
            if (jsonxx != null) {
                jsonxx.put("tid", "app-home");
            }
            jsonObject.put("c", jsonxx);
            JSONObject jsons = new JSONObject();
            jsons.put("eventType", "index");
            jsons.put("eventName", "log_upgrade_should_pop");
            jsonObject.put("e", jsons);
        } catch (Exception ee) {
            LogUtil.error("Exception", ee);
        }
        requestUBT("events", jsonObject);
    }

    /**
     * 訂閱
     */
    public static void pushSubscribeEventData(String eventName, String eventType, JSONObject jsonParam, String tid) {
        // If jsonParam is null, the put throws and the catch logs it. The event is still sent,
        // just without "eventParam".
        if (StringUtil.isEmpty(eventName)) {
            return;
        }
        try {
            jsonParam.put("platform", "Android");
        } catch (Exception e) {
            LogUtil.error("Exception", e);
        }
        pushUBTEventData(eventName, eventType, jsonParam, tid);
    }

    /**
     * No tid is passed; pushUBTEventDataV2 derives it from the current system code.
     */
    public static void pushUBTEventData(String eventName, String eventType) {
        pushUBTEventDataV2(eventName, eventType, null);
    }

    /** An event without parameters, sent under the given tid ("app-home", "app-hbs"...). */
    public static void pushUBTEventData(String eventName, String eventType, String tid) {
        pushUBTEventData(eventName, eventType, null, tid);
    }

    public static void pushUBTEventDataV2(String eventName, String eventType, JSONObject jsonParam) {
        // Never null, because currentSystemCode maps an unset code to "".
        String sys = currentSystemCode();
        // Codes are compared in lowercase. For example, a stored "HBS" gives tid "app-hbs", while
        // an unlisted or empty code falls back to "app-home".
        boolean subPageEnable = Arrays.asList(
                "push",
                "moto",
                "mkt",
                "dst",
                "crmbanner",
                "gbs",
                "ebs",
                "jbs",
                "recommend",
                "fpbs",
                "frbs",
                "nlbs",
                "abs",
                "hbs",
                "dbs",
                "obs",
                "tbs",
                "pbs",
                "cbs",
                "crm",
                "fbs",
                "rbs",
                "lbs",
                "home"
        ).contains(sys.toLowerCase());
        String tid = subPageEnable ? "app-" + sys.toLowerCase() : "app-home";
        pushUBTEventData(eventName, eventType, jsonParam, tid);
    }

    /**
     * 上报埋点数据
     * @param eventName 事件名称
     * @param eventType 事件类型
     * @param eventParam 事件参数
     * @param tid app-home
     */
    public static void pushUBTEventData(String eventName, String eventType, JSONObject eventParam, String tid) {
        // Most senders in this class end here. An empty tid sends nothing, and a null eventParam
        // leaves "eventParam" out of "e".
        if (StringUtil.isEmpty(tid)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonBase = getEventBaseParams(context);
        try {
            JSONObject jsonxx = (JSONObject) jsonBase.get("c");
            if (jsonxx != null) {
                jsonxx.put("tid", tid);
            }
            jsonObject.put("c", jsonxx);
            JSONObject jsons = new JSONObject();
            jsons.put("eventType", eventType);
            jsons.put("eventName", eventName);
            if (eventParam != null) {
                jsons.put("eventParam", eventParam);
            }
            jsonObject.put("e", jsons);
        } catch (Exception ee) {
            LogUtil.error("Exception", ee);
        }
        requestUBT("events", jsonObject);
    }

    public static void pushUBTPageData(String url, String title, String tid) {
        // Deferred deep link parameters, when present, become the source URL. For example, "a=1"
        // becomes "home?a=1".
        String url1 = DeepLinkTracker.getDeferredDeeplinkParams();
        pushUBTPageData(
                url,
                title,
                tid,
                StringUtil.isEmpty(url1) ? "" : ("home?" + url1)
        );
    }

    /**
     * 上报埋点数据
     */
    public static void pushUBTPageData(String url, String title, String tid, String sourceUrl) {
        // Without a tid nothing is sent.
        if (StringUtil.isEmpty(tid)) {
            return;
        }
        // Unlike events, the page payload is the base object itself. The tid is set on its "c" in
        // place, and "p" is added beside "ua", "m", "n" and "cp".
        JSONObject jsonObject = getTrackBaseParams(context);
        try {

            JSONObject jsonxx = (JSONObject) jsonObject.get("c");
            if (jsonxx != null) {
                jsonxx.put("tid", tid);
            }

            JSONObject jsonp = new JSONObject();
            jsonp.put("url", url);
            jsonp.put("title", title);
            // An empty source URL is left out of "p".
            if (!StringUtil.isEmpty(sourceUrl)) {
                jsonp.put("sourceUrl", sourceUrl);
            }
            jsonObject.put("p", jsonp);
        } catch (Exception ee) {
            LogUtil.error("Exception", ee);
        }
        // Page views go to the "track" path, while events go to "events".
        requestUBT("track", jsonObject);
    }

    public static void pushUpdateEventData(String eventName, String android_status) {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonBase = getEventBaseParams(context);
        try {
            JSONObject jsonxx = (JSONObject) jsonBase.get("c");
            if (jsonxx != null) {
                jsonxx.put("tid", "app-home");
            }
            jsonObject.put("c", jsonxx);
            JSONObject jsons = new JSONObject();
            jsons.put("eventType", "index");
            jsons.put("eventName", eventName);
            JSONObject jsonff = new JSONObject();
            jsonff.put("android_status", android_status);
            // android_detail joins appv, webv in parentheses, and the status. For example, appv
            // "3.1", webv "2.0" and status "ok" give "3.1(2.0)--ok". If either key is missing,
            // getString throws and the payload goes out with "c" but no "e".
            jsonff.put("android_detail", ((JSONObject) jsonBase.get("c")).getString("appv") + "(" + ((JSONObject) jsonBase.get("c")).getString("webv") + ")--" + android_status);
            jsons.put("eventParam", jsonff);
            jsonObject.put("e", jsons);
        } catch (Exception ee) {
            LogUtil.error("Exception", ee);
        }
        requestUBT("events", jsonObject);
    }

    private static void requestUBT(String url, JSONObject params) {
        // The given path is appended to the analyse URL.
        RequestServer.requestUBT(35, AppPrefixUtils.getAnalyseUrl() + url, params);
    }

    /**
     * While no client id is stored, the method reposts itself on the main handler every 1000 ms
     * with the same map, for as long as it takes. This version reads the adj_ keys.
     */
    public static void sendAppConversionInfoToUBTWithAdjustConversionInfo(Map<String, String> map) {
        String clientId = ConfigPreferences.getStringOrDefault("clientIdKey", null);
        if (StringUtil.isEmpty(clientId)) {
            // clientId 未就绪，延迟重试
            WingonApplication.mainHandler.postDelayed(() -> {
                sendAppConversionInfoToUBTWithAdjustConversionInfo(map);
            }, 1000);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // These are exact-key lookups; a missing or empty value becomes "".
            jsonObject.put("ad", StringUtil.isEmpty(map.get("adj_creative")) ? "" : map.get("adj_creative"));
            jsonObject.put("adset", StringUtil.isEmpty(map.get("adj_adgroup")) ? "" : map.get("adj_adgroup"));
            jsonObject.put("campaign", StringUtil.isEmpty(map.get("adj_campaign")) ? "" : map.get("adj_campaign"));
            jsonObject.put("mediaSource", StringUtil.isEmpty(map.get("adj_t")) ? "" : map.get("adj_t"));
            jsonObject.put("os", "Android_" + Build.VERSION.RELEASE);
            String aid = "", sid = "", ouid = "";
            // allianceid, sid and ouid are matched ignoring case, so "AllianceID" counts too. If
            // the map holds several spellings of one key, the one iterated last wins.
            Iterator<String> it = map.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                if ("allianceid".equalsIgnoreCase(key)) {
                    aid = StringUtil.isEmpty(map.get(key)) ? "" : map.get(key);
                } else if ("sid".equalsIgnoreCase(key)) {
                    sid = StringUtil.isEmpty(map.get(key)) ? "" : map.get(key);
                } else if ("ouid".equalsIgnoreCase(key)) {
                    ouid = StringUtil.isEmpty(map.get(key)) ? "" : map.get(key);
                }
            }
            jsonObject.put("aid", aid);
            jsonObject.put("sid", sid);
            jsonObject.put("ouid", ouid);
            jsonObject.put("bid", StringUtil.isEmpty(map.get("bid")) ? "" : map.get("bid"));
            jsonObject.put("cid", StringUtil.isEmpty(map.get("cid")) ? "" : map.get("cid"));
            jsonObject.put("did", StringUtil.isEmpty(map.get("did")) ? "" : map.get("did"));
            jsonObject.put("scene", StringUtil.isEmpty(map.get("scene")) ? "" : map.get("scene"));

        } catch (Exception ee) {
            LogUtil.error("Exception", ee);
        }
        pushUBTEventData("log_app_conversion_info", "index", jsonObject, "app-home");
    }


    /**
     * Same retry and payload shape as the Adjust variant, but it reads af_ad, af_adset, campaign
     * and media_source.
     */
    public static void sendAppConversionInfoToUBTWithConversionInfo(Map<String, String> map) {
        String clientId = ConfigPreferences.getStringOrDefault("clientIdKey", null);
        if (StringUtil.isEmpty(clientId)) {
            // clientId 未就绪，延迟重试
            WingonApplication.mainHandler.postDelayed(() -> {
                sendAppConversionInfoToUBTWithConversionInfo(map);
            }, 1000);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ad", StringUtil.isEmpty(map.get("af_ad")) ? "" : map.get("af_ad"));
            jsonObject.put("adset", StringUtil.isEmpty(map.get("af_adset")) ? "" : map.get("af_adset"));
            jsonObject.put("campaign", StringUtil.isEmpty(map.get("campaign")) ? "" : map.get("campaign"));
            jsonObject.put("mediaSource", StringUtil.isEmpty(map.get("media_source")) ? "" : map.get("media_source"));
            jsonObject.put("os", "Android_" + Build.VERSION.RELEASE);
            String aid = "", sid = "", ouid = "";
            Iterator<String> it = map.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                if ("allianceid".equalsIgnoreCase(key)) {
                    aid = StringUtil.isEmpty(map.get(key)) ? "" : map.get(key);
                } else if ("sid".equalsIgnoreCase(key)) {
                    sid = StringUtil.isEmpty(map.get(key)) ? "" : map.get(key);
                } else if ("ouid".equalsIgnoreCase(key)) {
                    ouid = StringUtil.isEmpty(map.get(key)) ? "" : map.get(key);
                }
            }
            jsonObject.put("aid", aid);
            jsonObject.put("sid", sid);
            jsonObject.put("ouid", ouid);
            jsonObject.put("bid", StringUtil.isEmpty(map.get("bid")) ? "" : map.get("bid"));
            jsonObject.put("cid", StringUtil.isEmpty(map.get("cid")) ? "" : map.get("cid"));
            jsonObject.put("did", StringUtil.isEmpty(map.get("did")) ? "" : map.get("did"));
            jsonObject.put("scene", StringUtil.isEmpty(map.get("scene")) ? "" : map.get("scene"));

        } catch (Exception ee) {
            LogUtil.error("Exception", ee);
        }
        pushUBTEventData("log_app_conversion_info", "index", jsonObject, "app-home");
    }

    /**
     * A null parameter is replaced by an empty object. The platform is the lowercase "android",
     * unlike the "Android" that pushSubscribeEventData adds. Exceptions are dropped without
     * logging.
     */
    public static void sendDefaultPlatformUBTEventRequest(String eventName, String eventType, JSONObject jsonParam) {
        try {
            jsonParam = (jsonParam == null) ? new JSONObject() : jsonParam;
            jsonParam.put("platform", "android");
            pushUBTEventDataV2(eventName, eventType, jsonParam);
        } catch (Exception ignored) {
        }
    }

    /**
     * 切后台和切前台上报记录
     *
     * @param eventName 事件名称
     */
    public static void sendEventToUBTWhenAppEnterForegroundOrBackground(String eventName) {
        JSONObject jsonObject = new JSONObject();
        // An empty event name sends nothing. The timestamp uses the pattern yyyy-MM-dd HH:mm:ss,
        // such as "2020-01-02 03:04:05".
        if (!StringUtil.isEmpty(eventName)) {
            try {
                jsonObject.put("time", DateTimeHelper.now().toString("yyyy-MM-dd HH:mm:ss"));
            } catch (Exception ee) {
                LogUtil.error("Exception", ee);
            }
            pushUBTEventData(eventName, "index", jsonObject, "app-home");
        }
    }

    /**
     * 会员福利或会员权益事件上报
     */
    public static void sendMemberWealOrMemberRightsEventToUBT(
            @NonNull String eventName,
            @Nullable String sceneCategory,
            @Nullable String sceneId,
            @Nullable JSONObject jsonParam) {
        // The alliance id, sid and ouid come from these marketing parameters; a null value drops
        // its key from the payload.
        Map<String, Object> aidmap = AllianceTracker.getMarketingParams();
        try {
            {
                JSONObject jsonObject = null;
                // A null or empty parameter starts a fresh object. Otherwise only isSuccess and
                // errMessage are copied into a new object, so other keys are not sent and the
                // caller's object is left unchanged.
                if (jsonParam == null || jsonParam.length() <= 0) {
                    jsonObject = new JSONObject();
                } else {
                    jsonObject = new JSONObject(jsonParam, new String[]{"isSuccess", "errMessage"});
                }

                jsonObject.put("channel", "APP");
                jsonObject.put("pageCodeUbt", "APP_HOME_INDEX");
                jsonObject.put("SceneCategory", StringUtil.isEmpty(sceneCategory) ? "" : sceneCategory);
                jsonObject.put("SceneId", StringUtil.isEmpty(sceneId) ? "" : sceneId);
                jsonObject.put("aid", aidmap.get("allianceid"));
                jsonObject.put("sid", aidmap.get("sid"));
                jsonObject.put("ouid", aidmap.get("ouid"));
                pushUBTEventData(eventName, "index", jsonObject, "app-home");
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Read by pushUBTEventDataV2 on the next event to choose its tid.
     */
    public static void updateCurrentSystemCode(String code) {
        UBTUtil.getInstance().currentSystemCode = code;
    }
}
