package ctrip.base.ui.mediatools.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import ctrip.business.pic.album.utils.PicCompPermissionsUtil;

/**
 * Permission helpers of the media tools that also know Android 14's partial media access (the user
 * chose some pictures only).
 */
public class CTMediaToolsPermissionsUtilV2 extends CTMediaToolsPermissionsUtil {

    public enum PermissionStatus {
        /** every requested permission is granted */
        ALL_AGREE,
        /** only the user-selected pictures may be read */
        PART_AGREE,
        /**
         * neither full nor partial read access
         */
        NO_PERMISSION
    }

    /**
     * ALL_AGREE when every permission is held; PART_AGREE when they are not but, on Android 14 and
     * later, the user-selected media permission is; else NO_PERMISSION.
     */
    public static PermissionStatus checkMediaPermissionStatus(String[] permissions) {
        // Order matters: PART_AGREE is only reported once full access has been ruled out.
        if (PicCompPermissionsUtil.checkHasPermissions(permissions)) {
            return PermissionStatus.ALL_AGREE;
        }
        // READ_MEDIA_VISUAL_USER_SELECTED exists only from API 34; the version check comes first,
        // so older devices never query it.
        if (Build.VERSION.SDK_INT >= 34
                && PicCompPermissionsUtil.checkHasPermission(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)) {
            return PermissionStatus.PART_AGREE;
        }
        return PermissionStatus.NO_PERMISSION;
    }

    /**
     * Media can be queried with full or partial access.
     */
    public static boolean hasQueryPermission(PermissionStatus status) {
        return status == PermissionStatus.ALL_AGREE || status == PermissionStatus.PART_AGREE;
    }

    /**
     * Opens this app's page in the system settings, where the user can grant the permissions.
     */
    public static void goSettingPermissions(Context context) {
        if (context == null) {
            return;
        }
        // A device without this settings screen throws; the failure is only logged.
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, or
            // startActivity throws.
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
