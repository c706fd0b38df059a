package ctrip.android.basebusiness.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import ctrip.foundation.FoundationContextHolder;

/**
 * Facts about this launch of the app: whether it is the first launch of the installed version, and
 * whether the launch has finished (the first page is up).
 */
public class AppBootUtil {

    private static final String SP_NAME = "ctrip_app_boot";
    private static final String KEY_LAST_BOOT_VERSION = "last_boot_version";

    /**
     * Null means not decided yet; the answer is cached once decided.
     */
    private static Boolean firstBootForThisPackage;
    private static volatile boolean bootComplete;

    /**
     * True during the first launch after this version was installed or updated. Decided once per
     * process: the first call records the version.
     */
    public static synchronized boolean isFirstBootForThisPackage() {
        if (firstBootForThisPackage == null) {
            Context context = FoundationContextHolder.getContext();
            // Without a context the answer is false but not cached, so a later call can still
            // decide.
            if (context == null) {
                return false;
            }
            // versionName and versionCode joined, e.g. "1.2" and 3 give "1.2_3"; "" when the
            // package can't be read.
            String version = currentVersion(context);
            SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            // A fresh install has no stored version (null), so it counts as a first launch.
            firstBootForThisPackage = !version.equals(sp.getString(KEY_LAST_BOOT_VERSION, null));
            if (firstBootForThisPackage) {
                // The stored version changes at once, while the cached value keeps this process
                // answering true.
                sp.edit().putString(KEY_LAST_BOOT_VERSION, version).apply();
            }
        }
        return firstBootForThisPackage;
    }

    /** True once the app shows its first page. */
    public static boolean isBootComplete() {
        // A latch: once an activity has been seen it stays true, even when no activity is current
        // later.
        if (!bootComplete && FoundationContextHolder.getCurrentActivity() != null) {
            bootComplete = true;
        }
        return bootComplete;
    }

    private static String currentVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName + "_" + info.versionCode;
        } catch (Exception e) {
            return "";
        }
    }
}
