/*
 * Turns share events into UBT dev traces, traces and metrics, each built as a key-value map under
 * a fixed event name. The third-party open path logs errCode 0 right away, then rechecks after a
 * delay through the shared CTShareConfig source and logs errCode 1 if the app is still in the
 * foreground. Other helpers log the WeChat request fields, the init template types and click
 * events.
 */
package ctrip.business.share.util;

import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import ctrip.business.share.content.bean.CTShareTemplateItem;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CTShareLogUtil {

    public static final String LOG_SHARE_APP_WEIBO = "weibo";
    public static final String LOG_SHARE_APP_WECHAT = "wechat";
    public static final String LOG_SHARE_APP_QQ = "qq";

    /**
     * res is 0 when the third-party open starts and 1 when the app is still in the foreground
     * after the delay.
     */
    private static void logOpenThirdPage(String shareApp, int res) {
        Map<String, Object> metricMap = new HashMap<String, Object>();
        metricMap.put("errCode", res);
        metricMap.put("shareType", shareApp);
        UBTLogUtil.logDevTrace("o_bbz_share_open_third_page", metricMap);
    }

    public static void logShareThirdPage(String shareApp, int res) {
        logOpenThirdPage(shareApp, res);
    }

    public static void logCheckNotInstalled(String appName) {

        Map<String, Object> metricMap = new HashMap<String, Object>();
        metricMap.put("appName", appName);
        // The metric value is a constant 0; only the event name and appName tag carry information.
        UBTLogUtil.logMetric("o_platform_share_check_not_installed", 0F, metricMap);
    }

    /**
     * A null request logs nothing; a request without a message logs only transaction and
     * userOpenId.
     */
    public static void shareCallWXApiParams(SendMessageToWX.Req req) {
        if (req == null) {
            return;
        }
        Map<String, Object> metricMap = new HashMap<String, Object>();
        metricMap.put("transaction", req.transaction);
        metricMap.put("userOpenId", req.userOpenId);
        if (req.message != null) {
            metricMap.put("title", req.message.title);
            metricMap.put("description", req.message.description);
            // Media fields are picked by runtime type; both the mini-program and webpage branches
            // write the same webpageUrl key.
            if (req.message.mediaObject instanceof WXMiniProgramObject) {
                WXMiniProgramObject wxMiniProgramObject = (WXMiniProgramObject) req.message.mediaObject;
                metricMap.put("miniprogramType", wxMiniProgramObject.miniprogramType);
                metricMap.put("webpageUrl", wxMiniProgramObject.webpageUrl);
                metricMap.put("path", wxMiniProgramObject.path);
                metricMap.put("withShareTicket", wxMiniProgramObject.withShareTicket);
            }
            if (req.message.mediaObject instanceof WXWebpageObject) {
                WXWebpageObject wxWebpageObject = (WXWebpageObject) req.message.mediaObject;
                metricMap.put("webpageUrl", wxWebpageObject.webpageUrl);
            }
            if (req.message.mediaObject instanceof WXImageObject) {
                WXImageObject wxImageObject = (WXImageObject) req.message.mediaObject;
                metricMap.put("imagePath", wxImageObject.imagePath);
            }
            if (req.message.mediaObject instanceof WXTextObject) {
                WXTextObject wxTextObject = (WXTextObject) req.message.mediaObject;
                metricMap.put("text", wxTextObject.text);
            }
        }
        Map<String, Object> params = new HashMap<String, Object>();
        // The whole map is flattened with toString into one wxParams value such as {title=...,
        // path=...}, with key order set by HashMap.
        params.put("wxParams", metricMap.toString());
        UBTLogUtil.logDevTrace("c_bbz_share_wx_request", params);
    }

    public static void shareInitLog(Map<String, ?> map, List<CTShareTemplateItem> result) {
        // Copying into a new map leaves the caller's map unchanged.
        Map<String, Object> metricMap = new HashMap<String, Object>();
        if (map != null) {
            metricMap.putAll(map);
        }
        if (!CTUtil.isEmptyCollection(result)) {
            String ttype = "";
            // Types are joined with a trailing comma: templates of types A and B give "A,B,".
            for (CTShareTemplateItem item : result) {
                ttype += item.templateType + ",";
            }
            if (!TextUtils.isEmpty(ttype)) {
                metricMap.put("ttype", ttype);
            }
        }
        UBTLogUtil.logTrace("c_share_init", metricMap);
    }

    public static void shareInitOneLog(Map<String, ?> map) {
        UBTLogUtil.logTrace("c_share_init_one", map);
    }

    public static void shareOperationClickLog(Map<String, ?> map) {
        // Needs a non-null mutable map; the caller's own map loses its event key before it is
        // logged.
        map.remove("event");
        UBTLogUtil.logTrace("c_share_operation_click", map);
    }

    /**
     * The 2000 ms recheck only logs when the app is still in the foreground, which reads as the
     * third-party page never having taken over.
     */
    public static void startOpenThirdAppLog(final String shareApp) {
        logOpenThirdPage(shareApp, 0);
        // 2秒后若应用仍在前台，记录第三方页面未打开
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The source may still be unset when the delayed check runs; then no follow-up is
                // logged.
                if (CTShareConfig.getInstance().getShareConfigSource() != null && CTShareConfig.getInstance().getShareConfigSource().isAppOnForegroundFroShare()) {
                    CTShareLogUtil.logShareThirdPage(shareApp, 1);
                }
            }
        }, 2000);
    }
}
