/*
 * Base for JSON API requests sent to the server chosen by ApiServerUtils. The request object
 * itself, including its Head and any parsed fields added by subclasses, is serialized as the POST
 * body. Responses are read from the raw bytes, gunzipped when the server marks them gzip, and
 * parsed into the subclass's response type. onParseComplete runs on that result before the
 * listener gets it. By default each request has a 15-second timeout and one retry.
 */
package com.norvavio.business.request;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.norvavio.business.response.BaseResponse;
import com.norvavio.business.response.IResponseListener;
import com.norvavio.business.util.ApiServerUtils;
import com.norvavio.business.util.JsonHelper;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import unnamed.ParsedField;
import unnamed.JsonKey;

public abstract class WingonBaseRequest<T extends BaseResponse> extends BaseRequest<T> {
    private static final String PROTOCOL_CHARSET = "utf-8";
    /**
     * Evaluates to "application/json; charset=utf-8", the value returned by getBodyContentType.
     */
    private static final String PROTOCOL_CONTENT_TYPE = String.format("application/json; charset=%s",
            PROTOCOL_CHARSET);

    public WingonBaseRequest(String url) {
        this(Request.Method.POST, url);
    }

    public WingonBaseRequest(int method, String url) {
        // The full URL is the server base, then the given path, then an isBastionRequest query
        // parameter; a path that already holds a query string would end up with a second "?".
        super(method, ApiServerUtils.getServer().getServerBase() + url + "?isBastionRequest=" + ApiServerUtils.getServer().isBastion());
        // Asks for compressed responses, which parseResponse decompresses when the
        // Content-Encoding header says gzip.
        addHttpHead("Accept-Encoding", "gzip");
        setCustomRetryPolicy(1);
    }

    public WingonBaseRequest(String url, IResponseListener<T> listener) {
        // Goes through the one-argument constructor, so requests made with a listener always use
        // POST.
        this(url);
        setResponseHandler(listener);
    }

    /**
     * @param retryTime number of retries: 1 - 1 time
     *
     */
    private void setCustomRetryPolicy(int retryTime) {
        // The timeout is 15 seconds, as for the journey requests, the retry count is retryTime, and
        // the backoff multiplier of 1 keeps the timeout unchanged between attempts.
        setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(15), retryTime, 1));
    }

    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);
    }

    @Override
    public void deliverResponse(T response) {
        // onParseComplete is skipped for a null result, but the listener is still called with it.
        if (response != null) {
            response.onParseComplete();
        }
        if (responseListener != null) {
            responseListener.onSuccess(this, response);
        }
    }

    public void disableRetry() {
        // With a maximum of -1, DefaultRetryPolicy has no attempt left after the first failure, so
        // a timeout is reported without resending.
        setCustomRetryPolicy(-1);
    }

    /**
     * Returns the raw POST or PUT body to be sent.
     */
    @Override
    public byte[] getBody() {
        byte[] body = null;
        // Serializes this request object, so every parsed field declared by a subclass, plus head,
        // ends up in the body; a null result gives a null body.
        String jsonString = JsonHelper.toJson(this, true);
        if (jsonString != null) {
            try {
                body = jsonString.getBytes(PROTOCOL_CHARSET);
            } catch (UnsupportedEncodingException uee) {
                VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", jsonString,
                        PROTOCOL_CHARSET);
            }
        }
        return body;
    }

    /**
     * Returns the content type of the POST or PUT body.
     */
    @Override
    public String getBodyContentType() {
        return PROTOCOL_CONTENT_TYPE;
    }

    @Override
    public abstract Type getResponseClass();

    @SuppressWarnings("unchecked")
    @Override
    public T parseResponse(byte[] data, String encoding, String contentEncoding) throws IOException {
        BufferedInputStream bufferIn = new BufferedInputStream(new ByteArrayInputStream(data));
        InputStream in = null;
        // The check ignores case, so "GZIP" also selects decompression; any other or missing
        // encoding reads the bytes as they are.
        if ("gzip".equalsIgnoreCase(contentEncoding)) {
            in = new GZIPInputStream(bufferIn);
        } else {
            in = bufferIn;
        }
        // Characters are decoded with the charset that parseNetworkResponse took from the headers,
        // defaulting to UTF-8.
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, encoding));
        T response = (T) JsonHelper.fromJson(reader, getResponseClass());
        in.close();
        return response;
    }

    /**
     * Created with each request, so the IP, version and device ID are read when the request object
     * is constructed, not when it is sent.
     */
    @ParsedField
    @JsonKey("Head")
    private Head head = new Head();
}
