/*
 * Callback contract for an HTTP request, reporting either a full response or a failure cause.
 */
package unnamed;

import java.util.Map;

public interface HttpCallback {

    void onResponse(Map<String, String> responseHeaders, boolean isSuc, final int statusCode, final String statusLine, byte[] body, Map<String,String> extData);

    void onFailure(Throwable cause, Map<String, String> extData);

}
