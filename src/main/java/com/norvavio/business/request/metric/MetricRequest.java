/*
 * Posts a JSON array and reports success only as an empty JSON object, never reading the reply
 * body.
 */
package com.norvavio.business.request.metric;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetricRequest extends JsonRequest {

	public MetricRequest(int method, String url, JSONArray jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// The array is sent as its string form, so jsonRequest must not be null.
		super(method, url, jsonRequest.toString(), listener, errorListener);
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		// Only status 200 counts as success; any other status reaching this method, including
		// other 2xx codes, yields a ParseError.
		if (response.statusCode == 200) {
			return Response.success(
					new JSONObject(),
					HttpHeaderParser.parseCacheHeaders(response));
		} else {
			return Response.error(new ParseError(response));
		}
	}
}
