/*
 * Holds an image-pick response so it can be posted to a handler as a Runnable and delivered to the
 * H5 page later.
 */
package ctrip.android.view.h5v2.plugin;

import org.json.JSONObject;

public class CallbackPoster implements Runnable {
    public final PickResultCallback pickResultCallback;
    public final JSONObject responseObject;

    public CallbackPoster(PickResultCallback pickResultCallback, JSONObject responseObject) {
        this.pickResultCallback = pickResultCallback;
        this.responseObject = responseObject;
    }

    @Override
    public void run() {
        // Uses the originating command's callback tag, so the reply reaches the matching request.
        pickResultCallback.plugin.callBackToH5(pickResultCallback.command.getCallbackTagName(), responseObject);
    }
}
