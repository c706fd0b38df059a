package com.norvavio.business.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import ctrip.foundation.util.DeviceUtil;

/** Asks the package manager whether an app is installed and whether an intent has a handler. */
public final class ActivityStackManager {
    private ActivityStackManager() {
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return DeviceUtil.isAppInstalled(context, packageName);
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        // A null context or intent gives false instead of throwing.
        if (context == null || intent == null) {
            return false;
        }
        // MATCH_DEFAULT_ONLY counts only activities that take an implicit start, so true means
        // startActivity has a target.
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}
