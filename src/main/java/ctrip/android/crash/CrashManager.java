/*
 * Static entry point that stores the app id and creates a CrashEngine on each start call. The two
 * flags it holds are read by the engine's crash listener to decide whether a repeated crash may
 * trigger the data-clearing restore.
 */
package ctrip.android.crash;

import android.content.Context;

import unnamed.ConfigProvider;
import unnamed.CrashConfig;

public class CrashManager {
    public static String appId = "";
    public static CrashEngine engine;
    public static boolean crashEnabled;
    public static boolean debugEnabled;

    public static void start(Context context, String appId, CrashConfig config, ConfigProvider crashContextProvider){
        setAppId(appId);
        engine = new CrashEngine(appId, config, crashContextProvider);
    }


    /**
     * @return Is the Crash Debug Pattern Enabled
     */
    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * @return Is the Crash Mode Enabled
     */
    public static boolean isCrashEnabled() {
        return crashEnabled;
    }

    public static void setAppId(String appId) {
        CrashManager.appId = appId;
    }

}
