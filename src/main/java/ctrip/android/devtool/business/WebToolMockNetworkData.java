/*
 * Pairs one captured network request with its JSON response and a recording timestamp, so a mock
 * entry can be stored and replayed as a unit. compareTo looks only at the outer timestamp, so
 * sorting a list of entries puts the oldest first. The nested request type carries its own
 * timestamp, which plays no part in ordering. Both classes carry the Keep and ProguardKeep
 * annotations, which stop code shrinking from removing or renaming them and their members.
 */
package ctrip.android.devtool.business;

import androidx.annotation.Keep;

import ctrip.foundation.ProguardKeep;

import org.json.JSONObject;

@ProguardKeep
@Keep
public class WebToolMockNetworkData implements Comparable<WebToolMockNetworkData> {
    private WebToolMockNetworkRequestData requestData;
    private JSONObject responseData;
    /**
     * Defaults to 0 until set, so entries whose timestamp was never set sort ahead of all stamped
     * ones. Two entries with the same value compare equal even when their requests differ.
     */
    private long timestamp = 0;

    public WebToolMockNetworkRequestData getRequestData() {
        return requestData;
    }

    public JSONObject getResponseData() {
        return responseData;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setRequestData(WebToolMockNetworkRequestData requestData) {
        this.requestData = requestData;
    }

    public void setResponseData(JSONObject responseData) {
        this.responseData = responseData;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public int compareTo(WebToolMockNetworkData webToolMockNetworkData) {
        // Long.compare avoids the overflow that subtracting two longs could cause; for example, 5
        // against 9 gives a negative result. A null argument throws, because its field is read
        // directly.
        return Long.compare(this.timestamp, webToolMockNetworkData.timestamp);
    }

    @ProguardKeep
    @Keep
    public static class WebToolMockNetworkRequestData {
        private String body;
        private String env;
        private String method;
        private String requestId;
        private int requestSize = 0;
        private String serverCode;
        /**
         * Separate from the outer entry's timestamp and ignored by compareTo.
         */
        private long timestamp = 0;
        private String type;
        private String url;

        public String getBody() {
            return body;
        }

        public String getEnv() {
            return env;
        }

        public String getMethod() {
            return method;
        }

        public String getRequestId() {
            return requestId;
        }

        public int getRequestSize() {
            return requestSize;
        }

        public String getServerCode() {
            return serverCode;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public void setEnv(String env) {
            this.env = env;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public void setRequestId(String requestId) {
            this.requestId = requestId;
        }

        public void setRequestSize(int requestSize) {
            this.requestSize = requestSize;
        }

        public void setServerCode(String serverCode) {
            this.serverCode = serverCode;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
