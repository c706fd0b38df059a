/*
 * Listener that CheckLocationAccuracyTask gives to the accuracy check; from noNeedOpenWifi it
 * marks the task's result object as granted and replies to the page through the task's plugin and
 * callback tag.
 */
package ctrip.android.view.h5v2.plugin;

import org.json.JSONObject;

import unnamed.LocationAccuracyListener;

/**
 * 无需打开WIFI时的回调
 */

public class WifiNotNeededCallback implements LocationAccuracyListener {

    public final CheckLocationAccuracyTask task;
    public final JSONObject result;

    public WifiNotNeededCallback(CheckLocationAccuracyTask task, JSONObject result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void noNeedOpenWifi() {
        try {
            // Uses the same "granted" key and string "1" as the permission callbacks; any
            // exception is caught and ignored.
            result.put("granted", "1");
            task.plugin.callBackToH5(task.command.getCallbackTagName(), result);
        } catch (Exception e) {
        }
    }
}
