/*
 * Reports whether both the running Android version and the app's targetSdkVersion reach API 33, 34
 * or 35, so callers take the newer path only when both apply.
 */
package ctrip.base.ui.imageeditor.styleimpl.permission;

import android.os.Build;

import ctrip.foundation.FoundationContextHolder;

/**
 * @title  CTargetSDKAdapterUtil
 * @des:
 */

public class CTargetSDKAdapterUtil {
    /**
     * 获取targetSdkVersion
     *
     * @return
     */
    public static int getTargetSdkVersion() {
        // If reading the application info fails, the value stays 0 and every at-least check below
        // returns false.
        int targetSdkVersion = 0;
        try {
            targetSdkVersion = FoundationContextHolder.getApplication().getApplicationInfo().targetSdkVersion;
        } catch (Exception e) {
        }
        return targetSdkVersion;
    }

    /**
     * SDK和targetSdkVersion都 >= 33
     *
     * @return
     */
    public static boolean isSdkAndTargetAtLeast33() {
        return isSdkAtLeast33() && isTargetSdkAtLeast33();
    }

    /**
     * SDK版本 >= 33
     *
     * @return
     */
    public static boolean isSdkAtLeast33() {
        return Build.VERSION.SDK_INT >= 33;
    }

    /**
     * targetSdkVersion >= 33
     *
     * @return
     */
    public static boolean isTargetSdkAtLeast33() {
        return getTargetSdkVersion() >= 33;
    }

    /**
     * Example: SDK_INT 35 with target 34 passes the 34 check but fails the 35 check.
     */
    public static boolean isSDKAndTargetSdkVersionAbove34() {
        return Build.VERSION.SDK_INT >= 34 && getTargetSdkVersion() >= 34;
    }

    public static boolean isSDKAndTargetSdkVersionAbove35() {
        return Build.VERSION.SDK_INT >= 35 && getTargetSdkVersion() >= 35;
    }
}
