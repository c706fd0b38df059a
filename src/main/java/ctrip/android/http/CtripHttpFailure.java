package ctrip.android.http;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * A failed request of CtripHTTPClientV2: the call, why it failed, the response if the server
 * answered, and the request's log information.
 */
public class CtripHttpFailure {

    private Call call;
    /**
     * The cause; CTHTTPException.parseHTTPExceptionToCode turns it into a numeric code.
     */
    private Exception exception;
    /**
     * Left null when the request failed before the server answered.
     */
    private Response response;
    private Response rawResponse;
    /**
     * Bytes already read from the error body, because a response body can be read only once.
     */
    private byte[] responseRawBodyData;
    /**
     * The request's log information; stays null unless set.
     */
    private Map<String, String> extInfo;

    public Call getCall() {
        return call;
    }

    public void setCall(Call call) {
        this.call = call;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    /** The server's error response (its body already read, see getResponseRawBodyData). */
    public Response getRawResponse() {
        return rawResponse;
    }

    public void setRawResponse(Response rawResponse) {
        this.rawResponse = rawResponse;
    }

    public byte[] getResponseRawBodyData() {
        return responseRawBodyData;
    }

    public void setResponseRawBodyData(byte[] responseRawBodyData) {
        this.responseRawBodyData = responseRawBodyData;
    }

    public Map<String, String> getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(Map<String, String> extInfo) {
        this.extInfo = extInfo;
    }
}
