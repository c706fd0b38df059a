package ctrip.android.view.h5v2.plugin;

import android.Manifest;
import android.content.pm.PackageManager;

import ctrip.android.basebusiness.permission.CTPermissionHelper;
import ctrip.foundation.util.LogUtil;

public class CameraPermissionCallback implements CTPermissionHelper.CTPermissionCallback{
    public final CameraPermissionRunnable runnable;

    public CameraPermissionCallback(CameraPermissionRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onPermissionCallback(String[] permissions, CTPermissionHelper.PermissionResult[] permissionResults) {
        if (permissions == null || permissions.length <= 0 || permissionResults == null || permissionResults.length <= 0) {
            return;
        }
        if (Manifest.permission.CAMERA.equalsIgnoreCase(permissions[0]) && permissionResults[0].grantResult == PackageManager.PERMISSION_GRANTED) {
            runnable.plugin.startScanQRCode(runnable.command);
        } else {
            runnable.plugin.callBackToH5(runnable.command.getCallbackTagName(), "No Permissions", null);
        }
    }

    @Override
    public void onPermissionsError(String permission, String[] permissions, CTPermissionHelper.PermissionResult[] permissionResults) {
        LogUtil.e(runnable.plugin.TAG, "request permission error:" + permission);
    }
}
