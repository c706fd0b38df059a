package com.ctrip.ubt.mobile.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import com.ctrip.ubt.mobile.common.DispatcherContext;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

/** Process, permission and stack-trace helpers for UBT. */
public class SystemUtil {

    public static String getStackTrace(Throwable e) {
        if (e == null) return "";
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    /** Whether the app holds all of the given permissions. */
    public static boolean checkHasPermissions(String... permissions) {
        Context context = DispatcherContext.getInstance().getContext();
        if (context == null) return false;
        for (String permission : permissions) {
            if (context.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** The name of this process, or "" if it cannot be read. */
    public static String getCurrentProcessName() {
        if (Build.VERSION.SDK_INT >= 28) {
            String name = android.app.Application.getProcessName();
            if (name != null) return name;
        }
        Context context = DispatcherContext.getInstance().getContext();
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
                if (processes != null) {
                    int pid = Process.myPid();
                    for (ActivityManager.RunningAppProcessInfo info : processes) {
                        if (info.pid == pid) return info.processName;
                    }
                }
            }
        }
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/cmdline"))) {
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (Throwable e) {
            return "";
        }
    }
}
