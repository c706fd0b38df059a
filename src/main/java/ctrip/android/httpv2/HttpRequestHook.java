/*
 * Hooks a client can call to decide on retries, resolve a request URL and receive URL changes.
 */
package ctrip.android.httpv2;

import unnamed.HttpCallback;

public interface HttpRequestHook {
    boolean shouldRetry(CTHTTPClient.RequestDetail requestDetail);
    void onUrlChanged(String url);
    String resolveUrl(CTHTTPClient.RequestDetail requestDetail, HttpCallback httpCallback);
}
