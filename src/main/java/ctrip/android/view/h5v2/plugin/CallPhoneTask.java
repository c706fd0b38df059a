/*
 * Starts a phone call by first requesting CALL_PHONE on the plugin's activity and letting
 * CallPhonePermissionCallback finish the call.
 */
package ctrip.android.view.h5v2.plugin;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.permission.CTPermissionHelper;

public class CallPhoneTask implements Runnable {
    public final H5UtilPlugin plugin;
    public final H5URLCommand command;

    public CallPhoneTask(H5UtilPlugin plugin, H5URLCommand command) {
        this.plugin = plugin;
        this.command = command;
    }

    @Override
    public void run() {
        CtripBaseActivity activity = plugin.h5Activity;
        // With no activity nothing is requested and H5 gets no callback.
        if (activity != null) {
            CTPermissionHelper.requestPermissions(activity, new String[]{"android.permission.CALL_PHONE"}, true, new CallPhonePermissionCallback(this));
        }
    }
}
