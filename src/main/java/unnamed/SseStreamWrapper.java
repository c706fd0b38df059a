package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.CTHTTPMetricModel;
import ctrip.android.httpv2.sse.CtripHTTPSSEEvent;

/**
 * One SSE stream on the road: the request that opened it, with its listener, metrics and the
 * events received so far, and the equal requests attached to it that share its events.
 */
public class SseStreamWrapper {
    private final CTHTTPClient.RequestDetail requestDetail;
    private final MapStateListener listener;
    private final CTHTTPMetricModel metricModel;
    /**
     * Copy-on-write lists let events arrive on the network thread while other threads iterate
     * snapshots.
     */
    private final List<CtripHTTPSSEEvent> events = new CopyOnWriteArrayList<>();
    private final List<SseStreamWrapper> attachedWrappers = new CopyOnWriteArrayList<>();

    public SseStreamWrapper(CTHTTPClient.RequestDetail requestDetail, MapStateListener listener, CTHTTPMetricModel metricModel) {
        this.requestDetail = requestDetail;
        this.listener = listener;
        this.metricModel = metricModel;
    }

    public CTHTTPClient.RequestDetail getRequestDetail() {
        return requestDetail;
    }

    public MapStateListener getListener() {
        return listener;
    }

    public CTHTTPMetricModel getMetricModel() {
        return metricModel;
    }

    public void addEvent(CtripHTTPSSEEvent event) {
        // null events are dropped, so the list holds only real events.
        if (event != null) {
            events.add(event);
        }
    }

    /** A copy of the events received so far, in order. */
    public List<CtripHTTPSSEEvent> getEvents() {
        // This is a copy, so callers cannot change the stored events.
        return new ArrayList<>(events);
    }

    public void attach(SseStreamWrapper wrapper) {
        // There is no duplicate check: attaching a wrapper twice delivers to it twice.
        attachedWrappers.add(wrapper);
    }

    /**
     * This is the live list, not a copy. cancelRequest removes entries from it directly.
     */
    public List<SseStreamWrapper> getAttachedWrappers() {
        return attachedWrappers;
    }
}
