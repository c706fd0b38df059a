package ctrip.foundation.crouter.core;

import androidx.annotation.NonNull;

/**
 * Told when the router starts a request and whether a handler opened it (result codes: 400 bad
 * request, 404 no handler).
 */
public interface ICTRouterCompleteListener {
    void onStart(@NonNull CTUriRequest request);

    void onSuccess(@NonNull CTUriRequest request);

    /**
     * Called when no handler opened the request. resultCode says why.
     */
    void onError(@NonNull CTUriRequest request, int resultCode);
}
