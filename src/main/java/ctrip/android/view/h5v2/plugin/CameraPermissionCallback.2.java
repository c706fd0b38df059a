package ctrip.android.view.h5v2.plugin;

import android.content.pm.PackageManager;

import ctrip.android.basebusiness.permission.CTPermissionHelper;
import ctrip.foundation.util.LogUtil;

public class CameraPermissionCallback implements CTPermissionHelper.CTPermissionCallback {

    public final ScanQRCodeTask scanTask;

    public CameraPermissionCallback(ScanQRCodeTask task) {
        this.scanTask = task;
    }

    @Override
    public void onPermissionCallback(String[] permissions, CTPermissionHelper.PermissionResult[] permissionResults) {

        if (permissions != null && permissions.length > 0 && permissionResults != null && permissionResults.length > 0) {
            if ("android.permission.CAMERA".equalsIgnoreCase(permissions[0]) && permissionResults[0].grantResult == PackageManager.PERMISSION_GRANTED) {
                scanTask.plugin.startScanQRCode(scanTask.command);

            } else {
                scanTask.plugin.callBackToH5(scanTask.command.getCallbackTagName(), "No Permissions", null);
            }
        }
    }

    @Override
    public void onPermissionsError(String msg, String[] permissions, CTPermissionHelper.PermissionResult[] permissionResults) {
        LogUtil.e(scanTask.plugin.TAG, "request permission error:" + msg);
    }
}
