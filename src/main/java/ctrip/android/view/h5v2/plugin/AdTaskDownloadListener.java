/*
 * Builds a JSON object from an ad SDK download result, holding the url, the result code and an
 * optional message. It then posts the object on the plugin's handler, so the H5 callback runs on
 * that handler's thread.
 */
package ctrip.android.view.h5v2.plugin;

import ctrip.android.bus.BusObject;

import org.json.JSONObject;

public class AdTaskDownloadListener implements BusObject.AsyncCallResultListener {
    public final String url;
    public final ctrip.android.view.h5.plugin.H5URLCommand command;
    public final H5AdSdkPlugin plugin;

    public AdTaskDownloadListener(H5AdSdkPlugin instance, String url, ctrip.android.view.h5.plugin.H5URLCommand command) {
        super();
        this.plugin = instance;
        this.url = url;
        this.command = command;
    }

    @Override
    public void asyncCallResult(String resultCode, Object... obj) {
        JSONObject object = new JSONObject();
        try {
            object.put("url", url);
            object.put("code", resultCode);
            // Only the first extra value is used, as a string; if it is null, the exception is
            // swallowed and nothing is posted.
            if (obj != null && obj.length > 0) {
                object.put("message", obj[0].toString());
            }

            plugin.mHandler.post(new AdTaskResultCallback(this, object));
        } catch (Exception e) {
            // ignore
        }
    }
}
