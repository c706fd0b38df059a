/*
 * Static holder through which the monitor modules reach app-wide state: the config stored by
 * CTMonitor.init, the event listener list, and lookups forwarded to application, UBT, environment
 * and Matrix helpers. getAppId, getExtMap and createExtMap read sMonitorConfig, so CTMonitor.init
 * must have run first.
 */
package ctrip.business.performance;

import android.app.Application;
import android.os.Handler;

import com.ctrip.ubt.mobile.UBTMobileAgent;
import com.tencent.matrix.util.MatrixHandlerThread;

import ctrip.android.basebusiness.env.Env;
import ctrip.business.performance.config.CTMonitorConfig;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.FoundationLibConfig;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogPrivateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CTMonitorContext {
    /**
     * Created on the first addEventListener, and every access goes through synchronized static
     * methods.
     */
    private static List<CTMonitorEventListener> sEventListeners;

    public static CTMonitorConfig sMonitorConfig;

    /**
     * Starts at -1 and is not set anywhere in this class.
     */
    public static long appBootTime = -1;

    public synchronized static void addEventListener(CTMonitorEventListener listener) {
        if (sEventListeners == null) {
            sEventListeners = new ArrayList<>();
        }
        sEventListeners.add(listener);
    }

    public static String getAbiType() {
        return FoundationLibConfig.getBaseInfoProvider().getAbiType();
    }

    public static String getAppId() {
        return sMonitorConfig.getMCDAppId();
    }

    public static Application getApplication() {
        return FoundationContextHolder.getApplication();
    }

    public static Map<String, Object> createExtMap() {
        Map<String, Object> metricExtMap = getExtMap();
        // Returns a new map on each call, so callers may add entries without altering the config's
        // map; a null config map yields an empty one.
        return metricExtMap != null ? new HashMap<>(metricExtMap) : new HashMap<String, Object>();
    }

    public static String getBuildId() {
        return ctrip.android.basebusiness.env.Package.getPackageBuildID();
    }

    public static Map<String, Object> getExtMap() {
        return sMonitorConfig.getExtMap();
    }

    public static Handler getMonitorHandler() {
        // Monitor work shares Matrix's default handler thread rather than owning a thread of its
        // own.
        return MatrixHandlerThread.getDefaultHandler();
    }

    public static String getPageId() {
        return UBTMobileAgent.getInstance().getPageID();
    }

    public static Map<String, String> getPageMetaInfo() {
        return UBTLogPrivateUtil.getPageMetaInfo();
    }

    public static boolean isAppOnForeground() {
        return FoundationContextHolder.isAppOnForeground();
    }

    public static boolean isDebugEnv() {
        return Env.isTestEnv();
    }

    public static boolean logEnable() {
        return LogUtil.xlgEnabled();
    }

    /**
     * Returns the live list itself, or null before any listener has been added.
     */
    public synchronized static List<CTMonitorEventListener> getEventListeners() {
        return sEventListeners;
    }

    public synchronized static void removeEventListener(CTMonitorEventListener listener) {
        if (sEventListeners == null) {
            return;
        }
        sEventListeners.remove(listener);
    }
}
