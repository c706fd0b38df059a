/*
 * Tracks in-flight HTTP requests by request tag, so that a request still pending long after its
 * timeout gets a health log. addRequest only stores a request when the remote switch is on and the
 * tag is non-empty. It then schedules removeRequest after twice the timeout plus 10000.
 * onRequestFinished removes the entry earlier without logging. If the delayed removal still finds
 * the tag, it logs the request with its wait time. The map is concurrent and is shared through the
 * single holder instance.
 */
package unnamed;

import android.text.TextUtils;

import ctrip.android.httpv2.CTHTTPRequest;
import ctrip.foundation.FoundationLibConfig;
import ctrip.foundation.util.UBTLogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class HttpRequestTracker {
    /**
     * Null means the config has not been read yet; once set, including the false fallback,
     * isHealthCheckEnabled returns it without reading the config again.
     */
    public Boolean healthCheckEnabled = null;

    public HttpRequestTracker() {
        requestMap = new ConcurrentHashMap<>();
    }

    public ConcurrentHashMap<String, CTHTTPRequest> requestMap;

    public final void removeRequest(String tag) {
        try {
            if (TextUtils.isEmpty(tag)) {
                return;
            }
            // Another thread can remove the tag between containsKey and remove, so remove may
            // return null; the check below covers that case.
            if (requestMap != null && requestMap.containsKey(tag)) {
                CTHTTPRequest r = requestMap.remove(tag);
                if (r!=null) {
                    // Reaching this point means the request never finished through
                    // onRequestFinishedByTag before the delay ran out.
                    logRequestHealth(r);
                }
            }
        } catch (Throwable ignore) {
        }
    }

    public void addRequest(CTHTTPRequest r){
        if (r == null){
            return;
        }
        try {
            // Unlike removeRequest, adding checks the switch, so nothing is tracked or scheduled
            // while it is off.
            if(!isHealthCheckEnabled()){
                return;
            }
            // 只跟踪带有 requestTag 的请求
            if (TextUtils.isEmpty(r.getRequestTag())) {
                return ;
            }

            // A second request with the same tag replaces the first, and the first request's
            // scheduled removal will then remove and log the newer one.
            requestMap.put(r.getRequestTag(), r);
            // Example: a timeout of 15000 gives a delay of 15000 * 2 + 10000 = 40000; the 2L keeps
            // the product in long arithmetic.
            long delay = r.getTimeout() * 2L + 10000L;
            TaskExecutor.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The runnable holds r and reads its tag again when it fires.
                    removeRequestByTag(HttpRequestTracker.this, r.getRequestTag());
                }
            }, delay);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public final void logRequestHealth(CTHTTPRequest request){
        if (request == null){
            return;
        }
        try {
            Map<String, String> logMap = new HashMap<>();
            logMap.put("url", request.getUrl());
            logMap.put("requestAPIStartTime", String.valueOf(request.requestAPIStartTime));
            logMap.put("requestTag", request.getRequestTag());
            logMap.put("requestTraceIDV2", request.traceIDV2);
            logMap.put("testStep", request.getTestStep());
            // Example: a start time 2500 before now gives a waitTime of 2.5.
            Float diff = Float.valueOf(System.currentTimeMillis() - request.requestAPIStartTime) / 1000.0f;

            logMap.put("waitTime", diff + "");
            // A timeout of 15000 is logged as 15.0.
            logMap.put("requestTimeout", Float.valueOf(Float.valueOf(request.getTimeout()) / 1000.0f) + "");
            logMap.put("log_from", "Native");
            // removeRequest removes the entry before calling this, so the size no longer counts
            // the logged request.
            logMap.put("currentRequestMappingSize", String.valueOf(requestMap != null ? requestMap.size() : 0));

            UBTLogUtil.logDevTrace("o_http_health_check_log", logMap);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void onRequestFinished( CTHTTPRequest r) {
        if (r == null || TextUtils.isEmpty(r.getRequestTag())) {
            return;
        }
        // Requests without a tag were never tracked, so they are ignored here.
        onRequestFinishedByTag(r.getRequestTag());
    }

    public void onRequestFinishedByTag(String tag) {
        try {
            if(!isHealthCheckEnabled()){
                return;
            }

            if (TextUtils.isEmpty(tag)) {
                return;
            }
            if (requestMap != null && requestMap.containsKey(tag)) {
                // Removes the entry without logging, so the pending delayed removal later finds
                // nothing and stays silent.
                requestMap.remove(tag);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static HttpRequestTracker getInstance() {
        return HttpRequestTracker.InstanceHolder.INSTANCE;
    }

    public boolean isHealthCheckEnabled() {
        try {
            if (healthCheckEnabled != null) {
                return healthCheckEnabled;
            }

            if (FoundationLibConfig.getBaseInfoProvider() != null) {
                JSONObject c = FoundationLibConfig.getBaseInfoProvider().getMobileConfigModelByCategory("HttpHealthCheckConfig");
                if (c != null) {
                    // A missing "enable" key reads as false.
                    healthCheckEnabled = c.optBoolean("enable", false);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Reached when there is no provider, no config, or an exception, so the switch stays off
        // from then on.
        if (healthCheckEnabled == null) {
            healthCheckEnabled = false;
        }
        return healthCheckEnabled;
    }

    /**
     * Static bridge that the delayed runnable in addRequest calls with the tracker it captured.
     */
    public static void removeRequestByTag(HttpRequestTracker tracker, String tag) {
        tracker.removeRequest(tag);
    }

    public static class InstanceHolder {
        /**
         * The holder class, and so this instance, is initialized on the first getInstance call.
         */
        public static final HttpRequestTracker INSTANCE = new HttpRequestTracker();
    }

}
