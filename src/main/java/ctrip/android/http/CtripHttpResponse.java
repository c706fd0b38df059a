package ctrip.android.http;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A successful request of CtripHTTPClientV2: the call, the response and the request's log
 * information.
 */
public class CtripHttpResponse {

    private Call call;
    private Response response;
    private Exception exception;
    private Map<String, String> extInfo;
    private String responseString;

    public Call getCall() {
        return call;
    }

    public void setCall(Call call) {
        this.call = call;
    }

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public Map<String, String> getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(Map<String, String> extInfo) {
        this.extInfo = extInfo;
    }

    /**
     * The body as text; it is read once and kept, since a body can be read only once. A body that
     * cannot be read gives "".
     */
    public synchronized String getResponseString() {
        if (responseString == null) {
            ResponseBody body = response == null ? null : response.body();
            try {
                // A missing response or body also gives "". An empty result is cached too, so a
                // later call never retries the read.
                responseString = body == null ? "" : body.string();
            } catch (IOException e) {
                responseString = "";
            }
        }
        return responseString;
    }
}
