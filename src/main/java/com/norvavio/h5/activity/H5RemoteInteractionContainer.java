/*
 * Hosts a WebView that loads the URL passed in its launching intent, shows the page title in a
 * title bar, and routes link clicks, errors, file pickers, permissions and downloads to helpers.
 * onCreate reads the intent extras into fields, builds the WebView inside the layout container,
 * configures it through initWebView and only then loads the URL. Both the back key and the left
 * title button go through handleBack. handleBack first hands an empty result to a waiting plugin
 * registered under pluginKey, then steps back in the WebView history or finishes. Static helpers
 * write and read cookies through the process-wide CookieManager.
 */
package com.norvavio.h5.activity;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvavio.business.util.PermissionUtil;
import com.norvavio.business.util.TraceUtil;
import com.norvavio.business.util.UBTUtil;
import com.norvavio.h5.plugin.H5Plugin;
import com.norvavio.m.WingonApplication;

import java.util.HashMap;

import org.json.JSONObject;

import unnamed.RemoteJumpBridge;
import unnamed.H5UrlUtils;
import unnamed.DeepLinkTracker;
import unnamed.StringUtil;
import unnamed.AppPrefixUtils;

@SuppressLint({"NewApi", "SetJavaScriptEnabled"})
public class H5RemoteInteractionContainer extends BaseWebViewContainer implements View.OnClickListener {
    // Intent extra keys that onCreate reads for the URL to load and the first title to show.
    public static final String URL_LOAD = "load url";
    public static final String URL_TITLE = "url title";
    // Set to this activity in onCreate and used as the context when links are opened outside the
    // WebView.
    public Activity hostActivity;
    public WebView mWebView = null;
    public TextView mCenterTitle;
    public LinearLayout webViewContainer;
    public View mLeftBtn;
    // Holds the last tel: URL seen during navigation, so the call can be retried once the result
    // for permission request code 2 arrives.
    public String telNumber = "";
    public String loadUrl = "";
    public String tagName = "";
    // Read from the intent; it indexes WingonApplication.h5Plugins, and tagName is the tag passed
    // back to that plugin.
    public String pluginKey = "";

    private WebViewClient createWebViewClient() {
        WebViewClient webViewClient = new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // The tel: URL is recorded without returning here; openExternalLink below decides
                // whether the link is handled outside.
                if (url.startsWith("tel:")) {
                    telNumber = url;
                }

                // This runs before the external-link check, so the system code is updated even
                // when the link is then opened elsewhere.
                if (isCustomTour(url)) UBTUtil.updateCurrentSystemCode("ctbs");

                // When the helper reports that it opened the link, returning true keeps the
                // WebView from loading it as well.
                if (H5UrlUtils.openExternalLink(hostActivity, url)) {
                    return true;
                }

                // The flag is renamed before the URL goes to DeepLinkTracker, so the rewritten URL
                // can no longer match this condition. For example, "p?open_in_wingon_app=1"
                // becomes "p?open_in_wingon_app_invalid=1".
                if (url.contains("open_in_wingon_app=1")) {
                    String openInWinagonAppUrl = url.replace(
                            "open_in_wingon_app=1",
                            "open_in_wingon_app_invalid=1");
                    DeepLinkTracker.openUrl(hostActivity, openInWinagonAppUrl);
                    return true;
                }
                // Any other URL gets the default handling.
                return super.shouldOverrideUrlLoading(webView, url);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                // Runs for every finished page and ends the online_first_screen_tti trace with
                // this status map.
                HashMap<String, String> failInfo = new HashMap<String, String>();
                failInfo.put("status", "成功");
                TraceUtil.stopTrace("online_first_screen_tti", 2, failInfo);
            }

            @Override
            public void onReceivedHttpError(WebView view, final WebResourceRequest request,
                                            final WebResourceResponse errorResponse) {
                // HTTP error responses go to the same wingon_onReceivedError handler as network
                // errors, with the status code and reason phrase in place of an error code and
                // description.
                wingon_onReceivedError(request, errorResponse.getStatusCode(),
                        errorResponse.getReasonPhrase());

            }

            @Override
            public void onReceivedError(WebView view, final WebResourceRequest request, WebResourceError error) {
                int errorCode = error.getErrorCode();
                // getDescription returns a CharSequence, so it is turned into a String for the
                // shared handler.
                String description = error.getDescription().toString();
                wingon_onReceivedError(request, errorCode, description);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            }
        };
        return webViewClient;
    }

    public final boolean isCustomTour(String url) {
        if (StringUtil.isEmpty(url)) {
            return false;
        }
        // Only the part before the first "?" is checked. "h/customtour/x?a=1" is cut to
        // "h/customtour/x" and matches, while "h/p?r=/customtour/" is cut to "h/p" and does not.
        String trimParamUrl = url.contains("?") ? url.split("\\?")[0] : url;

        return trimParamUrl.contains("/customtour/");
    }

    // The signature matches DownloadListener.onDownloadStart so that initWebView can pass it as a
    // method reference. Only the URL is used: it goes to whatever app handles a browsable
    // ACTION_VIEW intent.
    public final void openDownloadInBrowser(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        startActivity(intent);
    }

    public final void updateTitle(String title) {
        // Does nothing until onCreate has found the title view.
        if (mCenterTitle == null) return;

        // A null or empty title, or one containing "downloadFileWS", clears the text instead of
        // being shown.
        if (StringUtil.isEmpty(title) || title.contains("downloadFileWS")){
            title = "";
        }
        mCenterTitle.setText(title);
    }

    public void handleBack() {
        H5Plugin callingH5Plugin = WingonApplication.h5Plugins.get(pluginKey);
        if (callingH5Plugin != null) {
            callingH5Plugin.dispatchResult(tagName, new JSONObject());
            // The entry is set to null after dispatching, so a later back press gets null from the
            // map and does not dispatch again.
            WingonApplication.h5Plugins.put(pluginKey, null);
        }

        if (mWebView != null) {
            cancelLoadUrl(mWebView);
        }

        // Goes back one page while the WebView has history; otherwise it closes the activity.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    // Must run after onCreate has created mWebView and before the first load, because it uses
    // mWebView and installs the clients that intercept that first load.
    public void initWebView(String fromType) {
        // Exposes RemoteJumpBridge, built with this activity, to page JavaScript under the name
        // RemoteJumpBridge.TAG.
        mWebView.addJavascriptInterface(new RemoteJumpBridge(this), RemoteJumpBridge.TAG);
        mWebView.getSettings().setTextZoom(100);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setAllowContentAccess(true);
        String titleMsg = " WingOn/";
        // Only a fromType of "moto" switches to the other user-agent suffix.
        if ("moto".equals(fromType)) {
            titleMsg = "_" + "NorvaVio" + "_CtripWireless_";
        }
        // The user agent becomes the WebView default, then the suffix chosen above, then the app
        // version name.
        mWebView.getSettings().setUserAgentString(mWebView.getSettings().getUserAgentString() + titleMsg + AppPrefixUtils.getAppVersionName(this));
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebView.getSettings().setUseWideViewPort(true);

        CookieManager.getInstance().setAcceptCookie(true);
        mWebView.setWebViewClient(createWebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                setLoadProgressStatus(webView, newProgress);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returns the helper's result; true tells the WebView that the callback will be
                // invoked later.
                return H5RemoteInteractionContainer.this.handleShowFileChooser(filePathCallback, fileChooserParams);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Each exit from the dialog calls the callback once: OK allows, Cancel or
                // dismissing denies. The retain argument is false, so the decision is not
                // remembered for later requests.
                new AlertDialog.Builder(H5RemoteInteractionContainer.this)
                        .setMessage(origin)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> callback.invoke(origin, true, false))
                        .setNegativeButton(android.R.string.cancel, (dialog, which) -> callback.invoke(origin, false, false))
                        .setOnCancelListener(dialog -> callback.invoke(origin, false, false))
                        .show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onGeolocationPermissionsHidePrompt() {
                super.onGeolocationPermissionsHidePrompt();
            }

            @Override
            public void onPermissionRequest(final PermissionRequest permissionRequest) {
                // 处理权限请求
                runOnUiThread(() -> grantPermission(permissionRequest));
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (title.startsWith("https://") || title.startsWith("http://")) {
                    return;
                }
                updateTitle(title);
            }

            public final void grantPermission(PermissionRequest permissionRequest) {
                handlePermissionRequest(permissionRequest);
            }

            @Override
            public boolean onCreateWindow(final WebView view, final boolean isDialog, final boolean isUserGesture, final Message resultMsg) {
                // No new WebView is created: the current view is handed back through the
                // transport, so content meant for a new window loads in this same WebView.
                final WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(view);
                resultMsg.sendToTarget();
                return true;
            }
        });
        mWebView.setDownloadListener(this::openDownloadInBrowser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // The view is taken out of its container and stopped before destroy() is called.
            webViewContainer.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.stopLoading();
            mWebView.destroy();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        HashMap<String, String> failInfo = new HashMap<String, String>();
        failInfo.put("status", "取消");
        // Ends the dingzhiyou_first_screen_tti trace started in onCreate, with this status map,
        // every time the activity stops.
        TraceUtil.stopTrace("dingzhiyou_first_screen_tti", 4, failInfo);
    }

    @Override
    public void onClick(View v) {
        if (v == mLeftBtn) {
            handleBack();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Started before any layout work, so the measured time covers the whole setup.
        TraceUtil.startTrace("dingzhiyou_first_screen_tti", 4);
        setContentView(com.norvavio.m.R.layout.activity_h5remote_container_layout);
        Intent intent = getIntent();
        hostActivity = this;
        webViewContainer = (LinearLayout) findViewById(com.norvavio.m.R.id.ll_webview);
        // The WebView is built in code and put into ll_webview after clearing it. This is the
        // container that onDestroy removes it from.
        mWebView = new WebView(this);
        mWebView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webViewContainer.removeAllViews();
        webViewContainer.addView(mWebView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mLeftBtn = findViewById(ctrip.android.pkg.R.id.common_titleview_btn_left);
        mLeftBtn.setOnClickListener(this);
        mCenterTitle = (TextView) findViewById(ctrip.android.pkg.R.id.common_titleview_text);

        LayoutTransition mLayoutTransition = new LayoutTransition();
        mLayoutTransition.disableTransitionType(LayoutTransition.CHANGE_APPEARING);
        mLayoutTransition.disableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);

        // The extras are read before initWebView because fromType sets the user agent, and the
        // title is shown before anything loads.
        loadUrl = intent.getStringExtra(URL_LOAD);
        tagName = intent.getStringExtra("tagName");
        pluginKey = intent.getStringExtra("pluginKey");
        String title = intent.getStringExtra(URL_TITLE);
        updateTitle(title);
        String fromType = intent.getStringExtra("fromType");
        initWebView(fromType);
        mWebView.loadUrl(loadUrl, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here; handleBack decides whether to go back a page or
        // close.
        switch (keyCode) {
            //监控Back键的按下
            case KeyEvent.KEYCODE_BACK:
                handleBack();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 2:
                // An empty result array, as when the request is interrupted, counts as a denial
                // and shows the settings dialog.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    PermissionUtil.showSettingDialog(this, getString(com.norvavio.m.R.string.call_permission_message));
                } else {
                    // On a grant, the tel: URL recorded during navigation is opened again.
                    H5UrlUtils.openExternalLink(hostActivity, telNumber);
                }
                break;
            default:
                break;
        }
    }

    // 同步Cookie到H5
    public static void syncCookie(String url, String value) {
        // Writes the cookie string for the URL into the process-wide CookieManager, where all
        // WebViews in the app can see it.
        CookieManager.getInstance().setCookie(url, value);
    }

    // 获取对应url下的Cookie
    public static String syncCookie(String url) {
        // Returns the cookie string stored for the URL, or null when none is set.
        return CookieManager.getInstance().getCookie(url);
    }
}
