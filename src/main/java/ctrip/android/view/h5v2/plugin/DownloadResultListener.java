/*
 * Maps download result codes from the bus onto the code and message fields of a JSON object
 * supplied by the caller. It then posts a DownloadResultCallback to the plugin's handler, which
 * returns the object to H5.
 */
package ctrip.android.view.h5v2.plugin;

import ctrip.android.bus.BusObject;

import org.json.JSONObject;

public class DownloadResultListener implements BusObject.AsyncCallResultListener {
    public final H5AdSdkPlugin plugin;
    public final JSONObject object;
    public final H5URLCommand command;

    public DownloadResultListener(H5AdSdkPlugin instance, JSONObject object, H5URLCommand command) {
        super();
        this.plugin = instance;
        this.object = object;
        this.command = command;
    }

    @Override
    public void asyncCallResult(String resultCode, Object... obj) {
        try {
            if (resultCode.equalsIgnoreCase("1")) {//下载开始
                object.put("code", 1);
                object.put("message", "downStart");
            } else if (resultCode.equalsIgnoreCase("2")) {//下载成功
                object.put("code", 2);
                object.put("message", "downEnd");
            } else if (resultCode.equalsIgnoreCase("3")) {//安装action
                object.put("code", 3);
                object.put("message", "installComplete");
            } else {
                object.put("code", -1);
                object.put("message", "error");
            }
            plugin.mHandler.post(new DownloadResultCallback(this));
        } catch (Exception e) {
            // ignore
        }
    }
}
