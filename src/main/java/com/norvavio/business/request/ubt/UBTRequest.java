/*
 * Sends a JSON request and treats a 200 reply as success without reading its body, giving the
 * listener an empty JSONObject. Every other status, 204 included, becomes a ParseError.
 */
package com.norvavio.business.request.ubt;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

public class UBTRequest extends JsonObjectRequest {


    public UBTRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }


    @Override
    public Response<JSONObject> parseNetworkResponse(NetworkResponse networkResponse) {
        if (networkResponse.statusCode != 200) {
            return Response.error(new ParseError(networkResponse));
        }
        // Cache headers are still parsed from the reply, so Volley's caching follows them.
        return Response.success(new JSONObject(), HttpHeaderParser.parseCacheHeaders(networkResponse));
    }
}
