/*
 * Forwards page views, trace events and app traffic counters to UBTMobileAgent, calling every
 * agent method by reflection and discarding any exception. getInstance lazily creates the single
 * instance, whose constructor resolves the agent object. init then acts on the mode from
 * CommonUtils: no UBT, app-owned UBT (flag only), or SDK mode, which starts the agent and
 * registers and sends a first traffic reading. The static hasUBTInit flag gates every forwarding
 * call, so those calls do nothing until init sets the flag and after freeUBTEnv clears it.
 */
package com.ctrip.basebiz.phonesdk.wrap.utils;

import android.content.Context;
import android.net.TrafficStats;
import android.text.TextUtils;

import com.ctrip.basebiz.phonesdk.wrap.core.LogWriter;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientEnvironment;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.UBTModeType;
import com.ctrip.ubt.mobile.Environment;
import com.ctrip.ubt.mobile.UBTMobileAgent;

import java.lang.reflect.Method;
import java.util.Map;

public class LogTraceManager {

    private static LogTraceManager instance = null;
    public static final String AppID = "5069";
    /**
     * Agent class and the instance returned by its getInstance. object stays null if that lookup
     * fails, and every gated method checks for that.
     */
    private Class<?> clazz = null;
    private Object object = null;
    /**
     * Shared by all callers and public, so other code can read or change it. In app mode init sets
     * it without checking the agent.
     */
    public static boolean hasUBTInit = false;

    /**
     * Total bytes received by this app's UID. TrafficStats.UNSUPPORTED (-1) is reported as 0, so
     * metrics never carry a negative count.
     */
    private static long getReceivedBytes() {
        int uid = android.os.Process.myUid();
        return (TrafficStats.getUidRxBytes(uid) == TrafficStats.UNSUPPORTED) ? 0 : TrafficStats.getUidRxBytes(uid);
    }

    private static long getSentBytes() {
        int uid = android.os.Process.myUid();
        return (TrafficStats.getUidTxBytes(uid) == TrafficStats.UNSUPPORTED) ? 0 : TrafficStats.getUidTxBytes(uid);
    }

    /**
     * The environment name is DEV for a DEBUG client and PRD otherwise, and Enum.valueOf converts
     * it. If Environment has no such constant, the exception is swallowed and UBT stays
     * uninitialized.
     */
    private void initAppEnvironment(Context context) {
        String deviceId = DeviceUtils.getDeviceId(context);
        String currProcessName = DeviceUtils.getProcessName(context);
        // isDebuggable is true when the current process name equals the package name.
        boolean isDebuggable = currProcessName.equals(context.getPackageName());

        try {
            String ubtEnv = "";

            if (CommonUtils.getClientEnvironment() == ClientEnvironment.DEBUG) {
                ubtEnv = "DEV";
            } else {
                ubtEnv = "PRD";
            }

            Enum ubtEnvEnum = Enum.valueOf(Environment.class, ubtEnv);

            // the parameter types of the agent's init method are taken from the class itself
            Class<?>[] tArray = null;
            // Only the first declared method named init is used. getMethod then needs a public
            // method with those exact types; otherwise NoSuchMethodException is swallowed.
            if (clazz != null) {
                Method[] methodArray = clazz.getDeclaredMethods();
                for (Method method : methodArray) {
                    if ("init".equals(method.getName())) {
                        tArray = method.getParameterTypes();
                        break;
                    }
                }
            }

            // If no init method is found, nothing runs and hasUBTInit keeps its earlier value.
            if (tArray != null) {
                clazz.getMethod("init",
                        tArray)
                        .invoke(object,
                                context, AppID,
                                deviceId, isDebuggable, ubtEnvEnum);
                hasUBTInit = true;
                // initNativeDataFlow must run before logNativeDataFlow, so both metric names are
                // registered before the first send.
                initNativeDataFlow();
                logNativeDataFlow();
            }
        } catch (Exception e) {}
    }

    /**
     * Registers the current received and sent totals under two metric names, with a null extra
     * map. Both calls share one try, so if the first fails the second is skipped.
     */
    private void initNativeDataFlow() {
        long receivedBytes = getReceivedBytes();
        long sentBytes = getSentBytes();
        try {
            clazz.getMethod("initDeltaMetric",
                    String.class, long.class, Map.class)
                    .invoke(object,
                            "fx.ubt.mobile.pv.receivedBytes", receivedBytes, null);
            clazz.getMethod("initDeltaMetric",
                    String.class, long.class, Map.class)
                    .invoke(object,
                            "fx.ubt.mobile.pv.sentBytes", sentBytes, null);
        } catch (Exception e) {}
    }

    /**
     * Sends freshly read totals under the same two names that initNativeDataFlow registered.
     */
    private void logNativeDataFlow() {
        long receivedBytes = getReceivedBytes();
        long sentBytes = getSentBytes();
        try {
            clazz.getMethod("sendDeltaMetric",
                    String.class, long.class, Map.class)
                    .invoke(object,
                            "fx.ubt.mobile.pv.receivedBytes", receivedBytes, null);
            clazz.getMethod("sendDeltaMetric",
                    String.class, long.class, Map.class)
                    .invoke(object,
                            "fx.ubt.mobile.pv.sentBytes", sentBytes, null);
        } catch (Exception e) {}
    }

    /**
     * LogTraceUtils.initNetworkType runs before the agent lookup. If the reflective getInstance
     * call fails, clazz is set but object stays null, so the gated methods skip.
     */
    private LogTraceManager() {
        try {
            LogTraceUtils.initNetworkType();
            clazz = UBTMobileAgent.class;

            Method method = UBTMobileAgent.class.getMethod("getInstance");
            object = method.invoke(null);
        } catch (Exception e) {}
    }

    /**
     * Double-checked creation: the lock is taken only while instance is still null.
     */
    public static LogTraceManager getInstance() {
        if (instance == null) {
            synchronized (LogTraceManager.class) {
                if (instance == null) {
                    instance = new LogTraceManager();
                }
            }
        }

        return instance;
    }

    /**
     * NOUSEUBT clears the flag and USEUBT_APP sets it without touching the agent. Only USEUBT_SDK
     * starts the agent. A null mode throws NullPointerException at the switch.
     */
    public void init() {
        UBTModeType ubtModeType = CommonUtils.getUbtModeType();

        LogWriter.logDebugInfo("enter logtrace init method; ubtModeType = " + ubtModeType);
        switch (ubtModeType) {
            case NOUSEUBT:
                hasUBTInit = false;
                break;

            case USEUBT_APP:
                hasUBTInit = true;
                break;

            case USEUBT_SDK:
                initAppEnvironment(CommonUtils.getContext());
                break;

            default:
                break;
        }

    }

    /**
     * Acts only in SDK mode after a successful init. If appTerminated throws, the flag stays true;
     * in app mode the flag is never cleared here.
     */
    public void freeUBTEnv() {

        if (hasUBTInit && (CommonUtils.getUbtModeType() == UBTModeType.USEUBT_SDK)) {
            try {
                clazz.getMethod("appTerminated").invoke(object);
                hasUBTInit = false;
            } catch (Exception e) {}
        }

    }

    public void startPageView(String pageId) {
        if (hasUBTInit && clazz != null && object != null) {
            try {
                Method method = clazz.getMethod("startPageView", String.class);
                method.invoke(object, pageId);
            } catch (Exception e) {}
        }

    }

    public void endPageView() {
        if (hasUBTInit && clazz != null && object != null) {
            try {
                Method method = clazz.getMethod("endPageView");
                method.invoke(object);
            } catch (Exception e) {}
        }
    }

    public void startPageView(String pageId, Map<String, Object> enterParam) {
        if (hasUBTInit && clazz != null && object != null) {
            try {
                Method method = clazz.getMethod("startPageView", String.class, Map.class);
                method.invoke(object, pageId, enterParam);
            } catch (Exception e) {}
        }

    }

    /**
     * Same as the three-argument form with a null extra map.
     */
    public void logTrace(String key, Object value) {
        logTrace(key, value, null);
    }

    /**
     * The local log line is written whether or not UBT is active, whenever the key is non-empty
     * and the value non-null. For example, key "k" with value 5 logs "ubt_log, trace id: k, trace
     * data: 5".
     */
    public void logTrace(String key, Object value, Map<String, String> map) {

        LogWriter.logDebugInfo("enter logtrace method; hasUBTInit = " + hasUBTInit +
                ", class = " +
                clazz +
                ", object = " +
                object);

        if (hasUBTInit && clazz != null && object != null) {

            try {
                Method method = clazz.getMethod("trace",
                        String.class, Object.class, Map.class);
                method.invoke(object, key, value, map);
            } catch (Exception e) {}
        }

        if (!TextUtils.isEmpty(key) && value != null) {
            LogWriter.i("ubt_log", String.format("ubt_log, trace id: %s, trace data: %s",
                    key, value.toString()));
        }

    }

    /**
     * Passes the URL to the agent's processURL only when UBT is initialized and the agent was
     * resolved.
     */
    public void processURL(String url) {
        if (hasUBTInit && clazz != null && object != null) {
            try {
                Method method = clazz.getMethod("processURL", String.class);
                method.invoke(object, url);
            } catch (Exception e) {}
        }
    }
}
