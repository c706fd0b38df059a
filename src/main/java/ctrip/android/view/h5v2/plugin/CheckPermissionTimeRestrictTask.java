/*
 * Runnable posted by H5LocatePlugin.checkLocationPermissionTimeRestrict that starts the
 * time-restricted permission check on the page's activity, and gives it a
 * TimeRestrictGrantedCallback that replies through the stored command.
 */
package ctrip.android.view.h5v2.plugin;

import ctrip.base.dialog.location.LocationPermissionHandlerImpl;

import org.json.JSONObject;

/**
 * 定位权限时间管控
 */

public class CheckPermissionTimeRestrictTask implements Runnable {

    public final H5LocatePlugin plugin;
    public final H5URLCommand command;
    public final String customerAlertMessage;

    public CheckPermissionTimeRestrictTask(H5LocatePlugin plugin, H5URLCommand command, String customerAlertMessage) {
        this.plugin = plugin;
        this.command = command;
        this.customerAlertMessage = customerAlertMessage;
    }

    @Override
    public void run() {
        JSONObject result = new JSONObject();
        // The true and 1 arguments are fixed here, so every page request uses the same settings
        // and only the alert text differs.
        LocationPermissionHandlerImpl.getInstance().checkLocationPermissionTimeRestrict(plugin.h5Activity, true, 1,new TimeRestrictGrantedCallback(this, result), customerAlertMessage);

    }

}
