package com.norvavio.business.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.norvavio.m.WingonApplication;

import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import unnamed.DeeplinkUtils;

/**
 * Passes the raw NetworkResponse through unparsed. The listener receives status, headers and
 * bytes.
 */
public class CustomStringRequest extends Request<NetworkResponse> {
    private final Response.Listener<NetworkResponse> mListener;

    /**
     * Creates a new request with the given method.
     *
     * @param method        the request {@link Method} to use
     * @param url           URL to fetch the response at
     * @param listener      Listener to receive the response
     * @param errorListener Error listener, or null to ignore errors
     */
    public CustomStringRequest(int method, String url, Response.Listener<NetworkResponse> listener,
                               Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mListener = listener;
    }

    @Override
    public Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        Map<String, String> headers = response.headers;
        if (headers != null) {
            // The server's Date header is recorded as the last active time. It is skipped when the
            // header is absent or empty.
            String header = headers.get("Date");
            if (!DeeplinkUtils.isEmpty(header)) {
                // Volley returns 0 when the date cannot be parsed, which would store the epoch.
                long serverTimeMS = HttpHeaderParser.parseDateAsEpoch(header);
                // Stored at a fixed UTC+8 offset, so a 08:00 GMT header reads as 16:00 here.
                WingonApplication.lastActiveTime = new DateTime(serverTimeMS,
                        DateTimeZone.forOffsetHours(8));
            }
        }

        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public void deliverResponse(NetworkResponse response) {
        // The listener is called without a null check, so it must be non-null.
        mListener.onResponse(response);
    }
}
