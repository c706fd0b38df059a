/*
 * Runnable posted by AdTaskDownloadListener that passes the prepared JSON object to H5 under the
 * listener's command callback tag.
 */
package ctrip.android.view.h5v2.plugin;

import org.json.JSONObject;

public class AdTaskResultCallback implements Runnable {

    public final AdTaskDownloadListener listener;
    public final JSONObject object;

    public AdTaskResultCallback(AdTaskDownloadListener listener, JSONObject object) {
        super();
        this.listener = listener;
        this.object = object;
    }

    @Override
    public void run() {
        listener.plugin.callBackToH5(listener.command.getCallbackTagName(), object);
    }
}
