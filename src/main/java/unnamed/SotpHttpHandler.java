/*
 * HTTP hook that routes requests through the SOTP manager. Each request is flagged for the V2 pipe
 * before it is sent. Retry eligibility comes from the URL and the body size, and a URL change
 * cancels the request for that URL.
 */
package unnamed;

import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.HttpRequestHook;
import ctrip.android.network.tcphttp.CtripAppHttpSotpManager;

import java.util.HashMap;

public class SotpHttpHandler implements HttpRequestHook {

    @Override
    public String resolveUrl(CTHTTPClient.RequestDetail requestDetail, HttpCallback httpCallback) {
        // extInfo may be null, so a map is created before the flag goes in. Entries already in the
        // map are kept, and the flag overwrites any earlier value.
        if (requestDetail.extInfo == null) {
            requestDetail.extInfo = new HashMap<>();
        }
        requestDetail.extInfo.put("useSOTPPipeV2", "1");
        return CtripAppHttpSotpManager.sendNativeSoaRequest(requestDetail, httpCallback, true);
    }

    @Override
    public boolean shouldRetry(CTHTTPClient.RequestDetail requestDetail) {
        // Both checks must pass. If the URL does not use TCP, the size check is never called.
        return CtripAppHttpSotpManager.shouldUseTcpForUrl(requestDetail.url) && CtripAppHttpSotpManager.isBodyWithinLimit(requestDetail.url, requestDetail.bodyBytes);
    }

    @Override
    public void onUrlChanged(String url) {
        CtripAppHttpSotpManager.cancelRequest(url);
    }
}
