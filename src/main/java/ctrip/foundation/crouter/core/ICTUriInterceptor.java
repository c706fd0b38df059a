package ctrip.foundation.crouter.core;

import androidx.annotation.NonNull;

/**
 * Sees every request before the handlers; it may change the request and then calls
 * center.process to go on, or answers by itself.
 */
public interface ICTUriInterceptor {
    /**
     * The request may be changed in place, for example its url, before it is handed to
     * center.process.
     */
    boolean intercept(@NonNull CTUriRequest request, @NonNull CTRouterHandlerCenter center);
}
