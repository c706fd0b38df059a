package com.ctrip.ubt.mobile.util;

import android.content.Context;
import android.widget.Toast;

import com.ctrip.ubt.mobile.common.Constant;
import com.ctrip.ubt.mobile.common.DispatcherContext;

/**
 * UBT debug switches. Debug mode is set by UBTInitiator.setUBTDebugMode; the debug sender
 * addresses and switches are UBT settings (Constant.DISPATCH_URL_DEBUG,
 * Constant.DISPATCH_URL_HTTP_POST_DEBUG, Constant.TCP_SERVER_IP_DEBUG, Constant.SwitchOpenHttpPost, IPV6_WIFI), read only in
 * debug mode.
 */
public class DebugUtil {
    private static volatile boolean debugMode = false;

    public static void setDebugMode(boolean on) {
        debugMode = on;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    private static String debugSetting(String key) {
        // Outside debug mode every debug setting reads as "", which callers see as unset.
        if (!debugMode) return "";
        return DispatcherContext.getInstance().getConfigString(key, "");
    }

    public static String getHTTPDebugUrl() {
        return debugSetting(Constant.DISPATCH_URL_DEBUG);
    }

    public static String getHTTP_POST_DebugUrl() {
        return debugSetting(Constant.DISPATCH_URL_HTTP_POST_DEBUG);
    }

    public static String getTCPDebugIP() {
        return debugSetting(Constant.TCP_SERVER_IP_DEBUG);
    }

    /** Whether the HTTP POST sender may be used; on unless turned off in debug mode. */
    public static boolean isSwitchOpenHttpPost() {
        // Only an explicit "0" in debug mode turns it off. Unset, any other value, or non-debug
        // mode keep it on.
        return !"0".equals(debugSetting(Constant.SwitchOpenHttpPost));
    }

    /** Whether the debug setting says the current wifi is an IPv6 test network. */
    public static boolean isCtripIpV6Wifi() {
        // Only "1" counts, and only in debug mode.
        return "1".equals(debugSetting("IPV6_WIFI"));
    }

    /** In debug mode, shows the page id being logged. */
    public static void showPageId(final String pageId) {
        if (!debugMode) return;
        final Context context = DispatcherContext.getInstance().getContext();
        if (context == null) return;
        // The toast is posted to the main thread, so this may be called from any thread.
        UBTThreadPool.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, "PageId: " + pageId, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
