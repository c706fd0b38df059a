/*
 * Holds everything about one proxied request in final fields set once by the constructor: its tag,
 * pipe type, URL, the request itself, the callback and the client's request detail.
 */
package unnamed;

import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.CTHTTPRequest;

/**
 * A request handed to the dev tools proxy, kept until the desktop tool answers it.
 */
public class RequestRecord {

    public final String requestTag;
    public final String pipeType;
    public final String url;
    public final CTHTTPRequest request;
    public final HttpResponseCallback callback;
    public final CTHTTPClient.RequestDetail requestDetail;

    /**
     * Stores each argument as given, with no null checks, so a null tag or callback is kept and
     * only surfaces when a reader uses it.
     */
    public RequestRecord(String requestTag, String pipeType, String url, CTHTTPRequest request,
                         HttpResponseCallback callback, CTHTTPClient.RequestDetail requestDetail) {
        this.requestTag = requestTag;
        this.pipeType = pipeType;
        this.url = url;
        this.request = request;
        this.callback = callback;
        this.requestDetail = requestDetail;
    }
}
