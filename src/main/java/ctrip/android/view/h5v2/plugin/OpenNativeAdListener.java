/*
 * Receives the bus result for opening a native ad, adds success and extra to the command's
 * arguments, and calls back to H5 directly, not through the plugin handler.
 */
package ctrip.android.view.h5v2.plugin;

import ctrip.android.bus.BusObject;

import org.json.JSONObject;

public class OpenNativeAdListener implements BusObject.AsyncCallResultListener {

    public final OpenNativeAdTask task;
    public final JSONObject argumentsDict;

    public OpenNativeAdListener(OpenNativeAdTask task, JSONObject argumentsDict) {
        super();
        this.task = task;
        this.argumentsDict = argumentsDict;
    }

    @Override
    public void asyncCallResult(String resultCode, Object... obj) {
        try {
            JSONObject extra = new JSONObject();
            // Extra defaults to an empty object; a first value that is not a JSONObject throws,
            // and the H5 callback is skipped.
            if (obj != null && obj.length > 0) {
                extra = (JSONObject) obj[0];
            }

            // Only code 0 maps to success 1; any other code, such as 2, gives 0.
            if (resultCode.equalsIgnoreCase("0")) {//成功
                argumentsDict.put("success", 1);
            } else {//失败
                argumentsDict.put("success", 0);
            }
            argumentsDict.put("extra", extra);
            task.plugin.callBackToH5(task.command.getCallbackTagName(), argumentsDict);
        } catch (Exception e) {
            // ignore
        }
    }
}
