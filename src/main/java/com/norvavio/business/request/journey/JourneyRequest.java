/*
 * Sends a JSON-bodied request and turns the reply into a typed response object. The constructor
 * asks for gzip, fixes the retry policy, and stores the params and the target Type. getBody
 * serializes those params as UTF-8 JSON. parseResponse decompresses when needed and decodes into
 * the stored Type. deliverResponse then lets the response finish its own setup before handing it
 * to the listener.
 */
package com.norvavio.business.request.journey;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.norvavio.business.request.BaseRequest;
import com.norvavio.business.response.BaseResponse;
import com.norvavio.business.response.IResponseListener;
import com.norvavio.business.util.JsonHelper;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class JourneyRequest<T extends BaseResponse> extends BaseRequest<T> {
	
	/**
	 * Built once in the static block from the charset, giving "application/json; charset=utf-8".
	 */
	private static final String PROTOCOL_CONTENT_TYPE;	
	private static final String PROTOCOL_CHARSET = "utf-8";	
	
	static {
		PROTOCOL_CONTENT_TYPE = String.format("application/json; charset=%s", PROTOCOL_CHARSET);
	}

	private Map<String, String> params;
	private Type type;

	public JourneyRequest(int method, String url, Map<String, String> params, Type type) {
		super(method, url);

		// use gzip
		addHttpHead("Accept-Encoding", "gzip");
		setCustomRetryPolicy(1);

		setResponseHandler(responseListener);

		this.params = params;
		this.type = type;

		setTag(JourneyRequest.class);
	}

	/**
	 * 調整RetryPolicy：逾時15秒，不重試
	 */
	private void setCustomRetryPolicy(int maxRetries) {
		// The arguments are the per-attempt timeout in milliseconds, the retry count and the
		// backoff multiplier, so a failed or slow attempt is not repeated.
		setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
	}

	@Override
	public void deliverError(VolleyError error) {
		super.deliverError(error);
	}

	@Override
	public void deliverResponse(T response) {
		// A null parse result skips the completion hook but is still passed on to onSuccess, so
		// listeners must cope with null.
		if (response != null) {
			response.onParseComplete();
		}

		responseListener.onSuccess(this, response);
	}

	@Override
	public byte[] getBody() {
		String data = JsonHelper.toJson(params, true);
		try {
			// A null result from the JSON helper means no body is sent at all.
			if (data == null) {
				return null;
			} else {
				return data.getBytes(PROTOCOL_CHARSET);
			}
		} catch (UnsupportedEncodingException uee) {
			VolleyLog.wtf(
					"Unsupported Encoding while trying to get the bytes of %s using %s",
					data, PROTOCOL_CHARSET);
			return null;
		}
	}

	@Override
	public String getBodyContentType() {
		return PROTOCOL_CONTENT_TYPE;
	}

	@Override
	public Map<String, String> getParams() {
		return params;
	}

	@Override
	public Type getResponseClass() {
		return type;
	}

	@Override
	public T parseResponse(byte[] rawData, String charset, String contentEncoding) throws IOException {
		InputStream is = new BufferedInputStream(new ByteArrayInputStream(rawData));
		// The comparison ignores case, so "GZIP" also triggers decompression; any other or missing
		// encoding is read as plain bytes.
		if ("gzip".equalsIgnoreCase(contentEncoding)) {
			is = new GZIPInputStream(is);
		}

		InputStreamReader reader = new InputStreamReader(is, charset);
		T response = (T) JsonHelper.fromJson(new BufferedReader(reader), getResponseClass());

		// Closing the outermost stream also closes the gzip and buffer layers beneath it.
		is.close();
		return response;
	}

	@Override
	public void setResponseHandler(IResponseListener<T> listener) {
		this.responseListener = listener;
	}
}
