/*
 * Serves cached data to the bridge from AppSessionManager's cache, looked up by a key and a
 * lifetime. Reads of journey/list_ keys made while the session manager is loading are held in
 * pendingLoads. The plugin then subscribes to EventBus until a response event with request tag 204
 * arrives, and all held reads are answered at that point. Writes to those keys are accepted only
 * while nothing is loading. An empty param in a reply means no usable data.
 */
package com.norvavio.crn;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.norvavio.business.request.BaseResponseModel;
import com.norvavio.business.util.UBTUtil;
import com.norvavio.h5.util.CTWingOnCacheDataStatus;

import ctrip.foundation.ProguardKeep;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import unnamed.DeeplinkUtils;
import unnamed.CRNBridgeMethod;
import unnamed.AppSessionManager;

@ProguardKeep
public final class CRNWingOnPreloadPlugin extends CRNWingOnPlugin {
    /**
     * Guarded by this instance's lock together with the EventBus registration, so queuing and
     * flushing cannot interleave.
     */
    private final List<LoadRequest> pendingLoads = new ArrayList<>();

    private static JSONObject input(ReadableMap data) {
        return new JSONObject(data == null ? new HashMap() : data.toHashMap());
    }

    @CRNBridgeMethod("loadCacheData")
    public void loadCacheData(Activity activity, String requestId, ReadableMap data, Callback callback) {
        JSONObject jsonObject = input(data);
        String key = jsonObject.optString("key", "");
        long lifeTime = jsonObject.optLong("lifeTime", 0);
        UBTUtil.pushUBTEventData("log_android_load_cache_data", "preload_plugin", jsonObject, "app-home");
        // A missing key or a lifetime of zero or less is rejected before any cache access, and the
        // call is answered with an empty param right away.
        if (DeeplinkUtils.isEmpty(key) || lifeTime <= 0) {
            reply(requestId, callback, null);
            return;
        }

        LoadRequest request = new LoadRequest(requestId, callback, key, lifeTime);
        // While the journey list is still loading, wait for its response event before reading the cache.
        if (key.startsWith("journey/list_") && AppSessionManager.instance().isLoading()) {
            boolean replyNow;
            // Loading is checked again under the lock after subscribing. If loading finished in
            // between, the completion event may already have been posted, and the queued request
            // would otherwise wait for an event that never comes. The flush then runs outside the
            // lock.
            synchronized (this) {
                pendingLoads.add(request);
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
                replyNow = !AppSessionManager.instance().isLoading();
            }
            if (replyNow) {
                replyPendingLoads();
            }
            return;
        }

        // Any other key, or a journey/list_ key while nothing is loading, is read at once.
        replyLoad(request);
    }

    @CRNBridgeMethod("updateCacheData")
    public void updateCacheData(Activity activity, String requestId, ReadableMap data, Callback callback) {
        JSONObject jsonObject = input(data);
        String key = jsonObject.optString("key", "");
        UBTUtil.pushUBTEventData("log_android_update_cache_data", "preload_plugin", jsonObject, "app-home");
        // The data object is stored only for non-empty journey/list_ keys while nothing is
        // loading, and every other write is ignored. The reply is success with no param in every
        // case.
        if (!DeeplinkUtils.isEmpty(key) && key.startsWith("journey/list_") && !AppSessionManager.instance().isLoading()) {
            AppSessionManager.instance().putCacheData(key, jsonObject.optJSONObject("data"));
        }
        successWithNoParam(requestId, callback);
    }

    @Subscribe
    public void handleEvent(BaseResponseModel event) {
        // Only events with request tag 204 release the queue, and other BaseResponseModel events
        // are ignored. The subscription lasts only while loads are queued.
        if (event != null && event.getRequestTag() == 204) {
            replyPendingLoads();
        }
    }

    private void replyPendingLoads() {
        List<LoadRequest> requests;
        // Under the lock, the queue is copied and cleared and the subscription is dropped; the
        // replies are sent after the lock is released. A request queued after this point registers
        // the subscription again.
        synchronized (this) {
            if (pendingLoads.isEmpty()) {
                return;
            }
            requests = new ArrayList<>(pendingLoads);
            pendingLoads.clear();
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
        for (LoadRequest request : requests) {
            replyLoad(request);
        }
    }

    /**
     * Maps one cache lookup to one reply. A null response or a missing status counts as INVALID.
     * Only VALID sends cached data; EMPTY, EXPIRED and every other status send an empty param
     * after logging, and any exception does the same.
     */
    private void replyLoad(LoadRequest request) {
        try {
            Map<String, Object> response = AppSessionManager.instance().getCacheData(request.key, request.lifeTime);
            CTWingOnCacheDataStatus status = response == null
                    ? CTWingOnCacheDataStatus.INVALID
                    : (CTWingOnCacheDataStatus) response.get("status");
            if (status == null) {
                status = CTWingOnCacheDataStatus.INVALID;
            }

            JSONObject object = new JSONObject();
            object.put("key", request.key);
            if (status == CTWingOnCacheDataStatus.VALID) {
                object.put("lifeTime", request.lifeTime);
                UBTUtil.pushUBTEventData("log_android_load_cache_data_success", "preload_plugin", object, "app-home");
                // For VALID, the reply carries the stored data object itself. The key and lifeTime
                // go only to the log.
                success(request.requestId, request.callback, (JSONObject) response.get("data"));
                return;
            }

            if (status == CTWingOnCacheDataStatus.EMPTY) {
                UBTUtil.pushUBTEventData("log_android_load_cache_data_empty", "preload_plugin", object, "app-home");
            } else if (status == CTWingOnCacheDataStatus.EXPIRED) {
                object.put("lifeTime", request.lifeTime);
                UBTUtil.pushUBTEventData("log_android_load_cache_data_expired", "preload_plugin", object, "app-home");
            } else {
                // For any other status, the log records the stored data, or an empty string when
                // there is none.
                Object value = response == null || response.get("data") == null ? "" : response.get("data");
                object.put("value", value);
                UBTUtil.pushUBTEventData("log_android_load_cache_data_error", "preload_plugin", object, "app-home");
            }
            reply(request.requestId, request.callback, null);
        } catch (Exception e) {
            reply(request.requestId, request.callback, null);
        }
    }

    @Override
    public String getPluginName() {
        return "WingOnPreload";
    }

    /**
     * One queued or immediate read: where to reply, and which key and lifetime to look up.
     */
    public static final class LoadRequest {
        public final String requestId;
        public final Callback callback;
        public final String key;
        public final long lifeTime;

        public LoadRequest(String requestId, Callback callback, String key, long lifeTime) {
            this.requestId = requestId;
            this.callback = callback;
            this.key = key;
            this.lifeTime = lifeTime;
        }
    }
}
