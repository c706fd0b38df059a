/*
 * Shared base for push-message REST calls. The constructor requests gzip, sets a timed retry
 * policy and keeps the params. parseResponse decompresses when the reply says gzip and decodes the
 * JSON into whatever Type the subclass returns from getResponseClass. deliverResponse runs the
 * response's completion hook before calling the listener's onSuccess.
 */
package com.norvavio.business.request.message;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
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
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

public abstract class PushRestRequest<T extends BaseResponse> extends BaseRequest<T> {
	private Map<String, String> params;

	public PushRestRequest( int method, String url,
			Map<String, String> params) {
		super(method, url);

		// use gzip
		addHttpHead("Accept-Encoding", "gzip");

		setCustomRetryPolicy(1);

		setResponseHandler(responseListener);

		this.params = params;
	}

	/**
	 * 調整RetryPolicy
	 * 
	 * @param maxRetries 重試次數
	 */
	private void setCustomRetryPolicy(int maxRetries) {
		// In seconds, for each attempt; 15 s as for the journey requests.
		int timeoutSeconds = 15;
		// With the constructor's argument of 1, TimeUnit turns 15 into 15000 ms per attempt, and
		// one retry is allowed with a backoff multiplier of 1.0.
		setRetryPolicy(new DefaultRetryPolicy(
				(int) TimeUnit.SECONDS.toMillis(timeoutSeconds), maxRetries, 1.0f));
	}

	@Override
	public void deliverError(VolleyError error) {
		super.deliverError(error);
	}

	@Override
	public void deliverResponse(T response) {
		// A null result still reaches onSuccess; only a non-null one gets its onParseComplete call
		// first.
		if (response != null) {
			response.onParseComplete();
		}

		responseListener.onSuccess(this, response);
	}

	@Override
	public Map<String, String> getParams() {
		return params;
	}

	@Override
	public abstract Type getResponseClass();

	@Override
	public T parseResponse(byte[] rawData, String charset, String contentEncoding) throws IOException {
		InputStream is = new BufferedInputStream(new ByteArrayInputStream(rawData));
		// The comparison ignores case; any other or missing encoding leaves the bytes
		// undecompressed.
		if ("gzip".equalsIgnoreCase(contentEncoding)) {
			is = new GZIPInputStream(is);
		}

		InputStreamReader reader = new InputStreamReader(is, charset);
		T response = (T) JsonHelper.fromJson(new BufferedReader(reader), getResponseClass());

		is.close();
		return response;
	}

	@Override
	public void setResponseHandler(IResponseListener<T> responseListener) {
		this.responseListener = responseListener;
	}
}
