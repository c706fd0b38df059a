/*
 * Lets equal requests share one network round trip. The first request to call addIfOnRoad becomes
 * a road's owner and is sent, and later equal requests queue on that road. When the owner's answer
 * arrives, pollWaitingRequests ends the road and hands back the queued entries. All state sits in
 * one map guarded by the pool's lock, since every public method is synchronized.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ctrip.android.httpv2.CTHTTPClient;

/**
 * Requests on the road (sent and not yet answered), by request key. A request that asks for it
 * (enableRoad) and finds an equal one on the road waits for that one's answer instead of being
 * sent again.
 */
public class OnRoadPool {

    /** A request waiting for an equal one's answer. */
    public static class Entry {
        public final CTHTTPClient.RequestDetail requestDetail;
        public final HttpResponseCallback callback;

        public Entry(CTHTTPClient.RequestDetail requestDetail, HttpResponseCallback callback) {
            this.requestDetail = requestDetail;
            this.callback = callback;
        }
    }

    /**
     * owner is compared by identity, so only the exact request object that opened the road can end
     * it.
     */
    private static class Road {
        final CTHTTPClient.RequestDetail owner;
        final List<Entry> waiting = new ArrayList<>();

        Road(CTHTTPClient.RequestDetail owner) {
            this.owner = owner;
        }
    }

    private final Map<String, Road> roads = new HashMap<>();

    /**
     * Null for a null request; otherwise CacheSwitches.generateKey builds the key from the request
     * and its cache key, which may itself be null.
     */
    private static String keyOf(CTHTTPClient.RequestDetail requestDetail) {
        if (requestDetail == null) {
            return null;
        }
        String cacheKey = requestDetail.cacheConfig == null ? null : requestDetail.cacheConfig.cacheKey;
        return CacheSwitches.generateKey(cacheKey, requestDetail);
    }

    /**
     * For a request that asks for it: true when an equal request is on the road (this one now
     * waits for its answer); false when it is the first (it is now on the road itself).
     */
    public synchronized boolean addIfOnRoad(CTHTTPClient.RequestDetail requestDetail, HttpResponseCallback callback) {
        if (requestDetail == null || !Boolean.TRUE.equals(requestDetail.enableRoad)) {
            return false;
        }
        String key = keyOf(requestDetail);
        // A request without a key neither waits nor opens a road; it gets false, as a first
        // request does.
        if (key == null) {
            return false;
        }
        Road road = roads.get(key);
        // Calling again with the owner itself returns false and changes nothing. Example: A opens
        // road K; an equal B then arrives, is queued on K and gets true.
        if (road != null && road.owner != requestDetail) {
            road.waiting.add(new Entry(requestDetail, callback));
            return true;
        }
        if (road == null) {
            roads.put(key, new Road(requestDetail));
        }
        return false;
    }

    /** Ends the request's road and gives the requests that waited for it. */
    public synchronized List<Entry> pollWaitingRequests(CTHTTPClient.RequestDetail requestDetail) {
        String key = keyOf(requestDetail);
        if (key == null) {
            return null;
        }
        Road road = roads.get(key);
        if (road == null || road.owner != requestDetail) {
            return null;
        }
        // The road is removed before returning, so an equal request arriving afterwards opens a
        // new road. Null means there is no road for this owner; an empty list means a road that
        // had no waiters.
        roads.remove(key);
        return new ArrayList<>(road.waiting);
    }

    public synchronized boolean isOnRoad(String key) {
        return key != null && roads.containsKey(key);
    }

    /**
     * Drops the waiting requests with this tag; a road whose own request has it ends, and gives
     * back its other waiting requests (no answer comes for them now).
     */
    public synchronized List<Entry> cancelByTag(String requestTag) {
        // Tagged waiters are dropped before the owner check, so the returned orphans never include
        // an entry that carries the tag itself.
        List<Entry> orphans = new ArrayList<>();
        if (requestTag == null) {
            return orphans;
        }
        Iterator<Map.Entry<String, Road>> it = roads.entrySet().iterator();
        while (it.hasNext()) {
            Road road = it.next().getValue();
            Iterator<Entry> waiting = road.waiting.iterator();
            while (waiting.hasNext()) {
                if (requestTag.equals(waiting.next().requestDetail.requestTag)) {
                    waiting.remove();
                }
            }
            if (requestTag.equals(road.owner.requestTag)) {
                it.remove();
                orphans.addAll(road.waiting);
            }
        }
        return orphans;
    }
}
