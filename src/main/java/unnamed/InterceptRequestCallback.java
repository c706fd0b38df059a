package unnamed;

import java.util.Map;

/**
 * Receives the answer to a request an HTTP interceptor took over (for example, sent over TCP).
 */
public interface InterceptRequestCallback {

    void onFailure(Throwable error, Map<String, String> context);

    void onResponse(Map<String, String> requestHeader, boolean original, int httpCode, String errCode,
                    byte[] content, Map<String, String> responseHeader);
}
