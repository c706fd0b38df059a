/*
 * Base for the side tool box network calls. A subclass supplies the path, the parameters and the
 * response class. sendRequest builds and sends one HTTP request from them, and the outcome reaches
 * the caller's callback on the UI thread through postSuccess or postFail.
 */
package ctrip.base.ui.sidetoolbox.data;

import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.CTHTTPRequest;
import ctrip.android.httpv2.CTHTTPResponse;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.Map;

import unnamed.CTHTTPError;
import unnamed.HttpResponseCallback;

public abstract class CTSideToolBoxBaseManager<T> {
    /**
     * Holds the request from the latest sendRequest; each call replaces it, so cancel only reaches
     * the most recent one.
     */
    public CTHTTPRequest<T> request;

    /**
     * Does nothing until sendRequest has run once, because request is only assigned there.
     */
    public void cancel() {
        if (request != null) {
            CTHTTPClient.getInstance().notifyRequestStart(request);
        }
    }

    public abstract Class<T> getResponseClass();

    public abstract String getPath();

    public abstract Map<String, Object> buildParams();

    public final void postFail(final CTSideToolBoxCallback<T> callback) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onFail();
            }
        });
    }

    public final void postSuccess(final CTSideToolBoxCallback<T> callback, final T result) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * Uses a five-second timeout with retry turned off. A transport error and a response whose
     * bean is null both end in onFail, so onSuccess never receives null.
     */
    public void sendRequest(final CTSideToolBoxCallback<T> callback) {
        request = CTHTTPRequest.buildHTTPRequest(getPath(), buildParams(), getResponseClass());
        request.timeout(5 * 1000L);
        request.disableRetry(true);

        CTHTTPClient.getInstance().sendWithControl(request, new HttpResponseCallback<T>() {
            @Override
            public void onError(CTHTTPError error) {
                postFail(callback);
            }

            @Override
            public void onResponse(CTHTTPResponse<T> response) {
                T result = response.responseBean;
                if (result == null) {
                    postFail(callback);
                } else {
                    postSuccess(callback, result);
                }
            }
        });
    }
}
