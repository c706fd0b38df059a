/*
 * Hosts one H5Fragment in an activity that loads a web page from intent extras. onCreate reads the
 * URL, adds a watermark for the raw URL and rewrites test hosts through normalizeUrl. It then
 * copies the intent extras into a Bundle, creates the fragment and caches it in
 * H5FragmentCacheHelper under the activity's hashCode; finish removes that same entry. The back
 * key, activity results and file-chooser results are routed to the fragment, and onNewIntent
 * forwards NFC intents to the payment bus when the current page URL marks an NFC callback.
 */
package ctrip.android.view.h5.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.android.bus.Bus;
import ctrip.android.pkg.PackageFilePath;
import ctrip.android.watermark.Watermark;
import ctrip.foundation.pagemeta.CTPageMeta;
import ctrip.foundation.pagemeta.PageType;
import ctrip.foundation.util.CtripURLUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;

import unnamed.AnimResources;
import unnamed.H5FragmentCacheHelper;
import unnamed.PageWatchManager;
import unnamed.WatchEntry;

/**
 * @deprecated 废弃代码不再使用
 */
@Deprecated
public class H5Container extends CtripBaseActivity {

	/**
	 * pass-in data to fragment
	 */
	public final static String	PAGE_NAME	= "page name";
	public final static String	URL_TITLE			= "url title";
	public final static String	URL_LOAD			= "load url";
	public final static String	HIDE_NAVBAR_FLAG	= "hide nav bar flag";
	public final static String	UPDATEWEBVIEW		= "update web view";
	public final static String	STRING_DATA_TO_LOAD	= "STRING_DATA_TO_LOAD";
	public final static String	HTML_DATA_TO_LOAD	= "HTML_DATA_TO_LOAD";
	public final static String	LOADING_TIPS		= "LOADING_TIPS";
	public final static String SHOW_LOADING = "show_loading";
	public final static String	ONLY_USE_WEBVIEW_HISTORY_BACK		= "ONLY_USE_WEBVIEW_HISTORY_BACK";
	public final static String HIDE_NAVBAR_AND_BACK_ALWAYS = "hide_navbar_and_back_always";
	/**
	 * Set in onCreate to the normalized URL; getLoadURL, the status-bar check and onResume all
	 * read it.
	 */
	public String loadUrl = null; // For activity page
	public H5Fragment h5Fragment;

	// -1 表示白色状态栏
	public int titleBarMode = 0;


	/**
	 * Any Throwable from the watermark, Errors included, is swallowed so page creation continues.
	 */
	private void addWatermark(String url){
		try {
			Watermark watermark=new Watermark();
			watermark.addWatermark(this, Watermark.PageType.H5PAGE,this.getClass().getName(),url);
		} catch (Throwable e){  }

	}
	/**
	 * The hashCode key matches the one passed to cacheFragment in onCreate, so the cached fragment
	 * is dropped when the activity finishes.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, AnimResources.common_anim_slide_out_right);
		H5FragmentCacheHelper.getInstance().removeFragment(this.hashCode());
	}

	@Override
	public String getActivityPageUrl() {
		return this.getLoadURL();
	}

	public String getLoadURL() {
		return this.loadUrl;
	}

	@Override
	public boolean ignoreBaseWatermark(){
		return true;
	}

	public void initFragment(Bundle bundle) {
		h5Fragment = new H5Fragment(bundle);
		CtripFragmentExchangeController.initFragment(getSupportFragmentManager(), h5Fragment, H5Fragment.TAG);
	}

	/**
	 * True if the cache helper classifies loadUrl as white-title-bar style, or if titleBarMode was
	 * set to -1.
	 */
	public boolean isContainerWhiteStatusbar() {
		return H5FragmentCacheHelper.getInstance().isWhiteTitleBarStyle(this.loadUrl)||this.titleBarMode==-1;
	}

	/**
	 * MCD发布包中，测试环境的h5页面地址替换为线上域名
	 */
	public final String normalizeUrl(String url){
		// Empty or null input is returned as is, before any parsing.
		if (TextUtils.isEmpty(url)){
			return url;
		}

		// Rewrites only in a release package with logging off. A host under either test suffix
		// that contains fat, uat or fws has its whole authority replaced by the mobile host, which
		// drops any port or user info but keeps scheme, path, query and fragment. Other URLs, and
		// URLs without a host, return unchanged.
		if (ctrip.android.basebusiness.env.Package.isMCDReleasePackage() && !LogUtil.xlgEnabled()){
			Uri uri = Uri.parse(url);
			String host = uri.getHost();
			if (TextUtils.isEmpty(host)){
				return url;
			}
			if ((host.endsWith(".corp-site.example") || host.endsWith(".qa-site.example"))
					&& (host.contains("fat") || host.contains("uat") || host.contains("fws"))){
				return uri.buildUpon().authority("m.mobile-site.example").toString();
			}
		}
		return url;
	}

	/** NFC校验数据 */
	public final boolean isNfcCallback(Intent intent) {
		if (intent == null) {
			return false;
		}
		boolean nfcScheme = false;
		// The intent's contents are not inspected. The result is true only when the fragment's
		// current page URL contains nfc_data_callback; it is false when there is no fragment, web
		// view or URL.
		if(h5Fragment != null && h5Fragment.webView != null && h5Fragment.webView.getUrl() != null){
			String url = h5Fragment.webView.getUrl();
			LogUtil.d("needCallPaymentBusForNFC url=", url);
			nfcScheme =!StringUtil.isEmpty(url)&& url.contains("nfc_data_callback");
		}
		return nfcScheme;
	}
	
	// 文件选择结果回调（多文件）
	@SuppressWarnings("deprecation")
	public final void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
		// Only request 10000 with a pending multi-file callback is handled.
		if (h5Fragment == null || requestCode != 10000
				|| h5Fragment.uriArrayCallback == null) {
			return;
		}
		
		Uri[] results = null;
		
		// A cancelled or empty result delivers null. When both a clip list and a data string
		// exist, the single data-string Uri replaces the clip results, e.g. three clipped files
		// plus a data string yield one Uri.
		if (resultCode == Activity.RESULT_OK) {  
	        if (data != null) {
	        	String dataString = data.getDataString();  
	            ClipData clipData = data.getClipData();  
	            
	            if (clipData != null) {  
	                results = new Uri[clipData.getItemCount()];  
	                for (int i = 0; i < clipData.getItemCount(); i++) {  
	                	ClipData.Item item = clipData.getItemAt(i);
	                   results[i] = item.getUri();
	                }  
	            }
	            
	            if (dataString != null) {
	                results = new Uri[]{Uri.parse(dataString)};  
	            }
	        }  
	      }
		
	    // The callback is cleared after one delivery so a later result cannot reach it again.
	    h5Fragment.uriArrayCallback.onReceiveValue(results);
	    h5Fragment.uriArrayCallback = null;  
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 16385 is passed straight to the fragment. Request 10000 is the file chooser: it
		// is answered through the multi-file callback if one is set, otherwise through the
		// single-Uri callback, which gets null on cancel or missing data.
		if (requestCode == 16385) {
			h5Fragment.onActivityResult(requestCode, resultCode, data);
		}else if (requestCode == 10000) {  
	         if ((null == h5Fragment.uriCallback)&&(null == h5Fragment.uriArrayCallback)) {
					return;
	         }
	         Uri result = data == null || resultCode != Activity.RESULT_OK ? null  
	                 : data.getData();  
	         if (h5Fragment.uriArrayCallback != null) {
				 handleFileChooserResult(requestCode, resultCode, data);
	         } else if (h5Fragment.uriCallback != null) {
	        	 h5Fragment.uriCallback.onReceiveValue(result);
	        	 h5Fragment.uriCallback = null;  
	         }
	     }  

	}
	
	@Override
	public void onCreate(Bundle arg0) {
		// The watermark is added with the URL as received, before normalization, and the
		// transition is set before super.onCreate runs.
		loadUrl = getIntent().getStringExtra(H5Container.URL_LOAD);
		addWatermark(loadUrl);
		loadUrl = normalizeUrl(loadUrl);
		overridePendingTransition(AnimResources.common_anim_slide_in_right, AnimResources.common_anim_slide_out_left);
		
		super.onCreate(arg0);
		
		// 准备传递的参数
		Bundle fragmentParams = new Bundle();
		String htmlString = getIntent().getStringExtra(H5Container.STRING_DATA_TO_LOAD);
		String url = loadUrl;
		fragmentParams.putString(H5Container.URL_LOAD, url);
		fragmentParams.putString(H5Container.STRING_DATA_TO_LOAD, htmlString);
		fragmentParams.putString(H5Container.HTML_DATA_TO_LOAD, getIntent().getStringExtra(H5Container.HTML_DATA_TO_LOAD));
		LogUtil.d("load url " + url);
		fragmentParams.putString(H5Container.PAGE_NAME, getIntent().getStringExtra(H5Container.PAGE_NAME));
		fragmentParams.putString(H5Container.URL_TITLE, getIntent().getStringExtra(H5Container.URL_TITLE));
		fragmentParams.putBoolean(H5Container.HIDE_NAVBAR_FLAG, getIntent().getBooleanExtra(H5Container.HIDE_NAVBAR_FLAG, false));
		fragmentParams.putBoolean(H5Container.SHOW_LOADING, getIntent().getBooleanExtra(H5Container.SHOW_LOADING, true));
		fragmentParams.putBoolean(H5Container.ONLY_USE_WEBVIEW_HISTORY_BACK, getIntent().getBooleanExtra(H5Container.ONLY_USE_WEBVIEW_HISTORY_BACK, false));
		fragmentParams.putBoolean(H5Container.HIDE_NAVBAR_AND_BACK_ALWAYS, getIntent().getBooleanExtra(H5Container.HIDE_NAVBAR_AND_BACK_ALWAYS, false));
		fragmentParams.putBundle("ext_params_bundle", getIntent().getBundleExtra("ext_params_bundle"));
		// For URLs the cache helper marks as white or default bar style, the status bar is styled
		// here and the fragment is told not to change its navbar content.
		if (H5FragmentCacheHelper.getInstance().isWhiteTitleBarStyle(this.loadUrl)||H5FragmentCacheHelper.getInstance().isDefaultBarStyle(this.loadUrl)) {
			H5FragmentCacheHelper.getInstance().applyStatusBarStyle(this.loadUrl, this);
			fragmentParams.putBoolean("change_navbar_content", false);
		}

		// Caching comes after initFragment so the stored entry is the fragment just created.
		initFragment(fragmentParams);
		H5FragmentCacheHelper.getInstance().cacheFragment(hashCode(),h5Fragment);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event is offered to the fragment; repeats and other keys go to
		// the base activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if(h5Fragment.handleBackPressed())
				return true;
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onNewIntent(Intent intent) {
		try {
			// Exceptions from the check or the bus call are ignored so super.onNewIntent still
			// runs.
			if (isNfcCallback(intent)) {
				Bus.callData(this,"payment/NFCData",intent);
			}
		} catch (Exception e) {
		}
		super.onNewIntent(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		WatchEntry pageDiagnoseInfo = PageWatchManager.getInstance().getPageInfo(this);
		String productCode = "";
		// The product code stays empty unless page info exists and loadUrl is not an online HTTP
		// URL; in that case it is the sandbox name derived from the URL. The empty or derived
		// value is then registered with CTPageMeta as an H5 page.
		if (pageDiagnoseInfo != null)
		{
			pageDiagnoseInfo.setUrl(loadUrl);
			if (!CtripURLUtil.isOnlineHTTPURL(loadUrl)) {
				productCode = PackageFilePath.getSandboxNameByPageURL(loadUrl);
				pageDiagnoseInfo.setProductName(productCode);
			}
		}
		CTPageMeta.getInstance ().setPageProductName(productCode, getClass().getName(), PageType.H5);
	}


}
