/*
 * Reports whether the app may show notifications: a null context is treated as enabled, and any
 * other context is answered by the CToastSupport instance for it.
 */
package ctrip.android.basebusiness.permission;

import android.content.Context;

import ctrip.foundation.ProguardKeep;

import unnamed.CToastSupport;

/**
 * @Description: 通知权限工具类
 */
@ProguardKeep
public class NotificationPermissionUtils {

    /**
     * 通知权限是否开启
     */
    public static boolean areNotificationsEnabled(Context context) {
        if (context == null) {
            return true;
        }
        return CToastSupport.getInstance(context).areNotificationsEnabled();
    }


}
