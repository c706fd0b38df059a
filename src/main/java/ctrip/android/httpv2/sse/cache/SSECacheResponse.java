/*
 * Extends the HTTP client's cache response with a list of SSE events stored alongside it.
 */
package ctrip.android.httpv2.sse.cache;

import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.sse.CtripHTTPSSEEvent;
import ctrip.foundation.ProguardKeep;

import java.util.List;

@ProguardKeep
public class SSECacheResponse extends CTHTTPClient.CacheResponse {

    public List<CtripHTTPSSEEvent> sseEventList;
}
