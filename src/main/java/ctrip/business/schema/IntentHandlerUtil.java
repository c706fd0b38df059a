/*
 * Turns deep-link URIs into page navigation. handleUri reads an intent's URI and picks a target
 * from its formatted page name. It then passes the URI to a feature module through Bus.callData,
 * or opens a rewritten path with CTRouter.openUri. isJumpByUrl and jumpByUrl take plain strings:
 * web links go to the router, and app-scheme links go back through handleUri. Market links
 * carrying hybrid or React Native package parameters are rewritten into local package paths, and
 * base64-wrapped links are unpacked by openCtripEncodedUri, which dispatches on a numeric type.
 * When no handler reports success, handleUri starts the home activity whose class Bus supplies.
 */
package ctrip.business.schema;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.bus.Bus;
import ctrip.android.reactnative.CRNURL;
import ctrip.android.view.h5.util.URLMappingUtil;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.crouter.CTRouter;
import ctrip.foundation.util.CtripURLUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DrawableResources;
import unnamed.PathUtil;
import unnamed.ViewIds;
import unnamed.LayoutResources;

/**
 * Intent相关公共方法类
 * 
 *
 */
public class IntentHandlerUtil {
	/**
	 * Compared against the whole formatted URL, not the page name; on a match the home activity is
	 * started with this string as its intent action.
	 */
	public static final String VERSION_UPDATE="ctrip://wireless/main_app_version_update";

	/**
	 * Prefix of the formatted URL that skips the page-name dispatch and goes to the destination,
	 * live-stream or bugreport handling instead.
	 */
	private final static String GS_START_URL = "ctrip://wireless/destination";

	/**
	 * schema start
	 * @param activity
	 * @param intent
	 * @return 是否处理了该跳转
	 */
	public static boolean handleUri(Activity activity, Intent intent, boolean isFromCRNSchema) {
		 // Returns false only when the intent has no URI or when a page name exists but no handler
		 // succeeded; jumped records module success and isEnd becomes the return value.
		 Uri data = intent.getData();
		 if(data == null)
			 return false;
			 
		 String urlStr = data.toString();
		 boolean isEnd = true;
		 boolean jumped = false;
		 //仅当机票未处理时才按页面信息再处理
		 boolean isHandled = true;
		 boolean isNeedCloseCurrent = false;
	
		 // A bare scheme with nothing after it counts as handled and opens nothing.
		 if("ctrip://".equalsIgnoreCase(urlStr))
			 return true;
		 if(!isSupportCurrentApp(urlStr))
			 return true;
		 
		 // Parsed once and reused by the login, market, live-stream, travel map and page-info
		 // branches.
		 HashMap<String, String> values = CtripURLUtil.getValueMap(data);
		 CtripSchemaURL curl = new CtripSchemaURL(data);
		 String host = curl.getFormatedPageName();
		 String hostIpuni = curl.getFormatedURL();
		 
		 // A login requirement ends handling right after doUserLogin, before any module sees the
		 // URI.
		 if(curl.isNeedLogin()){
			 	doUserLogin(activity, data);
				return true;
		 }else{
			 // A failed uid check consumes the link with a toast, so no page and no home fallback
			 // opens.
			 if(!curl.isUidMatched()){
				 CommonUtil.showToast("已登录的用户验证失败，请重新登录");
				 return true;
			 }
		 }
		 // Both the formatted URL and the page name must be non-empty; otherwise dispatch is
		 // skipped, jumped stays false and the home page opens below.
		 if(!StringUtil.emptyOrNull(hostIpuni) && !StringUtil.emptyOrNull(host)) {
			LogUtil.e("jump url=="+hostIpuni);
			// Branch order matters because most tests use startsWith: livechat is tested before
			// chat, and any name beginning with hotel goes to the hotel module.
			if(!hostIpuni.startsWith(GS_START_URL)){
				if(host.startsWith("hotel")){
					Object result = Bus.callData(activity,"hotel/handleURL",data);
					// A null reply from the hotel handler counts as success; this is the only
					// branch that sets the close-current-page flag.
					jumped = result == null ? true : (Boolean)result;
					isNeedCloseCurrent = true;
				} else if(host.startsWith("flutter")) {
					byte[] decode = null;
					try {
						// The local parser returns the raw encoded value, not a percent-decoded
						// one; any exception while decoding leaves decode null, so jumped becomes
						// false.
						decode = Base64.decode(getQueryParameter("url", data), Base64.DEFAULT);
					} catch (Exception e) { }
					if (decode != null) {
						try {
							String url = new String(decode,"UTF-8");
							jumped =  CTRouter.openUri(activity,url);
						} catch (UnsupportedEncodingException e) { }
					} else {
						jumped = false;
					}
				} else if(host.startsWith("call")){
					Bus.callData(activity,"call/handleURL",data);
					jumped = true;
				} else if(host.startsWith("livechat")){
					// Only push-origin livechat names are forwarded; any other livechat name
					// reports failure, which sends the user home.
					if(host.startsWith("livechat_push")){
						jumped = true;
						Bus.callData(activity,"chat/handleURL",data);
					}
					else
						jumped = false;
				} else if(host.startsWith("chat")){
					Bus.callData(activity,"chat/handleURL",data);
					jumped = true;
				} else if(host.startsWith("search")){
					Bus.callData(activity,"search/handleURL",data);
					jumped = true;
				} else if("h5".equalsIgnoreCase(host)){
					jumped = false;
				}else
				if(host.startsWith("myctrip") || host.startsWith("widget")){
					// A null reply fails when unboxed into jumped and a non-Boolean reply fails
					// the cast; both are caught and recorded as failure.
					try{
						jumped = (Boolean)Bus.callData(activity,"myctrip/handleURL",data);
					}
					catch(Exception e)
					{
						jumped = false;
					}
				}else if (host.startsWith("home")) {
					try{
						jumped = (Boolean)Bus.callData(activity, "home/handleURL", data);
					}
					catch(Exception e)
					{
						jumped = false;
					}
				}else if (host.startsWith("flow")) {
					try{
						jumped = (Boolean)Bus.callData(activity, "publicflow/handleURL", data);
					}
					catch(Exception e)
					{
						jumped = false;
					}
				}else if (host.startsWith("publiccontent")){
					try{
						jumped = (Boolean)Bus.callData(activity, "publiccontent/handleURL", data);
					}
					catch(Exception e)
					{
						jumped = false;
					}
				}else if(host.startsWith("ctripar")){
					try{
						jumped = (Boolean)Bus.callData(activity,"ctripar/handleURL",data);
					}
					catch(Exception e)
					{
						jumped = false;
					}
				}else if(hostIpuni.equals(VERSION_UPDATE)){
					 UBTLogUtil.logAction("c_push_update_msg", null);
					 Intent i = new Intent(activity.getApplicationContext(), (Class<Activity>)Bus.callData(null,"home/GET_HOME_CLASSNAME"));
						i.setAction(hostIpuni);
						activity.startActivity(i);
						jumped = true;
				}else if(host.startsWith("schedule")){
					Bus.callData(activity, "schedule/handleURL",data);
					jumped = true;
				}else if(host.startsWith("train")){
					try{
						// Train and crh return the module's answer directly, skipping the
						// page-info lookup, the home fallback and the close-page check; only an
						// exception falls through with jumped false.
						return (Boolean)Bus.callData(activity,"train/handleURL",curl,data);
					}
					catch(Exception e)
					{
						jumped = false;
					}
				}else if(host.startsWith("crh")){
					try{
						return (Boolean)Bus.callData(activity,"crh/handleURL",curl,data);
					}
					catch(Exception e)
					{
						jumped = false;
					}
				}else if(host.startsWith("flight")){
					// Preset to true so that an exception from the flight handler still counts as
					// handled.
					jumped = true;
					try{
						jumped = (Boolean)Bus.callData(activity,"flight/handleURL",host,data);
					}
					catch(Exception e)
					{
					}
					// A false flight result clears isHandled, which hands the URI to the flight
					// page-info lookup after the dispatch.
					isHandled = jumped;
				}else if(host.startsWith("tour")){
					Bus.callData(activity,"tour/handleURL",curl,data);
					jumped = true;
				}else if(host.startsWith("common")){//公共位置获取二维码
					// Any other common page leaves jumped false, so the home page opens.
					if(host.equals("common_show_qrcode_scan_page")){//扫描二维码
						Bus.callData(activity,"qrcode/handleUrl",data);
						jumped = true;
					}
				}else if(host.startsWith("ticket")){//门票
					// Worked example: page ticket_detail with c1=123 opens
					// /ticket/index.html#/dest/t123.html; an unrecognised ticket page opens the
					// empty path and is still reported handled.
					String url = "";
					HashMap<String, String> params = CtripURLUtil.getValueMap(data);
					if(host.equals("ticket_inquire")){//门票的查询页
						url = "/ticket/index.html#/index";
					}else if(host.equals("ticket_list")){//门票的列表页
						url = "/ticket/index.html#/dest/k-keyword-0/s-tickets?keyword="+params.get("c1");
					}else if(host.equals("ticket_detail")){
						url = "/ticket/index.html#/dest/t"+params.get("c1")+".html";
					}
					CTRouter.openUri(activity.getApplicationContext(), url);
					Map<String, String> tagMap = new HashMap<String, String>();
					tagMap.put("oldUrl",urlStr);
					tagMap.put("newUrl",url);
					UBTLogUtil.logDevTrace("o_ctrip_url_mapping", tagMap);
					jumped = true;
				}else if(host.startsWith("message")){// 跳转 RN_Message
					String url2 = "/rn_message/crn_config?CRNModuleName=orderDetail_Compoment&CRNType=1";
					CTRouter.openUri(activity.getApplicationContext(), url2);
					jumped = true;
				}else if(host.startsWith("crn") && urlStr.length() > 20){ // crn 渗透跳转支持
					String url2 = urlStr.substring(20, urlStr.length()) + "/_crn_config?CRNModuleName=CtripApp&CRNType=1";
					CTRouter.openUri(activity.getApplicationContext(), url2);
					jumped = true;
				}else if(host.startsWith("login")){//跳转小程序外链
					if(urlStr.startsWith("ctrip://wireless/login/openMiniProgram")){
						String ghid=values.get("username");
						String path=values.get("path");
						String type=values.get("type");
						String istoken=values.get("isNeedToken");
						// A -1 from toInt is replaced with 0 for both the type and the token flag
						// before the call.
						int intType=StringUtil.toInt(type);
						int isNeedToken=StringUtil.toInt(istoken);
						Bus.callData(activity,"login/openMiniProgram",ghid,path,intType==-1?0:intType,isNeedToken==-1?0:isNeedToken);
						jumped = true;
					}else if(urlStr.endsWith("loginOut")){
						Bus.callData(null,"login/logOutAndClear","cancellogout");
						jumped = true;
					}
				}else if (isMarketUrl(urlStr, values)) { //handle market url
					return handleMarketUri(activity, data, values);
				}else if ("videoGoods".equalsIgnoreCase(host)) {
					Bus.callData(activity,"publiccontent/handleVideoGoodsURL",data);
					jumped = true;
				}else if ("livestream".equalsIgnoreCase(host)) {
					Bus.callData(activity,"livestream/handleUrl",data,values);
					jumped = true;
				}else if ("plathome".equalsIgnoreCase(host)) {
					// plathome and tripTools are reported handled without calling anything.
					jumped = true;
				}else if (host.startsWith("travel_map")) {
					Bus.callData(activity,"tourist_map/handleUrl",data,values);
					jumped = true;
				}else if (host.startsWith("destVideoEdit")) {
					Bus.callData(activity,"destVideoEdit/handleUrl",data,values);
					jumped = true;
				}else if (host.startsWith("tripTools")) {
					jumped = true;
				}else if (host.startsWith("finance")) {
					Bus.callData(activity,"finance/goFinanceHome",data);
					jumped = true;
				}
			}else{
				 // bugreport links under the prefix are consumed with no call; toLive goes to the
				 // live-stream handler and every other one sends its formatted URL to the
				 // destination handler.
				 if(!hostIpuni.startsWith(GS_START_URL+"/bugreport")){
						if(hostIpuni.startsWith(GS_START_URL+"/toLive")){
							Bus.callData(activity,"livestream/handleUrl",data,values);
						}else {
							Bus.callData(activity,"destination/h5_to_native_action", hostIpuni);
						}
				 }
				 jumped = true;
			}
		 }
		 // Runs only when the flight module declined; the page name, parsed values, URI and CRN
		 // flag go to a page-info lookup whose result replaces jumped.
		 if(!StringUtil.emptyOrNull(host)&&!isHandled){
			 try{
				 jumped = (Boolean)Bus.callData(activity,"flight/handleSchemeUrlByPageInfo",host,values,data,isFromCRNSchema);
			 }catch(Exception e){
				 jumped = false;
			 }
		 }
		 urlStr.startsWith("ctrip://wireless?agingAccessibleMode=0");
		 // Any unhandled link, including one with no page name, starts the home activity.
		 if(!jumped) {
			Intent i = new Intent(activity, (Class<Activity>)Bus.callData(null,"home/GET_HOME_CLASSNAME"));
			activity.startActivity(i);
		}
		// With an empty page name a failed jump still returns true; with a page name the result
		// equals jumped, so page h5 opens home and returns false.
		if(jumped || !StringUtil.isEmpty(host)) isEnd = jumped;
		// Only hotel links set the flag; closeCurrentPage then finishes the activity if the URL
		// asks for it.
		if(isNeedCloseCurrent) closeCurrentPage(urlStr, activity);
		return isEnd;
	 }

	/**
	 * Scans the raw query one &-separated pair at a time, matching the encoded key exactly. It
	 * returns null when there is no query or no match, an empty string for a bare key, and the
	 * still-encoded value otherwise. For a=1&url=xyz the first pair fails the length test, start
	 * moves past the ampersand, and xyz is returned.
	 */
	private static String getQueryParameter(String key, Uri uri) {
		final String query = uri.getEncodedQuery();
		if (query == null) return null;

		final String encodedKey = Uri.encode(key, null);
		final int length = query.length();
		int start = 0;
		do {
			int nextAmpersand = query.indexOf('&', start);
			int end = nextAmpersand != -1 ? nextAmpersand : length;

			// An equals sign beyond the current pair belongs to a later pair, so the separator is
			// clamped to end and the key spans the whole pair.
			int separator = query.indexOf('=', start);
			if (separator > end || separator == -1) {
				separator = end;
			}

			if (separator - start == encodedKey.length() && query.regionMatches(start, encodedKey, 0 , encodedKey.length())) {
				if (separator == end) return "";
				return query.substring(separator + 1, end);
			}

			if (nextAmpersand == -1) {
				return null;
			}

			start = nextAmpersand + 1;
		} while (true);
	}

	public static boolean isSupportCurrentApp(String url) {
		return true;
	}

	private static void closeCurrentPage(String uri, Context context) {
		try {
			if(context == null || !(context instanceof Activity)) {
				return;
			}
			// The flag is matched case-insensitively anywhere in the URL; finish is skipped when
			// the activity is already finishing, and any exception is only printed.
			if(!StringUtil.emptyOrNull(uri) && uri.toLowerCase().contains("closecurrentpage=yes")) {
				if (!((Activity)context).isFinishing()) {
					((Activity)context).finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true when the link was routed: CRN URLs go to the router with the current activity,
	 * and app-scheme links with the wireless host go through handleUri. Those links return true
	 * even with no current activity, when nothing opens; anything else returns false. The scheme
	 * test uses the decoded string, while the intent carries the original.
	 */
	public static boolean isJumpByUrl(String url) {
		if(TextUtils.isEmpty(url))return false;
		Uri uri = Uri.parse(Uri.decode(url));

		if(!isSupportCurrentApp(url)) {
			return true;
		}

		if (CtripURLUtil.isCRNURL(url)) {
			Activity activity = FoundationContextHolder.getCurrentActivity();
			CTRouter.openUri(activity, url);
			return true;
		}

		if (uri != null && "ctrip".equals(uri.getScheme()) && "wireless".equals(uri.getHost())) {
			Activity activity = FoundationContextHolder.getCurrentActivity();
			if (activity != null) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				handleUri(activity, intent, false);
			}
			return true;
		}
		return false;
	}

	/**
	 * Anything starting with http, https included, goes straight to the router on the application
	 * context; other strings go through isJumpByUrl and its result is dropped.
	 */
	public static void jumpByUrl(String urlStr){
		if(TextUtils.isEmpty(urlStr))return;
		if (urlStr.startsWith("http")) {
			CTRouter.openUri(FoundationContextHolder.getContext(),urlStr, "", "", false, true, "");
			return;
		}

 		isJumpByUrl(urlStr);
	}


	/**
	 * Reads url, type, needguid and GUID from the raw query, base64-decodes url, optionally
	 * appends the GUID and dispatches on type. It returns true when either parameter is missing,
	 * false when decoding threw, false for an unknown type, and true for types 1 to 5.
	 */
	private static boolean openCtripEncodedUri(Uri uri, Activity context){
		if(null==uri) return false;
		if(null==context) return false;
		int type=-1;
		// When LogUtil.xlgEnabled() holds and the build is non-production or not the MCD package,
		// plus signs before the four known keys become ampersands so such a link still parses.
		if(LogUtil.xlgEnabled() && (!Env.isProductEnv() || !ctrip.android.basebusiness.env.Package.isMCDPackage())){
			String tempURI=uri.toString();
			if(!TextUtils.isEmpty(tempURI) && tempURI.indexOf("+type")>0){
				tempURI=tempURI.replace("+url=", "&url=");
				tempURI=tempURI.replace("+type=", "&type=");
				tempURI=tempURI.replace("+needguid=", "&needguid=");
				tempURI=tempURI.replace("+GUID=", "&GUID=");
				uri=Uri.parse(tempURI);
			}
		}
		final String urlBase64Str=getQueryParameter("url",uri);
		final String typeStr=getQueryParameter("type",uri);
		final String needGuid=getQueryParameter("needguid",uri);
		final String guid=getQueryParameter("GUID",uri);
		boolean uriEnd = true;

		Pair<String,String> pair = null;
		if(!TextUtils.isEmpty(urlBase64Str) && !TextUtils.isEmpty(typeStr)) {
			uriEnd = false;
			try {
				byte[] temp= Base64.decode(urlBase64Str, Base64.DEFAULT);
				if(temp != null){
					String tempStr=new String(temp,"UTF-8");
					String urlStr = null;
					// The GUID is appended with ? or & depending on the decoded URL; decoded
					// /a?x=1 with GUID g becomes /a?x=1&GUID=g.
					if(null!=needGuid&&"1".equals(needGuid)){
						urlStr=guid;
						urlStr=tempStr+((tempStr.contains("?")?"&":"?")+"GUID="+urlStr);
					}else{
						urlStr=tempStr;
					}
					pair = new Pair<String,String>(urlStr,typeStr);
				}
				// Reached only when decoding did not throw; an exception leaves uriEnd false and
				// pair null, so false is returned.
				uriEnd = true;
			}catch (Throwable e){}
		}

		if(null == pair || !TextUtils.isDigitsOnly(pair.second))
			return uriEnd;
		type=Integer.parseInt(pair.second);
		switch (type)
		{
		case 5://type5
			String url = pair.first;
			//type5 mapping逻辑
			handleType5UrlMapping(url, context, uri);
			break;
		// Type 3 skips links whose path is exactly h5 and otherwise re-enters isJumpByUrl, whose
		// result is dropped.
		case 3: //地址路径为 h5 时不跳转
			String realUrl = Uri.parse(pair.first).getPath();
			if(!"h5".equals(realUrl))
				isJumpByUrl(pair.first);
			break;
		case 1:
			String url1 = pair.first;
			// Type 1 prefers a CRN mapping and returns at once; otherwise a leading slash is
			// stripped, so /hotel/x becomes hotel/x, prefixed with its module folder path.
			String mappingUrl = URLMappingUtil.getMappingUrl(url1);
			if(!StringUtil.isEmpty(mappingUrl) && CtripURLUtil.isCRNURL(mappingUrl)){
				Bus.callData(context,"reactnative/START_CRN_CONTAINER", mappingUrl);
				return true;
			}
			String path=null;
			if(url1!=null&& url1.startsWith("/")) {
				path=url1.substring(1);
			}else {
				path=url1;
			}
			CTRouter.openUri(context, PathUtil.getModuleFolderPath(path)+path, "", "", false, true, "");
			break;
		case 2://浏览器
			// Type 2 opens directly under the same debug condition as above, or for URLs
			// StringUtil accepts as the app's own; any other URL needs confirmation in showDialog.
			if((LogUtil.xlgEnabled() && (!Env.isProductEnv() || !ctrip.android.basebusiness.env.Package.isMCDPackage()) && !StringUtil.isEmpty(pair.first))){
				CTRouter.openUri(context, pair.first, "", "", false, true, "");
			}else if(StringUtil.isCtripURL(pair.first))
				CTRouter.openUri(context, pair.first, "", "", false, true, "");
			else
				showDialog(pair.first, context);
			break;
		case 4://其他APP
			Uri uriweb = Uri.parse(pair.first);
			Intent it= new Intent();
			it.setData(uriweb);
			// Type 4 starts the intent only when some activity resolves it; otherwise nothing
			// opens and uriEnd is still returned.
			List<ResolveInfo> infos=context.getPackageManager().queryIntentActivities(it, PackageManager.GET_ACTIVITIES);
			if(infos.size()!=0){
				context.startActivity(it);
			}
			break;
		default:
			return false;
		}
		return uriEnd;
	}

	/**
	 * Uses the mapped URL when the mapping is non-empty. CRN URLs log a wake-up metric with the
	 * product name and the original link, then start the CRN container; anything else goes through
	 * jumpByUrl. A failing metric is swallowed, so the launch still happens.
	 */
	private static void handleType5UrlMapping(String url, Activity context, Uri uri) {
		String url1 = URLMappingUtil.getMappingUrl(url);
		if(!TextUtils.isEmpty(url1)) {
			url = url1;
		}
		if(CtripURLUtil.isCRNURL(url)) {
			try {
				CRNURL crnurl = new CRNURL(url);
				Map pkgInfo = new HashMap<>();
				pkgInfo.put("productName", crnurl.getProductName());
				pkgInfo.put("url", uri.toString());
				UBTLogUtil.logMetric("o_pkg_use_from_wakeup", 1, pkgInfo); // 从外部唤醒crn统计
			} catch (Exception e) {}

			Bus.callData(context, "reactnative/START_CRN_CONTAINER", url);
		} else {
			jumpByUrl(url);
		}
	}

	/**
	 * 判断intent是否要启动crn站内外跳转页面
	 * */
	private static boolean isMarketUrl(String urlStr, HashMap<String, String> values) {
		// Requires the wireless prefix plus a non-empty hyPkgName or rnPkgName, or h5Type equal to
		// 1.
		if(urlStr.startsWith("ctrip://wireless/") && (!StringUtil.isEmpty(values.get("hyPkgName")) || !StringUtil.isEmpty(values.get("rnPkgName")) || StringUtil.equals("1",values.get("h5Type"))))
			return true;
		return false;
	}

	private static boolean handleMarketUri(Activity activity, Uri data, HashMap<String, String> marketParams) {
		String urlStr = data.toString();
		LogUtil.d("handleMarketUri", "enter handleMarketUri1");
		// h5Type is checked first, so it takes priority over both package names; the scheme prefix
		// is replaced by the mobile web host.
		if (StringUtil.equals(marketParams.get("h5Type"), "1")) {
			String h5Url = urlStr.replace("ctrip://wireless/", "https://m.ctrip.com/");
			LogUtil.d("handleMarketUri", "h5Type---" + h5Url);
			CTRouter.openUri(activity.getApplicationContext(), h5Url);
			return true;
		}
		if (!StringUtil.isEmpty(marketParams.get("hyPkgName"))) {
			String hyPkgName = marketParams.get("hyPkgName");
			// Longer prefixes are stripped first so the bare prefix cannot leave webapp/ or html5/
			// behind. With codePath hotel/detail?id=1 and hyPkgName pk the result is
			// /pk/index.html#/detail?id=1; without a question mark the route is dropped.
			String codePath = urlStr.replace("ctrip://wireless/webapp/", "").replace("ctrip://wireless/html5/", "").replace("ctrip://wireless/","");
			StringBuilder hy_newOpenUrl = new StringBuilder();
			if (codePath.contains("/") && codePath.indexOf("/") < codePath.indexOf("?")) {
				hy_newOpenUrl.append("/").append(hyPkgName).append("/index.html#").append(codePath.substring(codePath.indexOf("/"), codePath.indexOf("?")));
			} else {
				hy_newOpenUrl.append("/").append(hyPkgName).append("/index.html");
			}

			String queryParams = data.getQuery();
			if (!StringUtil.isEmpty(queryParams)) {
				hy_newOpenUrl.append("?").append(queryParams);
			}
			LogUtil.d("handleUriMarket", "hy_newOpenUrl=" + hy_newOpenUrl.toString());
			CTRouter.openUri(activity.getApplicationContext(), hy_newOpenUrl.toString());
			return true;
		} else if (!StringUtil.isEmpty(marketParams.get("rnPkgName"))) {
			String rnPkgName = marketParams.get("rnPkgName");
			// RN links ignore the path and append the decoded query after the fixed config
			// parameters, separated by an ampersand.
			StringBuilder rn_newOpenUrl = new StringBuilder("/");
			rn_newOpenUrl.append(rnPkgName).append("/_crn_config?CRNType=1&CRNModuleName=CtripApp");
			String queryParams = data.getQuery();
			if (!StringUtil.isEmpty(queryParams)) {
				rn_newOpenUrl.append("&").append(queryParams);
			}
			LogUtil.d("handleUriMarket", "rn_newOpenUrl=" + rn_newOpenUrl.toString());
			CTRouter.openUri(activity.getApplicationContext(), rn_newOpenUrl.toString());
			return true;
		}
		return false;
	}
	
	/**
	 * Shows the URL in a titleless warning dialog: the left button only dismisses, and the right
	 * one opens the URL through the router, then dismisses. requestFeature runs before
	 * setContentView, which Android requires.
	 */
	private static void showDialog(final String url,final Activity activity){
		final Dialog dialog = new Dialog(activity);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(DrawableResources.common_bg_alert);
		View view=LayoutInflater.from(activity).inflate(LayoutResources.common_url_warning_layout, null);
		TextView content=(TextView) view.findViewById(ViewIds.content_text);
		content.setText(url);

		view.findViewById(ViewIds.lef_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		view.findViewById(ViewIds.right_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CTRouter.openUri(activity, url, "", "", false, true, "");
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	private static void doUserLogin(Activity activity,Uri uri)
	{

	}
}
