/*
 * Sends the answer to a camera permission request back to the plugin that asked for a QR scan. If
 * the camera permission is granted, the scan starts. Any other answer sends "No Permissions" to
 * the page's callback. Each constructor sets one owner field and leaves the other null. Every
 * branch checks runnable first and otherwise uses scanTask.
 */
package ctrip.android.view.h5v2.plugin;

import android.Manifest;
import android.content.pm.PackageManager;

import ctrip.android.basebusiness.permission.CTPermissionHelper;
import ctrip.foundation.util.LogUtil;

/**
 * The camera permission answer for a QR scan, asked either by H5HyBusinessPlugin (through a
 * CameraPermissionRunnable) or by H5UtilPlugin (through a ScanQRCodeTask).
 */
public class CameraPermissionCallback implements CTPermissionHelper.CTPermissionCallback{
    public final CameraPermissionRunnable runnable;

    public final ScanQRCodeTask scanTask;

    public CameraPermissionCallback(CameraPermissionRunnable runnable) {
        this.runnable = runnable;
        this.scanTask = null;
    }

    public CameraPermissionCallback(ScanQRCodeTask task) {
        this.runnable = null;
        this.scanTask = task;
    }

    @Override
    public void onPermissionCallback(String[] permissions, CTPermissionHelper.PermissionResult[] permissionResults) {
        // With a null or empty array the method returns without calling the page, so the script's
        // callback gets no answer in that case.
        if (permissions == null || permissions.length <= 0 || permissionResults == null || permissionResults.length <= 0) {
            return;
        }
        // Only the first permission and its result are read, which fits the single-camera request
        // made in CameraPermissionRunnable.
        if (Manifest.permission.CAMERA.equalsIgnoreCase(permissions[0]) && permissionResults[0].grantResult == PackageManager.PERMISSION_GRANTED) {
            if (runnable != null) {
                runnable.plugin.startScanQRCode(runnable.command);
            } else {
                scanTask.plugin.startScanQRCode(scanTask.command);
            }
        } else {
            if (runnable != null) {
                runnable.plugin.callBackToH5(runnable.command.getCallbackTagName(), "No Permissions", null);
            } else {
                scanTask.plugin.callBackToH5(scanTask.command.getCallbackTagName(), "No Permissions", null);
            }
        }
    }

    @Override
    public void onPermissionsError(String permission, String[] permissions, CTPermissionHelper.PermissionResult[] permissionResults) {
        // The log tag comes from whichever owner was set, using the same order as the callback
        // branches.
        String tag = runnable != null ? runnable.plugin.TAG : scanTask.plugin.TAG;
        LogUtil.e(tag, "request permission error:" + permission);
    }
}
