package unnamed;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;
import okhttp3.sse.EventSources;

/**
 * One SSE request and its listener; connect opens the event stream on the given client.
 */
public class SseEventSourceCall {
    private final Request request;
    private final EventSourceListener listener;
    private EventSource eventSource;

    public SseEventSourceCall(Request request, EventSourceListener listener) {
        this.request = request;
        this.listener = listener;
    }

    /**
     * Each call opens a new connection and replaces the stored source. The earlier source is not
     * cancelled here.
     */
    public EventSource connect(OkHttpClient client) {
        eventSource = EventSources.createFactory(client).newEventSource(request, listener);
        return eventSource;
    }
}
