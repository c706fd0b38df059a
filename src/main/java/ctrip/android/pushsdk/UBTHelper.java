/*
 * Reports push service events to the UBTMobileAgent tracker and keeps heartbeat counts across
 * restarts through PushConfig. init saves the tracker's app key, client id and environment into
 * PushConfig and sets the shared UBT_INIT flag. initUBTFromParameters reads those values back and
 * initializes the agent, and traceDaemon and traceHeartbeat call it whenever the flag is still
 * false. Heartbeat counts are kept twice: persisted totals that are uploaded and reset at most
 * once an hour, and in-process totals sent with every heartbeat call.
 */
package ctrip.android.pushsdk;

import android.content.Context;
import android.os.SystemClock;

import com.ctrip.ubt.mobile.Environment;
import com.ctrip.ubt.mobile.UBTMobileAgent;

import java.util.HashMap;
import java.util.Map;

public final class UBTHelper {
    /**
     * One hour in milliseconds (1000 * 60 * 60 = 3,600,000), compared against differences of
     * SystemClock.elapsedRealtime.
     */
    private static final int UPLOAD_INTERVAL = 1000 * 60 * 60;
    private static final String DAEMON_TRACE_KEY = "O_PushService_Awaken";
    private static final String HEARTBEAT_TRACE_KEY = "O_PushService_Heartbeat";
    public static boolean UBT_INIT = false;
    private static int heartbeatSuccessCount = 0;
    private static int heartbeatFailCount = 0;
    /**
     * Starts at 0 and later holds an elapsedRealtime value, so the first heartbeat in a process
     * uploads only if the device has been up for at least an hour.
     */
    private static long lastTraceHeartbeatTime = 0;
    /**
     * These in-memory counters and the start time below are never reset, so each heartbeat trace
     * reports totals since the class was loaded in this process.
     */
    private static int trace_heartbeatSuccessCount = 0;
    private static int trace_heartbeatFailCount = 0;
    private static String trace_heartbeatBeginTime = "" + System.currentTimeMillis();

    /**
     * Stores the parameters for later initUBTFromParameters calls and marks UBT_INIT true without
     * calling the agent's init itself. env must not be null, since its toString is used here and
     * in setUBTParameters.
     */
    public static void init(Context context, String appkey, String clientid, Environment env) {
        setUBTParameters(appkey, clientid, env);
        PushLog.d("UBT", String.format("UBT inited from init.appid:%s,clientid:%s,env:%s",
                appkey, clientid, env.toString()));
        UBT_INIT = true;
    }

    private static final String WEAK_UP_From_KEY = "o_wake_up_from";
    private static final String WEAK_UP_TO_KEY = "o_wake_up_to";


    /**
     * Any failure is swallowed before UBT_INIT is set, including an env string that
     * Environment.valueOf does not recognize. The flag then stays false, so the next traceDaemon
     * or traceHeartbeat call tries again.
     */
    public static void initUBTFromParameters() {
        try {
            Context context = PushSDK.getContext();
            String appkey = PushConfig.getUBTAppId(context);
            String clientid = PushConfig.getUBTClientId(context);
            Environment env = Environment.valueOf(PushConfig.getUBTEnv(context));
            UBTMobileAgent.getInstance().init(context, appkey, clientid, false, env);
            UBT_INIT = true;
            PushLog.d("UBT", String.format("UBT inited from paramters.appid:%s,clientid:%s,env:%s",
                    appkey, clientid, env.toString()));
        } catch (Exception e) {
        }
    }

    private static void setUBTParameters(String appkey, String clientid, Environment env) {
        Context context = PushSDK.getContext();
        PushConfig.setUBTAppId(context, appkey);
        PushConfig.setUBTClientId(context, clientid);
        PushConfig.setUBTEnv(context, env.toString());
        PushLog.d("UBT", String.format("UBT paramters set to local.appid:%s,clientid:%s,env:%s", appkey, clientid, env.toString()));
    }

    public static void traceDaemon() {
        if (!UBT_INIT) {
            PushLog.d("UBT", "UBT not inited.");
            initUBTFromParameters();
        }
        UBTMobileAgent.getInstance().trace(DAEMON_TRACE_KEY, null);
        PushLog.d("UBT", "traceDaemon.");
    }

    /**
     * A result of "t" in any case counts as success; any other string counts as failure, and a
     * null result throws. Example: persisted T=3 and F=1 with result "T" give T=4. If an hour has
     * passed, 4 and 1 are uploaded and then saved as 0 and 0; otherwise 4 and 1 are saved back.
     */
    public static void traceHeartbeat(String result) {
        if (!UBT_INIT) {
            PushLog.d("UBT", "UBT not inited.");
            initUBTFromParameters();
        }
        final Context context = PushSDK.getContext();
        heartbeatSuccessCount = PushConfig.getHeartbeatSuccessCount(context);
        heartbeatFailCount = PushConfig.getHeartbeatFailCount(context);
        if (result.toLowerCase().equals("t")) {
            heartbeatSuccessCount++;
            trace_heartbeatSuccessCount++;
        } else {
            heartbeatFailCount++;
            trace_heartbeatFailCount++;
        }
        long currentTime = SystemClock.elapsedRealtime();
        if (currentTime - lastTraceHeartbeatTime >= UPLOAD_INTERVAL) {
            Map<String, Object> properties = new HashMap<String, Object>();
            properties.put("T", heartbeatSuccessCount);
            properties.put("F", heartbeatFailCount);
            UBTMobileAgent.getInstance().trace(HEARTBEAT_TRACE_KEY, properties);
            lastTraceHeartbeatTime = currentTime;
            PushLog.d("UBT", String.format("traceHeartbeat.T:%d,F:%d", heartbeatSuccessCount, heartbeatFailCount));
            heartbeatSuccessCount = 0;
            heartbeatFailCount = 0;
        } else {
            PushLog.d("UBT", String.format("Heartbeat no trace.T:%d,F:%d", heartbeatSuccessCount, heartbeatFailCount));
        }
        // Saved after either branch, so the reset to zero after an upload persists, and counts
        // gathered without an upload survive a restart.
        PushConfig.setHeartbeatSuccessCount(context, heartbeatSuccessCount);
        PushConfig.setHeartbeatFailCount(context, heartbeatFailCount);


        //每次trace 都携带必要信息。
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("begin", trace_heartbeatBeginTime);
        properties.put("success", trace_heartbeatSuccessCount);
        properties.put("fail", trace_heartbeatFailCount);
        properties.put("current", "" + System.currentTimeMillis());
        traceUBT("o_push_hearbeat_key", properties);
    }


    public static void traceUBT(String key, Map properties) {
        UBTMobileAgent.getInstance().trace(key, properties, (short) 99);
    }

    /**
     * valid is inverted into a string: true sends "0" and false sends "1". traceWakeUpTo uses the
     * same mapping.
     */
    public static void traceWakeUpForm(boolean valid, String form) {
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("valid", valid ? "0":"1");
        properties.put("from", form);
        UBTMobileAgent.getInstance().trace(WEAK_UP_From_KEY, properties, (short) 99);
    }

    public static void traceWakeUpTo(boolean valid, String to) {
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("valid",  valid ? "0":"1");
        properties.put("to", to);
        UBTMobileAgent.getInstance().trace(WEAK_UP_TO_KEY, properties, (short) 99);
    }
}
