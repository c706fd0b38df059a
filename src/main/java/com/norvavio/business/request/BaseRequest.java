/*
 * Generic Volley request that hands its typed result to a single IResponseListener instead of
 * Volley's own listener. parseNetworkResponse runs on Volley's worker thread and calls
 * parseResponse, which subclasses may override. The deliver methods then pass the result or the
 * error to the listener set with setResponseHandler. Headers added with addHttpHead are sent with
 * the request.
 */
package com.norvavio.business.request;

import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.norvavio.business.response.ErrorCodeExtend;
import com.norvavio.business.response.IResponse;
import com.norvavio.business.response.IResponseListener;
import com.norvavio.business.util.JsonHelper;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseRequest<T extends IResponse> extends Request<T> {
    /**
     * getHeaders returns this same map, so headers added later still go with any request that has
     * not been sent yet.
     */
    private Map<String, String> httpHeaders = new HashMap<String, String>();
    protected IResponseListener<T> responseListener;

    public BaseRequest(String url) {
        this(Request.Method.GET, url);
    }

    public BaseRequest(int method, String url) {
        // Volley's error listener is null because errors reach responseListener through the
        // deliverError override.
        super(method, url, null);
        // Responses from these requests are not kept in Volley's cache.
        setShouldCache(false);
    }

    protected void addHttpHead(String key, String value) {
        httpHeaders.put(key, value);
    }

    @Override
    public void deliverError(VolleyError error) {
        if (responseListener != null) {
            // Every transport or parse failure is reported with error code 0 and the VolleyError's
            // message, which may be null, and with no response object.
            ErrorCodeExtend errorCode = ErrorCodeExtend.newInstance(0);
            errorCode.setErrorMessage(error.getMessage());
            responseListener.onFail(this, null, errorCode);
        }
    }

    @Override
    public void deliverResponse(T response) {
        if (responseListener != null) {
            responseListener.onSuccess(this, response);
        }
    }

    /**
     * Returns a list of extra HTTP headers to go along with this request.
     */
    @Override
    public Map<String, String> getHeaders() {
        return httpHeaders;
    }

    public abstract Type getResponseClass();

    @SuppressWarnings("unchecked")
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        int status = response.statusCode;
        try {
            String encoding = null;
            String contentEncoding = null;
            encoding = HttpHeaderParser.parseCharset(response.headers, "UTF-8");
            contentEncoding = response.headers.get("Content-Encoding");
            // Integer division keeps the hundreds digit, so 200 and 204 give 2 and succeed, 304 is
            // also accepted, and 404 or 500 becomes a NetworkError.
            if ((status / 100 == 2) || (status == 304)) {
                return Response.success(parseResponse(response.data, encoding, contentEncoding),
                        HttpHeaderParser.parseCacheHeaders(response));
            } else {
                return Response.error(new NetworkError(response));
            }
        } catch (Exception e) {
            e.printStackTrace();
            VolleyError error = new ParseError();
            return Response.error(error);
        }
    }

    /**
     * Decodes the bytes with the charset from the headers and parses them as JSON into
     * getResponseClass(). This base version ignores contentEncoding.
     */
    public T parseResponse(byte[] data, String encoding, String contentEncoding) throws IOException {
        String json = new String(data, encoding);
        T response = (T) JsonHelper.fromJson(json, getResponseClass());
        return response;
    }

    public void setResponseHandler(IResponseListener<T> responseListener) {
        this.responseListener = responseListener;
    }
}
