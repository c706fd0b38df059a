/*
 * Posted to a plugin's handler, this stores the command on the plugin and asks for the camera
 * permission. It passes itself to a CameraPermissionCallback, which starts the scan once the
 * permission is granted.
 */
package ctrip.android.view.h5v2.plugin;

import android.Manifest;

import ctrip.android.basebusiness.permission.CTPermissionHelper;

public class CameraPermissionRunnable implements Runnable {
    public final H5HyBusinessPlugin plugin;
    public final H5URLCommand command;

    public CameraPermissionRunnable(H5HyBusinessPlugin plugin, H5URLCommand command) {
        this.plugin = plugin;
        this.command = command;
    }

    @Override
    public void run() {
        plugin.urlCommand = command;
        CTPermissionHelper.requestPermissions(plugin.h5Activity, new String[]{Manifest.permission.CAMERA}, true, new CameraPermissionCallback(this));
    }
}
