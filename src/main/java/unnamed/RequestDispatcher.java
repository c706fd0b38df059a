/*
 * Queues HTTP requests with their callbacks while interception is on, skipping a fixed exclusion
 * list. One instance lives in SingletonHolder and is created on the first getInstance call through
 * class initialisation, which the JVM runs once even across threads. Queued requests sit in a
 * CopyOnWriteArrayList, so they can be added and iterated from different threads without locking.
 * Because enabled starts false, nothing is queued until it is set.
 */
package unnamed;

import android.text.TextUtils;

import ctrip.android.httpv2.CTHTTPRequest;
import ctrip.foundation.ProguardKeep;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 负责拦截请求
 */
public class RequestDispatcher {

    public static class SingletonHolder {
        public static final RequestDispatcher INSTANCE = new RequestDispatcher();
    }

    public List<PendingRequest> interceptors = new CopyOnWriteArrayList<>();
    public boolean enabled = false;

    public static RequestDispatcher getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public final List<String> getExcludedUrls() {
        // Built fresh on each call, so a caller changing the returned list does not affect later
        // checks.
        List<String> mExcludeUrls = new ArrayList<>();
        mExcludeUrls.add("18088/GetAppConfig.json");
        return mExcludeUrls;
    }

    public boolean shouldIntercept(CTHTTPRequest request) {
        if (request == null || TextUtils.isEmpty(request.getUrl())) {
            // A null request or empty URL skips the exclusion check and follows enabled alone.
            return enabled;
        }
        List<String> excludeUrls = getExcludedUrls();
        // contains compares whole strings with equals, so only a request whose getUrl() is exactly
        // this path is exempt; a full URL that merely ends with it is still intercepted.
        if (excludeUrls != null && excludeUrls.size() > 0 && excludeUrls.contains(request.getUrl())) {
            return false;
        }
        return enabled;
    }

    public void addPendingRequest(CTHTTPRequest request, HttpResponseCallback callback) {
        if (shouldIntercept(request)) {
            interceptors.add(new PendingRequest(request, callback));
        }
    }

    @ProguardKeep
    public static class PendingRequest {
        public CTHTTPRequest request;
        public HttpResponseCallback callback;

        public PendingRequest(CTHTTPRequest request, HttpResponseCallback callback) {
            this.request = request;
            this.callback = callback;
        }
    }


}
