/*
 * Listener that CheckPermissionTimeRestrictTask gives to the time-restricted check; when
 * permission is granted it marks the task's result object and replies to the page through the
 * task's plugin and callback tag.
 */
package ctrip.android.view.h5v2.plugin;

import org.json.JSONObject;

import unnamed.LocationTimeRestrictListener;

/**
 * 定位权限时间管控回调
 */

public class TimeRestrictGrantedCallback implements LocationTimeRestrictListener {

    public final CheckPermissionTimeRestrictTask task;
    public final JSONObject result;

    public TimeRestrictGrantedCallback(CheckPermissionTimeRestrictTask task, JSONObject result) {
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
