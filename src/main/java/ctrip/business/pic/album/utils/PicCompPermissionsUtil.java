/*
 * Checks runtime permissions against the foundation context, returning false when no context
 * exists. checkHasPermissions requires every listed permission to be granted, returns false for a
 * null array, and returns true for an empty array.
 */
package ctrip.business.pic.album.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import ctrip.foundation.FoundationContextHolder;

import unnamed.PermissionCompat;

public class PicCompPermissionsUtil {

    /**
     * 检测是否有权限
     *
     * @param permission
     */
    public static boolean checkHasPermission(String permission) {
        Context context = FoundationContextHolder.getContext();
        if (context == null) {
            return false;
        }
        return PermissionCompat.checkSelfPermission(context, permission) ==
                PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkHasPermissions(String[] permissions) {
        if (permissions == null) {
            return false;
        }
        for (String permission : permissions) {
            // Stops at the first permission that is not granted.
            if (!checkHasPermission(permission)) {
                return false;
            }
        }
        return true;
    }

}
