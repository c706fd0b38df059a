/*
 * Handles the CALL_PHONE permission result for a CallPhoneTask. On a grant it lets the plugin
 * place the call for the stored command; otherwise it answers H5 with "No Permissions".
 */
package ctrip.android.view.h5v2.plugin;

import android.content.pm.PackageManager;

import ctrip.android.basebusiness.permission.CTPermissionHelper;
import ctrip.foundation.util.LogUtil;

public class CallPhonePermissionCallback implements CTPermissionHelper.CTPermissionCallback {

    public final CallPhoneTask callTask;

    public CallPhonePermissionCallback(CallPhoneTask callTask) {
        this.callTask = callTask;
    }

    @Override
    public void onPermissionCallback(String[] permissions, CTPermissionHelper.PermissionResult[] permissionResults) {

        // When either array is null or empty, H5 receives no callback at all.
        if (permissions != null && permissions.length > 0 && permissionResults != null && permissionResults.length > 0) {
            // Only the first permission is checked, matching the single permission CallPhoneTask
            // requests.
            if ("android.permission.CALL_PHONE".equalsIgnoreCase(permissions[0]) && permissionResults[0].grantResult == PackageManager.PERMISSION_GRANTED) {
                callTask.plugin.callPhoneAfterPermission(callTask.command);

            } else {
                callTask.plugin.callBackToH5(callTask.command.getCallbackTagName(), "No Permissions", null);
            }
        }
    }

    /**
     * Errors are only logged, so the H5 callback is never answered on this path.
     */
    @Override
    public void onPermissionsError(String msg, String[] permissions, CTPermissionHelper.PermissionResult[] permissionResults) {
        LogUtil.e(callTask.plugin.TAG, "request permission error:" + msg);
    }
}
