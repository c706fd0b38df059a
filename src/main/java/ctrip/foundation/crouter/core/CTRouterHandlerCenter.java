/*
 * Holds URI handlers in priority order and offers each request to them in turn until one accepts
 * it. An optional interceptor can take over that decision.
 */
package ctrip.foundation.crouter.core;

import androidx.annotation.NonNull;

import java.util.List;

public class CTRouterHandlerCenter {
    private final PriorityList<CtripUriHandler> mHandlers = new PriorityList<>();

    protected ICTUriInterceptor interceptor;

    public CTRouterHandlerCenter addChildHandler(@NonNull CtripUriHandler handler, int priority) {
        mHandlers.addItem(handler, priority);
        return this;
    }

    @NonNull
    public List<CtripUriHandler> getHandlers() {
        return mHandlers;
    }

    public boolean handleUri(@NonNull CTUriRequest request) {
        if (mHandlers == null || mHandlers.isEmpty()) {
            return false;
        }

        if (interceptor != null) {
            // The interceptor also receives this center, so it can call process itself to continue
            // normal dispatch or return its own result.
            return interceptor.intercept(request, this);
        }

        return process(request);
    }

    public boolean process(@NonNull CTUriRequest request) {
        if (mHandlers == null || mHandlers.isEmpty()) {
            return false;
        }
        // Handlers are tried in PriorityList iteration order; the first true stops the loop, so
        // later handlers never see the request.
        for (CtripUriHandler child : mHandlers) {
            if (child.handleUri(request)) {
                return true;
            }
        }
        return false;
    }
    
    public void setInterceptor(ICTUriInterceptor interceptor) {
        this.interceptor = interceptor;
    }
}
