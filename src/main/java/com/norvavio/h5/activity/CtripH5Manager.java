/*
 * Starts the H5Container activity to show web content, either from a URL whose query names a local
 * hybrid module and page, or from a URL passed through unchanged. Each launcher reads the URL's
 * query with CtripURLUtil.getValueMap. It passes the target URL to the container in the "load url"
 * extra and an optional title in "url title". The intent is built from the application object, so
 * the caller's activity is used only to call startActivity.
 */
package com.norvavio.h5.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.norvavio.h5.url.H5URL;
import com.norvavio.h5.util.CtripURLUtil;
import ctrip.foundation.util.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CtripH5Manager {
	public static void notifyHTML5(Activity activity) {
		Intent webViewIntent = new Intent();
		// Only receivers registered for this exact action string get the broadcast, and it carries
		// no extras.
		webViewIntent.setAction("update web view");
		activity.sendBroadcast(webViewIntent);
	}

	public static void goToH5PageContainer(Activity activity, String url) {
		if (StringUtil.emptyOrNull(url)) {
			return;
		}
		if (activity == null)
        {
            return;
        }
		
		Uri uri = Uri.parse(url);
		HashMap<String, String> paramMap = CtripURLUtil.getValueMap(uri);

		String path = paramMap.get("path");
		String page = paramMap.get("page");
		String title = paramMap.get("title");

		// The page URL is whatever H5URL.getHybridModuleFolderPath returns for the path parameter,
		// with the page parameter appended directly and no separator added here.
		String webAppPath = H5URL.getHybridModuleFolderPath(path);

		String urlParamStr = "";
		String urlStr = "" + webAppPath + page;

		Iterator<Map.Entry<String, String>> iter = paramMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, String> entry = iter.next();
			String key = entry.getKey();
			String val = entry.getValue();
			// Every other parameter, title included, is appended as "&key=value". Page and path
			// are dropped because they already formed the base URL. HashMap iteration order
			// decides the parameter order, not the order in the original URL.
			if (!key.equalsIgnoreCase("page") && !key.equalsIgnoreCase("path")) {
				urlParamStr += "&" + key + "=" + val;
			}
		}
		if (urlParamStr.endsWith("&")) {
			urlParamStr.substring(urlParamStr.length() - 2, urlParamStr.length() - 1);
		}

		if (!StringUtil.emptyOrNull(urlParamStr)) {
			urlStr = urlStr + "?" + urlParamStr;
		}
		
		if (!StringUtil.emptyOrNull(urlStr))
        {
            Intent intent = new Intent(CtripBaseApplication.getInstance(), H5Container.class);
            intent.putExtra("load url", urlStr );
            if( !StringUtil.emptyOrNull(title) ){
    			intent.putExtra("url title", title);
    		}
            activity.startActivity(intent);
        }
	}

	public static void goToH5AdvContainer(Activity activity, String url, String title, boolean hasTab) {
		if (activity == null || StringUtil.emptyOrNull(url)) {
			return;
		}
		Intent intent = new Intent(CtripBaseApplication.getInstance(), H5Container.class);
		intent.putExtra("load url", url);
		intent.putExtra("show tool bar", hasTab);

		Uri uri = Uri.parse(url);
		HashMap<String, String> paramMap = CtripURLUtil.getValueMap(uri);
		// An explicit title wins, and the URL's own title parameter is only the fallback. When
		// both are empty, no title extra is set.
		if (StringUtil.emptyOrNull(title)) {
			title = paramMap.get("title");
		}
		if (!StringUtil.emptyOrNull(title)) {
			intent.putExtra("url title", title);
		}
		activity.startActivity(intent);
	}

	public static void goToH5AdvContainer(Activity activity, String url) {
		// Short form with no explicit title and the toolbar shown.
		goToH5AdvContainer(activity, url, null, true);
	}

	public static void goToH5Container(Activity activity, String url, String title) {
		if (StringUtil.emptyOrNull(url)) {
			return;
		}
		Intent intent = new Intent(CtripBaseApplication.getInstance(), H5Container.class);
		intent.putExtra("load url", url);
		intent.putExtra("url title", title);
		activity.startActivity(intent);
	}
}
