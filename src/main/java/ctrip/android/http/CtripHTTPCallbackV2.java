package ctrip.android.http;

import java.io.IOException;

/**
 * Receives the outcome of a CtripHTTPClientV2 request.
 */
public interface CtripHTTPCallbackV2 {

    void onFailure(CtripHttpFailure failure);

    /**
     * May throw IOException, for example while reading the response body.
     */
    void onResponse(CtripHttpResponse response) throws IOException;
}
