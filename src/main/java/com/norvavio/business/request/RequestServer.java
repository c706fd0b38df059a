/*
 * Builds the app's backend HTTP calls. Each static method composes a URL from an AppPrefixUtils
 * base address and a JSON body, usually starting from a WingonApplication request head, then
 * passes it on with an integer tag from the constants below. Most calls go through HttpHelper.
 * request() uses a Volley queue and posts a BaseResponseModel carrying the tag to the default
 * EventBus. requestCRN answers a React Native callback instead. Identity is read from shared
 * ConfigPreferences entries such as clientIdKey, crmMemberId and crmFullUserKey. Some methods post
 * an empty model when a precondition fails, so listeners still get an answer; others return
 * without sending anything.
 */
package com.norvavio.business.request;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norvavio.business.response.crm.CrmFullUserInfo;
import com.norvavio.business.util.DateTimeHelper;
import com.norvavio.business.util.Helper;
import com.norvavio.business.util.JsonHelper;
import com.norvavio.business.util.TraceUtil;
import com.norvavio.business.util.UBTUtil;
import com.norvavio.m.ConstantValue;
import com.norvavio.m.WingonApplication;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

import unnamed.AllianceTracker;
import unnamed.BusinessSystemCode;
import unnamed.CToastSupport;
import unnamed.AppPrefixUtils;
import unnamed.ConfigPreferences;
import unnamed.DeeplinkUtils;
import unnamed.HttpHelper;
import unnamed.AppLogger;
import unnamed.SignUtil;

/**
 * 跟服务器交互类
 */
public class RequestServer {
	/**请求标志号: 更新 */
	public final static int REQUEST_TAG_UPDATE = 0;
	/** 请求标志号: 内部消息*/
	public final static int REQUEST_TAG_INTERNAL_MESSAGE = 1;
	/** 请求标志号: 是否有未读消息 */
	public final static int REQUEST_TAG_HAS_UNREAD_MESSAGE = 2;
	/** 请求标志号: 删除内部消息 */
	public final static int REQUEST_TAG_DELETE_INTERNAL_MESSAGE = 3;
	/** 请求号: 获取用户信息 */
	public final static int REQUEST_TAG_USER_INFO = 6;
	/** 请求号: 获取Client ID */
	public final static int REQUEST_TAG_CLIENT_ID = 9;
	/** 请求号: 获取订阅状态 */
	public final static int REQUEST_TAG_MEMBER_SUBSCRIBE_STATUS = 10;
	/** 请求号: 订阅 */
	public final static int REQUEST_TAG_SUBSCRIBE = 11;
	
	/**
	 * 请求号: AS_READ_INTERNAL_MESSAGE 
	 */
	public final static int REQUEST_TAG_AS_READ_INTERNAL_MESSAGE = 12;
	
	/**
	 * 请求号: 获取邮箱地址订阅信息
	 */
	public final static int REQUEST_TAG_GET_ACCEPT_EMAIL_INFO = 14;
	
	/**
	 * 请求号: 设置邮箱地址订阅信息
	 */
	public final static int REQUEST_TAG_UPDATE_ACCEPT_EMAIL_INFO = 13;
	/**请求号: 检查是否已登录 */
	public final static int REQUEST_TAG_HAD_LOGIN = 18;
	/** 请求号: ab分流*/
	public final static int REQUEST_TAG_AB_NEW = 19;
	/** 请求号: 搜索订阅状态 */
	public final static int REQUEST_TAG_SUBSCRIBE_STATUS = 20;
	/** 请求号: 标记消息为已读 */
	public final static int REQUEST_TAG_UPDATE_MESSAGE_AS_READ = 21;
	/** 请求号: Banner信息 */
	public final static int REQUEST_TAG_BANNER_INFO = 40;

	/**
	 * 获取主题tab列表
	 */
	public final static int REQUEST_TAG_THEME_TAB = 31;
	/**
	 * 获取产品列表
	 */
	public final static int REQUEST_TAG_PRODUCT_BY_CODE = 32;
	
	/**
	 * Tag for requestCheckDomain, which GETs the address the caller supplies. Tag values in this
	 * class are all distinct, and a new constant should keep them so, because the tag is what
	 * identifies an answer.
	 */
	public final static int REQUEST_TAG_CHECK_DOMAIN = 37; //校验域名
	
	/** APP环境订阅状态更新标记 */
	public final static int REQUEST_TAG_UPDATE_APP_SUBSCRIBE_STATUS = 39; // update APP subscribe status
	
	/** 请求号: 主站首页我的页面ICON配置 */
	public final static int REQUEST_TAG_APP_HOME_ENTRY_SETTING = 100;
	
	/** 请求号: 三网新系统白名单 */
	public final static int REQUEST_TAG_3W_NEW_SYSTEM_WHITELIST = 101;
	
	/** 深圳获取设备信息 */
	public final static int REQUEST_TAG_COLLECT_DEVICE_SHEN_ZHEN = 100035;
	
	/** UBT埋点 */
	public final static int REQUEST_TAG_UBT = 35;

    /**客诉系统授权token*/
	public final static int REQUEST_TAG_COMPLAINT_SYSTEM_AUTHORIZATION_TOKEN = 200;
	
	/**上传客诉文件附件*/
	public final static int REQUEST_TAG_UPLOAD_COMPLAINT_ATTACHMENTS = 201;
	
	/**创建客诉*/
	public final static int REQUEST_TAG_CREATE_COMPLAINT = 202;

	/**journeyList*/
	public final static int REQUEST_TAG_JOURNEY_LIST = 203;
	
	/**journeyList 已完成*/
	public final static int REQUEST_TAG_JOURNEY_LIST_FINISH = 204;
	/**OCRToken 接口返回*/
	public final static int REQUEST_TAG_OCR_AUTH = 205;
	/**OCR 扫描结果 接口返回*/
	public final static int REQUEST_TAG_OCR_SCAN = 206;
	/**请求浏览足迹删除*/
	public final static int REQUEST_TAG_DELETE_HISTORY = 207;

	/**请求浏览足迹记录*/
	public final static int REQUEST_GET_HISTORY = 208;

	/**请求抢券*/
	public final static int REQUEST_TAKE_COUPON = 209;

	/**领券中心*/
	public final static int REQUEST_GET_COUPONS = 210;

	/**会员升级权益*/
	public final static int REQUEST_GET_MEMBER_RIGHT_BY_UPGRADE = 211;

	/**长链接转换（正式）*/
	public final static int REQUEST_GET_LONG_URL_FORMAL = 212;

	/**三网新系统串值地址*/
	public final static int REQUEST_TAG_MEDIA_SOURCE_MAPPING = 114;
	
	/** 订阅页feeel飞点*/
	public final static int REQUEST_TAG_LOGIN_FEEL_COMPONENT = 89;

	/** XHS PreConversion 埋点*/
	public final static int REQUEST_SEND_PRE_CONVERSION = 301;

	/** XHS Conversion 埋点*/
	public final static int REQUEST_SEND_CONVERSION = 302;

	/** 得到小红书域名*/
	public final static int REQUEST_XHS_HOSTS_CONFIG = 303;

	/** 识别跳转的小红书域名*/
	public final static int REQUEST_XHS_LANDING_URL = 304;

	/** HBR价格PK*/
	public final static int REQUEST_HBR_FUNCTION_CONFIG = 305;

	/** 计算vp view的高为屏幕高的90%  */
	public static final int CALCULATION_VP_HEIGHT = 90;

	/**
	 * Set to true by requestForClientID before the GET is queued. No method in this class clears
	 * it, so whoever handles the client-id answer must reset it, or it stays true for the rest of
	 * the process.
	 */
	public static boolean clientIdIsRequesting = false;
	/**
	 * Boxed flag that starts as false; no method here reads or writes it.
	 */
	public static Boolean requestEntrySuccess = false;

	/**
	 * Starts the client-id request. It sets the shared flag first, so code that checks
	 * clientIdIsRequesting while the request is in flight already sees true.
	 */
	public static void requestForClientID(int tag)
	{
		// The platform and content type are fixed in the query string; only the site prefix varies
		// by environment.
		String url = AppPrefixUtils.getSiteUrl() + "restapi/wotapi/backend-api/clientid?platform=04&contentType=json";
		clientIdIsRequesting = true;
		HttpHelper.get(url, tag);
	}

	/**
	 * Asks the backend whether an update exists. It sends a signature computed over the uppercased
	 * query plus a fixed suffix. For example, source 8000, webapp "1.2" and app "3.4" give
	 * "SOURCE=8000&WEBAPPVERSION=1.2&APPVERSION=3.4&PLATFORM=ANDROID". The suffix is appended to
	 * that string without uppercasing, and the MD5 hex of the result, lowercased, becomes sign.
	 */
	public static void requestUpdate(int tag, String currWebAppVersion, String currClientVersion)
	{
		String source = "8000";
		String content = String.format("source=%s&webappVersion=%s&appVersion=%s&platform=android",
				source, currWebAppVersion, currClientVersion).toUpperCase();
		//add for NWT content
		String NWT = "YOUR_UPDATE_SIGN_SALT";
		// The suffix is added after toUpperCase, so its own case is part of what gets hashed.
		content = content + NWT;

		// The client id goes into the final query but is not part of the signed content. Only
		// source, the two versions and the platform are covered by sign.
		String clientId = ConfigPreferences.getString("clientIdKey");

		String sign = DeeplinkUtils.md5Hex(content.getBytes()).toLowerCase();

		// Values are inserted as given, with no URL encoding, so version strings must already be
		// safe to place in a query.
		content = String.format("source=%s&webappVersion=%s&appVersion=%s&clientId=%s&platform=android&sign=%s",
				source, currWebAppVersion, currClientVersion, clientId, sign);
		String url = AppPrefixUtils.getSiteUrl() + "restapi/wotapi/backend-api/update?" + content;
		// A null body makes the Volley request a plain GET; the answer arrives on the EventBus
		// under the given tag.
		request(Request.Method.GET, url, null, tag);
	}

	/**
	 * Same as the five-argument form, with otherData set to null.
	 */
	public static void request(int method, String url, JSONObject requestJson, int tag)
	{
		request(method, url, requestJson, tag, null);
	}

	/**
	 * Queues a Volley JSON request. Each outcome builds a BaseResponseModel with the caller's tag
	 * and otherData: the success path stores the response JSON, and the failure path stores the
	 * VolleyError. The model is posted to the default EventBus, so subscribers see one model per
	 * request and tell requests apart by the tag.
	 */
	public static void request(int method, String url, JSONObject requestJson, final int tag, final Object otherData)
	{
		RequestQueue rq = VolleyController.getInstance().getRequestQueue();

		JsonObjectRequest req = new JsonObjectRequest(method, url, requestJson,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// The model is built fresh for each answer; otherData lets a caller attach
						// context, such as a page or item key, that it gets back with the result.
						BaseResponseModel model = new BaseResponseModel(tag);
						model.setJsonObject(response);
						model.setOtherData(otherData);
						EventBus.getDefault().post(model);
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						BaseResponseModel model = new BaseResponseModel(tag);
						model.setError(error);
						// The error branch also carries otherData, so a subscriber can match a
						// failure to the request that caused it.
						model.setOtherData(otherData);
						EventBus.getDefault().post(model);
					}
				});
		// The timeout is 3000 ms with zero retries, so each request makes exactly one attempt; the
		// backoff multiplier has no effect when the retry count is 0.
		req.setRetryPolicy(new DefaultRetryPolicy(3 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		rq.add(req);
	}

	/**
	 * A request from React Native (CTWingOnHttpClient.fetch): url is a full address or a path
	 * under the site url, method "GET" or anything else for POST. The answer goes to the
	 * callback, not the event bus: (body, null) on success, (null, {"errorCode", "description"})
	 * on failure, the status code as errorCode when there is one and "-1" otherwise. The tag
	 * marks the request in the queue.
	 */
	public static void requestCRN(int tag, String url, JSONObject requestJson, String method,
								  final com.facebook.react.bridge.Callback callback)
	{
		// A null URL becomes "", and "" then resolves to the bare site address.
		String fullUrl = url == null ? "" : url;
		if (!fullUrl.startsWith("http://") && !fullUrl.startsWith("https://")) {
			// A relative path is joined to getSiteUrl() after stripping one leading slash. This
			// matches how other methods here append paths directly, for example "/restapi/x"
			// becomes getSiteUrl() + "restapi/x".
			fullUrl = AppPrefixUtils.getSiteUrl() + (fullUrl.startsWith("/") ? fullUrl.substring(1) : fullUrl);
		}
		// The method match ignores case, so "get" and "Get" also mean GET; null or any other value
		// selects POST.
		boolean isGet = "GET".equalsIgnoreCase(method);
		RequestQueue rq = VolleyController.getInstance().getRequestQueue();
		// For GET, requestJson is dropped even if given, so a GET always goes out without a body.
		JsonObjectRequest req = new JsonObjectRequest(isGet ? Request.Method.GET : Request.Method.POST, fullUrl,
				isGet ? null : requestJson,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// A null response is passed on as a null body with a null error, which the
						// JavaScript side receives as a success with no data.
						callback.invoke(response == null ? null : response.toString(), null);
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						JSONObject result = new JSONObject();
						try {
							// The HTTP status is only available when the server actually answered.
							// Timeouts and connection failures have no networkResponse and report
							// "-1".
							result.put("errorCode", error != null && error.networkResponse != null
									? String.valueOf(error.networkResponse.statusCode) : "-1");
							result.put("description", error == null || error.getMessage() == null ? "" : error.getMessage());
						} catch (JSONException e) {
							AppLogger.error("Exception", e);
						}
						callback.invoke(null, result.toString());
					}
				});
		// Tagging the request lets the queue's cancelAll(tag) drop it, unlike requests made
		// through request().
		req.setTag(tag);
		// Same single-attempt, 3 s policy as request().
		req.setRetryPolicy(new DefaultRetryPolicy(3 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		rq.add(req);
	}

	/**
	 * Asks whether unread in-app messages exist for the member and/or device. When there is
	 * neither a client id nor a positive member id, it posts an empty BaseResponseModel, with no
	 * JSON and no error, so the listener for this tag still gets an answer without any network
	 * call.
	 */
	public static void getHasUnReadMessageByPost(int tag)
	{
		int crmMemberId = ConfigPreferences.getInt("crmMemberId");
		String clientId = ConfigPreferences.getString("clientIdKey");
		if(DeeplinkUtils.isEmpty(clientId) && crmMemberId <= 0){
			BaseResponseModel model = new BaseResponseModel(tag);
			EventBus.getDefault().post(model);
			return;
		}
		else {
			String url = AppPrefixUtils.getWapUrl() + "restapi/wotapi/webpush-offlineapi/forout/checkUnreadIM";
			// The signed head is used here rather than the plain one, as it is for the other
			// webpush-offlineapi calls in this class.
			JSONObject request = WingonApplication.buildSignedRequestHead();
			try {
				JSONObject data = new JSONObject();
                // memberId is only sent when it is positive, and cid only when it is non-empty, so
                // the server receives whichever identities exist.
                if(crmMemberId > 0){
                    data.put("memberId", crmMemberId);
                }
                if(!DeeplinkUtils.isEmpty(clientId)){
                    data.put("cid", clientId);
                }

				request.put("data", data);
			} catch (Exception e) {
				AppLogger.logException("Exception", e);
			}

			// If building data fails, the error is logged and the request is still posted,
			// possibly without data.
			HttpHelper.post(url, request, tag);
		}
	}

	/**
	 * Marks messages for one activity as read. Unlike the unread check, it returns silently, with
	 * no event, when activityId is empty or no identity exists. It treats any non-zero member id
	 * as present, so a negative id would be sent.
	 */
	public static void messageMarkAsReadWithActivityId(int tag, String activityId){
		int crmMemberId = ConfigPreferences.getInt("crmMemberId");
		String clientId = ConfigPreferences.getString("clientIdKey");
		if(DeeplinkUtils.isEmpty(activityId) || (crmMemberId == 0 && DeeplinkUtils.isEmpty(clientId))){
			return;
		}
		else {
			String url = AppPrefixUtils.getWapUrl() + "restapi/wotapi/webpush-offlineapi/forout/readInternalMessage";
			JSONObject request = WingonApplication.buildSignedRequestHead();;
			try {
				JSONObject data = new JSONObject();
				if(crmMemberId != 0){
					data.put("memberId", crmMemberId);
				}
				if(!DeeplinkUtils.isEmpty(clientId)){
					data.put("cid", clientId);
				}

				data.put("activityId",activityId);
				request.put("data", data);
				// The post sits inside the try, so a JSON failure while building the body means
				// nothing is sent at all.
				HttpHelper.post(url, request, tag);
			} catch (Exception e) {
				AppLogger.logException("Exception", e);
			}
		}
	}



	/**获取用户信息*/
	public static void requestUserInfo(int tag)
	{
		// The request head alone is the body; no data object is added.
		String url = AppPrefixUtils.getMobileUrl() + "restapi/wotapi/member-basic/Account/GetUserInfo";
		JSONObject request = WingonApplication.buildRequestHead();

		HttpHelper.post(url, request, tag);
	}
	/**获取是否登录  tag18*/
	public static void requestHadLogin(int tag){
		// Same body shape as requestUserInfo: the head only, answered under the caller's tag.
		String url = AppPrefixUtils.getMobileUrl() + "restapi/wotapi/member-basic/Member/HadLogined";
		JSONObject request = WingonApplication.buildRequestHead();
		HttpHelper.post(url, request, tag);
	}

	/**
	 * Takes no tag argument. It posts under 40, the value of REQUEST_TAG_BANNER_INFO, with
	 * bannerId as the extra, so answers for different banners can be told apart.
	 */
	public static void requestBannerInfo(String bannerId){
		String url = AppPrefixUtils.getSiteUrl() + "restapi/wotapi/banner/rest/banners";
		JSONObject request = WingonApplication.buildRequestHead();
		try {
			JSONObject params = new JSONObject();
			params.put("bannerId", bannerId);
			request.put("data", params);
			// getJSONObject throws if the built head has no "head" object. That jumps to the catch
			// after data is already set, so the request goes out without the tcks timestamp.
			JSONObject head = request.getJSONObject("head");
			head.put("tcks", DateTimeHelper.now());
			request.put("head", head);
		}catch(Exception e){
			AppLogger.logException("Exception", e);
		}
		HttpHelper.postWithExtra(url, request, 40, bannerId);
	}

	/**请求内部消息*/
	public static void requestInternalMessage(int tag, JSONObject params, String method, String action, int pageIndex)
	{
		JSONObject signedRequest = WingonApplication.buildSignedRequestHead();
		String url = AppPrefixUtils.getWapUrl() + "restapi/wotapi/webpush-offlineapi/forout/" + action;

		// The comparison is case-sensitive. GET ignores params and pageIndex, and any method other
		// than exactly "GET" or "POST" sends nothing.
		if ("GET".equals(method))
		{
			HttpHelper.get(url, tag);
		}
		else if ("POST".equals(method))
		{
			try
			{
				// optInt returns 0 for a missing or non-numeric memberId, so an absent or zero
				// member id is stripped instead of being sent as 0. A null params throws here into
				// the empty catch, and the signed head then goes out without data.
				if(params.optInt("memberId") == 0) {
					params.remove("memberId");
				}

				signedRequest.put("data", params);
			}
			catch (Exception e)
			{
			}
			// pageIndex travels as the extra so the answer can be matched to the page that was
			// asked for.
			HttpHelper.postWithExtra(url, signedRequest, tag, pageIndex);
		}
	}

	/*请求获取邮箱地址参数*/
	public static void requestMemberSubscribeStatus(int tag, String scene)
	{
		// Without a login there is no request. An empty model is posted under the tag so the
		// caller's listener still completes.
		if (!Helper.isLogin())
		{
			BaseResponseModel model = new BaseResponseModel(tag);
			EventBus.getDefault().post(model);
			return;
		}

		String url = AppPrefixUtils.getMobileUrl() + "restapi/wotapi/member-basic/memberSubscribe/getSubscribeStatus";
		JSONObject request = WingonApplication.buildRequestHead();
		JSONObject params = new JSONObject();
		try
		{
			JSONObject head = request.getJSONObject("head");
			head.put("tcks", DateTimeHelper.now());
			// scene is optional, but data is always attached, as {} when scene is empty.
			if (!DeeplinkUtils.isEmpty(scene)) {
				params.put("scene", scene);
			}
			request.put("head", head);
			request.put("data", params);
		}
		catch (JSONException e2)
		{
			// A JSON failure is only logged; the post still happens with whatever was built.
			AppLogger.logError(e2.getLocalizedMessage());
		}
		HttpHelper.post(url, request, tag);
	}

	/**请求订阅邮箱余量服务*/
	public static void requestSubscribe(int tag, String scene)
	{
		// Unlike the status query, this performs no login check. The data is built in order: scene
		// if given, then aid/sid/ouid from the marketing parameters, then systemCode "HOME".
		String url = AppPrefixUtils.getMobileUrl() + "restapi/wotapi/member-basic/memberSubscribe/subscribe";
		JSONObject request = WingonApplication.buildRequestHead();
		JSONObject params = new JSONObject();
		try
		{
			JSONObject head = request.getJSONObject("head");
			head.put("tcks", DateTimeHelper.now());
			if (!DeeplinkUtils.isEmpty(scene)) {
				params.put("scene", scene);
			}
			appendMarketingInfoForParams(params);

			params.put("systemCode", "HOME");
			request.put("head", head);
			request.put("data", params);
		}
		catch (JSONException e2)
		{
			AppLogger.logError(e2.getLocalizedMessage());
		}
		HttpHelper.post(url, request, tag);
	}

	/*设置邮箱地址参数*/
	public static void requestSettingBaseMethod(int tag, @Nullable JSONObject param, String action)
	{
		String url = AppPrefixUtils.getMobileUrl() + action;
		JSONObject request = WingonApplication.buildRequestHead();
		try
		{
			JSONObject head = request.getJSONObject("head");
			head.put("tcks", DateTimeHelper.now());

			request.put("head", head);
			if (param != null){
				appendMarketingInfoForParams(param);
				request.put("data", param);
			}
		}
		catch (Exception e2)
		{
		}
		HttpHelper.post(url, request, tag);
	}

	public static void requestAppHomeEntrySetting()
	{
		// Reads a config entry whose key depends on the app version name, for example version
		// "5.2.0" gives the key "5.2.0_home_entrance". Each app version therefore reads its own
		// entry.
		String url = AppPrefixUtils.getRedisConfigUrl();
		JSONObject requestJson = WingonApplication.buildRequestHead();
		JSONObject params = new JSONObject();
		try
		{
			JSONObject head = requestJson.getJSONObject("head");
			head.put("tcks", DateTimeHelper.now());
			requestJson.put("head", head);
			String appVersion = AppPrefixUtils.getAppVersionName(WingonApplication.getInstance().getApplicationContext());
			params.put("key", appVersion + "_home_entrance");
			requestJson.put("data", params);
		}
		catch (JSONException e)
		{
			AppLogger.logError(e.getLocalizedMessage());
			// Besides the local log, the exception is recorded in Crashlytics; the request is
			// still sent.
			FirebaseCrashlytics.getInstance().recordException(e);
		}

		HttpHelper.post(url, requestJson, REQUEST_TAG_APP_HOME_ENTRY_SETTING);
	}

	/**
	 * 请求三网新系统白名单
	 */
	public static void request3WNewSystemWhitelist()
	{
		// Same config endpoint as the home entry setting, but with a fixed key that does not
		// depend on the version, under tag 101.
		String url = AppPrefixUtils.getRedisConfigUrl();
		JSONObject requestJson = WingonApplication.buildRequestHead();
		JSONObject params = new JSONObject();
		try
		{
			JSONObject head = requestJson.getJSONObject("head");
			head.put("tcks", DateTimeHelper.now());
			requestJson.put("head", head);
			params.put("key", "3w_new_system_whitelist");
			requestJson.put("data", params);
		}
		catch (JSONException e)
		{
			AppLogger.logError(e.getLocalizedMessage());
			FirebaseCrashlytics.getInstance().recordException(e);
		}

		HttpHelper.post(url, requestJson, REQUEST_TAG_3W_NEW_SYSTEM_WHITELIST);
	}

	public static void requestMediaSourceMapping()
	{
		// Fetches the media source mapping config under tag 114.
		String url = AppPrefixUtils.getRedisConfigUrl();
		JSONObject requestJson = WingonApplication.buildRequestHead();
		JSONObject params = new JSONObject();
		try
		{
			JSONObject head = requestJson.getJSONObject("head");
			head.put("tcks", DateTimeHelper.now());
			requestJson.put("head", head);
			params.put("key", "app_media_source_mapping_v2");
			requestJson.put("data", params);
		}
		catch (Exception e)
		{
			// This catch covers any Exception, not only JSONException. The stack trace is sent as
			// a UBT event rather than logged, and the post below still runs.
			JSONObject logJson = new JSONObject();;
			try
			{
				logJson.put("exception", Log.getStackTraceString(e));
			}
			catch (JSONException e1)
			{
			}
			UBTUtil.pushUBTEventDataV2("build_request_media_source_mapping_parameters_fail", "index", logJson);
		}

		HttpHelper.post(url, requestJson, REQUEST_TAG_MEDIA_SOURCE_MAPPING);
	}

	/**订阅邮箱服务页面级新客/老客抽样分流*/
	public static void requestABNew(int tag)
	{
		// The client id is concatenated without encoding; a missing id becomes the text "null" in
		// the query through string concatenation.
		String clientId = ConfigPreferences.getString("clientIdKey");
		String abURL = AppPrefixUtils.getSiteUrl() + "restapi/wotapi/backend-api/abnew?clientId=" + clientId + "&channel=native&platform=Android";

		HttpHelper.get(abURL, tag);
	}

	/**
	 * 检查域名
	 * **/
	public static void requestCheckDomain(int tag,String doamin)
	{
		// The argument is used as the complete URL, so it must include the scheme and the host.
		HttpHelper.get(doamin, tag);
	}
	
	/**
	 * APP订阅服务查询方法
	 */
	public static void requestSubscribeStatus(int tag, String scene){
		// Queries the push subscription status for this device. With no client id it returns
		// without any request or event, so a listener waiting on the tag hears nothing.
		String url = AppPrefixUtils.getWapUrl() + "restapi/wotapi/webpush-offlineapi/forout/searchAppSuberscriberStatus";

		JSONObject request = WingonApplication.buildSignedRequestHead();
		JSONObject data = new JSONObject();

		String clientId = ConfigPreferences.getString("clientIdKey");
		if (DeeplinkUtils.isEmpty(clientId)) {
			return;
		}

		try{
			data.put("cid", clientId);
			data.put("systemCode", "PUSH");
			data.put("os", "android");
			appendMarketingInfoForParams(data);
			if (!DeeplinkUtils.isEmpty(scene)) {
				data.put("scene", scene);
			}

			// memberId is sent as a string: a stored id of 123 becomes "123", and a missing or
			// zero id becomes "" instead of being omitted.
			String memberId = ConfigPreferences.getInt("crmMemberId") != 0 ?
					"" + ConfigPreferences.getInt("crmMemberId") : "";
			data.put("memberId", memberId);
			request.put("data", data);
			JSONObject head = request.getJSONObject("head");
			head.put("tcks", DateTimeHelper.now());
			request.put("head", head);

		}catch(Exception e){
			AppLogger.logException("Exception", e);
		}
		// scene is passed as the extra so the answer can be tied to the scene that triggered it.
		HttpHelper.postWithExtra(url, request, tag, scene);
	}

	/**
	 * APP订阅服务更新
	 */
	public static void updateSubscribeStatus(int tag, String status, String scene){
		// Sends a one-element batch that updates this device's subscriber record. The caller's
		// status string becomes subscriberStatusEnum, and active and valid are always true.
		String url = AppPrefixUtils.getWapUrl() + "restapi/wotapi/webpush-offlineapi/forout/batchUpdateSuberScriber4App";
		JSONObject request = WingonApplication.buildSignedRequestHead();
		JSONObject data = new JSONObject();
		JSONArray datas = new JSONArray();
		JSONObject obj = new JSONObject();

		try{
			obj.put("active", true);
			obj.put("appVersion", AppPrefixUtils.getAppVersionName(WingonApplication.getInstance().getApplicationContext()));
			obj.put("clinetId", ConfigPreferences.getString("clientIdKey"));
			obj.put("deviceModel", Build.MODEL);
			// Same memberId rule as the status query: non-zero ids as text, otherwise "".
			String memberId = ConfigPreferences.getInt("crmMemberId") != 0 ?
					"" + ConfigPreferences.getInt("crmMemberId") : "";
			obj.put("memberId", memberId);
			obj.put("subscriberStatusEnum", status);
			obj.put("systemType", "android");
			obj.put("systemVersion", android.os.Build.VERSION.RELEASE);
			obj.put("valid", true);
			obj.put("webappVersion", ConfigPreferences.getString("kWebappVersionKey"));
			obj.put("systemCode", "PUSH");

			appendMarketingInfoForParams(obj);
			// put(0, obj) fills index 0, giving the single-entry datas array.
			datas.put(0, obj);
			data.put("datas", datas);
			// The two flags are fixed to false, so this is always sent as a user-driven update.
			data.put("isDailyUpdate", false);
			data.put("scene", scene);
			data.put("isInitData", false);
			request.put("data", data);
			JSONObject head = request.getJSONObject("head");
			head.put("tcks", DateTimeHelper.now());
			request.put("head", head);
		}
		catch(Exception e){
			AppLogger.logException("Exception", e);
		}
		HttpHelper.postWithExtra(url, request, tag, scene);
	}

	/**
	 * 获取指定标签下的专题产品
	 * @param extra common extra
	 * @param longitudeAndLatitude geoLocation information is nullable
	 */
	public static void requestProductsByCode(int tag, String themeCode, int pos, int pageIndex, int extra, String longitudeAndLatitude)
	{
		// Requests one page of products for a theme. Card number, VIP class, experience level and
		// member id come from the cached full user JSON. When that cache gives no object, the
		// request is sent without any member fields.
		JSONObject request = WingonApplication.buildRequestHead();
		String url = AppPrefixUtils.getMobileUrl() + "restapi/wotapi/recommendapi/v2/home/product/bythemes";

		try {

			JSONObject data = new JSONObject();
			data.put("channel", "android");
			CrmFullUserInfo crmFullUserInfo = JsonHelper.fromJson(
					ConfigPreferences.getString("crmFullUserKey"), CrmFullUserInfo.class);
			if (crmFullUserInfo != null) {
				String cardNo = crmFullUserInfo.getCardNo();
				int memberLevel = crmFullUserInfo.getVIPClassID();
				int experienceLevel = crmFullUserInfo.getExperienceLevel();

				data.put("cardNo", cardNo);
				data.put("experienceLevel", experienceLevel);
				data.put("memberLevel", memberLevel);
				data.put("memberId", crmFullUserInfo.getMemberId());
			}

			data.put("position", pos);
			data.put("sceneId", "app_home_feeds");
			data.put("system", "home");
			data.put("pageIndex", pageIndex);
			data.put("themeCode", themeCode);

			// Location is optional and is only included when non-empty; extra is returned with the
			// answer for the caller's own use.
			if (!DeeplinkUtils.isEmpty(longitudeAndLatitude)) {
				data.put("longitudeAndLatitude", longitudeAndLatitude);
			}
			request.put("data", data);
		} catch (Exception e) {
			AppLogger.logException("Exception", e);
		}
		HttpHelper.postWithExtra(url, request, tag, extra);
	}

	/**
	 * 获取首页主题
	 */
	public static void requestThemeTab(int tag)
	{
		// Lists the home feed themes. Of the cached user fields, only the card number is sent, and
		// only when the cached user parses.
		JSONObject request = WingonApplication.buildRequestHead();
		String url = AppPrefixUtils.getMobileUrl() + "restapi/wotapi/recommendapi/v2/home/scene/themes";

		try {
			JSONObject data = new JSONObject()
					.put("sceneId", "app_home_feeds");

			CrmFullUserInfo crmFullUserInfo = JsonHelper.fromJson(
					ConfigPreferences.getString("crmFullUserKey"), CrmFullUserInfo.class);
			if (crmFullUserInfo != null) {
				data.put("cardNo", crmFullUserInfo.getCardNo());
			}
			request.put("data", data);
		} catch (Exception e) {
			AppLogger.logException("Exception", e);
		}
		HttpHelper.post(url, request, tag);
	}

	/**
	 * Sends a UBT payload only if it carries a "c" entry. With org.json, get throws for a missing
	 * key and the cast throws for a value that is not an object. Both cases land in the catch,
	 * which logs and then falls through to the post.
	 */
	public static void requestUBT(int tag,String url,JSONObject requestJson){
		try{
			JSONObject  c = (JSONObject) requestJson.get("c");
			if(c == null){
				return;
			}
		}
		catch (Exception e){
			AppLogger.logException("Exception", e);
		}
		HttpHelper.post(url,  requestJson, tag);
	}

	/**
	 * delete history
	 */
	public static void requestDeleteHistory(@NonNull String orderId){
		// history record
		String url = AppPrefixUtils.getMobileUrl() + "restapi/wotapi/member-basic/Browse/Delete";

		// Deletes a single browse record, wrapped as a one-item IdArrays list; the answer comes
		// back under REQUEST_TAG_DELETE_HISTORY.
		JSONObject req = WingonApplication.buildRequestHead();
		JSONObject data = new JSONObject();
		try {
			JSONArray items = new JSONArray();
			items.put(orderId);
			data.put("IdArrays", items);

			req.put("data", data);
		} catch(JSONException e) {
			AppLogger.logError(e.getLocalizedMessage());
		}

		HttpHelper.post(url, req, REQUEST_TAG_DELETE_HISTORY);
	}

	/**
	 * 获取浏览足迹
	 */
	public static void requestGetHistory(){
		// history record
		String url = AppPrefixUtils.getMobileUrl() + "restapi/wotapi/member-basic/Browse/GetBrowseItems";

		JSONObject req = WingonApplication.buildRequestHead();
		JSONObject data = new JSONObject();
		try {
			// The history is limited to these fixed system codes and to the first page of 20
			// items.
			List<String> systemCodeList = Arrays.asList("FRBS", "ABS", "HBS-CITY", "SIT", "RBS", "LBS", "TBS");
			JSONArray jsonArray = new JSONArray(systemCodeList);
			data.put("SystemCodeList", jsonArray );
			data.put("Channel", "APP");
			data.put("PageIndex", 1);
			data.put("PageSize", 20);
			req.put("data", data);
		} catch(JSONException e) {
			AppLogger.logError(e.getLocalizedMessage());
		}

		HttpHelper.post(url, req, REQUEST_GET_HISTORY);
	}


	/**
	 * take coupon
	 */
	public static void requestTakeCoupon(@NonNull String couponId, @Nullable String newCustomerTags){
		// take coupon
		String url = AppPrefixUtils.getMobileUrl() + "restapi/wotapi/member-appreciation/MemberWeal/FetchMemberWealNew";

		// Claims a coupon. The affiliate id comes from the marketing parameters, and any failure
		// there leaves it as "".
		JSONObject req = WingonApplication.buildRequestHead();
		JSONObject data = new JSONObject();

		String kAid = "";
		try {
			Map<?, ?> marketingMap = AllianceTracker.getMarketingParams();
			// If the map lacks "allianceid", kAid becomes null. org.json's put with a null value
			// removes the key, so "aid" is then absent from the body instead of "".
			kAid = (String) marketingMap.get("allianceid");
		} catch(Exception e) {
		}

		try {
			data.put("aid", kAid);
			data.put("wealID", couponId);
			// A null or empty tag list is sent as "".
			data.put("newCustomerTags",DeeplinkUtils.isEmpty(newCustomerTags) ? "" : newCustomerTags);
			data.put("pageCode", "APP_HOME_INDEX");
			req.put("data", data);
		} catch(Exception e) {
		}

		HttpHelper.post(url, req, REQUEST_TAKE_COUPON);
	}

	/**
	 * get coupons
	 */
	public static void requestGetCoupons(){
		// get coupons
		String url = AppPrefixUtils.getMobileUrl() + "restapi/wotapi/member-appreciation/MemberWeal/GetWealByPageCode";

		JSONObject req = WingonApplication.buildRequestHead();
		JSONObject data = new JSONObject();

		// Same affiliate id lookup as requestTakeCoupon, including the null case that drops the
		// "Aid" key.
		String kAid = "";
		try {
			Map<?, ?> marketingMap = AllianceTracker.getMarketingParams();
			kAid = (String) marketingMap.get("allianceid");
		} catch(Exception e) {
		}

		try {
			data.put("Aid", kAid);
			// An empty filter list is sent, so no scene codes are excluded.
			data.put("FilterSceneCodes", new JSONArray());
			data.put("PageCode", "APP_HOME_INDEX");

			req.put("data", data);
		} catch(Exception e) {
		}

		HttpHelper.post(url, req, REQUEST_GET_COUPONS);
	}

	/**
	 * get member rights
	 */
	public static void requestGetMemberRightByUpgrade(){
		// get member rights
		String url = AppPrefixUtils.getMobileUrl() + "restapi/wotapi/member-appreciation/MemberRight/GetMemberRightByUpgrade";

		JSONObject req = WingonApplication.buildRequestHead();
		try {
			JSONObject data = new JSONObject();
			// Asks for at most 3 upgrade rights.
			data.put("pageSize", 3);

			req.put("data", data);
		} catch(Exception e) {
		}

		HttpHelper.post(url, req, REQUEST_GET_MEMBER_RIGHT_BY_UPGRADE);
	}

	/**
	 * get long url by short url
	 */
	public static void requestGetLongUrlFormal(@NonNull String key){
		//long url formal performance
		TraceUtil.startTrace("long_url_formal_performance", 7);

		// key is appended as a path segment without encoding and is also passed as the extra, so
		// the answer can be matched to the short link it resolves.
		String url = AppPrefixUtils.getSiteUrl() + "restapi/wotapi/backend-api/short-link/" + key;

		HttpHelper.getWithExtra(url, REQUEST_GET_LONG_URL_FORMAL, key);
	}


	/**
	 * 请求 OCRToken
	 */
	public static Call<ResponseBody> requestOCRAuth(int tag, String systemCode){
		// Builds a signed OCR token request and returns the Call so the caller can track or cancel
		// it. optJSONObject returns null when the head is missing, and the optString call below
		// would then throw.
		String url = AppPrefixUtils.getMobileUrl() + "restapi/wotapi/member-basic/ocr/auth";
		JSONObject requestJson = WingonApplication.buildRequestHead();
		JSONObject headJSONObject = requestJson.optJSONObject("head");
		// rand starts as a random UUID with its dashes removed, which gives 32 hex characters.
		String uuid = UUID.randomUUID().toString().replace("-", "");
		String cid = headJSONObject.optString("cid");
		String sid = headJSONObject.optString("sid");
		if (DeeplinkUtils.isEmpty(systemCode)){
			systemCode = UBTUtil.currentSystemCode();
		}
		// The sign is built from sid, cid, the raw uuid and a fixed suffix, joined by ":". It must
		// use uuid before the next-but-one line replaces uuid with its encoded form; otherwise the
		// sign and rand would no longer correspond the same way.
		String sign = sid + ":" + cid + ":" + uuid + ":" + "YOUR_OCR_SIGN_SALT";
		sign = SignUtil.encode(sign);
		uuid = SignUtil.encode(uuid);
		JSONObject params = new JSONObject();
		try
		{
			params.put("rand", uuid);
			params.put("systemCode", systemCode);
			params.put("sign", sign);
			requestJson.put("data", params);
		} catch (JSONException e) {
			AppLogger.logError(e.getLocalizedMessage());
		}
        return HttpHelper.post(url, requestJson, tag);
	}

	/**
	 * 请求 OCR扫描结果
	 */
	public static Call<ResponseBody> requestOCRScanResult(int tag, String requestScanId, String recognizeType, String systemCode, String fileName){
		// An empty system code is normalised to "", so the query shows "systemCode=" instead of
		// "systemCode=null".
		if (DeeplinkUtils.isEmpty(systemCode)){
			systemCode = "";
		}
		// The scan id and recognizeType are inserted into the URL unencoded; recognizeType is also
		// passed to the upload as its extra.
		String url = AppPrefixUtils.getMobileUrl() + "restapi/wotapi/member-basic/ocr/scan/" + requestScanId + "?recognizeType=" + recognizeType + "&channel=APP&systemCode=" + systemCode;
		return HttpHelper.upload(url, tag, fileName, recognizeType);
	}

	/**
	 * 创建投稿,客服-问题反馈
	 */
	public static void createComplaint(int tag, String complaintContent, String contactEmail, List<String> fileList) {
        // Creates a feedback complaint. The head gets invokeUser, the current time in seconds, and
        // invokeSign = lowercase MD5 of the seconds followed by the stored auth key. For example,
        // a time of 1000 s and key "k" give MD5 of "1000k".
        String url = AppPrefixUtils.getBaseUrl() + "restapi/wotapi/complaint/rest/createComplaint";
        JSONObject request = WingonApplication.buildRequestHead();
        JSONObject data = new JSONObject();
        try {
            long timeStamp = System.currentTimeMillis() / 1000;
            // The auth key is read from preferences under a key name from ConstantValue; whatever
            // getString returns at this moment is what gets signed.
            String complaintAuthKey = ConfigPreferences.getString(ConstantValue.getComplaintAuthKey());
            String invokeSign = AppPrefixUtils.md5(timeStamp + complaintAuthKey).toLowerCase();

            JSONObject headJson = request.getJSONObject("head");
            headJson.put("invokeUser", "app");
            headJson.put("invokeTimeStamp", timeStamp);
            headJson.put("invokeSign", invokeSign);
            headJson.put("tcks", DateTimeHelper.now());

            request.put("head", headJson);

            data.put("complaintSource", "APP问题反馈");

            data.put("complaintPurpose", "意見反饋");
            data.put("complaintSystem", BusinessSystemCode.getSystemBizCode());
            data.put("complaintCategory", "APP问题反馈");
            data.put("complaintContent", complaintContent);
            // A null contact email is sent as "", not omitted.
            data.put("contactEmail", contactEmail == null ? "" : contactEmail);
            final CrmFullUserInfo crmFullUserInfo = JsonHelper
                    .fromJson(ConfigPreferences.getString("crmFullUserKey"), CrmFullUserInfo.class);
            String cardNo = "";
            if (crmFullUserInfo != null) {
                cardNo = crmFullUserInfo.getCardNo();
            }
            // cardNo is only sent when the cached user parses and has a non-empty card number.
            if(!DeeplinkUtils.isEmpty(cardNo))
                data.put("cardNo", cardNo);
            // File keys are attached only when the list is non-empty, so an empty list leaves out
            // "fileList" entirely.
            if(fileList != null && !fileList.isEmpty()) {
                JSONArray fileListArray = new JSONArray();
                for (String fileKey : fileList) {
                    fileListArray.put(fileKey);
                }
                data.put("fileList", fileListArray);
            }
            request.put("data", data);

        } catch (JSONException e) {
            AppLogger.logError(e.getLocalizedMessage());
        }

        HttpHelper.post(url, request, tag);
    }

    /**
     * 获取客服投诉的系统授权
     */
    public static void requestComplaintSystemAuthorizationToken(int tag) {
        // Fetches the complaint auth token through the same redis config endpoint, using the key
        // complaint_system_auth_token.
        String url = AppPrefixUtils.getSiteUrl() + "restapi/wotapi/backend-api/configs/redis";
        JSONObject requestJson = WingonApplication.buildRequestHead();
        JSONObject params = new JSONObject();
        try
        {
            JSONObject head = requestJson.getJSONObject("head");
            head.put("tcks", DateTimeHelper.now());
            requestJson.put("head", head);
            params.put("key", "complaint_system_auth_token");
            requestJson.put("data", params);
        }
        catch (JSONException e)
        {
            AppLogger.logError(e.getLocalizedMessage());
        }

        HttpHelper.post(url, requestJson, tag);
    }

    /**
     * 上传客诉文件附件
     */
	public static void uploadComplaintAttachments(int tag, List<String> fileFullPathList){
		// Starts one upload per file, all under the same tag, with the list index as the extra so
		// each answer can be matched to its file. A null list throws before any upload starts.
		String url = AppPrefixUtils.getBaseUrl() + "restapi/wotapi/complaint/rest/uploadImage";

		for(int i = 0; i < fileFullPathList.size(); i++) {
			HttpHelper.upload(url, tag, fileFullPathList.get(i), i);
		}
	}

	/** 深圳新设备信息上报*/
	public static void requestCollectDeviceInfoShenZhen(int tag, String scene)
	{
		// Reports device and push state. It requires both the device id and the client id, and
		// returns silently, sending nothing, if either one is empty.
		String token = WingonApplication.getInstance().deviceId;
		String clientID = ConfigPreferences.getString("clientIdKey");
		// A stored "scene" takes priority over the argument. It is cleared once it has been put
		// into the request, so it is reported only once.
		String scenePushKey = ConfigPreferences.getStringOrDefault("scene", "");
		if (DeeplinkUtils.isEmpty(token) || DeeplinkUtils.isEmpty(clientID))
		{
			return;
		}

		String url = AppPrefixUtils.getWapUrl() + "restapi/wotapi/webpush-offlineapi/forout/syncDeviceStatus4App";
		JSONObject request = WingonApplication.buildSignedRequestHead();
		JSONObject params = new JSONObject();
		try
		{
			params.put("cid", clientID);
			params.put("deviceId", token);
			// With a current activity, the live notification setting is used and cached. Without
			// one, the cached value is used if it is 0 or 1; otherwise, or if nothing is cached,
			// the status is reported as enabled (1).
			int notificationStatus = 1;
			Activity activity = WingonApplication.getInstance().getCurrentActivity();
			if (activity != null)
			{
				CToastSupport support = CToastSupport.from(activity);
				notificationStatus = support.areNotificationsEnabled() ? 1 : 0;
				ConfigPreferences.putInt("notificationStatusKey", notificationStatus);
			}
			else
			{
				if (ConfigPreferences.containsKey("notificationStatusKey"))
				{
					notificationStatus =ConfigPreferences.getInt("notificationStatusKey");
					if (notificationStatus != 0 && notificationStatus != 1)
					{
						notificationStatus = 1;
					}
				}
				else
				{
					notificationStatus = 1;
				}
			}

			params.put("notificationStatus", notificationStatus);
			//android 传 token
			params.put("token", token);
			// Missing push tokens are sent as "" rather than omitted.
			params.put("googleToken", ConfigPreferences.getStringOrDefault("norvaVio_google_token_key", ""));
			String channelToken = ConfigPreferences.getStringOrDefault("norvavio_channel_token_key", "");
			params.put("channelToken", channelToken);
			params.put("os", "android");
			if (!DeeplinkUtils.isEmpty(scenePushKey))
			{
				params.put("scene", scenePushKey);
				//取出之后清空
				ConfigPreferences.putString("scene", "");
			}
			else
			{
				if (!DeeplinkUtils.isEmpty(scene))
				{
					params.put("scene", scene);
				}
			}

			request.put("data", params);
			// The post is inside the try, so any failure while building the body means no report
			// is sent.
			HttpHelper.post(url, request, tag);
		}
		catch (Exception e2)
		{
			AppLogger.logException("Exception", e2);
		}
	}

	public static void requestJourneyList(final int tag, final String currentCoverage)
	{
		// Fetches the first page of up to 30 journeys. currentCoverage is returned with the answer
		// as the extra, and three timeout values of 60 are passed to postWithTimeout.
		String url = AppPrefixUtils.getMobileUrl() + "restapi/wotapi/journey/list";
		JSONObject request = WingonApplication.buildRequestHead();
		JSONObject params = new JSONObject();
		try
		{
			params.put("pageIndex", 1);
			params.put("pageSize", 30);
			params.put("channel", "android");
			request.put("data", params);
		}
		catch (JSONException e)
		{
			AppLogger.logError(e.getLocalizedMessage());
		}

		HttpHelper.postWithTimeout(url, request, tag, currentCoverage, 60L, 60L, 60L);
	}

	/**
	 * 订阅页feeel飞点
	 */
	public static void requestLoginFeelComponent(int tag){
		// Fixed scene and system code for the home page; the head carries the tcks timestamp like
		// the other member calls.
		String url = AppPrefixUtils.getMobileUrl() + "restapi/wotapi/member-point/pointFeel/getLoginFeelComponent";
		JSONObject request = WingonApplication.buildRequestHead();
		JSONObject params = new JSONObject();
		try{
			JSONObject head = request.getJSONObject("head");
			head.put("tcks", DateTimeHelper.now());
			request.put("head", head);
			params.put("sceneId", "app_home_index");
			params.put("systemCode", "HOME");
			request.put("data", params);
		}
		catch (JSONException e){
			AppLogger.logError(e.getLocalizedMessage());
		}
		HttpHelper.post(url, request, tag);
	}

	/**请求PreConversion数据*/
	public static void requestSendPreConversion(@NonNull Map<String, Object> params) {
		// The caller's map becomes the whole body; no request head is added, unlike most calls in
		// this class.
		String url = AppPrefixUtils.getFlightMetaApiUrl() + "PreConversion";
		JSONObject obj = new JSONObject(params);
		HttpHelper.post(url, obj, REQUEST_SEND_PRE_CONVERSION);
	}

	/**请求Conversion数据*/
	public static void requestSendConversion(@NonNull Map<String, Object> params) {
		// Same shape as requestSendPreConversion: the map is the entire body, sent to the
		// Conversion path with its own tag.
		String url = AppPrefixUtils.getFlightMetaApiUrl() + "Conversion";
		JSONObject obj = new JSONObject(params);
		HttpHelper.post(url, obj, REQUEST_SEND_CONVERSION);
	}

	/**请求小红书域名配置*/
	public static void requestXHSHostsConfig() {
		// Reads the host list config under tag 303; unlike the other config reads, this one adds
		// no tcks timestamp to the head.
		String url = AppPrefixUtils.getSiteUrl() + "restapi/wotapi/backend-api/configs/redis";
		JSONObject requestJson = WingonApplication.buildRequestHead();
		try {
			JSONObject data = new JSONObject();
			data.put("key", "xiaohongshu_hosts");
			requestJson.put("data", data);
		}catch(Exception e){
		}
		HttpHelper.post(url, requestJson, REQUEST_XHS_HOSTS_CONFIG);
	}

	public static void requestXHSLandingUrl(@NonNull String schemeString) {
		// The scheme string is sent as externalUrl and also passed as the extra, so the answer can
		// be matched to the link being resolved.
		String url = AppPrefixUtils.getSiteUrl() + "restapi/wotapi/market/setting/get-station-url";
		JSONObject requestJson = WingonApplication.buildRequestHead();
		try {
			JSONObject data = new JSONObject();
			data.put("externalUrl", schemeString);
			requestJson.put("data", data);
		} catch (Exception e) {
		}
		HttpHelper.postWithExtra(url, requestJson, REQUEST_XHS_LANDING_URL, schemeString);
	}

	public static void requestHBRFunctionConfig() {
		// memberID (spelled this way here) is only sent for a positive stored id; otherwise data
		// is {}.
		int crmMemberId = ConfigPreferences.getInt("crmMemberId");
		String url = AppPrefixUtils.getSiteUrl()+"restapi/wotapi/xbs-common/pk/getPkPriceSwitch";
		JSONObject request = WingonApplication.buildRequestHead();
		try
		{
			JSONObject params = new JSONObject();
			if (crmMemberId > 0)
			{
				params.put("memberID", crmMemberId);
			}
			request.put("data", params);
		}
		catch (Exception e2)
		{
		}
		HttpHelper.post(url, request, REQUEST_HBR_FUNCTION_CONFIG);
	}

	/**
	 * Adds aid, sid and ouid from the marketing parameters to the given object in place; a null
	 * object is ignored. If reading the map fails, any of the three not yet read stay "". If the
	 * map lacks a key, the value is null, and org.json's put then removes that key, so the field
	 * is absent rather than "".
	 */
	private static void appendMarketingInfoForParams(JSONObject param) {
		if (param == null) {
			return;
		}

		String aid = "";
		String sid = "";
		String ouid = "";
		try {
			// 设置广告活动参数
			Map<?, ?> marketingMap = AllianceTracker.getMarketingParams();
			aid = (String) marketingMap.get("allianceid");
			sid = (String) marketingMap.get("sid");
			ouid = (String) marketingMap.get("ouid");
		} catch (Exception e) {
		}

		try {
			param.put("aid", aid);
			param.put("sid", sid);
			param.put("ouid", ouid);
		} catch (Exception e) {

		}
	}
}
