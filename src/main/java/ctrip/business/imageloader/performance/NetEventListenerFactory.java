package ctrip.business.imageloader.performance;

import androidx.annotation.NonNull;

import okhttp3.Call;
import okhttp3.EventListener;

import org.json.JSONObject;

/**
 * Gives each image call a {@link NetEventListener} that writes its timings into the JSONObject
 * tagged on the request, or into a fresh one when the request carries none.
 */
public class NetEventListenerFactory implements EventListener.Factory {

    @NonNull
    @Override
    public EventListener create(@NonNull Call call) {
        // The tag set on the request under JSONObject.class. Timings of an untagged call go into a
        // new object that nothing else holds.
        JSONObject netJson = call.request().tag(JSONObject.class);
        if (netJson == null) {
            netJson = new JSONObject();
        }
        return new NetEventListener(netJson);
    }
}
