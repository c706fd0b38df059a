/*
 * Listener that CheckPermissionTask gives to the permission check; when permission is granted it
 * marks the task's result object and replies to the page through the task's plugin and callback
 * tag.
 */
package ctrip.android.view.h5v2.plugin;

import org.json.JSONObject;

import unnamed.LocationPermissionListener;

/**
 * CheckPermissionTask执行完后的回调
 */

public class PermissionGrantedCallback implements LocationPermissionListener {

    public final CheckPermissionTask task;
    public final JSONObject result;

    public PermissionGrantedCallback(CheckPermissionTask task, JSONObject result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void onPermissionGranted() {
        try {
            // "granted" is stored as the string "1"; any exception from put or from the reply is
            // caught and ignored.
            result.put("granted", "1");
            task.plugin.callBackToH5(task.command.getCallbackTagName(), result);
        } catch (Exception e) {
        }
    }
}
