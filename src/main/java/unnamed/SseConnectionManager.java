package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.CTHTTPMetricModel;

/**
 * The SSE streams on the road, by request key. An equal request that asks for it (enableRoad)
 * attaches to the running stream and shares its events instead of opening a connection.
 */
public class SseConnectionManager {
    /**
     * The concurrent map lets hasCache read without the lock. Every change happens under the
     * manager's lock.
     */
    private final Map<String, SseStreamWrapper> streams = new ConcurrentHashMap<>();

    private static String keyOf(CTHTTPClient.RequestDetail requestDetail) {
        if (requestDetail == null) {
            return null;
        }
        // Without a cache config, generateKey gets null as the cache key and works from the
        // request alone.
        String cacheKey = requestDetail.cacheConfig == null ? null : requestDetail.cacheConfig.cacheKey;
        return CacheSwitches.generateKey(cacheKey, requestDetail);
    }

    /** A stream is running under the key. */
    public boolean hasCache(String cacheKey) {
        return cacheKey != null && streams.containsKey(cacheKey);
    }

    /**
     * True when an equal stream is running and the request (asking for it) was attached to it;
     * false when the request opens its own stream, which is now on the road under its key.
     */
    public synchronized boolean attachToRunningRequest(CTHTTPClient.RequestDetail requestDetail, MapStateListener listener,
                                                       CTHTTPMetricModel metricModel) {
        String key = keyOf(requestDetail);
        if (key == null) {
            return false;
        }
        SseStreamWrapper running = streams.get(key);
        // This compares by identity, so the same request object asking again counts as the owner,
        // not as an equal request.
        if (running != null && running.getRequestDetail() != requestDetail) {
            // A null enableRoad counts as false.
            if (Boolean.TRUE.equals(requestDetail.enableRoad)) {
                running.attach(new SseStreamWrapper(requestDetail, listener, metricModel));
                return true;
            }
            // This request connects on its own but is not put under the key, which the running
            // stream keeps.
            return false;
        }
        if (running == null) {
            // The first request for a key becomes its owner. Later equal requests attach to it.
            streams.put(key, new SseStreamWrapper(requestDetail, listener, metricModel));
        }
        return false;
    }

    /** The stream the request opened (null for another's), taken off the road when remove is set. */
    public synchronized SseStreamWrapper getStreamWrapper(CTHTTPClient.RequestDetail requestDetail, boolean remove) {
        String key = keyOf(requestDetail);
        if (key == null) {
            return null;
        }
        SseStreamWrapper wrapper = streams.get(key);
        // Only the owner gets the wrapper. An attached request gets null, and a remove from it
        // changes nothing.
        if (wrapper == null || wrapper.getRequestDetail() != requestDetail) {
            return null;
        }
        if (remove) {
            streams.remove(key);
        }
        return wrapper;
    }

    /**
     * Detaches the requests with this tag. A stream whose own request has it leaves the road when
     * nothing is attached to it; else its failure releases the attached ones and takes it off.
     */
    public synchronized void cancelRequest(String requestTag) {
        if (requestTag == null || requestTag.length() == 0) {
            return;
        }
        Iterator<Map.Entry<String, SseStreamWrapper>> it = streams.entrySet().iterator();
        while (it.hasNext()) {
            SseStreamWrapper wrapper = it.next().getValue();
            if (requestTag.equals(wrapper.getRequestDetail().requestTag)) {
                // An owner with attached requests stays on the road, so they keep receiving
                // events.
                if (wrapper.getAttachedWrappers().isEmpty()) {
                    it.remove();
                }
                continue;
            }
            // The copy-on-write list iterates a snapshot, so removing during the loop does not
            // throw.
            for (SseStreamWrapper attached : wrapper.getAttachedWrappers()) {
                if (requestTag.equals(attached.getRequestDetail().requestTag)) {
                    wrapper.getAttachedWrappers().remove(attached);
                }
            }
        }
    }
}
