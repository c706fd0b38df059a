/*
 * Callback pair for an HTTP request: onError gets the failure, onResponse the typed response.
 */
package unnamed;

import ctrip.android.httpv2.CTHTTPResponse;

public interface HttpResponseCallback<T> {
    void onError(CTHTTPError httpError);

    void onResponse(CTHTTPResponse<T> response);
}
