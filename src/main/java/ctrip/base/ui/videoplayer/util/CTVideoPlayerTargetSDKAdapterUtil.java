/*
 * Reports the running Android API level and the app's declared target SDK, so callers can choose
 * behaviour that needs both to reach API 33 or API 35. The target SDK is read from the application
 * info, and any exception there yields 0, which makes every target-SDK check false.
 */
package ctrip.base.ui.videoplayer.util;

import android.os.Build;

import ctrip.foundation.FoundationContextHolder;

public class CTVideoPlayerTargetSDKAdapterUtil {
    public static int getTargetSdkVersion() {
        try {
            return FoundationContextHolder.getApplication().getApplicationInfo().targetSdkVersion;
        } catch (Exception e) {
        }
        return 0;
    }

    public static boolean isSDKAndTargetSdkVersionAbove33() {
        return isSDKVersionAbove33() && isTargetSdkVersionAbove33();
    }

    public static boolean isSDKVersionAbove33() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;//33
    }

    public static boolean isTargetSdkVersionAbove33() {
        return getTargetSdkVersion() >= Build.VERSION_CODES.TIRAMISU;
    }

    public static boolean isSDKAndTargetSdkVersionAbove35() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM && getTargetSdkVersion() >= Build.VERSION_CODES.VANILLA_ICE_CREAM; // 35
    }
}
