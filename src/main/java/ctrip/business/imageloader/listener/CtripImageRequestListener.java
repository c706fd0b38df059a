/*
 * Collects download metrics for image-pipeline requests by following each request from its start,
 * through the producer callbacks, to its end. onRequestStart records two entries in mRequestMap
 * (request id to URL, and URL to the request's isFromRN flag as a string) and stores the request's
 * UBT data in mUbtData under the request id. A producer finish or failure that carries fetch data
 * removes these entries and passes them to sendUBTLog, which builds one "o_pic_download" metric
 * and may also report to the malfunction center, the mixed-host check and the HTTP metrics
 * reporter. onRequestFailure reports only if no producer callback already removed the request id,
 * and success or cancellation just clears what is left. Every callback is synchronized on the
 * instance because both maps are plain HashMaps shared across pipeline threads.
 */
package ctrip.business.imageloader.listener;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.request.ImageRequest;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.business.imageloader.AbnormalImageCheck;
import ctrip.business.imageloader.AbnormalImageType;
import ctrip.business.imageloader.CtripImageRequestExtras;
import ctrip.business.imageloader.util.AVifSupportUtils;
import ctrip.business.imageloader.util.ImageLoaderDemotionUtil;
import ctrip.business.imageloader.util.ImageLoaderUrlTransUtil;
import ctrip.business.malfunctioncenter.CTMalfunctionCenter;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import unnamed.FeatureGate;
import unnamed.HttpMetricsReporter;
import unnamed.NetworkQualityMonitor;

public class CtripImageRequestListener implements RequestListener {

	/**
	 * Keys read from a producer's extra map in formatFetchUBTData and copied into the metric under
	 * the same names, with the img- values stripped of surrounding brackets.
	 */
	private static final String IMG_REQ_ID = "img-req-id";
	private static final String IMG_VER = "img-ver";
	private static final String IMG_PROC_ID = "img-proc-id";
	private static final String IMG_BACK_TO_SOURCE = "back-to-source";
	private static final String IMG_TRACE = "img-trace";
	private static final String FETCH_ERROR_CODE = "errorCode";
	private static final String IMG_C_VIA = "c-via";
	private static final String IMG_C_REQUEST_ID = "unique-request-id";
	private static final String IMG_X_CDN_CACHE = "x-cdn-cache";
	private static final String IMG_X_CDN_POP = "x-cdn-pop";
	private static final String IMG_NETWORK_TOTAL_TIME = "network_total_time";
	private static final String TAG = "CtripImageRequestListener-DOWNLOAD";
	private static final String NET_JSON = "net_json";

	/**
	 * Metric key under which the extra map's "network_type" value is stored.
	 */
	private static final String NETWORK_LIB = "networkLib";

	@Override
	public synchronized void onRequestSuccess(ImageRequest request, String requestId, boolean isPrefetch) {
		// The metric for a network fetch was already sent by a producer callback, so this only
		// drops entries that no producer consumed.
		removeRequestEntries(requestId);
	}

	@Override
	public synchronized void onRequestStart(ImageRequest request, Object callerContext, String requestId,
			boolean isPrefetch) {
		// Requests without a source URI are never tracked, so later callbacks find no entry and
		// send no metric for them.
		if (request == null || request.getSourceUri() == null)
			return;
		LogUtil.d(TAG, "onRequestStart " + request.getSourceUri().toString());
		String imgUrl = request.getSourceUri().toString();
		mRequestMap.put(requestId, imgUrl);
		// Keyed by URL, so concurrent requests for the same URL share this entry and the last
		// start sets its value.
		mRequestMap.put(imgUrl, CtripImageRequestExtras.isFromRN(request)+"");

		Map<String, String> ubtData = CtripImageRequestExtras.getUbtData(request);
		// If reading or updating the request's UBT map throws, the error is printed and the map is
		// still stored below, possibly without the two added keys.
		try {
			if (ubtData == null) {
				ubtData = new HashMap<>();
			}
			ubtData.put("__display_start", String.valueOf(System.currentTimeMillis()));
			ubtData.put("frescoRequestId", requestId);
			CtripImageRequestExtras.setUbtData(request, ubtData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mUbtData.put(requestId, ubtData);
		// The HTTP start report is sent only when the feature gate is on and the URL is http or
		// https.
		if (FeatureGate.isEnabled() && httpUrl(imgUrl)) {
			Map<String, String> requestHeaders = new HashMap<>();
			requestHeaders.put("contentType", "image/*");
			HttpMetricsReporter.reportRequestStart(requestId, "HTTP", imgUrl, System.currentTimeMillis(), requestHeaders, null, imgUrl, null);
		}
	}

	@Override
	public synchronized void onRequestFailure(ImageRequest request, String requestId, Throwable throwable,
			boolean isPrefetch) {
		// An empty URL makes sendUBTLog return at once, so a failure without a URI sends no
		// metric.
		String imgUrl = request != null && request.getSourceUri() != null ? request.getSourceUri().toString() : "";
		String errorMsg = "";
		// The cause's message is preferred; for example, a wrapper exception whose cause reads
		// "timeout" yields "timeout", and the outer message is used only when that is empty.
		if (throwable != null) {
			if (throwable.getCause() != null) {
				errorMsg = throwable.getCause().getMessage();
			}
		}
		if (StringUtil.emptyOrNull(errorMsg) && throwable != null) {
			errorMsg = throwable.getMessage();
		}

		// A missing id means either onRequestStart never tracked it or onProducerFinishWithFailure
		// already removed it and reported the failure, so no second metric is sent.
		boolean isImageLoaderProducerFalse = mRequestMap == null || !mRequestMap.containsKey(requestId);

		if (mRequestMap != null) {
			mRequestMap.remove(requestId);
		}
		Map<String, String> ubtData = mUbtData.remove(requestId);
		// Falls back to the UBT data on the request itself when no stored copy exists.
		if (ubtData == null && request != null){
			ubtData = CtripImageRequestExtras.getUbtData(request);
		}
		//纠正 errorCode
		String errorCode = pickErrorCodeFromErrorMsg(errorMsg);

		Map<String, String> customData = new HashMap<>();
		customData.put("innerErrorFrom","onRequestFailure");
		if(!TextUtils.isEmpty(errorCode)){
			customData.put("errorCode",errorCode);
		}
		if (!isImageLoaderProducerFalse) {
			// Removing the URL entry both returns the isFromRN flag string and clears that
			// bookkeeping.
			sendUBTLog(imgUrl, "", 0, false, errorMsg, ubtData, mRequestMap.remove(imgUrl),
					customData, true, requestId);
		}

		// Runs for every failure, whether or not a metric was sent above.
		ImageLoaderDemotionUtil.whenLoadFailUrl(throwable, imgUrl);
	}

	@Override
	public synchronized void onRequestCancellation(String requestId) {
		removeRequestEntries(requestId);
	}

	/**
	 * Removes the id-to-URL entry first because its value is the key of the URL-to-flag entry.
	 */
	private void removeRequestEntries(String requestId) {
		String imgUrl = mRequestMap.remove(requestId);
		if (imgUrl != null) {
			mRequestMap.remove(imgUrl);
		}
		mUbtData.remove(requestId);
	}

	@Override
	public synchronized void onProducerStart(String requestId, String producerName) {
	}

	@Override
	public synchronized void onProducerEvent(String requestId, String producerName, String eventName) {
	}

	@Override
	public synchronized void onProducerFinishWithSuccess(String requestId, String producerName,
			Map<String, String> extraMap) {
		// The presence of "fetch_time" marks the network fetch producer's result; "total_time"
		// must parse as a long, and if parsing throws, the exception is swallowed and no metric is
		// sent.
		if (extraMap != null && extraMap.containsKey("fetch_time")){
			try {
				String imgUrl = mRequestMap.remove(requestId);
				Map<String,String> customData = formatFetchUBTData(extraMap);
				String total_time = extraMap.get("total_time");
				sendUBTLog(imgUrl, extraMap.get("image_size"), Long.valueOf(total_time), true, "", mUbtData.remove(requestId),
						mRequestMap.remove(imgUrl), customData, true, requestId);

			}catch (Exception e){

			}
		}else{
			// Finishes without fetch data are reported to the HTTP metrics with isFromCache "1",
			// and no entries are removed.
			String imgUrl = mRequestMap.get(requestId);
			if (FeatureGate.isEnabled() && httpUrl(imgUrl)) {
				Map<String, String> requestHeaders = new HashMap<>();
				requestHeaders.put("contentType", "image/*");
				// A copy is used so the producer's own map is not changed by the added flag.
				HashMap<String, String> responseHeaders = extraMap != null ? new HashMap<>(extraMap) : new HashMap<>();
				responseHeaders.put("isFromCache", "1");
				HttpMetricsReporter.reportRequestFinish(requestId, "HTTP", imgUrl, System.currentTimeMillis(), 200, responseHeaders, requestHeaders, null, null);
			}
		}

		if(extraMap != null){
			LogUtil.d(TAG, "onProducerFinishWithSuccess " + extraMap.toString());
		}
	}

	@Override
	public synchronized void onProducerFinishWithFailure(String requestId, String producerName, Throwable throwable,
			Map<String, String> extraMap) {
		if (extraMap != null) {
			try {
				String imgUrl = mRequestMap.remove(requestId);
				Map<String, String> customData = formatFetchUBTData(extraMap);
				String errorMsg = "";
				if (throwable != null) {
					if (throwable.getCause() != null) {
						errorMsg = throwable.getCause().getMessage();
					}
				}
				if (StringUtil.emptyOrNull(errorMsg) && throwable != null) {
					errorMsg = throwable.getMessage();
				}
				// Fills an empty errorCode from the message, such as "-111" for an unresolved host
				// name.
				ubtDataAddErrorCode(customData,errorMsg);

				sendUBTLog(imgUrl, "", 0, false, errorMsg, mUbtData.remove(requestId),
						mRequestMap.remove(imgUrl), customData, true, requestId);
			} catch (Exception e) {

			}
			LogUtil.d(TAG, "onProducerFinishWithFailure " + String.valueOf(extraMap));
		}else{
			// With no extra map nothing is removed, and the finish is reported as a cache result
			// with status 200.
			String imgUrl = mRequestMap.get(requestId);
			if (FeatureGate.isEnabled() && httpUrl(imgUrl)) {
				Map<String, String> requestHeaders = new HashMap<>();
				requestHeaders.put("contentType", "image/*");
				HashMap<String, String> responseHeaders = new HashMap<>();
				responseHeaders.put("isFromCache", "1");
				HttpMetricsReporter.reportRequestFinish(requestId, "HTTP", imgUrl, System.currentTimeMillis(), 200, responseHeaders, requestHeaders, null, null);
			}
			LogUtil.d(TAG, "onProducerFinishWithFailure map is null." + requestId+";"+producerName);
		}
	}

	@Override
	public synchronized void onProducerFinishWithCancellation(String requestId, String producerName, Map<String, String> extraMap) {
	}

	@Override
	public synchronized void onUltimateProducerReached(String requestId, String producerName, boolean successful) {
	}

	@Override
	public synchronized boolean requiresExtraMap(String requestId) {
		// Returning true makes producers supply the extra maps that the finish callbacks parse.
		return true;
	}

	private void sendUBTLog(String imgUrl, String imgSize, long time, boolean success, String errorMsg, Map<String, String> requestExtraMap,
							String isFromRN, Map<String, String> extraMap, boolean isFinish, String requestId) {
		// Only http or https URLs are logged; every call here passes isFinish true.
		if(StringUtil.isEmpty(imgUrl) || (!imgUrl.startsWith("http://") && !imgUrl.startsWith("https://")) || !isFinish){
			return;
		}
		Map data = new HashMap<>();
		data.put("imageLoader", "FrescoImageLoader");
		// "w" when the URL contains "_.webp", otherwise "c".
		data.put("type", imgUrl.contains("_.webp") ? "w" : "c");
		data.put("url", imgUrl);
		// A null size becomes the text "null".
		data.put("size", String.valueOf(imgSize));
		data.put("success", success ? "1" : "0");
		if (!success)
			data.put("errorMessage", errorMsg);
		data.put("isNetwork", "1");
		data.put("isFromRN", isFromRN);
		String host = getUrlHost(imgUrl);
		data.put("host", host);
		data.put("suffix", ImageLoaderUrlTransUtil.getSuffixFromUrl(imgUrl));
		data.put("configAbCode", AVifSupportUtils.getConfigAbCode());
		if(NetworkQualityMonitor.getInstance().isEnabled()){
			data.put("qualityType", NetworkQualityMonitor.getInstance().getQualityType());
		}
		/***添加请求自带的信息***/
		if (requestExtraMap != null && !requestExtraMap.isEmpty()) {
			for (String key : requestExtraMap.keySet()) {
				data.put(key, requestExtraMap.get(key));
			}
		}
		/***添加额外信息***/
		if (extraMap != null && !extraMap.isEmpty()) {
			data.putAll(extraMap);
		}
		//添加是否切图
		data.put("isCutting", isCuttingImg(imgUrl) ? "1" : "0");

		// o_pic_download
		double timeMs = time / 1000.0;
		if (!success) {
			getTotallyTimeForImgFail(data);
			//以下为MalfunctionCenter功能 所需的代码
			CTMalfunctionCenter malFunctionCenter = CTMalfunctionCenter.INSTANCE;
			// Only failures reach the malfunction center, tagged with subtype "download".
			if (malFunctionCenter.isEnable()) {
				Map<String, String> context = new HashMap<>();
				String subType = "download";
				context.put("subtype", subType);
				malFunctionCenter.collect("o_pic_download", timeMs, "ImageError", context, data);
			}
		}

		UBTLogUtil.logMetric("o_pic_download", timeMs, data);


		String imageHost = host;
		if (AbnormalImageCheck.getInstance().imageHostIsMixed(imageHost)){

			// These two values come from the request's UBT data merged above, or are empty when
			// absent.
			String origin_url = data.containsKey("__origin_url") ?
					String.valueOf(data.get("__origin_url")) : "";
			String start_page_id = data.containsKey("_ubt_start_pageid") ?
					String.valueOf(data.get("_ubt_start_pageid")) : "";
			Map<String, Object> customData = new HashMap<>();
			customData.put("origin_url", origin_url);
			customData.put("ubt_start_pageid", start_page_id);
			customData.put("from", "true".equals(isFromRN) ? "CRN" : "Android");
			AbnormalImageCheck.getInstance().logAbnormalImage(AbnormalImageType.mixed, imgUrl,
					customData);

		}

		// 其他
		if (FeatureGate.isEnabled() && httpUrl(imgUrl)) {
			Map<String, String> requestHeaders = new HashMap<>();
			requestHeaders.put("contentType", "image/*");
			// The response headers sent are the whole metric payload, with status 200 on success
			// and -120 on failure.
			HashMap<String, String> responseHeaders = new HashMap<>(data);
			responseHeaders.put("isFromCache", "0");
			HttpMetricsReporter.reportRequestFinish(requestId, "HTTP", imgUrl, System.currentTimeMillis(), success ? 200 : -120, responseHeaders, requestHeaders, null, null);
		}
	}

	//纠正errorCode
	private void ubtDataAddErrorCode(Map<String, String> ubtMap, String errorMsg){
		// Acts only when the errorCode key is present but empty and a message exists;
		// formatFetchUBTData adds that key only when the producer supplied it.
		boolean isContainsCode = ubtMap != null && ubtMap.containsKey(FETCH_ERROR_CODE);

		if(isContainsCode){
			String errorCode = ubtMap != null ? ubtMap.get(FETCH_ERROR_CODE) : "";

			if(TextUtils.isEmpty(errorCode) && !TextUtils.isEmpty(errorMsg)){
				//修复未知域名
				if(errorMsg.toLowerCase(Locale.US).contains("no address associated with hostname")) {
					errorCode = "-111";
				}

				if(!TextUtils.isEmpty(errorCode)){
					ubtMap.put(FETCH_ERROR_CODE, errorCode);
				}
			}
		}
	}


	private boolean httpUrl(String url) {
		return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
	}

	/**
	 从错误信息中获取 " code=数字," 形式的错误码
	 */
	private String pickErrorCodeFromErrorMsg(String errorString) {
		if(TextUtils.isEmpty(errorString))
			return "";
		try {
			// For example, "failed code=404, url" gives "404"; the leading space and trailing
			// comma are both required.
			Pattern p = Pattern.compile(" code=(\\d+),");
			Matcher m = p.matcher(errorString);
			String errorCode = "";
			if (m.find()) {
				errorCode = m.group(1);
			}
			//修复未知域名
			if(TextUtils.isEmpty(errorCode) && errorString.toLowerCase(Locale.US).contains("no address associated with hostname")) {
				errorCode = "-111";
			}
			return errorCode;
		} catch (Throwable e) {
			LogUtil.e(TAG, "pickErrorCodeFromErrorMsg exception.", e);

		}
		return "";

	}

	/**
	 * 处理sdk返回的字段
	 */
	private Map<String, String> formatFetchUBTData(Map<String, String> extraMap) {

		Map<String, String> formatMap = new HashMap<>();
		// Null or empty input gives an empty map, so the caller still gets a map it can add to.
		if (extraMap == null || extraMap.isEmpty())
			return formatMap;

		if (extraMap.containsKey("network_type")) {
			formatMap.put(NETWORK_LIB, extraMap.get("network_type"));
		}
		if (!StringUtil.emptyOrNull(extraMap.get("protocol_type")))
			formatMap.put("protocol", extraMap.get("protocol_type"));


		String reqId = extraMap.get(IMG_REQ_ID);
		String img_proc_id = formatIMGHeader(extraMap.get(IMG_PROC_ID));
		formatMap.put(IMG_REQ_ID, reqId);
		formatMap.put(IMG_VER, formatIMGHeader(extraMap.get(IMG_VER)));
		formatMap.put(IMG_PROC_ID, img_proc_id);
		// For example, an img-req-id of "abc" and an img-proc-id of "[abc]" give "1".
		formatMap.put(IMG_BACK_TO_SOURCE, reqId != null && reqId.equals(img_proc_id) ? "1" : "0");
		formatMap.put(IMG_TRACE, formatIMGHeader(extraMap.get(IMG_TRACE)));

		if(extraMap.containsKey(FETCH_ERROR_CODE)) {
			formatMap.put(FETCH_ERROR_CODE, extraMap.get(FETCH_ERROR_CODE));
		}

		// Each top-level key of the JSON is copied as a string, with nested values as their JSON
		// text; a parse error is logged and the fields after it are still added.
		if(extraMap.containsKey(NET_JSON)) {
			try {
				String netJson = extraMap.get(NET_JSON);
				JSONObject netJsonObject = new JSONObject(netJson);
				Iterator<String> iterator = netJsonObject.keys();
				while (iterator.hasNext()) {
					String key = iterator.next();
					formatMap.put(key, netJsonObject.optString(key));
				}
			} catch (Exception e) {
				LogUtil.e(TAG, e);
			}
		}

		// These keys are put even when absent, as null values, and they override any same-named
		// keys taken from net_json.
		formatMap.put(IMG_C_VIA, extraMap.get(IMG_C_VIA));
		formatMap.put(IMG_C_REQUEST_ID, extraMap.get(IMG_C_REQUEST_ID));

		formatMap.put(IMG_X_CDN_CACHE, extraMap.get(IMG_X_CDN_CACHE));
		
		// Added only when non-empty.
		if(extraMap.containsKey(IMG_X_CDN_POP) &&
				!TextUtils.isEmpty(extraMap.get(IMG_X_CDN_POP))) {
			formatMap.put(IMG_X_CDN_POP, extraMap.get(IMG_X_CDN_POP));
		}
		
		formatMap.put(IMG_NETWORK_TOTAL_TIME, extraMap.get(IMG_NETWORK_TOTAL_TIME));
		return formatMap;
	}

	/**
	 * 去除首尾的[]中括号
	 */
	private String formatIMGHeader(String imgHeaderValue) {
		String formatted = imgHeaderValue;
		if (!TextUtils.isEmpty(imgHeaderValue)) {
			if ((imgHeaderValue.startsWith("[") && imgHeaderValue.endsWith("]"))) {
				// For example, "[v2]" becomes "v2" and "[]" becomes an empty string; values
				// without both brackets are returned unchanged.
				formatted = imgHeaderValue.substring(1, imgHeaderValue.length() - 1);
			}
		}
		return formatted;
	}

	/**
	 * Holds both id-to-URL and URL-to-isFromRN entries; all access happens inside the synchronized
	 * callbacks.
	 */
	private final Map<String, String> mRequestMap = new HashMap<>();
	private final Map<String, Map<String, String>> mUbtData = new HashMap<>();

	/**
	 * 判断是否切图
	 */
	private boolean isCuttingImg(String urlStr) {

		if (TextUtils.isEmpty(urlStr))
			return false;

		try {
			Uri uri = Uri.parse(urlStr);
			if (uri == null)
				return false;

			String procPram = uri.getQueryParameter("proc");
			//规则1：
			String lastPath = uri.getPath();
			boolean judge1 = false;

			if (!TextUtils.isEmpty(lastPath)) {

				// Fast exit when no underscore appears anywhere in the path.
				if (!lastPath.contains("_"))
					return false;

				int lastIndex = lastPath.lastIndexOf("/");
				if (lastIndex < 0)
					return false;
				String imgName = lastPath.substring(lastIndex + 1);

				if (TextUtils.isEmpty(imgName))
					return false;

				int seperatorIndex = imgName.indexOf(".");
				if (seperatorIndex == -1)
					return false;

				String subName = imgName.substring(0, seperatorIndex);
				if (!TextUtils.isEmpty(subName) && subName.contains("_")) {
					judge1 = true;
				}

			} else {
				if (TextUtils.isEmpty(procPram)) {
					return false;
				}
				judge1 = true;
			}
			return judge1;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 异常获取 totalTime
	 */
	private long getTotallyTimeForImgFail(Map<String, Object> data) {
		// Returns the "totalTime" entry as a long, or 0 when it is absent or does not parse.
		long time = 0;
		try {
			if (data != null && !data.isEmpty()) {
				if (data.containsKey("totalTime")) {
					String timeString = String.valueOf(data.get("totalTime"));
					time = Long.parseLong(timeString);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return time;
	}

	/**
	 * 大于400K的图片的判断
	 */
	private boolean imageOverSize(String size) {
		// Treats the size as bytes; 409601 is about 400.001 KiB and counts as over, while 409600
		// is exactly 400 and does not.
		if (TextUtils.isEmpty(size))
			return false;
		try {
			long netImageSize = Long.parseLong(size);
			if (((netImageSize / 1024.0) > 400.00)) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private boolean openPicDownloadFailLog() {
		// Reads the "enable" flag of the "o_pic_exception" config, defaulting to false when the
		// config or its JSON is missing.
		CtripMobileConfigManager.CtripMobileConfigModel configModel = CtripMobileConfigManager
				.getMobileConfigModelByCategory("o_pic_exception");
		if (configModel != null) {
			JSONObject configValue = configModel.configJSON();
			if (configValue != null) {
				boolean isOpenNetConfig = configValue.optBoolean("enable", false);
				return isOpenNetConfig;
			}
		}
		return false;
	}

	private String getUrlHost(String imgUrl) {
		if (TextUtils.isEmpty(imgUrl))
			return "";
		try {
			// Returns the parsed host, or an empty string for an empty URL or a parse exception.
			Uri uri = Uri.parse(imgUrl);
			return uri.getHost();
		} catch (Exception e) {

		}
		return "";
	}

}
