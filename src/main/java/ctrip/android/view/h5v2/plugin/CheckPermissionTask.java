/*
 * Runnable posted by H5LocatePlugin.checkLocationPermission that starts the location permission
 * check on the page's activity with the page's alert text, and gives it a
 * PermissionGrantedCallback that replies through the stored command.
 */
package ctrip.android.view.h5v2.plugin;

import ctrip.base.dialog.location.LocationPermissionHandlerImpl;

import org.json.JSONObject;

/**
 * 执行定位权限监测
 */

public class CheckPermissionTask implements Runnable {

    public final H5LocatePlugin plugin;
    public final H5URLCommand command;
    public final String customerAlertMessage;

    public CheckPermissionTask(H5LocatePlugin plugin, H5URLCommand command, String customerAlertMessage) {
        this.plugin = plugin;
        this.command = command;
        this.customerAlertMessage = customerAlertMessage;
    }

    @Override
    public void run() {
        JSONObject result = new JSONObject();
        // run itself never replies; any answer to the page comes later from the callback, which
        // writes into this result object.
        LocationPermissionHandlerImpl.getInstance().checkLocationPermission(plugin.h5Activity, true,new PermissionGrantedCallback(this, result), customerAlertMessage);

    }

}
