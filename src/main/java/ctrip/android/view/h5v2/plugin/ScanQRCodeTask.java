/*
 * Begins QR scanning by storing the command on the plugin and requesting CAMERA, with
 * CameraPermissionCallback continuing the flow.
 */
package ctrip.android.view.h5v2.plugin;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.permission.CTPermissionHelper;

public class ScanQRCodeTask implements Runnable {
    public final H5UtilPlugin plugin;
    public final H5URLCommand command;

    public ScanQRCodeTask(H5UtilPlugin plugin, H5URLCommand command) {
        this.plugin = plugin;
        this.command = command;
    }

    @Override
    public void run() {
        // Set before the permission request so later steps can read the command from the plugin;
        // it is stored even when the activity is null.
        plugin.urlCommand = command;

        CtripBaseActivity activity = plugin.h5Activity;
        if (activity != null) {
            CTPermissionHelper.requestPermissions(activity, new String[]{"android.permission.CAMERA"}, true, new CameraPermissionCallback(this));
        }
    }
}
