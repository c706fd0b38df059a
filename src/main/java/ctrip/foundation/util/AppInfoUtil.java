/*
 * Answers questions about the running app process. It gives the process name, looked up once and
 * then cached, and whether that process is the package's main one. It reports foreground state and
 * the top activity through FoundationContextHolder, and keeps a flag the app sets for IBU builds.
 * On Android 11 and later it also reads the system's record of how the previous process ended.
 * getLastExitInfo fetches that record, and getExitReason turns its numeric reason into a fixed
 * text label for reporting.
 */
package ctrip.foundation.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.List;

import ctrip.foundation.FoundationContextHolder;

/**
 * Facts about the running app: its process, whether it is in the foreground, why it last ended.
 */
public class AppInfoUtil {

    /** Whether this build is the international (IBU) app; set by the app at start. */
    private static volatile boolean inIBUApp;

    /**
     * Written only when a lookup finds a name. A failed lookup leaves it null, so the next call
     * tries again.
     */
    private static String currentProcessName;

    public static String getCurrentProcessName() {
        if (currentProcessName != null) {
            return currentProcessName;
        }
        // API 28 added Application.getProcessName, which needs no system service. Older releases
        // search the running processes for this process's pid instead.
        if (Build.VERSION.SDK_INT >= 28) {
            currentProcessName = Application.getProcessName();
            return currentProcessName;
        }
        Context context = FoundationContextHolder.getContext();
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
            // The process list can be null or can lack this pid. The name then stays null, and
            // isMainProcess treats the process as the main one.
            if (processes != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        currentProcessName = info.processName;
                        break;
                    }
                }
            }
        }
        return currentProcessName;
    }

    /**
     * The main process is the one named exactly like the package, so a name such as "pkg:remote"
     * is not main. A null context or an unknown name both give true.
     */
    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return true;
        }
        String processName = getCurrentProcessName();
        return processName == null || processName.equals(context.getPackageName());
    }

    public static boolean isAppOnForeground() {
        return FoundationContextHolder.isAppOnForeground();
    }

    public static void setInIBUApp(boolean value) {
        inIBUApp = value;
    }

    public static boolean isInIBUApp() {
        return inIBUApp;
    }

    public static String getTopActivityName(Activity activity) {
        // The given activity is used first, then the holder's current activity. With neither, the
        // result is "" rather than null.
        Activity top = activity != null ? activity : FoundationContextHolder.getCurrentActivity();
        return top == null ? "" : top.getClass().getName();
    }

    /** Why the app's previous process ended (Android 11 and later), else null. */
    public static ApplicationExitInfo getLastExitInfo() {
        Context context = FoundationContextHolder.getContext();
        // getHistoricalProcessExitReasons exists only from API 30, so the version check must come
        // before the system-service call.
        if (context == null || Build.VERSION.SDK_INT < 30) {
            return null;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        // A pid of 0 matches any process of this package, and maxNum 1 keeps only the newest
        // record, which the system lists first.
        List<ApplicationExitInfo> infos = am.getHistoricalProcessExitReasons(context.getPackageName(), 0, 1);
        return infos == null || infos.isEmpty() ? null : infos.get(0);
    }

    /**
     * Reason codes not listed below, such as ones added by later Android releases, become
     * "UNKNOWN". A null info gives "".
     */
    public static String getExitReason(ApplicationExitInfo info) {
        if (info == null) {
            return "";
        }
        switch (info.getReason()) {
            case ApplicationExitInfo.REASON_EXIT_SELF:
                return "EXIT_SELF";
            case ApplicationExitInfo.REASON_SIGNALED:
                return "SIGNALED";
            case ApplicationExitInfo.REASON_LOW_MEMORY:
                return "LOW_MEMORY";
            case ApplicationExitInfo.REASON_CRASH:
                return "CRASH";
            case ApplicationExitInfo.REASON_CRASH_NATIVE:
                return "CRASH_NATIVE";
            case ApplicationExitInfo.REASON_ANR:
                return "ANR";
            case ApplicationExitInfo.REASON_INITIALIZATION_FAILURE:
                return "INITIALIZATION_FAILURE";
            case ApplicationExitInfo.REASON_PERMISSION_CHANGE:
                return "PERMISSION_CHANGE";
            case ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE:
                return "EXCESSIVE_RESOURCE_USAGE";
            case ApplicationExitInfo.REASON_USER_REQUESTED:
                return "USER_REQUESTED";
            case ApplicationExitInfo.REASON_USER_STOPPED:
                return "USER_STOPPED";
            case ApplicationExitInfo.REASON_DEPENDENCY_DIED:
                return "DEPENDENCY_DIED";
            case ApplicationExitInfo.REASON_OTHER:
                return "OTHER";
            default:
                return "UNKNOWN";
        }
    }
}
