/*
 * Hosts one web page in a WebView inside an Activity and connects it to native features. onCreate
 * builds the layout and the WebView, then startCheckTimer configures it through initWebView, which
 * injects the JavaScript bridge objects and installs the chrome and web clients. startCheckTimer
 * then registers a local broadcast receiver and loads the URL prepared by buildH5Url. Native
 * results go back to the page through callBackToH5, which URL-encodes a {tagname, param} JSON and
 * calls __bridge_callback on the UI thread. Activity results, permission results and EventBus
 * events all use that path, often keyed by a tag held in a static ConstantValue field that is
 * cleared after one reply. Back handling first asks the page, then may confirm leaving a payment
 * flow, and otherwise walks history or finishes through wingon_finish, which tears down the
 * plugins.
 */
package com.norvavio.h5.activity;

import android.Manifest;
import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.norvavio.business.MapSurroundingInfo;
import com.norvavio.business.request.BaseResponseModel;
import com.norvavio.business.util.Helper;
import com.norvavio.business.util.PermissionUtil;
import com.norvavio.business.util.TraceUtil;
import com.norvavio.business.util.UBTUtil;
import com.norvavio.h5.plugin.H5FilePlugin;
import com.norvavio.h5.plugin.H5Plugin;
import com.norvavio.m.ConstantValue;
import com.norvavio.m.MainActivity;
import com.norvavio.m.R;
import com.norvavio.m.ShareScreenChooser;
import com.norvavio.m.Splash;
import com.norvavio.m.WingonApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppCleaner;
import unnamed.AppContextHolder;
import unnamed.AppInfoPlugin;
import unnamed.AppMailPlugin;
import unnamed.AppPrefixUtils;
import unnamed.Base64Plugin;
import unnamed.BridgeMessage;
import unnamed.CacheCleanPlugin;
import unnamed.L2CachePlugin;
import unnamed.CalendarPlugin;
import com.facebook.CallbackManager;
import unnamed.CameraPlugin;
import unnamed.ConfigPreferences;
import unnamed.DeepLinkTracker;
import unnamed.DeeplinkUtils;
import unnamed.DevicePlugin;
import unnamed.EvaluationPlugin;
import unnamed.H5UserPlugin;
import unnamed.HotelQueryPlugin;
import unnamed.HybridFcpPlugin;
import unnamed.ActionPlugin;
import unnamed.LocalBroadcaster;
import unnamed.LocatePlugin;
import unnamed.LocateResumeCallback;
import unnamed.AppLogger;
import unnamed.MapPlugin;
import unnamed.MarketingPlugin;
import unnamed.MediaPlugin;
import unnamed.NavBarPlugin;
import unnamed.NotifyPlugin;
import unnamed.PageNavigator;
import unnamed.PaymentPlugin;
import unnamed.PhotoPlugin;
import unnamed.PushComponent;
import unnamed.SettingsPlugin;
import unnamed.ShareHelper;
import unnamed.SocialLoginPlugin;
import unnamed.TabBarPlugin;
import unnamed.TrackingPlugin;
import unnamed.H5UrlUtils;
import unnamed.UtilPlugin;
import unnamed.WebappUrlUtils;

/**
 * finish() tests for the H5Container3 subclass by type, so subclasses share every path here and
 * only differ in how finish tears down when they are not the task root.
 */
@SuppressLint({"NewApi", "SetJavaScriptEnabled"})
public class H5Container
        extends BaseWebViewContainer
        implements View.OnClickListener, LoaderManager.LoaderCallbacks<Object> {

    // One request code serves both launches of the image chooser: the direct launch from
    // onShowFileChooser and the delayed launch after the camera permission is granted.
    // onActivityResult matches this code to answer whichever file chooser callback is pending.
    private static final int PICK_IMAGE_REQUEST = 332;

    // Set to this in onCreate. shouldOverrideUrlLoadingForSubClass passes it to H5UrlUtils and
    // DeepLinkTracker, so it is null until onCreate has run.
    public Activity activity;
    // These plugins are held in fields, while the rest stay local to registerJsInterfaces, because
    // other methods call into them. h5UtilPlugin answers the synchronous back query.
    // h5PhotosPlugin supplies the picker limit and receives the picked media. h5CameraPlugin
    // retries after permission code 6. extraPlugin sends its pending callback after activity
    // request code 201.
    public ShareHelper sharePlugin;
    public UtilPlugin h5UtilPlugin;
    public PhotoPlugin h5PhotosPlugin;
    public CameraPlugin h5CameraPlugin;
    public PushComponent extraPlugin;

    // changeHeaderColor and defaultHeaderColor both cast this view to ImageView, so the layout
    // view with this id must stay an ImageView or those calls throw ClassCastException.
    public View mLeftBtn;
    // Bottom toolbar buttons. Their clickable state is recomputed from the WebView history on
    // every page finish and again after each forward or back click.
    public View reFresh;
    public View goNext, goPre;
    public TextView mCenterTitle;
    // Created in onCreate and destroyed in onDestroy. Most helpers check it for null, so calls
    // that arrive before creation do nothing instead of failing.
    public WebView mWebView = null;
    // Holds the SystemClock.elapsedRealtime value of the last accepted click. onClick drops any
    // click within 1000 ms of it, for all buttons together.
    public long lastClickTime = 0;
    public LinearLayout llWebviewContainer;
    public LinearLayout llMainContainer;
    public ViewGroup navBarView;
    public ViewGroup mTitleView;
    public ViewGroup bottomBinner;

    public String shareParams;
    // Callback tag for the unread-message reply. handleEvent answers it for request tag 2 and then
    // resets it to empty, so each stored tag gets exactly one reply and an empty tag means no
    // reply is sent.
    public String hasUnReadTagName = "";
    // Included in the payment-failure event that handleEvent(BaseResp) logs when errCode is
    // nonzero.
    public String prepayId = "";
    // onNewIntent sets this to true when the new URL contains "bocpay". onPageStarted then logs
    // "refresh" instead of "load" for later bocpay pages.
    public boolean bocpayCallback = false;
    // shouldOverrideUrlLoadingForSubClass stores each tel: URL here so that permission request
    // code 2 can open the same link once the call permission is granted.
    public String telLink = "";
    // Read from the "show tool bar" extra, which defaults to false. It only decides whether
    // bottomBinner is VISIBLE or GONE.
    public boolean isShowToolbar;

    /*register callback manager*/
    public CallbackManager mCallbackManager;

    /*webview callback for Picture*/
    public ValueCallback<Uri> fileChooserCallback;
    // Array-style chooser callback. onShowFileChooser sets it when the camera permission is
    // already held; otherwise the permission result copies it from
    // ConstantValue.fileChooserCallback. It is nulled after each delivery so the WebView callback
    // is answered once.
    public ValueCallback<Uri[]> fileChooserCallbacks;
    // Fragment saved when a load of a URL with '#' fails. The base URL is reloaded, and
    // onPageFinished then assigns this value to window.location.hash and clears it. Example: a
    // failing "…/p#/list" reloads "…/p" and then sets the hash to "/list".
    public String pendingLocationHash = "";
    // Two tip views. showTips shows one of them and hides the other, so at most one tip is visible
    // at a time.
    public TextView tipMessageTop;
    public TextView tipMessageCenter;

    // Set to true on each page finish. While true, every onStart sends web_view_did_appear, so the
    // page hears about returns to the foreground only after it has loaded once.
    public boolean pendingAppearCallback = false;

    // Created while the Activity is constructed, so it is bound to that thread's looper. onDestroy
    // removes its pending callbacks through Helper.
    public Handler handler = new Handler();

    // Final URL for this page. It is built by buildH5Url in onCreate and onNewIntent, and
    // startCheckTimer loads it.
    public String loadUrl = "";

    // When false, the back key finishes the activity at once, without asking the page and without
    // walking WebView history.
    public boolean isUseH5Back;

    // Matched case-insensitively against the pageName extra of a TAG_UPDATE_NATIVE_PAGE broadcast
    // to decide whether to reload. It is also sent in the appear callback. When empty it never
    // matches.
    public String pageName = "";

    // Registered only when PermissionUtil.isUnderAndroid13 is false and left null otherwise, so
    // code that launches it must check for null first.
    public ActivityResultLauncher<String> pickMultipleMediaLauncher;

    // Plugins that receive onDestroy from wingon_finish, in the order they were added.
    public ArrayList<H5Plugin> plugins = new ArrayList<>();

    // Builds every bridge plugin with this container as its host and exposes each one to page
    // script under its name. initWebView calls this before startCheckTimer loads the first URL;
    // WebView makes injected objects visible only to pages loaded after the injection.
    public final void registerJsInterfaces() {
        h5UtilPlugin = new UtilPlugin(this);
        Base64Plugin h5Base64Plugin = new Base64Plugin(this);
        LocatePlugin locatePlugin = new LocatePlugin(this);
        H5UserPlugin h5UserPlugin = new H5UserPlugin(this);
        H5FilePlugin h5FilePlugin = new H5FilePlugin(this);
        NavBarPlugin h5NavBarPlugin = new NavBarPlugin(this);
        TrackingPlugin h5TrackingPlugin = new TrackingPlugin(this);
        CacheCleanPlugin h5CacheCleanPlugin = new CacheCleanPlugin(this);
        sharePlugin = new ShareHelper(this);
        SocialLoginPlugin h5SocialLoginPlugin = new SocialLoginPlugin(this);
        MapPlugin h5MapPlugin = new MapPlugin(this);
        MediaPlugin h5MediaPlugin = new MediaPlugin(this);
        PaymentPlugin h5PaymentPlugin = new PaymentPlugin(this);
        TabBarPlugin h5TabBarPlugin = new TabBarPlugin(this);
        NotifyPlugin h5NotifyPlugin = new NotifyPlugin(this);
        CalendarPlugin h5CalendarPlugin = new CalendarPlugin(this);
        HotelQueryPlugin h5HotelQueryPlugin = new HotelQueryPlugin(this);
        h5PhotosPlugin = new PhotoPlugin(this);
        AppMailPlugin h5AppMailPlugin = new AppMailPlugin(this);
        EvaluationPlugin h5EvaluationPlugin = new EvaluationPlugin(this);
        ActionPlugin h5ActionPlugin = new ActionPlugin(this);
        SettingsPlugin h5SettingsPlugin = new SettingsPlugin(this);
        MarketingPlugin h5MarketingPlugin = new MarketingPlugin(this);
        L2CachePlugin h5CacheL2Plugin = new L2CachePlugin(this);
        HybridFcpPlugin hybridFcpPlugin = new HybridFcpPlugin(this);
        DevicePlugin devicePlugin = new DevicePlugin(this);
        h5CameraPlugin = new CameraPlugin(this);
        extraPlugin = new PushComponent(this);
        AppInfoPlugin h5AppInfoPlugin = new AppInfoPlugin(this);

        // Each second argument is the global name that page script uses to reach that object, for
        // example window.File_a for the file plugin.
        mWebView.addJavascriptInterface(h5UtilPlugin, UtilPlugin.jsInterfaceName);                                  //h5交互初始化
        mWebView.addJavascriptInterface(h5Base64Plugin, Base64Plugin.encryptTag);                                                               //base64编解码
        mWebView.addJavascriptInterface(locatePlugin, LocatePlugin.pluginName);                                      //客户端地址定位
        mWebView.addJavascriptInterface(h5UserPlugin, H5UserPlugin.userTagPrefix);                                       //用户相关
        mWebView.addJavascriptInterface(h5FilePlugin, "File_a");                                                             //下载打开文件
        mWebView.addJavascriptInterface(h5NavBarPlugin, NavBarPlugin.navBarTag);                                 //顶部导航设置
        mWebView.addJavascriptInterface(h5TrackingPlugin, TrackingPlugin.trackingName);                          //上报H5页面
        mWebView.addJavascriptInterface(h5CacheCleanPlugin, CacheCleanPlugin.cleanActionName);
        mWebView.addJavascriptInterface(sharePlugin, "Share_a");                                                           //分享功能
        mWebView.addJavascriptInterface(h5SocialLoginPlugin, "ThirdPartyLogin_a");                             //三方登陆（微信，谷歌，apple）
        mWebView.addJavascriptInterface(h5MapPlugin, "Map_a");                                                             //打开客户端地图
        mWebView.addJavascriptInterface(h5MediaPlugin, MediaPlugin.mediaTag);
        mWebView.addJavascriptInterface(h5PaymentPlugin, PaymentPlugin.TAG);                              //支付功能
        mWebView.addJavascriptInterface(h5TabBarPlugin, TabBarPlugin.tabBarName);                                //h5通知主页三个tabbar选中
        mWebView.addJavascriptInterface(h5NotifyPlugin, NotifyPlugin.notifyTag);                                    //h5页面开关推送
        mWebView.addJavascriptInterface(h5CalendarPlugin, CalendarPlugin.pluginName);                               //日历插件功能
        mWebView.addJavascriptInterface(h5HotelQueryPlugin, "HotelIndex_a");                               //酒店查询插件功能
        mWebView.addJavascriptInterface(h5PhotosPlugin, "Photos_a");                                         //相册插件功能
        mWebView.addJavascriptInterface(h5AppMailPlugin, AppMailPlugin.appMailTag);                            //Mail插件功能
        mWebView.addJavascriptInterface(h5EvaluationPlugin, EvaluationPlugin.evaluationPluginName);                //评价插件功能
        mWebView.addJavascriptInterface(h5ActionPlugin, ActionPlugin.actionTag);
        mWebView.addJavascriptInterface(h5SettingsPlugin, SettingsPlugin.pluginName);                                  //设置的插件功能
        mWebView.addJavascriptInterface(h5MarketingPlugin, MarketingPlugin.pluginName);                              //营销平台的插件功能
        mWebView.addJavascriptInterface(h5CacheL2Plugin, "L2Cache_a");                              //L2缓存
        mWebView.addJavascriptInterface(extraPlugin, PushComponent.pushTag);
        mWebView.addJavascriptInterface(hybridFcpPlugin, HybridFcpPlugin.performanceTag);
        mWebView.addJavascriptInterface(devicePlugin, DevicePlugin.deviceTag);
        mWebView.addJavascriptInterface(h5CameraPlugin, CameraPlugin.TAG);
        mWebView.addJavascriptInterface(h5AppInfoPlugin, AppInfoPlugin.appInfoTag);

        // Clearing first means a repeated call replaces the list instead of adding each plugin
        // twice, which would make wingon_finish call onDestroy on it twice.
        plugins.clear();
        plugins.add(h5UtilPlugin);
        plugins.add(h5Base64Plugin);
        plugins.add(locatePlugin);
        plugins.add(h5UserPlugin);
        plugins.add(h5FilePlugin);
        plugins.add(h5NavBarPlugin);
        plugins.add(h5TrackingPlugin);
        plugins.add(h5CacheCleanPlugin);
        plugins.add(sharePlugin);
        plugins.add(h5SocialLoginPlugin);
        plugins.add(h5MapPlugin);
        plugins.add(h5MediaPlugin);
        plugins.add(h5PaymentPlugin);
        plugins.add(h5TabBarPlugin);
        plugins.add(h5NotifyPlugin);
        plugins.add(h5CalendarPlugin);
        plugins.add(h5HotelQueryPlugin);
        plugins.add(h5PhotosPlugin);
        plugins.add(h5AppMailPlugin);
        plugins.add(h5EvaluationPlugin);
        plugins.add(h5ActionPlugin);
        plugins.add(h5SettingsPlugin);
        plugins.add(devicePlugin);
        plugins.add(h5CameraPlugin);
        plugins.add(h5AppInfoPlugin);

        // Analytics event marking that injection is complete. It is sent once per call.
        UBTUtil.pushUBTEventDataV2("log_android_voip_plugin_injected", "h5_container", null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here. The WebView is created and attached, then the title and toolbar
        // views are looked up, and loadUrl is set before startCheckTimer, because startCheckTimer
        // loads loadUrl and the page callbacks touch goNext and goPre.
        super.onCreate(savedInstanceState);
        activity = this;
        // Starts the first-screen trace. onStop stops it with a "取消" status attribute.
        TraceUtil.startTrace("hybrid_first_screen_tti", 1);
        Log.i("DONE", "H5Container.onCreate() invoked!");

        // Clears the shared image path so a value left by an earlier page is not reported in this
        // page's web_view_did_appear callback.
        ConstantValue.shareImagePath = "";

        this.setContentView(R.layout.acitvity_h5container_layout);
        this.llWebviewContainer = this.findViewById(R.id.ll_webview_container);
        final Intent preIntent = this.getIntent();
        // The WebView is created in code with the Activity as context rather than inflated, and is
        // then added to llWebviewContainer at full size.
        this.mWebView = new WebView(this);
        this.mWebView.setBackgroundColor(Color.WHITE);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.mWebView.setLayoutParams(layoutParams);
        // Removes any children already in the container so that the new WebView is its only child.
        this.llWebviewContainer.removeAllViewsInLayout();

        if (mWebView.getParent() != null) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
        }

        this.mWebView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        this.llWebviewContainer.addView(mWebView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // The title bar ids come from a separate R class, not from this module's R, because the
        // title bar layout uses resources from that package.
        this.mLeftBtn = this.findViewById(ctrip.android.pkg.R.id.common_titleview_btn_left);
        this.mLeftBtn.setOnClickListener(this);
        this.mCenterTitle = this.findViewById(ctrip.android.pkg.R.id.common_titleview_text);
        this.tipMessageTop = this.findViewById(R.id.tip_message_top);
        this.tipMessageCenter = this.findViewById(R.id.tip_message_center);

        // The three right-side buttons are set INVISIBLE rather than GONE, so they keep their
        // space in the title bar. Each one is null-checked because the layout may lack it.
        View rightButton1 = this.findViewById(ctrip.android.pkg.R.id.common_titleview_btn_right1);
        if (rightButton1 != null) rightButton1.setVisibility(View.INVISIBLE);
        View rightButton2 = this.findViewById(ctrip.android.pkg.R.id.common_titleview_btn_right2);
        if (rightButton2 != null) rightButton2.setVisibility(View.INVISIBLE);
        View rightButton3 = this.findViewById(ctrip.android.pkg.R.id.common_titleview_btn_right3);
        if (rightButton3 != null) rightButton3.setVisibility(View.INVISIBLE);
        this.bottomBinner = this.findViewById(R.id.bottom_binner);
        this.goNext = this.findViewById(R.id.btn_goNext);
        this.goPre = this.findViewById(R.id.btn_goPre);
        this.reFresh = this.findViewById(R.id.btn_refresh);
        this.goNext.setOnClickListener(this);
        this.goPre.setOnClickListener(this);
        this.reFresh.setOnClickListener(this);
        this.mTitleView = this.findViewById(ctrip.android.pkg.R.id.h5container_titleview);
        this.llMainContainer = this.findViewById(R.id.ll_main_container);
        // Only the change animations are disabled, so children of llMainContainer that appear or
        // disappear still animate while their siblings move without animation.
        LayoutTransition layoutTransition = new LayoutTransition();
        layoutTransition.disableTransitionType(LayoutTransition.CHANGE_APPEARING);
        layoutTransition.disableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);

        llMainContainer.setLayoutTransition(layoutTransition);
        this.navBarView = (ViewGroup) this.findViewById(R.id.nav_bar_layout);

        // buildH5Url adds the from_native_page marker and, when requested, a cache-busting suffix
        // before the URL is stored.
        this.loadUrl = preIntent.getStringExtra("load url");
        this.loadUrl = this.buildH5Url(loadUrl);

        String urlTitle = preIntent.getStringExtra("url title");

        this.isShowToolbar = preIntent.getBooleanExtra("show tool bar", false);

        if (this.isShowToolbar) {
            this.bottomBinner.setVisibility(View.VISIBLE);
        } else {
            this.bottomBinner.setVisibility(View.GONE);
        }
        // The intent's "url title" replaces the layout title only when non-empty; otherwise the
        // layout's own text stays.
        if (!DeeplinkUtils.isEmpty(urlTitle)) {
            this.mCenterTitle.setText(urlTitle);
        }

        AppCleaner.getInstance().extractWebApp();

        // Configures the WebView, registers the update receiver and loads loadUrl, in that order.
        this.startCheckTimer();

        if (!PermissionUtil.isUnderAndroid13()) {
            // registerForActivityResult must be called before the Activity reaches STARTED, which
            // is why the launcher is created in onCreate and not when the page asks for photos.
            pickMultipleMediaLauncher = registerForActivityResult(new ActivityResultContracts.GetMultipleContents() {
                @NonNull
                @Override
                public Intent createIntent(@NonNull Context context, @NonNull String input) {
                    // Starts from a limit of 9 and, when the photos plugin exists, replaces it
                    // with the plugin's maxCount clamped to at least 1. For example, maxCount 0
                    // gives 1 and maxCount 5 gives 5.
                    Intent intent = super.createIntent(context, input).putExtra("android.provider.extra.PICK_IMAGES_MAX", 9);
                    if (h5PhotosPlugin != null) {
                        int maxItem = h5PhotosPlugin.maxCount;
                        if (maxItem < 1) {
                            maxItem = 1;
                        }
                        intent.putExtra("android.provider.extra.PICK_IMAGES_MAX", maxItem);
                    }
                    UBTUtil.pushUBTEventDataV2("log_android_invoke_system_image_picker", "photo_plugin", null);
                    return intent;
                }
            }, H5Container.this::onPhotosPicked);
        }

    }

    /**
     * @param mediaList list of media items picked. if cancelled the list size will be 0
     */
    private void onPhotosPicked(List<Uri> mediaList) {
        // Applies the same limit again, because the system picker may return more items than
        // asked. For example, maxCount 3 with 5 picked passes the first 3. A cancel gives an empty
        // list, which is still passed on so the plugin can answer the page.
        UBTUtil.pushUBTEventDataV2("log_android_system_image_picker_callback", "photo_plugin", null);
        if (h5PhotosPlugin != null) {
            int maxItem = Math.max(h5PhotosPlugin.maxCount, 1);
            if (mediaList != null && mediaList.size() > maxItem) {
                mediaList = mediaList.subList(0, maxItem);
            }
            h5PhotosPlugin.onMediaSelected(mediaList);
        }
    }

    // Adds "from_native_page=1" unless it is already present. With a '?', the marker goes right
    // after it: "…/p?a=1" becomes "…/p?from_native_page=1&a=1". Without one, the URL is decoded to
    // catch an encoded '?': "…/p%3Fa%3D1" gets "&from_native_page=1", while "…/p" gets
    // "?from_native_page=1". Empty input returns "".
    public final String buildH5Url(String urlString) {
        if (DeeplinkUtils.isEmpty(urlString)) {
            return "";
        }
        if (!urlString.contains("from_native_page=1")) {
            if (urlString.contains("?")) {
                urlString = urlString.replace("?", "?" + "from_native_page=1" + "&");
            } else {
                String decodedUrl = "";
                try {
                    decodedUrl = URLDecoder.decode(urlString, "UTF-8");
                } catch (Exception ex) {
                    //ignore
                }
                String connector = "?";
                if (!DeeplinkUtils.isEmpty(decodedUrl) && decodedUrl.contains("?")) {
                    connector = "&";
                }
                urlString = urlString + connector + "from_native_page=1";
            }
        }
        // The check is case-insensitive and covers https. For http(s) URLs,
        // "disable_webview_cache_key=1" becomes that text followed by the current epoch seconds,
        // so each build gives a distinct URL and the WebView cache cannot serve an old copy.
        if (urlString.toLowerCase().startsWith("http")) {
            if (urlString.contains("disable_webview_cache_key=1")) {
                long timestamp = AppContextHolder.getCalendar().getTimeInMillis() / 1000;
                urlString = urlString.replace("disable_webview_cache_key=1", "disable_webview_cache_key=1" + timestamp);
            }
        }
        return urlString;
    }

    public WebView getWebview() {
        return this.mWebView;
    }

    // Builds the WebViewClient that initWebView installs. Page lifecycle events feed the bridge
    // callbacks, toolbar state, logging and error handling of this container.
    private WebViewClient createWebViewClient() {
        return new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs on every page finish, including reloads and in-page history moves, so the
                // page receives web_view_finished_load each time.
                H5Container.this.sendWebViewLoaded();
                H5Container.this.pendingAppearCallback = true;
                writeLog("页面加载完成: " + url);
                if (!DeeplinkUtils.isEmpty(pendingLocationHash)) {
                    // JSONObject.quote escapes the saved fragment into a valid JavaScript string
                    // literal, so quotes or backslashes in it cannot break the script.
                    String jsScript = "window.location.hash=" + JSONObject.quote(pendingLocationHash);
                    runJsOnUiThread(jsScript);
                    pendingLocationHash = "";
                }
                // Each button is disabled only when the WebView has no history in its direction.
                // onClick repeats the same checks after it navigates.
                if (mWebView != null && !mWebView.canGoForward()) {
                    H5Container.this.goNext.setClickable(false);
                } else {
                    H5Container.this.goNext.setClickable(true);
                }
                if (mWebView != null && !mWebView.canGoBack()) {
                    H5Container.this.goPre.setClickable(false);
                } else {
                    H5Container.this.goPre.setClickable(true);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                writeLog("页面开始加载: " + url);
                // bocpay pages only add an analytics event. The event name depends on whether
                // onNewIntent delivered a bocpay URL, and JSON or logging errors are ignored.
                if (url.contains("bocpay")) {
                    JSONObject extra = new JSONObject();
                    String eventName = bocpayCallback ? "log_bocpay_callback_refresh_webview" : "log_bocpay_callback_load_webview";
                    try {
                        extra.put("url", url);
                        UBTUtil.pushUBTEventData(eventName, "index", extra, "app-moto");
                    } catch (Exception ex) {
                        //ignore
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Both error callbacks lead to wingon_onReceivedError with a number and a text:
                // the WebView error code and description here, and the HTTP status and reason
                // phrase for HTTP errors.
                H5Container.this.wingon_onReceivedError(request, error.getErrorCode(), error.getDescription().toString());
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                H5Container.this.wingon_onReceivedError(request, errorResponse.getStatusCode(), errorResponse.getReasonPhrase());
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
                writeLog("SSL错误: " + error.toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                writeLog("加载URL :" + url);

                // true means the container has handled the URL and the WebView must not load it;
                // false falls back to the default loading.
                final boolean shouldOverrideUrlLoading = H5Container.this.shouldOverrideUrlLoadingForSubClass(url);
                if (shouldOverrideUrlLoading) {
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Older signature of the error callback. It reports the failing URL as a string,
                // which the anchor retry below needs.
                String msg = "加载失败 :" + failingUrl + "\n原因 :" + description;
                writeLog(msg);

                //错误处理 带#锚点 重复加载问题
                if (failingUrl.contains("#")) {
                    // Only the first two pieces are used: "…/p#a#b" reloads "…/p" and saves "a" as
                    // the pending hash.
                    String[] urlArr = failingUrl.split("#");
                    if (null != urlArr && urlArr.length > 1) {
                        loadUrlIfValid(urlArr[0]);
                        H5Container.this.pendingLocationHash = urlArr[1];
                    }
                }
            }
        };
    }

    // Ignores null or empty scripts. Otherwise it posts to the UI thread, because WebView methods
    // must run on the main thread while bridge plugins are called on a background thread.
    public final void runJsOnUiThread(final String jsScript) {
        if (jsScript == null || jsScript.length() == 0) {
            return;
        }
        runOnUiThread(() -> evaluateJs(jsScript));
    }

    // Wraps the tag and param as {"tagname":tag,"param":param}, URL-encodes the JSON and passes it
    // to __bridge_callback inside single quotes. URLEncoder also encodes quote characters, so the
    // payload cannot close the literal. An empty tag sends nothing.
    public void callBackToH5(String tagName, JSONObject param) {
        if (tagName == null || tagName.length() == 0) {
            return;
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("tagname", tagName);
        hashMap.put("param", param);
        JSONObject jsonObject = new JSONObject(hashMap);
        String jsonString = jsonObject.toString();
        String responseJson;
        try {
            responseJson = URLEncoder.encode(jsonString, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            AppLogger.logException("Exception", e1);
            return;
        }

        if (!DeeplinkUtils.isEmpty(responseJson)) {
            // URLEncoder writes spaces as '+', which decodeURIComponent would not turn back into
            // spaces. Turning them into %20 keeps them decodable, and real '+' characters are
            // already %2B.
            responseJson = responseJson.replace("+", "%20");
        }
        String jsScript = "__bridge_callback('" + responseJson + "');";
        runJsOnUiThread(jsScript);
    }

    // Asks the page whether it handled back, by sending the "back" tag through
    // h5UtilPlugin.evaluateJsSync and waiting for the result. Only a result equal to "true", in
    // any case, counts as handled. It returns false when the util plugin does not exist yet, so
    // callers fall back to native back handling.
    public boolean callH5ToPageBack() {
        if (h5UtilPlugin != null) {
            String encodeJsonString = Uri.encode("{\"tagname\":\"back\",\"param\":\"\"}");
            String jsScript = "__bridge_callback(\"" + encodeJsonString + "\")";

            String backResult = h5UtilPlugin.evaluateJsSync(jsScript);
            return Boolean.parseBoolean(backResult);
        }
        return false;
    }

    // Switches the header to a white background with dark text and the alternate back icon.
    // defaultHeaderColor restores the main-color background with white text.
    public void changeHeaderColor() {
        FrameLayout frameLayout = this.findViewById(R.id.frame_header);
        frameLayout.setBackgroundColor(Color.WHITE);
        this.mCenterTitle.setTextColor(this.getResources().getColor(R.color.common_text_222222));
        TextView rightTitle = this.findViewById(R.id.common_right_navbar_textview);
        rightTitle.setTextColor(this.getResources().getColor(R.color.common_text_222222));
        ((ImageView) this.mLeftBtn).setImageResource(R.drawable.selector_icon_back_new);
    }

    // Removes the JBS_DATA_LIST entry from the page's localStorage on the UI thread. customScene
    // only labels the failure event when there is no WebView.
    public void cleanJourneyCacheWithScene(final String customScene) {

        runOnUiThread(() -> {
            String jsScript = "window.localStorage.removeItem(\"JBS_DATA_LIST\")";

            evaluateJsWithCacheLog(customScene, jsScript);
        });
    }

    // When there is no WebView, it logs a failure event under customScene, or under "index" when
    // the scene is empty, and returns. The script result is discarded, and the log decodes the
    // script so encoded payloads are readable.
    public final void evaluateJsWithCacheLog(String customScene, String jsScript) {
        if (mWebView == null) {
            if (DeeplinkUtils.isEmpty(customScene)) {
                customScene = "index";
            }
            UBTUtil.pushUBTEventData("log_android_clean_jbs_cache_failed", customScene);
            return;
        }
        mWebView.evaluateJavascript("javascript:" + jsScript, null);

        writeLog("执行js：" + Uri.decode(jsScript));
    }

    // Fire-and-forget script run that returns silently when there is no WebView. Callers off the
    // main thread should go through runJsOnUiThread instead.
    public final void evaluateJs(String jsScript) {
        if (mWebView == null) {
            return;
        }
        String jsCode = "javascript:" + jsScript;
        mWebView.evaluateJavascript(jsCode, null);

        writeLog("执行js：" + Uri.decode(jsScript));
    }

    public void defaultHeaderColor() {
        FrameLayout frameLayout = this.findViewById(com.norvavio.m.R.id.frame_header);
        frameLayout.setBackgroundColor(getResources().getColor(com.norvavio.m.R.color.color_main));
        this.mCenterTitle.setTextColor(Color.WHITE);
        TextView rightTitle = this.findViewById(com.norvavio.m.R.id.common_right_navbar_textview);
        rightTitle.setTextColor(Color.WHITE);
        ((ImageView) this.mLeftBtn).setImageResource(R.drawable.icon_return);
    }

    // Teardown in a fixed order: it unregisters the update receiver and logs a failure instead of
    // throwing, calls onDestroy on each listed plugin, then empties the list. Only when
    // isReturnMain is true does it also finish the Activity, starting MainActivity first unless
    // the top task's base activity is already MainActivity, so the user lands on the home screen.
    public void wingon_finish(boolean isReturnMain) {
        Log.i("DONE", "H5Container.finish() invoked!");
        try {
            LocalBroadcaster.getInstance(this).unregisterReceiver(this.updateReceiver);
        } catch (Exception e) {
            AppLogger.logException("Exception", e);
        }
        if (this.plugins != null) {
            for (int i = 0; i < this.plugins.size(); i++) {
                H5Plugin plugin = this.plugins.get(i);
                plugin.onDestroy();
            }
        }
        this.plugins.clear();

        //返回首页
        if (isReturnMain) {
            Intent intent = new Intent(this, MainActivity.class);
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            // getRunningTasks(1) returns at most the top task, so only that task's base activity
            // is compared with MainActivity.
            List<ActivityManager.RunningTaskInfo> infos = am.getRunningTasks(1);
            if (!infos.isEmpty() && infos.get(0).baseActivity.equals(intent.getComponent())) {
                super.finish();
            } else {
                startActivity(intent);
                super.finish();
            }
        }
    }

    @Override
    public void finish() {
        // For H5Container3, a container that is the task root takes the full wingon_finish path,
        // which can bring MainActivity back. Otherwise it finishes plainly, without plugin
        // teardown. Every other container always goes through wingon_finish(true).
        if (this instanceof H5Container3) {
            boolean isTaskRoot = this.isTaskRoot();

            JSONObject extra = new JSONObject();
            try {
                extra.put("isTaskRoot", isTaskRoot ? "true" : "false");
            } catch (Exception ex) {
                //ignore
            }
            UBTUtil.pushUBTEventDataV2("log_h5_container3_finish", "index", extra);
            if (isTaskRoot) {
                this.wingon_finish(true);
            } else {
                super.finish();
            }
        } else {
            this.wingon_finish(true);
        }
    }

    // Registered in startCheckTimer for both actions, which are compared case-insensitively.
    // "update web view" reloads every container that receives it. TAG_UPDATE_NATIVE_PAGE reloads
    // only when its pageName extra equals this container's pageName, ignoring case, and is ignored
    // while pageName is empty.
    public final BroadcastReceiver updateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("TAG_UPDATE_NATIVE_PAGE".equalsIgnoreCase(action)) {
                String pageName = intent.getStringExtra("pageName");
                if (DeeplinkUtils.isEmpty(H5Container.this.pageName)) {
                    return;
                }
                if (H5Container.this.pageName.equalsIgnoreCase(pageName)) {
                    H5Container.this.mWebView.reload();
                }
            } else if ("update web view".equalsIgnoreCase(action)) {
                H5Container.this.mWebView.reload();
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // After the first page finish, each return to the foreground reports pageName and the
        // shared image path to the page. The path is then cleared so the page receives it only
        // once.
        if (pendingAppearCallback) {
            JSONObject paramsJson = null;
            try {
                paramsJson = new JSONObject();
                paramsJson.put("pageName", pageName);
                paramsJson.put("callbackString", ConstantValue.shareImagePath);
            } catch (JSONException e) {
                AppLogger.logException("Exception", e);
            }
            callBackToH5("web_view_did_appear", paramsJson);
            ConstantValue.shareImagePath = "";
        }
        // onStart runs on every return to the foreground, so the isRegistered check prevents a
        // second registration. EventBus stays registered while the Activity is stopped, until
        // onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The update dialog is offered on every resume, before any plugin callback.
        Splash.showUpdateDialog(this);
        // Pops at most one pending plugin request per resume, taking the most recently pushed one
        // first. That plugin's callback gets an empty JSON object, which tells the page the user
        // came back. Entries with a missing plugin or message are dropped.
        if (this.onResumeCallbackPlugins == null || this.onResumeCallbackPlugins.isEmpty()) {
            return;
        }
        LocateResumeCallback resumedObj = this.onResumeCallbackPlugins.pop();
        if (resumedObj == null) {
            return;
        }
        H5Plugin plugin = resumedObj.getPlugin();
        BridgeMessage message = resumedObj.getMessage();
        if (plugin == null || message == null) {
            return;
        }
        plugin.dispatchResult(message.getCallbackName(), new JSONObject());
    }

    // Stack of pending plugin requests. Entries are pushed elsewhere and drained one per onResume.
    public Stack<LocateResumeCallback> onResumeCallbackPlugins = new Stack<>();

    @Override
    public void onStop() {
        // Stops the trace started in onCreate and tags it with a "取消" status.
        HashMap<String, String> attrs = new HashMap<>();
        attrs.put("status", "取消");
        TraceUtil.stopTrace("hybrid_first_screen_tti", 1, attrs);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes pending handler work so that no posted runnable touches views after destroy.
        Helper.removeHandlerCallbacks(this.handler);
        try {
            // Unregistering again is wrapped so that a receiver which is already gone only logs
            // the failure.
            LocalBroadcaster.getInstance(this).unregisterReceiver(this.updateReceiver);
        } catch (Exception e) {
            AppLogger.logException("Exception", e);
        }
        if (mWebView != null) {
            // The WebView is detached from its parent and stopped before destroy, and destroy is
            // the last call made on it.
            llWebviewContainer.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.stopLoading();
            mWebView.destroy();
        }
        // Clears the static share thumbnails so their bitmaps no longer stay referenced after this
        // page.
        if (ShareScreenChooser.thumbBitmap != null) {
            ShareScreenChooser.thumbBitmap = null;
        }
        if (ShareScreenChooser.fallbackThumbBitmap != null) {
            ShareScreenChooser.fallbackThumbBitmap = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event of a press is handled (repeat count 0), and back is always
        // consumed here. A back press held down does not fire repeatedly.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (this.mWebView != null) {
                cancelLoadUrl(this.mWebView);
            }
            // Same flow as the title-bar back button, except that it has no unionpay-result
            // shortcut. The page gets the first chance; then a pending cachedClientId on an
            // allowed URL leads to a leave confirmation; otherwise WebView history is walked or
            // the Activity finishes.
            if (this.isUseH5Back) {
                if (!this.callH5ToPageBack()) {
                    final String originUrl = (this.mWebView != null ? this.mWebView.getUrl() : "");
                    String checkedUrl = (DeeplinkUtils.isEmpty(originUrl) ? "" : originUrl);
                    boolean allowedUrl = H5UrlUtils.isAllowedUrl(checkedUrl);
                    if (!DeeplinkUtils.isEmpty(WingonApplication.cachedClientId) && allowedUrl) {
                        if (mWebView != null) {
                            CustomDialog.Builder builder = new CustomDialog.Builder(this);
                            builder.setTitle("提示");
                            builder.setMessage(getString(R.string.payment_alert_text));
                            builder.setNegativeButton("取消",
                                    (dialog, which) -> dialog.dismiss());
                            builder.setPositiveButton("離開",
                                    (dialog, which) -> {
                                        // Swaps "guid=" for "invalidGuid=" before loading the
                                        // saved URL, for example "…?guid=1" becomes
                                        // "…?invalidGuid=1". Both statics are then cleared, so the
                                        // prompt does not appear again on the next back.
                                        dialog.dismiss();
                                        //支付链接中带有guid的，此处替换为invalidGuid
                                        if (WingonApplication.cachedClientId.contains("guid=")) {
                                            WingonApplication.cachedClientId = WingonApplication.cachedClientId.replaceAll("guid=", "invalidGuid=");
                                        }
                                        mWebView.loadUrl(WingonApplication.cachedClientId);
                                        try {
                                            JSONObject json2 = new JSONObject();
                                            json2.put("type", WingonApplication.cachedVersion);
                                            UBTUtil.pushUBTEventData("log_back_to_moto", "index", json2, "app-moto");
                                        } catch (Exception e1) {
                                            AppLogger.logException("Exception", e1);
                                        }
                                        WingonApplication.cachedClientId = null;
                                        WingonApplication.cachedVersion = null;
                                    });
                            Dialog dialog = builder.create();
                            // The dialog cannot be dismissed by back or by an outside touch, so
                            // the user must pick a button. It is not shown while finishing, which
                            // avoids attaching a window to a dying Activity.
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(false);
                            if (!isFinishing()) {
                                dialog.show();
                            }
                        } else {
                            WingonApplication.cachedClientId = null;
                            WingonApplication.cachedVersion = null;
                        }
                    } else {
                        if (this.mWebView != null && this.mWebView.canGoBack()) {
                            this.mWebView.goBack();
                        } else {
                            this.finish();
                        }
                    }
                    // When this container is the task root, MainActivity is started as well, so
                    // leaving does not drop the user out of the app. This also runs after a
                    // history step back.
                    if (this.isTaskRoot()) {
                        Intent intent = new Intent(WingonApplication.getInstance(), MainActivity.class);
                        startActivity(intent);
                    }
                }
            } else {
                this.finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // When a new intent reaches this existing instance, its URL is rebuilt and loaded into the
    // same WebView. A bocpay URL sets the flag that changes the event name logged by
    // onPageStarted.
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.loadUrl = intent.getStringExtra("load url");
        this.loadUrl = this.buildH5Url(loadUrl);
        if (this.loadUrl.contains("bocpay")) {
            this.bocpayCallback = true;
        }
        this.loadUrlIfValid(loadUrl);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Code 2 comes from a tel: link. When granted, telLink is opened; when denied, a
            // dialog points the user to settings.
            case 2:
                // phone call permission for a tel: link
                if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    H5UrlUtils.openExternalLink(this, telLink);
                } else {
                    PermissionUtil.showSettingDialog(this, getString(R.string.call_permission_message));
                }
                break;
            // Code 3 is the camera request made by onShowFileChooser. On grant, the chooser
            // callback saved in ConstantValue is copied here so onActivityResult can answer it. On
            // denial, it is answered with null at once, because the WebView does not open another
            // chooser until the previous callback has been answered.
            case 3:
                // camera permission for the web file chooser
                if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    this.fileChooserCallbacks = ConstantValue.fileChooserCallback;
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, "File Chooser"), PICK_IMAGE_REQUEST);
                } else {
                    if (ConstantValue.fileChooserCallback != null) {
                        ConstantValue.fileChooserCallback.onReceiveValue(null);
                        ConstantValue.fileChooserCallback = null;
                    }
                    PermissionUtil.showSettingDialog(this, getString(R.string.camera_permission_message));
                }
                break;
            // Codes 6 and 1001 are only passed on: to the camera plugin's retry and to the share
            // chooser's handler.
            case 6:
                h5CameraPlugin.retryPendingAuthorization();
                break;
            case 1001:
                ShareScreenChooser.onPermissionResult(this, grantResults);
                break;
            default:
                break;
        }
    }

    // Does nothing when there is no WebView, when the URL is empty, or when
    // DeeplinkUtils.isFileTraversal flags it. Otherwise it loads the URL with no extra headers.
    public final void loadUrlIfValid(String url) {
        if (mWebView == null || DeeplinkUtils.isEmpty(url) || DeeplinkUtils.isFileTraversal(url)) {
            return;
        }
        mWebView.loadUrl(url, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri;
        // Only RESULT_OK and RESULT_CANCELED are handled for the image and share codes. Any other
        // result code leaves pending chooser callbacks unanswered.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Each pending chooser callback gets data.getData(), which is null when no intent
                // came back. The array callback gets a one-element array that may hold that null.
                // Both are nulled afterwards.
                case PICK_IMAGE_REQUEST:
                    if (this.fileChooserCallback != null) {
                        uri = data == null || resultCode != RESULT_OK ? null : data.getData();
                        this.fileChooserCallback.onReceiveValue(uri);
                        this.fileChooserCallback = null;
                    }
                    if (this.fileChooserCallbacks != null) {
                        uri = data == null || resultCode != RESULT_OK ? null : data.getData();
                        this.fileChooserCallbacks.onReceiveValue(new Uri[]{uri});
                        this.fileChooserCallbacks = null;
                    }
                    break;
                // Request 500 reports the share result as 0 on OK and 2 on cancel.
                case 500:
                    ShareHelper.setShareResult(0);
                    break;
                default:
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            switch (requestCode) {
                case PICK_IMAGE_REQUEST:
                    if (this.fileChooserCallback != null) {
                        this.fileChooserCallback.onReceiveValue(null);
                        this.fileChooserCallback = null;
                    }
                    if (this.fileChooserCallbacks != null) {
                        this.fileChooserCallbacks.onReceiveValue(null);
                        this.fileChooserCallbacks = null;
                    }
                    break;
                case 500:
                    ShareHelper.setShareResult(2);
                    break;
                default:
                    break;
            }
        }

        // Forwarded for any result code, when a callback manager is set.
        if (64206 == requestCode && this.mCallbackManager != null) {
            this.mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
        //刷新地图
        if (requestCode == 32) {
            if (data != null && data.hasExtra("K_KeyMapPluginObject")) {
                try {
                    MapSurroundingInfo mapSurroundingInfo = (MapSurroundingInfo) data.getSerializableExtra("K_KeyMapPluginObject");
                    if (mapSurroundingInfo != null) {
                        String channel = mapSurroundingInfo.getChannel();
                        String pageUrl = mapSurroundingInfo.getReloadUrl();
                        if (!DeeplinkUtils.isEmpty(channel) && !DeeplinkUtils.isEmpty(pageUrl)) {
                            String result = channel + "/" + pageUrl;
                            String url = WebappUrlUtils.resolvePageUrl(result);
                            if (!DeeplinkUtils.isEmpty(url)) {
                                this.loadUrlIfValid(url);
                            }
                        }
                    }
                } catch (Exception e) {
                    AppLogger.logException("Exception", e);
                }
            }
        } else if (requestCode == 201) {
            this.extraPlugin.sendPendingCallback();
        }
        /*  GoogleSignIn  */
        if (requestCode == 9002) {
            // 当Google 登入或綁定, 取得授權結束後, 呼叫handleGoogleSignInResult 函式來處理
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            // Codes 9001 and 9002 are handled the same way. The task is read whatever the result
            // code, so a cancelled sign-in surfaces as ApiException in handleGoogleSignInResult.
            this.handleGoogleSignInResult(task);
        }
        /*  GoogleSignIn  */
        if (requestCode == 9001) {
            // 當Google 登入或綁定, 取得授權結束後, 呼叫handleGoogleSignInResult 函式來處理
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            this.handleGoogleSignInResult(task);
        }
    }

    // Answers the tag stored in ConstantValue.shareTitle. On success it sends the ID token, email,
    // both name parts and an expiry time. On ApiException it sends an empty object to the same
    // tag. Nothing is sent while that tag is empty.
    public final void handleGoogleSignInResult(@NonNull Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            String idToken = account.getIdToken();
            String email = account.getEmail();
            String familyName = account.getFamilyName();//姓
            String givenName = account.getGivenName();//名

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("idToken", idToken);
                jsonObject.put("email", email);
                jsonObject.put("familyName", familyName);
                jsonObject.put("givenName", givenName);
                // 30L forces long arithmetic: 30 × 24 × 3600 × 1000 = 2,592,000,000 ms, which
                // exceeds the int limit of 2,147,483,647. The expiry is the current time plus 30
                // days, in milliseconds.
                jsonObject.put("expireDate", AppContextHolder.getCalendar().getTimeInMillis() + 30L * 24 * 3600 * 1000);
            } catch (Exception ex) {
                AppLogger.logException("Exception", ex);
            }
            if (!DeeplinkUtils.isEmpty(ConstantValue.shareTitle)) {
                this.callBackToH5(ConstantValue.shareTitle, jsonObject);
            }
            Log.d("GoogleLogin", "IDToken received");
        } catch (ApiException e) {
            Log.d("GoogleLogin", "handleSignInResult:error", e);
            if (!DeeplinkUtils.isEmpty(ConstantValue.shareTitle)) {
                JSONObject jsonObject = new JSONObject();
                this.callBackToH5(ConstantValue.shareTitle, jsonObject);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // One debounce covers all buttons. For example, a click at 5000 ms is accepted, one at
        // 5600 ms is dropped and one at 6100 ms is accepted again.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        this.lastClickTime = SystemClock.elapsedRealtime();
        if (v == this.mLeftBtn) {
            // The page gets the first chance. When callH5ToPageBack returns true, the page handled
            // back and no native action follows.
            final boolean isCallBackRequest = this.callH5ToPageBack();
            if (isCallBackRequest) {
                return;
            }

            final String originUrl = (this.mWebView != null ? this.mWebView.getUrl() : "");
            String checkedUrl = (DeeplinkUtils.isEmpty(originUrl) ? "" : originUrl);
            if (!DeeplinkUtils.isEmpty(WingonApplication.cachedClientId) && H5UrlUtils.isAllowedUrl(checkedUrl)) {
                if (mWebView != null) {
                    // A unionpay result page skips the dialog. The saved URL has "guid=" changed
                    // to "invalidGID=" and fromUnionPay=true added. Example: "…/r?guid=1" becomes
                    // "…/r?invalidGID=1" and then "…/r?fromUnionPay=true&invalidGID=1"; a URL
                    // without '?' gets "?fromUnionPay=true" appended. It is loaded at once, and
                    // both statics are cleared.
                    if (H5UrlUtils.isUnionPayResultPage(checkedUrl)) {
                        if (!DeeplinkUtils.isEmpty(WingonApplication.cachedClientId)) {
                            WingonApplication.cachedClientId = WingonApplication.cachedClientId.replace("guid=", "invalidGID=");
                            if (WingonApplication.cachedClientId.contains("?")) {
                                WingonApplication.cachedClientId = WingonApplication.cachedClientId.replace("?", "?fromUnionPay=true&");
                            } else {
                                WingonApplication.cachedClientId += "?fromUnionPay=true";
                            }
                            mWebView.loadUrl(WingonApplication.cachedClientId);
                        }
                        WingonApplication.cachedClientId = null;
                        WingonApplication.cachedVersion = null;
                    } else {
                        CustomDialog.Builder builder = new CustomDialog.Builder(this);
                        builder.setTitle("提示");
                        builder.setMessage(getString(R.string.payment_alert_text));
                        builder.setNegativeButton("取消",
                                (dialog, which) -> {
                                    dialog.dismiss();
                                });
                        builder.setPositiveButton("離開",
                                (dialog, which) -> {
                                    dialog.dismiss();
                                    //支付链接中带有guid的，此处替换为invalidGuid
                                    if (WingonApplication.cachedClientId.contains("guid=")) {
                                        WingonApplication.cachedClientId = WingonApplication.cachedClientId.replaceAll("guid=", "invalidGuid=");
                                    }
                                    mWebView.loadUrl(WingonApplication.cachedClientId);
                                    try {
                                        JSONObject json2 = new JSONObject();
                                        json2.put("type", WingonApplication.cachedVersion);
                                        UBTUtil.pushUBTEventData("log_back_to_moto", "index", json2, "app-moto");
                                    } catch (Exception e1) {
                                        AppLogger.logException("Exception", e1);
                                    }
                                    WingonApplication.cachedClientId = null;
                                    WingonApplication.cachedVersion = null;
                                });
                        Dialog dialog = builder.create();
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        if (!isFinishing()) {
                            dialog.show();
                        }
                    }
                } else {
                    WingonApplication.cachedClientId = null;
                    WingonApplication.cachedVersion = null;
                }
            } else {
                if (this.mWebView != null && this.mWebView.canGoBack()) {
                    this.mWebView.goBack();
                } else {
                    this.finish();
                }
            }
            // As with the back key, being the task root also starts MainActivity, even after a
            // history step.
            if (this.isTaskRoot()) {
                Intent intent = new Intent(WingonApplication.getInstance(), MainActivity.class);
                startActivity(intent);
            }
        } else if (v == this.goNext) {
            // The forward step is taken only when history allows it. Afterwards the button is
            // disabled if no further forward entry remains; goPre below mirrors this for back.
            if (this.mWebView != null && this.mWebView.canGoForward()) {
                this.mWebView.goForward();
            }
            if (this.mWebView != null && !this.mWebView.canGoForward()) {
                if (this.goNext != null) {
                    this.goNext.setClickable(false);
                }
            }
        } else if (v == this.goPre) {
            if (this.mWebView != null && this.mWebView.canGoBack()) {
                this.mWebView.goBack();
            }
            if (this.mWebView != null && !this.mWebView.canGoBack()) {
                if (this.goPre != null) {
                    this.goPre.setClickable(false);
                }
            }
        } else if (v == this.reFresh) {
            if (this.mWebView != null) {
                this.mWebView.reload();
            }
        }
    }

    public void setShareParams(String shareParams) {
        this.shareParams = shareParams;
    }


    // Reply for a WeChat open SDK request, delivered through EventBus on the posting thread. It
    // acts only while ConstantValue.authToken holds a callback tag. A nonzero errCode is logged
    // with prepayId. The page then gets the code and message, and the tag is cleared so a second
    // response is not delivered.
    @Subscribe
    public void handleEvent(BaseResp baseResp) {
        if (baseResp == null) return;
        if (DeeplinkUtils.isEmpty(ConstantValue.authToken)) return;
        if (baseResp.errCode != 0) {
            JSONObject extra2 = new JSONObject();
            try {
                extra2.put("prepayid", prepayId);
                extra2.put("supportOpenApi", true);
                extra2.put("code", baseResp.errCode);
            } catch (Exception ex2) {
                //ignore
            }
            UBTUtil.pushUBTEventData("log_wechat_pay_failed(native)", "index", extra2, "app-moto");
        }
        JSONObject extra = new JSONObject();
        try {
            extra.put("code", baseResp.errCode);
            extra.put("message", baseResp.errStr);
        } catch (Exception ex) {
            //ignore
        }
        callBackToH5(ConstantValue.authToken, extra);
        ConstantValue.authToken = "";
    }

    // Checks run in order and the first match wins, returning true so the WebView does not load
    // the URL. Returning false lets the WebView load it normally.
    public boolean shouldOverrideUrlLoadingForSubClass(String url) {
        if (url.startsWith("http://")) {
            if (url.contains("/detail/travel-") || url.contains("html5/tours/pdf") || url.contains("package.") || url.contains("Banners/Popup")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                return true;
            }
        }

        // 检查 URL 是否为 Wingon 域名且以 .txt 或..png 等结尾
        if (url.startsWith("http") && url.contains("norvavio.com/")) {
            // Check if the URL ends with .txt, .pdf, .docx, .doc, .xls, .xlsx, .png, .jpg, .jpeg, .gif
            String regex = "^.+\\.(txt|pdf|docx|doc|xls|xlsx|png|jpg|jpeg|gif)+$";
            if (url.matches(regex)) {
                PageNavigator.openInExternalBrowser(this, url, -1);
                return true;
            }
        }

        // Any other http(s) URL ending in ".pdf" opens externally with FLAG_ACTIVITY_NEW_TASK,
        // whereas the domain check above passes -1 as the flag.
        if (url.startsWith("http") && url.matches("^.+\\.(pdf)+$")) {
            PageNavigator.openInExternalBrowser(this, url, Intent.FLAG_ACTIVITY_NEW_TASK);
            return true;
        }

        // The tel: URL is stored before openExternalLink runs, so permission result code 2 can
        // still open it later.
        if (url.startsWith("tel:")) {
            telLink = url;
        }

        boolean urlNavigationResult = H5UrlUtils.openExternalLink(this.activity, url);
        if (urlNavigationResult) {
            return true;
        }

        // The marker is renamed before the URL is routed inside the app, so the forwarded URL no
        // longer carries open_in_wingon_app=1. The original URL is logged.
        if (url.contains("open_in_wingon_app=1")) {
            String handledUrl = url.replace("open_in_wingon_app=1", "open_in_wingon_app_invalid=1");
            DeepLinkTracker.openUrlInternal(this.activity, handledUrl, Boolean.FALSE);
            JSONObject extras = new JSONObject();
            try {
                extras.put("url", url);
            } catch (JSONException e) {
                //ignore
            }
            UBTUtil.pushUBTEventDataV2("log_android_mapping_h5_link_to_app", "h5_container", extras);
            return true;
        }

        return false;
    }

    // isCenter picks which view shows the message, and the other view is hidden. An empty message
    // hides only the chosen view. A duration of 1 to 10 is taken as seconds and schedules
    // hideTips, for example 3 gives 3000 ms. A duration of 0 or above 10 leaves the tip until it
    // is hidden explicitly.
    public void showTips(String msg, boolean isCenter, int duration) {
        final TextView tipView = isCenter ? this.tipMessageCenter : this.tipMessageTop;
        final TextView tipView2 = (!isCenter ? this.tipMessageCenter : this.tipMessageTop);

        if (tipView == null) {
            return;
        }

        // Calls from other threads are re-posted to the UI thread and then return. The Handler
        // created below is therefore always on the main looper.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(() -> showTipsOnUiThread(msg, isCenter, duration));
            return;
        }

        if (DeeplinkUtils.isEmpty(msg)) {
            tipView.setVisibility(View.GONE);
        } else {
            tipView.setText(msg);
            tipView.setVisibility(View.VISIBLE);
            tipView2.setVisibility(View.GONE);
        }
        if (duration > 0 && duration <= 10) {
            new Handler().postDelayed(this::hideTips, duration * 1000);
        }
    }

    // Only a lambda target that runs showTips again once it is on the main thread.
    private void showTipsOnUiThread(String msg, boolean isCenter, int duration) {
        showTips(msg, isCenter, duration);
    }

    // Hides and empties both tip views, and re-posts itself when called off the main thread.
    // Because it clears both views, a delayed hide from an earlier tip also removes a newer one.
    public void hideTips() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(this::hideTips);
            return;
        }
        if (this.tipMessageTop != null) {
            this.tipMessageTop.setVisibility(View.GONE);
            this.tipMessageTop.setText("");
        }
        if (this.tipMessageCenter != null) {
            tipMessageCenter.setVisibility(View.GONE);
            tipMessageCenter.setText("");
        }
    }

    // initWebView runs first, so settings, bridge objects and clients are in place before the
    // first URL loads. The receiver is registered before the load so that an update broadcast
    // during loading can still trigger a reload.
    public void startCheckTimer() {
        this.initWebView();
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("update web view");
        localIntentFilter.addAction("TAG_UPDATE_NATIVE_PAGE");
        try {
            LocalBroadcaster.getInstance(this).registerReceiver(this.updateReceiver, localIntentFilter);
        } catch (Exception e) {
            AppLogger.logException("Exception", e);
        }
        this.loadUrlIfValid(loadUrl);
    }

    @Override
    public Loader<Object> onCreateLoader(int id, Bundle args) {
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Object> loader, Object data) {
    }

    @Override
    public void onLoaderReset(Loader<Object> loader) {
    }

    public void initWebView() {
        this.mWebView.getSettings().setAllowFileAccess(true);
        this.mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        this.mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        // Injection happens before the first load, so the first page already sees every bridge
        // object.
        this.registerJsInterfaces();

        // A fixed text zoom of 100 keeps page text from following the system font scale.
        this.mWebView.getSettings().setTextZoom(100);
        this.mWebView.setVerticalScrollBarEnabled(false);
        this.mWebView.setHorizontalScrollBarEnabled(true);
        // The app's marker and version name are appended to the default user agent, so pages and
        // servers can tell they run inside this container.
        this.mWebView.getSettings().setUserAgentString(this.mWebView.getSettings().getUserAgentString() + "_NorvaVio_CtripWireless_" + AppPrefixUtils.getAppVersionName(this));
        this.mWebView.getSettings().setAllowContentAccess(true);
        this.mWebView.getSettings().setJavaScriptEnabled(true);
        this.mWebView.getSettings().setDomStorageEnabled(true);
        String dbPath = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        this.mWebView.getSettings().setDatabasePath(dbPath);
        this.mWebView.getSettings().setUseWideViewPort(true);
        this.mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        this.mWebView.getSettings().setLoadWithOverviewMode(true);

        CookieManager.getInstance().setAcceptCookie(true);

        // The chrome client logs console messages and passes progress to setLoadProgressStatus. It
        // also takes over file choosing for the page.
        this.mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                String msg = consoleMessage.message() + "lineNumber: " + consoleMessage.lineNumber()
                        + ", sourceID: " + consoleMessage.sourceId();
                writeLog(msg);

                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                H5Container.this.setLoadProgressStatus(view, newProgress);

            }

            @Override
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // The callback is also saved in a static field, because the camera permission
                // result arrives later in a separate method that must still answer it.
                ConstantValue.fileChooserCallback = filePathCallback;

                if (PermissionUtil.hasPermissions(H5Container.this, Manifest.permission.CAMERA)) {
                    H5Container.this.fileChooserCallbacks = filePathCallback;

                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*");
                    H5Container.this.startActivityForResult(Intent.createChooser(intent, "File Chooser"), PICK_IMAGE_REQUEST);

                } else {
                    PermissionUtil.checkPermission(H5Container.this, new String[]{Manifest.permission.CAMERA}, 3);
                }
                // Returning true commits the container to calling filePathCallback later: in
                // onActivityResult, or with null when the camera permission is denied.
                return true;
            }
        });

        this.mWebView.setWebViewClient(createWebViewClient());
    }

    //Set the first screen webview finished loading
    public final void sendWebViewLoaded() {
        // Sent on every page finish with the app version, platform "2" and osVersion such as
        // "Android_33".
        try {
            JSONObject eventArg = new JSONObject();
            eventArg.put("version", AppPrefixUtils.getAppVersionName(this));
            eventArg.put("platform", "2");
            eventArg.put("osVersion", "Android_" + Build.VERSION.SDK_INT);
            this.callBackToH5("web_view_finished_load", eventArg);
            Log.i("DONE", "H5Container.callbackForWebViewLoadedIfNeed() invoked!");
        } catch (JSONException e) {
            AppLogger.logException("Exception", e);
        }
    }

    // Each case answers a callback tag stored earlier by a plugin and then clears it, so each
    // request gets exactly one reply. Unknown request tags are ignored. Handlers run on the thread
    // that posted the event, and callBackToH5 moves the script call to the UI thread.
    @Subscribe
    public void handleEvent(BaseResponseModel event) {
        if (event == null) {
            return;
        }
        JSONObject subScribeJson;
        switch (event.getRequestTag()) {
            case 2:
                if (!DeeplinkUtils.isEmpty(this.hasUnReadTagName)) {
                    if (event.getJsonObject() != null) {
                        try {
                            // A successful response updates the cached unread flag. The reply
                            // below always reads the cached flag, so after an error the page gets
                            // the last known value, or false if none was ever stored.
                            ConfigPreferences.putBoolean("K_HasUnReadMsg", event.getJsonObject().optJSONObject("data").optBoolean("hasUnread"));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (event.getError() != null) {
                        Log.e("Request Error", "request push restful service newHasUnReadMessage  failed!");
                    }
                    subScribeJson = null;
                    try {
                        subScribeJson = new JSONObject();
                        subScribeJson.put("hasUnRead", ConfigPreferences.getBooleanOrDefault("K_HasUnReadMsg", false));
                    } catch (Exception e) {
                        AppLogger.logException("Exception", e);
                    }
                    this.callBackToH5(this.hasUnReadTagName, subScribeJson);
                    this.hasUnReadTagName = "";
                }
                break;
            case 20:
                // Any path other than a head errcode of 0 with a boolean data field, including a
                // missing body or a parse error, falls through and replies isSubscribed false.
                if (!TextUtils.isEmpty(ConstantValue.shareUrl)) {
                    subScribeJson = new JSONObject();
                    if (event.getJsonObject() != null) {
                        try {
                            JSONObject status = event.getJsonObject().getJSONObject("head");
                            if (status != null && status.getInt("errcode") == 0) {
                                subScribeJson.put("isSubscribed", event.getJsonObject().getBoolean("data"));
                                this.callBackToH5(ConstantValue.shareUrl, subScribeJson);
                                ConstantValue.shareUrl = "";
                                return;
                            }
                        } catch (Exception e) {
                            AppLogger.logException("Exception", e);
                        }
                    }
                    try {
                        subScribeJson.put("isSubscribed", false);
                        this.callBackToH5(ConstantValue.shareUrl, subScribeJson);
                        ConstantValue.shareUrl = "";
                    } catch (Exception ex) {
                        AppLogger.logException("Exception", ex);
                    }
                }
                break;
            case 39:
                if (!TextUtils.isEmpty(ConstantValue.shareText)) {
                    subScribeJson = new JSONObject();
                    if (event.getJsonObject() != null) {
                        try {
                            // On success the result is sent. When it is true, the subscriber
                            // status is also saved under the type carried in the event's other
                            // data, before the method returns. Every other outcome replies success
                            // false.
                            String type = (String) event.getOtherData();
                            JSONObject status = event.getJsonObject().getJSONObject("head");
                            if (status != null && status.getInt("errcode") == 0) {
                                boolean sucessed = event.getJsonObject().getBoolean("data");
                                subScribeJson.put("success", sucessed);
                                this.callBackToH5(ConstantValue.shareText, subScribeJson);
                                ConstantValue.shareText = "";
                                if (sucessed) {
                                    MainActivity.saveAppSuberscriberStatusThenSynchronize(true, type);
                                }
                                return;
                            }
                        } catch (Exception e) {
                            AppLogger.logException("Exception", e);
                        }
                    }
                    try {
                        subScribeJson.put("success", false);
                        this.callBackToH5(ConstantValue.shareText, subScribeJson);
                        ConstantValue.shareText = "";
                    } catch (Exception ex) {
                        AppLogger.logException("Exception", ex);
                    }
                }
                break;
        }
    }

}
