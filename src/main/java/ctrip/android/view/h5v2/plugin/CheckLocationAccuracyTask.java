/*
 * Runnable posted by H5LocatePlugin.checkLocationAccuracy that runs the location accuracy check on
 * the page's activity with the page's alert text, and gives it a WifiNotNeededCallback that later
 * answers the page through the stored command's callback tag.
 */
package ctrip.android.view.h5v2.plugin;

import ctrip.base.dialog.location.LocationPermissionHandlerImpl;

import org.json.JSONObject;

/**
 * 检查定位精度
 */

public class CheckLocationAccuracyTask implements Runnable {

    public final H5LocatePlugin plugin;
    public final H5URLCommand command;
    public final String customerAlertMessage;

    public CheckLocationAccuracyTask(H5LocatePlugin plugin, H5URLCommand command, String customerAlertMessage) {
        this.plugin = plugin;
        this.command = command;
        this.customerAlertMessage = customerAlertMessage;
    }

    @Override
    public void run() {
        // Starts empty; the callback adds the granted flag before it replies to the page.
        JSONObject result = new JSONObject();

        LocationPermissionHandlerImpl.getInstance().checkLocationAccuracy(plugin.h5Activity,new WifiNotNeededCallback(this, result), customerAlertMessage);

    }

}
