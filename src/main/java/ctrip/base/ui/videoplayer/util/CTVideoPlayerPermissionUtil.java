/*
 * Checks and requests the runtime permissions the video player needs before saving media.
 * hasPermission tests one permission against the application context from FoundationContextHolder,
 * and checkHasPermissions applies it across an array, stopping at the first denial.
 * checkHasWriteFilePermission asks CTPermissionHelper for the set chosen by
 * getOpenWriteFilePermissions. When the helper calls back, it checks that same set again and
 * passes the resulting boolean to the caller's listener.
 */
package ctrip.base.ui.videoplayer.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import ctrip.android.basebusiness.permission.CTPermissionHelper;
import ctrip.foundation.FoundationContextHolder;

import unnamed.PermissionCompat;

public class CTVideoPlayerPermissionUtil {
    public static boolean checkHasPermissions(String[] permissions) {
        // A null array counts as not granted, while an empty array yields true because the loop
        // body never runs.
        if (permissions == null) {
            return false;
        }
        boolean flag = true;
        for (int i = 0; i < permissions.length; i++) {
            flag = flag && hasPermission(permissions[i]);
            if (!flag) {//如果已经出现没有获取的，不继续尝试检测
                break;
            }
        }
        return flag;
    }

    public static void checkHasWriteFilePermission(final Activity activity, final OnCheckHasWriteFilePermission callback) {
        String[] needPermission = getOpenWriteFilePermissions();
        CTPermissionHelper.requestPermissions(
                activity,
                needPermission, new CTPermissionHelper.CTPermissionCallback() {
                    @Override
                    public void onPermissionCallback(String[] permissions, CTPermissionHelper.PermissionResult[] results) {
                        if (callback != null) {
                            // The boolean handed on comes from a fresh check of needPermission,
                            // not from the results array the helper supplied.
                            callback.onPermissionCheck(checkHasPermissions(needPermission));
                        }
                    }

                    @Override
                    public void onPermissionsError(String errorMsg, String[] permission, CTPermissionHelper.PermissionResult[] results) {

                    }
                }
        );
    }

    public static boolean hasPermission(String permission) {
        boolean flag = false;
        Context context = FoundationContextHolder.getContext();
        // Without an application context the permission is reported as missing rather than
        // throwing.
        if (context == null) {
            return false;
        }
        flag = PermissionCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        return flag;
    }

    public static String[] getOpenWriteFilePermissions() {
        // The two media-read permissions are used only when both the device and the app's target
        // SDK are at API 33 or later; otherwise the single external-storage write permission is
        // used.
        return CTVideoPlayerTargetSDKAdapterUtil.isSDKAndTargetSdkVersionAbove33() ? new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO} :
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public interface OnCheckHasWriteFilePermission {
        void onPermissionCheck(boolean hasPermission);
    }
}
