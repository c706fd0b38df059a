/*
 * Gives each OkHttp call its own CallPerformanceListener, built from the request's JSONObject tag,
 * or from null when there is no request or no such tag.
 */
package unnamed;

import androidx.annotation.NonNull;

import okhttp3.Call;
import okhttp3.EventListener;

import org.json.JSONObject;

public class TaggedEventListenerFactory implements EventListener.Factory {
	@NonNull
	@Override
	public EventListener create(@NonNull Call call) {
		JSONObject tagJson =
				call.request() != null ? call.request().tag(JSONObject.class) : null;

		return new CallPerformanceListener(tagJson);
	}
}
