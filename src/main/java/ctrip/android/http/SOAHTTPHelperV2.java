/*
 * Sends SOA-style JSON requests and hands parsed results to HttpCallback listeners. A public
 * sendRequest call goes through doRequestWrapper, which may fail at once or hand the work to
 * NetworkRetryScheduler when bad-network handling applies, and otherwise calls doRequest.
 * doRequest either lets the configured HTTP interceptor send the request, rebuilding its reply as
 * an okhttp Response, or sends a GET or POST through the shared CtripHTTPClientV2. Both paths end
 * in one CtripHTTPCallbackV2 that parses the body, reports an Ack of "Failure" as an error, and
 * may resend after a TCP connection failure while timeout budget remains. The string each call
 * returns is what cancelRequest later takes.
 */
package ctrip.android.http;

import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.CTHTTPException;
import ctrip.android.httpv2.CTHTTPRequest;
import ctrip.android.httpv2.CTSOAReponseBean;
import ctrip.android.httpv2.SOAACKException;
import ctrip.android.httpv2.CtripHTTPUtils;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.sign.BaseSign;
import ctrip.foundation.util.JsonUtils;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.NetworkStateUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import unnamed.BadNetworkConfig;
import unnamed.InterceptRequestCallback;
import unnamed.NetworkRetryScheduler;

public class SOAHTTPHelperV2 {
	/**
	 * Floor in milliseconds for a retried request's timeout, so a retry late in the original
	 * budget still gets at least 5000 ms.
	 */
	private static final int kMinTimeout = 5000;
	/**
	 * Exception message that marks a failure as retryable in doRequest's onFailure; it must match
	 * exactly, since equals is used.
	 */
	public static final String TCP_CONNECTION_FAIL = "tcp_connection_fail_need_retry";

	private CtripHTTPClientV2 httpClient;
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static SOAHTTPHelperV2 instance = null;

	/**
	 * Mutable holder so the final local in doRequest can be changed from inside it; useSOTP is set
	 * to true only on the interceptor path.
	 */
	public static class UserSOTPTmp{
		boolean useSOTP;
	}

	/**
	 * The invoke helpers below run both methods on the main thread, but the background-timeout
	 * failure in doRequestWrapper calls onFailed on the caller's thread.
	 */
	public interface HttpCallback<T>{
		public void onSuccess(T response);
		public void onFailed(BaseHTTPRequest request, Exception e);
	}
	
	private SOAHTTPHelperV2() {
		httpClient = CtripHTTPClientV2.getInstance();
	}

	public static SOAHTTPHelperV2 getInstance() {
		if (instance == null) {
			instance = new SOAHTTPHelperV2();
		}
		return instance;
	}
	
	/**
	 * Off the main looper the call is posted through ThreadUtils.runOnUiThread, otherwise it runs
	 * inline; a null callback is ignored.
	 */
	private void invokeFailedCallback(final HttpCallback callback, final BaseHTTPRequest request, final Exception exception){
		if(callback == null){
			return;
		}
		if(Looper.myLooper() != Looper.getMainLooper()){
			ThreadUtils.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					callback.onFailed(request, exception);
				}
			});
		}else{
			callback.onFailed(request, exception);
		}
	}
	
	/**
	 * Same thread rule as invokeFailedCallback, for success results.
	 */
	private void invokeSuccessCallback(final HttpCallback callback, final Object result){
		if(callback == null){
			return;
		}
		if(Looper.myLooper() != Looper.getMainLooper()){
			ThreadUtils.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					callback.onSuccess(result);
				}
			});
		}else{
			callback.onSuccess(result);
		}
	}
	
	/**
	 * Typed responses compare Ack case-sensitively, JSONObject responses case-insensitively: an
	 * Ack of "failure" counts as failed only in a JSONObject. A null response, any other type, or
	 * a missing ResponseStatus gives false, which means success.
	 */
	private <V> boolean isAckFailed(V response){
		if(response instanceof BaseHTTPResponse){
			CTSOAReponseBean status = ((BaseHTTPResponse) response).ResponseStatus;
			if(status != null){
				return TextUtils.equals(status.Ack, "Failure");
			}
		}else if(response instanceof JSONObject){
			JSONObject ackObj = ((JSONObject) response).getJSONObject("ResponseStatus");
			if(ackObj != null){
				String ack = ackObj.getString("Ack");
				if("Failure".equalsIgnoreCase(ack)){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Returns the cancel key: "url:<interceptor value>" on the interceptor path, the client's
	 * return value for GET and POST, and null for other methods.
	 */
	private <T extends BaseHTTPRequest, V> String doRequest(final T request, final Class<V> responseCls, final HttpCallback<V> callback, final String requestTag){
		// Start time lets onFailure work out how much of the request's timeout has already been
		// spent.
		final long startTime = System.currentTimeMillis();
		final UserSOTPTmp tmp = new UserSOTPTmp();
		final CtripHTTPCallbackV2 responseCallback = new CtripHTTPCallbackV2() {
			@Override
			public void onFailure(CtripHttpFailure response) {
				long endTime = System.currentTimeMillis();
				long useTime =  endTime - startTime;
				// A retry is considered only for the exact TCP_CONNECTION_FAIL message and only
				// while elapsed time is under the timeout, and only when the interceptor claims
				// the URL (checked with an empty body). Example: a 15000 ms timeout failing at
				// 12000 ms leaves 3000, raised to 5000; failing at 4000 ms leaves 11000.
				if(response != null
						&& response.getException() != null
						&& TCP_CONNECTION_FAIL.equals(response.getException().getMessage())
						&& useTime < request.getTimeout()) {
					try {
						String url = generateUrl(request);
						if(HttpConfig.getHTTPInterceptor() != null && HttpConfig.getHTTPInterceptor().needIntercept(url, "".getBytes())){
							int timeout = (int) (request.getTimeout() - useTime);
							LogUtil.d("http do request retry retryTimeout=" + timeout);
							// Marking the request as a retry makes the nested doRequest skip the
							// interceptor, so the resend goes through httpClient.
							request.setRetry(true);
							request.setTimeout(timeout < kMinTimeout ? kMinTimeout : timeout);
							// The nested call's returned key is discarded; the caller keeps the
							// key from the first attempt.
							doRequest(request, responseCls, callback, requestTag);
							LogUtil.d("http do request retry");
						}
					} catch (Exception e) {
						LogUtil.e("retry error:" + e.getMessage());
					}
					return;
				}
				invokeFailedCallback(callback, request, response.getException());
			}
			
			// Decrypts the body if needed and decodes it with the request's encoding; a JSONObject
			// target is parsed with fastjson, any other class with JsonUtils.
			private V parseResponse(Response httpResponse) throws IOException{
				String respstr = new String(SOAHTTPUtil.decryptResponseIfNeed(httpResponse),
						request.getEncoding());
				LogUtil.d("SOAHTTPHelper response:" + httpResponse.request().url().toString() + ", " + respstr);

				V  responseObj;
				if (responseCls == JSONObject.class) {
					responseObj = (V) JSON.parseObject(respstr);
				} else {
					responseObj = JsonUtils.parse(respstr, responseCls);
				}
				return responseObj;
			}
			
			@Override
			public void onResponse(CtripHttpResponse response) {
				// Without a callback the body is never parsed. With a null responseCls,
				// responseObj stays null, isAckFailed returns false, and onSuccess receives null.
				if(callback != null){
					try {
						V responseObj = null;
						if (responseCls != null) {
							responseObj = parseResponse(response.getResponse());
						}
						if (isAckFailed(responseObj)) {
							invokeFailedCallback(callback, request, new SOAACKException("soa http ACK is failed"));
						}else{
							invokeSuccessCallback(callback, responseObj);
						}
					} catch (Exception e) {
						invokeFailedCallback(callback, request, e);
					}
				}
			}
		};


		// The same URL, with the request's from value appended, goes to the interceptor, the
		// client and the returned key.
		String url = SOAHTTPUtil.appendFrom(generateUrl(request), request.getFrom());
		LogUtil.d("SOAHTTPHelper request:" + url + "," + JsonUtils.toJson(request.getParams()));
		LogUtil.d("SOAHTTPHelper request:" + url + ",isRetry=" + request.isRetry());

		String paramsJson = JsonUtils.toJson(request.getParams());
		// The interceptor is consulted only on a first attempt; retries always use httpClient.
		boolean needIntercept = !request.isRetry() && HttpConfig.getHTTPInterceptor() != null && HttpConfig.getHTTPInterceptor().needIntercept(url, paramsJson == null ? "".getBytes() : paramsJson.getBytes());
		if(needIntercept){
			// the interceptor sends the request itself; its reply is wrapped into an okhttp Response
			CTHTTPClient.RequestDetail requestDetail = new CTHTTPClient.RequestDetail();
			requestDetail.url = url;
			requestDetail.bodyBytes = paramsJson == null ? "".getBytes() : paramsJson.getBytes();
			requestDetail.method = CTHTTPRequest.HTTPMethod.valueOf(request.getMethod().name());
			requestDetail.connectTimeout = request.getTimeout();
			requestDetail.debugMode = true;
			requestDetail.headers = HttpConfig.getHttpParamsPolicy().getRequestHeaders();
            String traceId = UUID.randomUUID().toString();
            requestDetail.headers.put("trip-trace-id", traceId);
            requestDetail.headers.put("x-trip-syscode", AppInfoConfig.getSystemCode());
            requestDetail.headers.put("x-trip-clientAppId", AppInfoConfig.getAppId());

			String UDL = AppInfoConfig.getUDL();
			if (!TextUtils.isEmpty(UDL)) {
				requestDetail.headers.put("udl", UDL);
			}

			String DUID = AppInfoConfig.getDUID();
			if (!TextUtils.isEmpty(DUID)) {
				requestDetail.headers.put("DUID", DUID);
			}

			// x-payload-source is BaseSign.simpleSign applied to the lower-cased MD5 string of the
			// exact body bytes sent.
			byte[] bodyBytes = requestDetail.bodyBytes;
			if (bodyBytes != null) {
				String md5Str = StringUtil.getMD5(bodyBytes).toLowerCase(Locale.ENGLISH);
				String payloadSource = BaseSign.simpleSign(md5Str);
				requestDetail.headers.put("x-payload-source", payloadSource);
			}
			requestDetail.tripTraceId = traceId;
			tmp.useSOTP = true;
			requestDetail.extInfo = request.getExtInfo();
			// Stores the send start time in the request's extInfo under netEvent_requestAPIStart.
			requestDetail.extInfo.put("netEvent_requestAPIStart", String.valueOf(System.currentTimeMillis()));
			return url + ":" + HttpConfig.getHTTPInterceptor().interceptSendRequest(requestDetail, new InterceptRequestCallback(){

				@Override
				public void onFailure(Throwable err, Map<String, String> context) {
					// new Exception(err) takes err.toString() as its message, so for ordinary
					// Throwables it begins with the class name and does not equal
					// TCP_CONNECTION_FAIL.
					CtripHttpFailure httpResponse = new CtripHttpFailure();
					httpResponse.setException(new Exception(err));
					responseCallback.onFailure(httpResponse);
				}

				@Override
				public void onResponse(Map<String, String> requestHeader, boolean original, int httpCode, String errCode,
						byte[] content, Map<String, String> responseHeader) {
					try {
						// The reply is rebuilt as an okhttp Response so parseResponse handles both
						// paths the same way; a GET gets a null body because okhttp refuses a body
						// on GET.
						MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
						RequestBody bodyy = RequestBody.create(mediaType, content);
						Request.Builder requestBuilder = new Request.Builder();
						requestBuilder.url(url);
						requestBuilder.method(request.getMethod().name(), "GET".equals(request.getMethod().name()) ? null : bodyy);
						requestBuilder.tag("useSotp");
						Request req = requestBuilder.build();

						Response.Builder builder = new Response.Builder();
						builder.request(req);
						builder.body(ResponseBody.create(mediaType, content));
						builder.protocol(Protocol.HTTP_1_1);
						builder.code(httpCode);
						builder.message(errCode);
						Response response = builder.build();

						CtripHttpResponse httpResponse = new CtripHttpResponse();
						httpResponse.setResponse(response);
						responseCallback.onResponse(httpResponse);
					} catch (Exception e) {
						onFailure(e, null);
					}
				}
			});
		}

		// Client path: the params are serialized again, and a serialization error leaves an empty
		// body.
		String bodyJson = "";
		try{
			bodyJson = JsonUtils.toJson(request.getParams());
		}catch (Exception e) {
			e.printStackTrace();
		}

		// A null header map from the policy is replaced by an empty one.
		Map<String, String> headers = HttpConfig.getHttpParamsPolicy().getRequestHeaders();
		if(headers == null)
			headers = new HashMap<>();
		byte[] body = new byte[0];
		if(TextUtils.isEmpty(bodyJson)){
			bodyJson = "";
		}
		try {
			body = bodyJson.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			new RuntimeException("Error when getJSOn bytes" + e.getMessage(), e);
		}
		String ret = null;
		// GET hands the params map to the client; POST sends the UTF-8 JSON body with the request
		// tag and the request's encryption flag.
		switch (request.getMethod()) {
		case GET:
			ret =  httpClient.asyncGet(url, request.getParams(), responseCallback, request.getTimeout(), headers, false, true, 4);
			break;
		case POST:
			ret = httpClient.asyncPostWithTimeout(url, body, CTHTTPClient.jsonMediaType, responseCallback, request.getTimeout(), headers, requestTag, false,
					request.isEnableEncrypt(), true, false, 4, null);
			break;
		// ret stays null here and nothing is sent.
		case MULTIPART_POST: // 未支持
			LogUtil.e("multipart post not supported yet!");
		default:
			break;
		}
		return ret;
	}
	
	/**
	 * A key with a colon is split at its last colon; if the interceptor claims that URL (checked
	 * with a null body), the tag is cancelled there. Otherwise the whole key goes to httpClient.
	 */
	public void cancelRequest(String requestKey){
		if(requestKey != null){
			String[] temp = requestKey.split(":");
			if(temp.length > 1){
				String url = requestKey.substring(0, requestKey.lastIndexOf(":"));
				String requestTag = requestKey.substring(requestKey.lastIndexOf(":") + 1);
				boolean needIntercept = HttpConfig.getHTTPInterceptor() != null && HttpConfig.getHTTPInterceptor().needIntercept(url, null);
				if(needIntercept){
					HttpConfig.getHTTPInterceptor().interceptCancelRequest(requestTag);
					return;
				}
			}
		}
		httpClient.cancelRequest(requestKey);
	}
	
	/**
	 * URL precedence is fullUrl, then getUrl(), then one built from path, HTTPS and PCI flags.
	 */
	public String generateUrl(BaseHTTPRequest request){
		String url = TextUtils.isEmpty(request.fullUrl) ? request.getUrl() : request.fullUrl;
		if(!TextUtils.isEmpty(url)){
			return url;
		}
		return SOAHTTPUtil.generateUrl(request.getPath(), request.isHttps(), request.isPCIRequest());
	}
	
	/**
	 * Bad-network handling applies only when it is enabled and the timeout is at least 15000 ms.
	 * If the app has been in the background longer than backgroundTimeout, the call fails at once;
	 * otherwise NetworkRetryScheduler takes the work. In both cases the caller gets requestTag.
	 */
	private <T extends BaseHTTPRequest, V> String doRequestWrapper(final T request, final Class<V> responseCls, final HttpCallback<V> callback){
		String url = generateUrl(request);
		// The tag is made from the URL before the from value is appended, and is the one passed to
		// the client's POST.
		final String requestTag = CtripHTTPUtils.getInstance().generateRequestTag(url);
		BadNetworkConfig config = new BadNetworkConfig(true);
		if (CTHTTPClient.enableBadNetworkConfig && request.getTimeout() >= 15000) {
			if(FoundationContextHolder.getAppOnBackgroundTime() > 0
					&& System.currentTimeMillis() - FoundationContextHolder.getAppOnBackgroundTime() > config.backgroundTimeout){ // 后台
				String exceptionStr = "background exception";
				CTHTTPException exception = new CTHTTPException(-120, "doRequestWrapper " + exceptionStr, new IllegalArgumentException(exceptionStr));
				callback.onFailed(request, exception);
				return requestTag;
			}else{
				// Each run fails with the same -120 exception when the network check fails, and
				// otherwise sends through doRequest; that call's returned key is not passed back
				// to the caller.
				NetworkRetryScheduler.scheduleEvery(new Runnable() {
					@Override
					public void run() {
						if(!NetworkStateUtil.checkNetworkState()){
							String exceptionStr = "background exception";
							CTHTTPException exception = new CTHTTPException(-120, "doRequestWrapper " + exceptionStr, new IllegalArgumentException(exceptionStr));
							invokeFailedCallback(callback, request, exception);
						}else{
							try {
								doRequest(request, responseCls, callback, requestTag);
							} catch (Exception e) {
								invokeFailedCallback(callback, request, e);
							}
						}
					}
				}, config.delay, config.period, config.retryCount, url);
			}
			return requestTag;
		} else {
			return doRequest(request, responseCls, callback, requestTag);
		}
	}
	
	/**
	 * A null request, or any exception thrown while starting the request, reaches the callback's
	 * onFailed and returns null.
	 */
	public <T extends BaseHTTPRequest, V extends BaseHTTPResponse> String sendRequest(T request, Class<V> responseCls, HttpCallback<V> callback){
		try {
			if(request == null){
				invokeFailedCallback(callback, request, new NullPointerException("request is null!"));
				return null;
			}
			String requestTag = doRequestWrapper(request, responseCls, callback);
			return requestTag;
		} catch (Exception e) {
			invokeFailedCallback(callback, request, e);
			return null;
		}
	}
	
	/**
	 * The JSONObject variant parses with fastjson, and its Ack check ignores case.
	 */
	public <T extends BaseHTTPRequest> String sendRequest(T request, HttpCallback<JSONObject> callback){
		try {
			if(request == null){
				invokeFailedCallback(callback, request, new NullPointerException("request is null!"));
				return null;
			}
			String requestTag = doRequestWrapper(request, JSONObject.class, callback);
			return requestTag;
		} catch (Exception e) {
			invokeFailedCallback(callback, request, e);
			return null;
		}
	}
}
