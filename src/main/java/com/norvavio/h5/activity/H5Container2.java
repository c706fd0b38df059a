/*
 * Hosts one WebView in an activity that loads the URL from the launching intent with a JavaScript
 * bridge attached, and routes back presses, link clicks, load progress, page titles and load
 * errors through its own handlers. onCreate builds the views and ends in startCheckTimer, which
 * runs initWebView before loadUrl, so the clients and the bridge are in place before the first
 * request. Back handling reads and clears the static cachedClientId and cachedVersion on
 * WingonApplication, then walks back through history, asks for confirmation, or finishes and
 * reopens a container on a rewritten cachedClientId. The errorShown flag links the two clients: it
 * is set when the error view is shown and cleared at every page start.
 */
package com.norvavio.h5.activity;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import ctrip.android.pkg.R;

import com.norvavio.business.util.PermissionUtil;
import com.norvavio.business.util.TraceUtil;
import com.norvavio.business.util.UBTUtil;
import com.norvavio.m.MainActivity;
import com.norvavio.m.WingonApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.AppCleaner;
import unnamed.AppPrefixUtils;
import unnamed.DeeplinkUtils;
import unnamed.AppDeviceInfoUtil;
import unnamed.H5UrlBridge;
import unnamed.AppLogger;
import unnamed.PageNavigator;
import unnamed.H5UrlUtils;

@SuppressLint({"NewApi", "SetJavaScriptEnabled"})
public class H5Container2 extends BaseWebViewContainer implements View.OnClickListener {

    // Created in onCreate and null before that, which is why handleBack and onDestroy check it.
    public WebView mWebView = null;
    public ConstraintLayout errorPage;
    public LinearLayout webContainer;
    // True while the error view replaces the web container; it blocks page titles and
    // onPageFinished from overwriting that state.
    public boolean errorShown = false;
    public String url = "";
    public TextView backBtn;
    public TextView homeBtn;
    // Holds the last tel: URL seen in shouldOverrideUrlLoading, so onRequestPermissionsResult can
    // open it again after the permission is granted.
    public String pendingCallUrl = "";
    // Set to null in onCreate when the URL asks to hide it; onProgressChanged checks for null
    // before touching it.
    public ProgressBar progressBar;
    // Registered with the WebView in initWebView and cleared in finish.
    public H5UrlBridge jsBridge;

    public View mLeftBtn;
    public TextView mCenterTitle;
    public View headerBar;
    // Always this activity, set in onCreate; the anonymous WebViewClient uses it because inside
    // that class this refers to the client.
    public Activity activity;
    // Intent extra keys read in onCreate: an optional initial title and the URL to load.
    public static final String URL_TITLE = "url title";
    public static final String URL_LOAD = "load url";

    // Negative button handler: it only closes the dialog, so the page and the cached statics stay
    // as they are.
    private void dismissDialog(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    // Positive button handler. handleBack shows this dialog only when DeeplinkUtils.isEmpty
    // reports cachedClientId as non-empty, so the contains call below runs on a value.
    private void leaveAfterConfirm(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        // The pattern has no regex metacharacters, so every literal "guid=" is renamed, e.g.
        // "p?guid=7" becomes "p?invalidGuid=7".
        if (WingonApplication.cachedClientId.contains("guid=")) {
            WingonApplication.cachedClientId = WingonApplication.cachedClientId.replaceAll("guid=",
                    "invalidGuid=");
        }

        finish();
        PageNavigator.openH5Container(
                WingonApplication.getInstance().getCurrentActivity(),
                WingonApplication.cachedClientId, "");

        // The event carries cachedVersion, so both statics are cleared only after the reopen and
        // the log have read them.
        try {
            JSONObject json = new JSONObject();
            json.put("type", WingonApplication.cachedVersion);
            UBTUtil.pushUBTEventData("log_back_to_moto", "index", json, "app-moto");
        } catch (Exception exception) {
            AppLogger.logError("Exception", exception);
        }

        WingonApplication.cachedClientId = null;
        WingonApplication.cachedVersion = null;
    }

    // Reports a back navigation that did not leave the page and steps back further when it looped.
    private void checkBackDeadLoop(WebBackForwardList _originalHistory) {

        // Takes a new snapshot about 500 ms after goBack and compares it with the snapshot taken
        // before the back step. indexCheck means the index grew instead of shrinking; sameUrl
        // means the page did not change.
        WebBackForwardList history = this.mWebView.copyBackForwardList();
        boolean indexCheck = history.getCurrentIndex() > _originalHistory.getCurrentIndex();
        boolean sameUrl = history.getCurrentItem() != null && _originalHistory.getCurrentItem() != null
                && history.getCurrentItem().getUrl().equals(_originalHistory.getCurrentItem().getUrl());

        if (indexCheck || sameUrl) {
            try {
                JSONObject obj = new JSONObject();
                // Records every history URL under keys such as "index0Url", together with the
                // current index.
                for (int i = history.getSize() - 1; i >= 0; --i) {
                    WebHistoryItem item = history.getItemAtIndex(i);
                    obj.put("index" + i + "Url", item.getUrl());
                }
                obj.put("currentItemIndex", history.getCurrentIndex());
                // "YES" means the index actually moved forward after the back step.
                obj.put("actually", indexCheck ? "YES" : "NO");
                UBTUtil.pushUBTEventDataV2("log_android_may_back_dead_loop", "h5Container2", obj);
            } catch (Exception e) {
                // ignore
            }
        }

        // Both conditions together mean the back step landed on the same URL at a higher index.
        // From original index 3, stepping -2 reaches index 2 of the new list. From original index
        // 1, index -1 does not exist, so the activity finishes instead.
        if (indexCheck && sameUrl) {
            if (_originalHistory.getCurrentIndex() == 1) {
                finish();
                // With no activity beneath this one, MainActivity is started so that finishing
                // does not leave the task empty.
                if (isTaskRoot()) {
                    startActivity(new Intent(WingonApplication.getInstance(), MainActivity.class));
                }
            } else {
                this.mWebView.goBackOrForward(-2);
            }
        }
    }

    @Override
    public void finish() {
        // Drops the activity's reference to the bridge before the activity finishes.
        jsBridge = null;
        super.finish();
    }

    // Shared by the hardware back key and both back buttons in onClick.
    public void handleBack() {
        String currentUrl = "";

        if (this.mWebView != null) {
            // The URL is read before cancelLoadUrl runs on the WebView.
            currentUrl = this.mWebView.getUrl();
            cancelLoadUrl(this.mWebView);
        }
        // getUrl can return null when nothing has loaded; the value is turned into "" so the later
        // checks always get a string.
        currentUrl = DeeplinkUtils.isEmpty(currentUrl) ? "" : currentUrl;

        // Despite its name, this is true whenever no cachedClientId is cached or the current URL
        // fails isAllowedUrl. Only the false case leads to the UnionPay or confirmation branch.
        boolean isHomePage = DeeplinkUtils.isEmpty(WingonApplication.cachedClientId)
                || !H5UrlUtils.isAllowedUrl(currentUrl);

        if (isHomePage) {

            if (this.mWebView != null && this.mWebView.canGoBack()) {

                // The snapshot must be copied before goBack, because a copy taken after it would
                // already show the new position.
                WebBackForwardList originalHistory = this.mWebView.copyBackForwardList();

                this.mWebView.goBack();

                // Waits 500 ms so the back navigation and any redirect can settle before
                // checkBackDeadLoop compares the two histories.
                this.mWebView.postDelayed(() -> {

                    checkBackDeadLoop(originalHistory);

                } , 500);

            } else {
                // With no history to go back to, the container closes.
                finish();
                if (isTaskRoot()) {
                    startActivity(new Intent(WingonApplication.getInstance(), MainActivity.class));
                }
            }
        } else {
            if (this.mWebView != null) {
                // On a UnionPay result page the container closes without a dialog and reopens on a
                // rewritten cachedClientId.
                if (H5UrlUtils.isUnionPayResultPage(currentUrl)) {
                    finish();
                    if (!DeeplinkUtils.isEmpty(WingonApplication.cachedClientId)) {
                        // Example: "h/p?guid=9" becomes "h/p?invalidGID=9", then
                        // "h/p?fromUnionPay=true&invalidGID=9"; the flag is placed first after the
                        // "?".
                        WingonApplication.cachedClientId = WingonApplication.cachedClientId.replace("guid=",
                                "invalidGID=");
                        if (WingonApplication.cachedClientId.contains("?")) {
                            WingonApplication.cachedClientId = WingonApplication.cachedClientId.replace("?",
                                    "?fromUnionPay=true&");
                        } else {
                            // Without a query the flag starts a new one, e.g. "h/p" becomes
                            // "h/p?fromUnionPay=true".
                            WingonApplication.cachedClientId = WingonApplication.cachedClientId + "?fromUnionPay=true";
                        }
                        PageNavigator.openH5Container(this, WingonApplication.cachedClientId, "");
                    }
                    // Cleared even when nothing was reopened, so a later back press takes the
                    // first branch.
                    WingonApplication.cachedClientId = null;
                    WingonApplication.cachedVersion = null;
                } else {
                    // Any other allowed page asks for confirmation: the negative button only
                    // dismisses the dialog, and the positive button runs leaveAfterConfirm.
                    CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(this);
                    dialogBuilder.setTitle("\u63d0\u793a");
                    dialogBuilder.setMessage(getString(com.norvavio.m.R.string.payment_alert_text));
                    dialogBuilder.setNegativeButton("\u53d6\u6d88", this::dismissDialog);
                    dialogBuilder.setPositiveButton("\u96e2\u958b", this::leaveAfterConfirm);
                    Dialog dialog = dialogBuilder.create();
                    // The dialog cannot be cancelled or dismissed by a touch outside it, so the
                    // user must choose one of the two buttons.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    // Skips showing the dialog when the activity is already finishing.
                    if (!isFinishing()) {
                        dialog.show();
                    }
                }
            } else {
                // Without a WebView there is no page to confirm, so the state is cleared and the
                // container closes.
                WingonApplication.cachedClientId = null;
                WingonApplication.cachedVersion = null;
                finish();
            }
        }
    }

    // Must run before the first loadUrl; startCheckTimer keeps that order.
    public void initWebView() {
        this.mWebView.getSettings().setAllowFileAccess(true);
        // File access stays on, but pages loaded from file URLs cannot read other files or
        // cross-origin content.
        this.mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        this.mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        jsBridge = new H5UrlBridge(this);
        // Page JavaScript reaches the bridge under the name H5UrlBridge.TAG.
        this.mWebView.addJavascriptInterface(this.jsBridge, H5UrlBridge.TAG);
        this.mWebView.getSettings().setTextZoom(100);
        this.mWebView.setVerticalScrollBarEnabled(false);
        this.mWebView.setHorizontalScrollBarEnabled(true);
        // Every request carries the default agent string with a fixed marker and the app version
        // name appended.
        this.mWebView.getSettings().setUserAgentString(
                this.mWebView.getSettings().getUserAgentString() + "_Voyagely_CtripWireless_"
                        + AppPrefixUtils.getAppVersionName(this));
        this.mWebView.getSettings().setAllowContentAccess(true);
        this.mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        this.mWebView.getSettings().setJavaScriptEnabled(true);
        this.mWebView.getSettings().setDomStorageEnabled(true);
        // Web databases go to the app's private "database" directory.
        String databasePath = getApplicationContext().getDir("database", MODE_PRIVATE).getPath();
        this.mWebView.getSettings().setDatabasePath(databasePath);
        this.mWebView.getSettings().setUseWideViewPort(true);
        this.mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        CookieManager.getInstance().setAcceptCookie(true);

        this.mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                    FileChooserParams fileChooserParams) {
                return handleShowFileChooser(filePathCallback, fileChooserParams);
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // The request is handed to the UI thread before handlePermissionRequest receives
                // it.
                runOnUiThread(() -> grantRequest(request));
            }

            private void grantRequest(PermissionRequest request) {
                handlePermissionRequest(request);
            }

            @Override
            public void onProgressChanged(WebView webView, int progress) {
                setLoadProgressStatus(webView, progress);

                if (progressBar != null) {
                    // At 100 the bar hides. Any lower value shows it again if it was hidden, so a
                    // later navigation brings the bar back.
                    if (progress == 100) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        if (progressBar.getVisibility() == View.GONE) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        progressBar.setProgress(progress);
                    }
                }

                super.onProgressChanged(webView, progress);

            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                if (mCenterTitle != null) {
                    // Empty titles are ignored, so the previous title stays.
                    if (DeeplinkUtils.isEmpty(title)) {
                        return;
                    }
                    // One specific title string is shown in a fixed alternate form.
                    if ("\u4fdd\u9669\u4fe1\u606f".equals(title)) {
                        title = "\u4fdd\u96aa\u4fe1\u606f";
                    }
                    // While the error view is up, the error title set in onReceivedError is not
                    // overwritten.
                    if (!errorShown) {
                        mCenterTitle.setText(title);
                    }
                }
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }

        });
        this.mWebView.setWebViewClient(createWebViewClient());
    }

    public final WebViewClient createWebViewClient() {
        return new WebViewClient() {

            @Override
            public void onPageFinished(WebView webView, String pageUrl) {
                // Stops the first-screen trace started in onCreate with a fixed status value;
                // onStop stops the same trace with another value.
                HashMap<String, String> status = new HashMap<String, String>();
                status.put("status", "成功");
                // The error view stays up after a failed load; it is hidden only when no error was
                // recorded since the page started.
                if (!errorShown) {
                    errorPage.setVisibility(View.GONE);
                    webContainer.setVisibility(View.VISIBLE);
                }
                TraceUtil.stopTrace("online_first_screen_tti", 2, status);
            }

            @Override
            public void onPageStarted(WebView webView, String pageUrl, Bitmap bitmap) {
                // Each new page starts clean, so a successful load after an error can hide the
                // error view in onPageFinished.
                errorShown = false;
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest,
                    WebResourceError webResourceError) {
                // Whether an error replaces the page is decided by wingon_onReceivedError; only a
                // true result swaps in the error view and its fixed title.
                if (wingon_onReceivedError(webResourceRequest, webResourceError.getErrorCode(),
                        webResourceError.getDescription().toString())) {
                    errorPage.setVisibility(View.VISIBLE);
                    webContainer.setVisibility(View.GONE);
                    mCenterTitle.setText("未找到頁面 - 遠航假期");
                    errorShown = true;
                }
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest,
                    WebResourceResponse webResourceResponse) {
                // HTTP errors are passed on, but the result is ignored, so they never show the
                // error view.
                wingon_onReceivedError(webResourceRequest, webResourceResponse.getStatusCode(),
                        webResourceResponse.getReasonPhrase());
            }

            // The handler is neither told to proceed nor to cancel.
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String targetUrl) {
                // The rules are tried in order. Returning true keeps the WebView from loading the
                // URL itself.
                boolean handled = false;
                String pdfPackage = "";
                Uri uri = null;
                Intent intent = null;
                // Only plain http links with these path fragments open in an external viewer. An
                // https link with the same path falls through to the later rules.
                if (targetUrl.startsWith("http://")) {
                    if (targetUrl.contains("/detail/travel-") || targetUrl.contains("html5/tours/pdf")
                            || targetUrl.contains("package.") || targetUrl.contains("Banners/Popup")) {
                        uri = Uri.parse(targetUrl);
                        intent = new Intent("android.intent.action.VIEW", uri);
                        startActivity(intent);
                        return true;
                    }
                }
                // The pattern requires a listed extension at the very end, so "…/a.pdf" matches
                // but "…/a.pdf?x=1" does not. The host fragment must also be present.
                if (targetUrl.startsWith("http") && targetUrl.contains("voyagely.example/")
                        && targetUrl.matches("^.+\\.(txt|pdf|docx|doc|xls|xlsx|png|jpg|jpeg|gif)+$")) {
                    uri = Uri.parse(targetUrl);
                    intent = new Intent("android.intent.action.VIEW", uri);
                    startActivity(intent);
                    return true;
                }
                // Any other http(s) URL ending in pdf goes to a PDF viewer. The first handler
                // found is pinned as the target package.
                if (targetUrl.startsWith("http") && targetUrl.matches("^.+\\.(pdf)+$")) {
                    try {
                        List<ResolveInfo> list = AppDeviceInfoUtil.queryPdfHandlers();
                        if (list != null && list.size() > 0) {
                            pdfPackage = list.get(0).activityInfo.packageName;
                        }
                    } catch (Exception e) {
                        // Don't care
                    }
                    uri = Uri.parse(targetUrl);
                    intent = new Intent("android.intent.action.VIEW", uri);
                    if (!DeeplinkUtils.isEmpty(pdfPackage)) {
                        // The new-task flag is added only when a package is pinned.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setPackage(pdfPackage);
                    }
                    // A failed launch is only logged, and the method still returns true, so the
                    // WebView does not load the PDF either.
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        AppLogger.logError("Exception", e);
                    }

                    return true;
                }
                // The tel: URL is remembered and still passed to openExternalLink below.
                if (targetUrl.startsWith("tel:")) {
                    pendingCallUrl = targetUrl;
                }
                handled = H5UrlUtils.openExternalLink(activity, targetUrl);
                if (handled) {
                    return true;
                }
                // URLs that no rule handled are left to the default WebViewClient behaviour.
                return super.shouldOverrideUrlLoading(webView, targetUrl);
            }

        };
    }

    @Override
    public void onClick(View view) {
        // Both back buttons share handleBack. return_home starts MainActivity in a new task and
        // then finishes this container.
        switch (view.getId()) {
            case com.norvavio.m.R.id.return_previous_page:
            case R.id.common_titleview_btn_left:
                handleBack();
                break;
            case com.norvavio.m.R.id.return_home:
                Intent intent = new Intent(WingonApplication.getInstance(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The trace starts before the layout is inflated, so the first-screen timing includes view
        // setup.
        TraceUtil.startTrace("online_first_screen_tti", 2);
        setContentView(com.norvavio.m.R.layout.acitvity_h5container_online_layout);
        this.activity = this;
        Intent intent = getIntent();
        backBtn = (TextView) findViewById(com.norvavio.m.R.id.return_previous_page);
        backBtn.setOnClickListener(this);
        homeBtn = (TextView) findViewById(com.norvavio.m.R.id.return_home);
        homeBtn.setOnClickListener(this);
        errorPage = (ConstraintLayout) findViewById(com.norvavio.m.R.id.error_page);
        webContainer = (LinearLayout) findViewById(com.norvavio.m.R.id.ll_webview);
        // The WebView is built in code rather than taken from the layout, and removeAllViews
        // leaves it as the container's only child.
        this.mWebView = new WebView(this);
        this.mWebView.setBackgroundColor(Color.WHITE);
        this.mWebView.setLayoutParams(
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        this.webContainer.removeAllViews();
        this.webContainer.addView(this.mWebView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.mLeftBtn = findViewById(R.id.common_titleview_btn_left);
        this.mLeftBtn.setOnClickListener(this);
        this.mCenterTitle = ((TextView) findViewById(R.id.common_titleview_text));
        this.progressBar = ((ProgressBar) findViewById(com.norvavio.m.R.id.loadingBar));
        this.headerBar = findViewById(com.norvavio.m.R.id.header_bar);
        LayoutTransition l = new LayoutTransition();
        l.disableTransitionType(LayoutTransition.APPEARING);
        l.disableTransitionType(LayoutTransition.DISAPPEARING);
        // url is null when the extra is missing. The flag checks are guarded, but startCheckTimer
        // still loads whatever value is here.
        this.url = intent.getStringExtra(URL_LOAD);
        String title = intent.getStringExtra(URL_TITLE);
        if (!DeeplinkUtils.isEmpty(title)) {
            this.mCenterTitle.setText(title);
        }
        if (!DeeplinkUtils.isEmpty(url)) {
            // Upper-casing makes the flag check ignore case, and it matches anywhere in the URL,
            // e.g. "isHideNavBar=yes" hides the header.
            if (url.toUpperCase().contains("ISHIDENAVBAR=YES") && headerBar != null) {
                headerBar.setVisibility(View.GONE);
            }
            if (url.toUpperCase().contains("ISHIDEPROGRESSBAR=YES") && progressBar != null) {
                progressBar.setVisibility(View.GONE);
                // Nulling the field keeps onProgressChanged from ever showing the bar again.
                progressBar = null;
            }
        }
        AppCleaner.getInstance().extractWebApp();
        // Runs last because the clients it installs use errorPage, webContainer, mCenterTitle and
        // progressBar, which are assigned above.
        startCheckTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its container and stopped before it is destroyed.
        if (this.mWebView != null) {
            this.webContainer.removeView(this.mWebView);
            this.mWebView.removeAllViews();
            this.mWebView.stopLoading();
            this.mWebView.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed, so leaving the screen depends entirely on handleBack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 2 is handled. A granted first result retries pendingCallUrl; otherwise
        // a dialog with call_permission_message is shown.
        if (requestCode == 2) {
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                H5UrlUtils.openExternalLink(this, pendingCallUrl);
            } else {
                String message = getString(com.norvavio.m.R.string.call_permission_message);
                PermissionUtil.showSettingDialog(this, message);
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        HashMap<String, String> status = new HashMap<String, String>();
        status.put("status", "取消");
        // Stops the same trace as onPageFinished, with a different status value.
        TraceUtil.stopTrace("online_first_screen_tti", 2, status);
    }

    // Despite its name, this runs no timer: it configures the WebView and then loads url without
    // extra headers.
    public void startCheckTimer() {
        this.initWebView();
        this.mWebView.loadUrl(url, null);
    }
}
