package ctrip.base.ui.mediatools.util;

import android.Manifest;

import ctrip.android.basebusiness.permission.CTPermissionHelper;
import ctrip.base.ui.imageeditor.styleimpl.permission.CIRequestPermission;
import ctrip.business.pic.album.utils.PicCompPermissionsUtil;

/**
 * The permissions the media tools ask for, and whether they are held.
 */
public class CTMediaToolsPermissionsUtil {

    /**
     * True only when every listed permission is granted; a null array gives false.
     */
    public static boolean checkHasPermissions(String[] permissions) {
        return PicCompPermissionsUtil.checkHasPermissions(permissions);
    }

    /**
     * True when a request came back with every permission granted; null or empty gives false.
     */
    public static boolean checkResultPermissions(CTPermissionHelper.PermissionResult[] permissionResults) {
        // An empty result counts as refused, not as nothing left to grant.
        if (permissionResults == null || permissionResults.length == 0) {
            return false;
        }
        for (CTPermissionHelper.PermissionResult result : permissionResults) {
            // A null entry counts as refused, so a partly filled result array never passes.
            if (result == null || !result.isGranted()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reading images and videos: split in two on Android 13 and later, else the storage read.
     */
    public static String[] getOpenMediaPickerPermissions() {
        return CIRequestPermission.getRequiredPermissions();
    }

    public static String[] getOpenCameraPermissions() {
        // A new array is made on each call, so a caller may change it freely.
        return new String[]{Manifest.permission.CAMERA};
    }

    public static String[] getAudioPermissions() {
        return new String[]{Manifest.permission.RECORD_AUDIO};
    }

    public static String[] getOpenVideoRecordPermissions() {
        // Video recording asks for camera and microphone together, unlike the single-permission
        // arrays above.
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    }
}
