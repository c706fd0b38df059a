/*
 * Requests runtime permissions through a helper and reports a single granted or denied boolean to
 * the caller. The helper's per-permission results are not read; when the request finishes, every
 * requested permission is checked again against the application context, and the result is true
 * only if all of them are granted. The static helpers also supply the media-read permission set,
 * which depends on both the device SDK and the target SDK.
 */
package ctrip.base.ui.imageeditor.styleimpl.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import ctrip.android.basebusiness.permission.CTPermissionHelper;
import ctrip.foundation.FoundationContextHolder;

import unnamed.PermissionCompat;

/**
 * @title  CIRequestPermission
 * @des:
 */

public class CIRequestPermission implements IRequestPermission {
    public static boolean hasPermissions(String[] permissions) {
        return arePermissionsGranted(permissions);
    }

    public static boolean isPermissionGranted(String permission) {
        Context context = FoundationContextHolder.getContext();
        // Without an application context nothing can be checked, so the permission counts as not
        // granted.
        if (context == null) {
            return false;
        }
        return PermissionCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean arePermissionsGranted(String[] permissions) {
        // A null array gives false, but an empty array skips the loop and gives true.
        if (permissions == null) {
            return false;
        }
        for (String permission : permissions) {
            if (!isPermissionGranted(permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 多媒体选择获取访问权限：Android 13有区分
     *
     * @return
     */
    public static String[] getRequiredPermissions() {
        // Example: device SDK 34 with target 33 requests the two READ_MEDIA permissions, while
        // device SDK 34 with target 32 still requests READ_EXTERNAL_STORAGE.
        return CTargetSDKAdapterUtil.isSdkAndTargetAtLeast33()
                ? new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    @Override
    public void doRequestPermissions(Activity activity, final RequestPermissionsParam requestPermissionsParam, final OnRequestPermissionsCallback onRequestPermissionsCallback) {
        // A null param reports denial at once and starts no request.
        if (requestPermissionsParam == null) {
            if (onRequestPermissionsCallback != null) {
                onRequestPermissionsCallback.onPermissionsResult(false);
            }
            return;
        }
        CTPermissionHelper.requestPermissions(activity, requestPermissionsParam.getRequestPermissions(), new CTPermissionHelper.CTPermissionCallback() {
            @Override
            public void onPermissionCallback(String[] strings, CTPermissionHelper.PermissionResult[] permissionResults) {
                // Granted state is read fresh here rather than taken from permissionResults, so a
                // permission granted before the request also counts.
                if (CIRequestPermission.hasPermissions(requestPermissionsParam.getRequestPermissions())) {
                    if (onRequestPermissionsCallback != null) {
                        onRequestPermissionsCallback.onPermissionsResult(true);
                    }
                } else {
                    if (onRequestPermissionsCallback != null) {
                        onRequestPermissionsCallback.onPermissionsResult(false);
                    }
                }
            }

            @Override
            public void onPermissionsError(String s, String[] strings, CTPermissionHelper.PermissionResult[] permissionResults) {
                if (onRequestPermissionsCallback != null) {
                    onRequestPermissionsCallback.onPermissionsResult(false);
                }
            }
        });
    }

    @Override
    public RequestPermissionsParam getOpenImagesEditorRequestPermissionsParam() {
        // The editor's permission request carries no toast text.
        return new RequestPermissionsParam(getRequiredPermissions(), null);
    }
}
