/*
 * Checks whether the app may draw overlay windows and, if not, sends the user to the system or
 * vendor settings, reporting the outcome through an optional callback. From API 23 it uses
 * Settings.canDrawOverlays, except on API 26, which uses an AppOpsManager check. Below API 23 it
 * calls checkOp reflectively and, on MIUI or Meizu ROMs, opens their own permission screens. The
 * callback fires synchronously, so false means the user was prompted, not that permission was
 * refused.
 */
package com.ctrip.ibu.localization.shark.sharkeditor;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import java.lang.reflect.Method;

public class FloatingViewPermission {
    /**
     * Set to true whenever the permission was missing and the user was prompted; nothing here
     * resets it.
     */
    public static boolean isPermissionChecked = false;

    public interface OnDrawOverlaysPermissionCallback {
        void onPermissionResult(boolean hasPermission);
    }


    /**
     * 检测 悬浮窗 是否能被创建
     *
     * @param activity
     */
    public static void checkDrawOverlayPermission(Context activity, OnDrawOverlaysPermissionCallback callback) {
        // From API 23 up the overlay setting is checked. Exactly API 26 uses the AppOps check
        // instead of canDrawOverlays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasPermission;
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                hasPermission = checkDrawOverlayPermissionV26(activity);
            } else {
                hasPermission = Settings.canDrawOverlays(activity);
            }
            if (hasPermission) {
                if (callback != null) {
                    callback.onPermissionResult(true);
                }
            } else {
                // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity.
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                isPermissionChecked = true;
                if (callback != null) {
                    callback.onPermissionResult(false);
                }
            }
        } else {
            if (checkOps(activity)) {
                if (callback != null) {
                    callback.onPermissionResult(true);
                }
            } else {
                Toast.makeText(activity, "Shark floating button require floating window permission", Toast.LENGTH_SHORT).show();
                // On other ROMs below API 23 only the toast is shown.
                if (RomUtils.isMiuiRom()) {
                    ThirdParyPermissionUtils.applyMiuiPermission(activity);
                } else if (RomUtils.isMeizuRom()) {
                    ThirdParyPermissionUtils.applyMeizuPermission(activity);
                }
                isPermissionChecked = true;
                if (callback != null) {
                    callback.onPermissionResult(false);
                }
            }
        }
    }

    /**
     * Checks the system-alert-window app op for this process's uid and package; only MODE_ALLOWED
     * counts as granted.
     */
    private static boolean checkDrawOverlayPermissionV26(Context context) {
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Calls checkOp(int, int, String) by reflection with op code 24, the calling uid and the
     * package name. Any exception, including a missing method, falls through to false.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static boolean checkOps(Context context) {
        try {
            Object object = context.getSystemService(Context.APP_OPS_SERVICE);
            if (object == null) {
                return false;
            }
            Class opsClass = object.getClass();
            Class[] paramTypes = new Class[3];
            paramTypes[0] = int.class;
            paramTypes[1] = int.class;
            paramTypes[2] = String.class;
            Method method = opsClass.getMethod("checkOp", paramTypes);
            if (method == null) {
                return false;
            }
            Object[] args = new Object[3];
            args[0] = 24;
            args[1] = Binder.getCallingUid();
            args[2] = context.getPackageName();
            int m = (Integer) method.invoke(object, args);
            // Even a refused op counts as granted unless RomUtils reports a domestic special ROM,
            // e.g. a non-allowed mode on a stock ROM returns true.
            return m == AppOpsManager.MODE_ALLOWED || !RomUtils.isDomesticSpecialRom();
        } catch (Exception ex) {
        }
        return false;
    }

}
