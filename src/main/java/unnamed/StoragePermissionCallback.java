/*
 * Answers the storage permission request made before the file picker opens. When
 * READ_EXTERNAL_STORAGE is granted and the activity is still alive, it opens the picker through
 * H5ChromeClient's static helpers. A denial or an error answers the client's pending file callback
 * with an empty array and clears it.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;

import ctrip.android.basebusiness.permission.CTPermissionHelper;
import ctrip.android.view.h5v2.view.H5Fragment;
import ctrip.foundation.util.LogUtil;

public class StoragePermissionCallback implements CTPermissionHelper.CTPermissionCallback {

    public final StoragePermissionRunnable runnable;

    public StoragePermissionCallback(StoragePermissionRunnable storagePermissionRunnable) {
        this.runnable = storagePermissionRunnable;
    }

    @Override
    public void onPermissionCallback(String[] strings, CTPermissionHelper.PermissionResult[] permissionResults) {
        // Granted only if the first returned permission is READ_EXTERNAL_STORAGE with grant result
        // 0; a finished activity is treated like a denial.
        if (strings != null && strings.length > 0 && permissionResults != null && permissionResults.length > 0 && "android.permission.READ_EXTERNAL_STORAGE".equalsIgnoreCase(strings[0]) && permissionResults[0].grantResult == 0) {
            Activity activity = runnable.activity;
            if (activity != null && !activity.isFinishing()) {
                H5ChromeClient.invokeOpenFilePicker(runnable.hostClient, runnable.activity, runnable.params);
                return;
            }
        }
        // 权限拒绝
        if (H5ChromeClient.getFilePathCallback(runnable.hostClient) != null) {
            H5ChromeClient.getFilePathCallback(runnable.hostClient).onReceiveValue(new Uri[0]);
            H5ChromeClient.setFilePathCallback(runnable.hostClient, null);
        }
    }

    @Override
    public void onPermissionsError(String errorMsg, String[] permissions, CTPermissionHelper.PermissionResult[] grantResults) {
        LogUtil.e(H5Fragment.TAG, "request permission error:" + errorMsg);
        // Errors end the chooser the same way as a denial, so the page is not left waiting.
        if (H5ChromeClient.getFilePathCallback(runnable.hostClient) != null) {
            H5ChromeClient.getFilePathCallback(runnable.hostClient).onReceiveValue(new Uri[0]);
            H5ChromeClient.setFilePathCallback(runnable.hostClient, null);
        }
    }
}
