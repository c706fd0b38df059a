/*
 * Sets up a WebView and connects native code with the page's JavaScript. The constructor stores
 * the activity and view and then calls initialize, which extracts the web app, applies settings,
 * installs the clients and registers two JavaScript interfaces that are also kept in bridges.
 * Native results reach the page through callJsCallback, which wraps a tag name and payload in
 * JSON, URL-encodes it and runs __bridge_callback on the UI thread. Every finished page load sends
 * web_view_finished_load this way, and handleCustomUrl hands certain URLs to an external viewer
 * instead of loading them in the WebView.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"NewApi", "SetJavaScriptEnabled"})
public class WebViewManager {

    public NativeBridge nativeBridge;
    public Activity activity;
    public WebView webView = null;
    // Both JavaScript interface objects are added here by registerJsInterfaces; calling that
    // method again would add them a second time.
    public ArrayList<UrlRouter> bridges = new ArrayList<>();

    public WebViewManager(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
        // Both fields must already be set here, because initialize reads webView and activity.
        initialize();
    }

    public final void registerJsInterfaces() {
        nativeBridge = new NativeBridge(this);
        webView.addJavascriptInterface(nativeBridge, UtilPlugin.jsInterfaceName);
        WebviewUserPlugin webviewUserPlugin = new WebviewUserPlugin(this);
        webView.addJavascriptInterface(webviewUserPlugin, H5UserPlugin.userTagPrefix);
        bridges.add(nativeBridge);
        bridges.add(webviewUserPlugin);
    }

    public void callJsCallback(String callback, JSONObject data) {
        // With no callback name there is nothing for the page to dispatch on, so nothing is sent.
        if (callback == null || callback.length() == 0) {
            return;
        }
        Map<String, Object> result = new HashMap<>();
        result.put("tagname", callback);
        result.put("param", data);
        JSONObject resultJson = new JSONObject(result);
        String resultJsonStr = resultJson.toString();
        String jsFun = null;
        try {
            // URL-encoding turns quotes into %27 and %22, so the JSON can sit inside the
            // single-quoted JavaScript string literal built below.
            resultJsonStr = URLEncoder.encode(resultJsonStr, "UTF-8");
            if (!StringUtil.isEmpty(resultJsonStr)) {
                // URLEncoder writes spaces as '+', and percent-decoding (such as Uri.decode in
                // evaluateJs) keeps a '+' as a literal plus, so spaces become %20; a real '+' in
                // the data was already encoded as %2B and is not changed.
                resultJsonStr = resultJsonStr.replace("+", "%20");
            }
            jsFun = "__bridge_callback('" + resultJsonStr + "');";
        } catch (UnsupportedEncodingException e) {
            AppLogger.error("Exception", e);
        }
        // If encoding failed, jsFun is still null, and runOnUiThreadJs ignores it.
        runOnUiThreadJs(jsFun);
    }

    public final void notifyWebViewLoaded() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("version", AppPrefixUtils.getAppVersionName(activity));
            jsonObject.put("platform", "2");
            // For example, this gives "Android_33" on API level 33.
            jsonObject.put("osVersion", "Android_" + Build.VERSION.SDK_INT);

            callJsCallback("web_view_finished_load", jsonObject);
            logDebug("------------callbackForWebViewLoadedIfNeed executed ------------");
        } catch (JSONException e) {
            AppLogger.error("Exception", e);
        }
    }

    public final void runOnUiThreadJs(final String js) {
        if (js == null || js.length() == 0) {
            return;
        }
        // WebView methods have to be called on the UI thread, but JavaScript interface calls
        // arrive on a different thread.
        activity.runOnUiThread(() -> evaluateJs(js));
    }

    public Activity getActivity() {
        return activity;
    }

    public final WebViewClient createWebViewClient() {
        return new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // This runs after every finished navigation, so the page receives
                // web_view_finished_load on each load, not just the first.
                notifyWebViewLoaded();
                logDebug("Load Complete: " + url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap b) {
                logDebug("Start to load " + url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                String msg = "Load Failed :" + failingUrl + " with cause :" + description;
                logError(msg);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                String msg = "SSL Error: " + error.toString();
                logError(msg);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading a URL that has already been handed
                // to another app.
                if (handleCustomUrl(url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        };
    }

    public WebView getWebView() {
        return webView;
    }

    public final void initialize() {

        // Extraction runs before any WebView configuration.
        AppCleaner.getInstance().extractWebApp();

        initWebViewSettings();
    }

    public void initWebViewSettings() {
        logDebug("------------Start to init webview!------------");
        
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(true);

        // Append version to the user agent string
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + "_exampleapp_" + AppPrefixUtils.getAppVersionName(activity));

        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        // getDir creates the private "database" directory if it does not exist yet.
        String databasePath = activity.getDir("database", Activity.MODE_PRIVATE).getPath();
        webView.getSettings().setDatabasePath(databasePath);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        CookieManager.getInstance().setAcceptCookie(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(createWebViewClient());
        registerJsInterfaces();

        logDebug("------------Finish to init webview!------------");
    }

    public final void evaluateJs(String js) {
        if (webView == null) {
            return;
        }
        // The null callback means any value the script returns is ignored.
        webView.evaluateJavascript("javascript:" + js, null);
        // The decoded form is logged so that a __bridge_callback payload can be read in the log.
        logDebug("Executing JS: " + Uri.decode(js));
    }

    public void loadUrl(String url) {
        webView.loadUrl(url, null);
    }

    public final void logDebug(String msg) {
        if (StringUtil.isEmpty(msg)) {
            return;
        }
        Log.d("Webview", msg);
    }

    public final void logError(String msg) {
        if (StringUtil.isEmpty(msg)) {
            return;
        }
        Log.e("Webview", msg);
    }

    public final boolean handleCustomUrl(String url) {

        //handle special url to open in browser:
        if (url.startsWith("http://") && (url.contains("/detail/travel-") ||
                url.contains("html5/tours/pdf") || url.contains("package.") ||
                url.contains("Banners/Popup"))) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
            return true;
        }

        // handle special url to open a browser to download file:
        if (url.contains("/Site/Upload/Ark/danzhang/") &&
                url.matches("^.+\\.(txt|pdf|docx|doc|xls|xlsx|png|jpg|jpeg|gif)+$")) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
            return true;
        }

        // handle pdf url:
        if (url.startsWith("http") &&
                url.matches("^.+\\.(pdf)+$")) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
            return true;
        }

        // false lets shouldOverrideUrlLoading fall back to the default WebViewClient behaviour.
        return false;
    }

}
