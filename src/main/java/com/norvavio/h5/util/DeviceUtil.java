package com.norvavio.h5.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

/** Device facts for the H5 container's plugins. */
public class DeviceUtil {

    public static String getDeviceModel() {
        return ctrip.foundation.util.DeviceUtil.getDeviceModel();
    }

    public static int getPixelFromDip(DisplayMetrics metrics, float dip) {
        return ctrip.foundation.util.DeviceUtil.getPixelFromDip(metrics, dip);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return ctrip.foundation.util.DeviceUtil.isAppInstalled(context, packageName);
    }

    /** True when some activity can handle the intent. */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}
