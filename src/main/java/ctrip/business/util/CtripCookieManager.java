/*
 * Wraps the platform WebView CookieManager behind a lazily created singleton. Reads, writes,
 * clearing and flushing each run inside a catch of Throwable that reports the error as a dev trace
 * instead of throwing, so callers get an empty result or nothing changes. It also chooses cookie
 * domains from the environment flags of Env and, for the common domain, from whether isInIBUApp is
 * true.
 */
package ctrip.business.util;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import ctrip.android.basebusiness.env.Env;
import ctrip.foundation.BaseInfoProvider;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.FoundationLibConfig;
import ctrip.foundation.util.AppInfoUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 统一安卓cookie 设置，读取，清除 <br/>
 */
public class CtripCookieManager {
	private static CtripCookieManager instance;
	private static String tag = "CtripCookieManager";
	// pro Cookie domain
	private final String PRO_COOKIE_DOMAIN = ".portal.example";
	// fat Cookie domain
	private final String FAT_COOKIE_DOMAIN = ".portal-test.example";
	private final String CTRIP_TEST_ENV_COOKIE_DOMAIN = ".portal-qa.example"; //  默认测试环境域名

	private final String TRIP_PRO_COOKIE_DOMAIN = ".global.example";
	// trip_fat Cookie domain
	private final String TRIP_FAT_COOKIE_DOMAIN = ".global-test.example";

	/**
	 * CookieSyncManager is created once here; instance() is synchronized, so concurrent first
	 * callers cannot build two managers.
	 */
	private CtripCookieManager(){
		CookieSyncManager.createInstance(FoundationContextHolder.getContext());
	}

	/**
	 *单例，获取CookieManager
	 * @return CtripCookieManager对象
	 */
	public synchronized static CtripCookieManager instance(){
		if(instance == null){
			instance = new CtripCookieManager();
		}
		return instance;
	}
	
	/**
	 * 获得指定url下cookie，隐私受限模式下返回空字符串
	 */
	public String getCookie(String url){
		BaseInfoProvider baseInfoProvider = FoundationLibConfig.getBaseInfoProvider();
		String result = "";
		// Privacy-restricted mode returns an empty string without touching the cookie store;
		// without a provider, cookies are read normally.
		if(baseInfoProvider != null && FoundationLibConfig.getBaseInfoProvider().getPrivacyRestrictedMode()){
			return "";
		}
		try {
			result = CookieManager.getInstance().getCookie(url);
		} catch (Throwable e) {
			Map map = new HashMap<String, String>();
	        map.put("type", tag + "_getCookie");
	        map.put("url", url);
	        map.put("error_info", e.getMessage());
	        UBTLogUtil.logDevTrace("httpclientv2_cookie_error", map);		
		}
		// May be null when the URL has no cookies, since CookieManager returns null then; stays an
		// empty string after a caught failure.
		return result;
	}
	
	/**
	 * 获取cookie域名
	 */
	public String getCookieDomain() {
		String cookieDomain = null;

		
		// Production or isBaolei use the production domain; every other environment uses the test
		// domain.
		if (Env.isProductEnv() || Env.isBaolei()) {
			cookieDomain = PRO_COOKIE_DOMAIN;
		} else {
			cookieDomain = FAT_COOKIE_DOMAIN;
		}
		return cookieDomain;
	}

	public String getCtripTestEnvCookieDomain() {
		return CTRIP_TEST_ENV_COOKIE_DOMAIN;
	}

	public String getTripCommonCookieDomain() {
		String cookieDomain = null;
		// Outside that app this falls back to getCookieDomain, so both apps follow the same
		// environment rule with different domain pairs.
		if (AppInfoUtil.isInIBUApp()) {
			if (Env.isProductEnv() || Env.isBaolei()) {
				cookieDomain = TRIP_PRO_COOKIE_DOMAIN;
			} else {
				cookieDomain = TRIP_FAT_COOKIE_DOMAIN;
			}
		} else {
			cookieDomain = getCookieDomain();
		}
		return cookieDomain;
	}

	/**
	 * 根据url设置cookie
	 */
	public void setCookie(String url, String value){
		try {
			CookieManager.getInstance().setCookie(url, value);
		} catch (Throwable e) {
			Map map = new HashMap<String, String>();
	        map.put("type", tag + "_setCookie");
	        map.put("url", url);
	        map.put("error_info", e.getMessage());
	        UBTLogUtil.logDevTrace("httpclientv2_cookie_error", map);				
		}
	}
	
	/**
	 * 在默认cookie域下设置Cookie
	 */
	public void setCtripCookie(String key, String value) {
		// The domain itself is passed as the URL, and key and value are joined as written, with no
		// encoding.
		instance().setCookie(getCookieDomain(), key + "=" + value + ";");
	}
	
	/**
	 * 清空cookie,同时同步cookie
	 */
	public void clearCookie() {
		try {
			CookieManager.getInstance().removeAllCookie();
			// Flushing straight after removal persists the cleared state instead of waiting for
			// the next automatic write.
			instance().syncCookie();
		} catch (Throwable e) {
			Map map = new HashMap<String, String>();
	        map.put("type", tag + "_clearCookie");
	        map.put("error_info", e.getMessage());
	        UBTLogUtil.logDevTrace("httpclientv2_cookie_error", map);				
		}
	}
	
	/**
	 *将cookie同步到持久存储中去
	 */
	public void syncCookie(){
		try {
			CookieManager.getInstance().flush();
		} catch (Throwable e) {
			Map map = new HashMap<String, String>();
	        map.put("type", tag + "_syncCookie");
	        map.put("error_info", e.getMessage());
	        UBTLogUtil.logDevTrace("httpclientv2_cookie_error", map);		
		}
	}
	
}
