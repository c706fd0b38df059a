/*
 * Hosts a hybrid web page inside a fragment. It reads the page URL and display options from the
 * fragment arguments, builds the title bars and an H5WebView wrapped in a HistoryPullLayout, and
 * loads literal text, HTML or the URL. Lifecycle callbacks drive the page: onActivityCreated
 * styles the title bar from URL query markers, onResume loads content on its first run, and
 * onStart and onPause send appear and disappear events through callBackToH5. Back presses go first
 * to the page's own bridge handler and only then to web history or to finishing the activity.
 * Permission results, activity results, broadcasts and event-bus events reach the listener objects
 * that initWebView takes from the web view and caches in fields, and the webView field can become
 * null after a low-memory teardown.
 */
package ctrip.android.view.h5.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ctrip.android.basebusiness.OnFullScreenSetListener;
import ctrip.android.basebusiness.activity.ActivityStack;
import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.env.Env;
import ctrip.android.basebusiness.eventbus.CtripEventBus;
import ctrip.android.basebusiness.iconfont.IconFontView;
import ctrip.android.basebusiness.permission.PermissionListener;
import ctrip.android.basebusiness.permission.PermissionsDispatcher;
import ctrip.android.basebusiness.utils.CtripStatusBarUtil;
import ctrip.android.bus.Bus;
import ctrip.android.pkg.util.PackageLogUtil;
import ctrip.android.pkg.util.PackageUtil;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.android.view.h5.interfaces.H5BusinessEventListener;
import ctrip.android.view.h5.interfaces.H5CalendarEventListener;
import ctrip.android.view.h5.interfaces.H5HyAppEventListener;
import ctrip.android.view.h5.interfaces.H5HyBusinessEventListener;
import ctrip.android.view.h5.interfaces.H5HyGeoLocationEventListener;
import ctrip.android.view.h5.interfaces.H5HyToolEventListener;
import ctrip.android.view.h5.interfaces.H5LocateEventListener;
import ctrip.android.view.h5.interfaces.H5NavEventListener;
import ctrip.android.view.h5.interfaces.H5UtilEventListener;
import ctrip.android.view.h5.plugin.H5PageManager;
import ctrip.android.view.h5.view.history.HistoryPullLayout;
import ctrip.android.view.loading.CtripLoadingLayout;
import ctrip.business.messagecenter.UnreadMsgEvent;
import ctrip.business.messagecenter.UnreadType;
import ctrip.business.proxy.HttpServiceProxyClient;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.FoundationLibConfig;
import ctrip.foundation.util.CtripURLUtil;
import ctrip.foundation.util.DateUtil;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.NetworkStateUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfigManager;
import unnamed.AppVersionUtil;
import unnamed.FastClickChecker;
import unnamed.DialogCallback;
import unnamed.DownloadConfirmDialog;
import unnamed.DrawableIds;
import unnamed.H5MemMonitorTimer;
import unnamed.KeepAnnotation;
import unnamed.LayoutRes;
import unnamed.LoadingView;
import unnamed.PageWatchManager;
import unnamed.PathUtil;
import unnamed.ShareManager;
import unnamed.UrlResultHolder;
import unnamed.ViewIds9;
import unnamed.WatchEntry;
import unnamed.WatchReporter;

/**
 * Fragment that is also the dialog callback and the loading view for its web page. Dialog button
 * clicks with known tags are forwarded to the handler the web view supplies, and code holding it
 * as a LoadingView can show or hide its loading layout.
 */
@Deprecated
public class H5Fragment extends Fragment implements DialogCallback, LoadingView {
    /**
     * Event-bus message; when it is posted with focused set to true, onFocusEvent gives input
     * focus back to the web view on the main thread.
     */
    public static class FocusEvent {
        public boolean focused;

        public FocusEvent(boolean focused) {
            this.focused = focused;
        }
    }

    public static final String TAG = "ctrip.android.view.h5.view.H5Fragment";
    public H5BusinessEventListener businessEventListener;
    public H5VideoChromeClient chromeClient;
    public TextView consoleMessageView;
    public TextView rightNavTextView2;
    public CtripLoadingLayout ctripLoadingLayout;
    /**
     * URL the web view loads. It starts as the "load url" argument and can be rewritten by
     * appendFromFlag, showOpenInBrowser and handlePdfUrl before loadContent runs.
     */
    public String currentUrl = "";
    public String defaultTitle = "";
    public AlertDialog dialog;
    public DialogCallback dialogFragmentEventHandler;
    public HashMap<String, String> customHeaders = new HashMap<>();
    /**
     * Set by destroyWebView. onResume uses it to recreate and reload the web view and then resets
     * it, and showWebView will not re-attach the wrapper while it is true.
     */
    public boolean webViewDestroyed = false;
    /**
     * When true, back presses skip the page's bridge back handler and use only web view history or
     * finishing the activity.
     */
    public boolean onlyUseWebViewHistoryBack = false;
    public boolean showLoading = true;
    /**
     * While non-empty, the next back press closes the invoice title flow through the bus and is
     * consumed instead of navigating.
     */
    public String invoiceTitle = "";
    /**
     * Literal text and HTML to show instead of the URL; loadContent takes the text first, then the
     * HTML, then currentUrl.
     */
    public String stringDataToLoad = "";
    public String htmlDataToLoad = "";
    /**
     * JS dialog result still waiting for the user; onStop cancels it and clears the field so the
     * page's script is not left waiting.
     */
    public JsResult pendingJsResult;
    public Activity activity;
    public View right1Roundel;
    public View leftRoundel;
    public IconFontView backArrowIconFont;
    public View titleBottomLine;
    public H5TitleBarEnum titleBarEnum;
    public ImageView transparentLeftBackButton;
    public IconFontView transparentLeftBackIconfont;
    public ViewGroup transparentTitleBar;
    public TextView titleTextView;
    public TextView rightNavTextView1;
    public IconFontView rightBtnIconfont;
    public ImageView leftBackButton;
    public IconFontView backArrow2;
    public ViewGroup titleBarContainer;
    public ViewGroup titleShadowBg;
    public IconFontView leftBackIconfont;
    public OnFullScreenSetListener fullScreenSetListener;
    public LinearLayout webViewContainer;
    public H5WebView webView = null;
    public boolean changeNavbarContent = true;
    public boolean pendingFlag;
    public View bottomShadow;
    public View titleBarPaddingView;
    public View right2Roundel;
    /**
     * currentUrl as it was before appendFromFlag added the from flag; onOptionsItemSelected
     * compares against this value.
     */
    public String lastUrl = "";
    public boolean isFirstVisit = false;
    public boolean isCtripUrl = false;
    public H5NavEventListener navEventListener;
    public boolean navbarStyleEnabled = true;
    public Bundle extParamsBundle = new Bundle();
    /**
     * Starts true so the first onResume loads content. onPause clears it, so later resumes only
     * resume the web view, and the low-memory broadcast tears down only while it is false.
     */
    public boolean resumed = true;
    public boolean pendingSetDataState = false;
    public boolean hideNavBar;
    public boolean hideNavbarAndBackAlways;
    public ViewGroup mainContentLayout;
    public ViewGroup videoLayout;
    public ValueCallback<Uri> uriCallback;
    public ValueCallback<Uri[]> uriArrayCallback;
    public H5UtilEventListener utilEventListener;
    public H5HyBusinessEventListener hyBusinessEventListener;
    public H5HyAppEventListener hyAppEventListener;
    public String pageName = "";
    /**
     * When set, the next back press relaunches QR scanning through the bus and clears the flag,
     * and back handling then carries on.
     */
    public boolean scanQrPending = false;
    public LayoutInflater layoutInflater;
    public String pdfUrl;
    public int errorCode = 0;
    public Fragment permissionFragment;
    public H5HyToolEventListener hyToolEventListener;
    public String urlTitle = "";

    /**
     * Wrapper that holds the web view; this wrapper, not the web view, is the child added to
     * webViewContainer.
     */
    public HistoryPullLayout historyPullLayout;
    public String loadingTips = "";
    public View rootView;
    /**
     * Millisecond value that handleBackPressed subtracts from the current time to report how long
     * the loading view stayed up.
     */
    public double pageStartTime;
    public boolean showRoundelForTransparent = false;
    public TextView settingButton;
    public boolean webViewInitialized = false;

    /**
     * Retry handler for the loading layout's error state. FastClickChecker drops rapid repeat
     * taps. The error is hidden, the title cleared and loading shown before the reload, so the
     * page starts from the same state as a fresh load.
     */
    public View.OnClickListener refreshClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!FastClickChecker.isFastClick()) {
                if (H5Fragment.this.ctripLoadingLayout != null) {
                    H5Fragment.this.ctripLoadingLayout.hideError();
                }
                H5Fragment.this.webView.isWebPageLoadFinished = false;
                H5Fragment.this.titleTextView.setText("");
                H5Fragment.this.showLoadingView();
                if (H5Fragment.this.webView != null) {
                    // With the navbar hidden, the floating back arrow is shown during loading so
                    // the user can still leave; hideLoadingView hides it again.
                    if (H5Fragment.this.hideNavBar) {
                        H5Fragment.this.titleBarContainer.setVisibility(View.GONE);
                        H5Fragment.this.backArrow2.setVisibility(View.VISIBLE);
                    }
                    H5Fragment.this.webView.reload();
                }
                LogUtil.e("PKG", "Refresh");
            }
        }
    };
    /**
     * Routes every back control (normal bar, transparent bar and floating arrow) to the host
     * activity as a synthetic KEYCODE_BACK down event, so taps follow the same path as the
     * hardware back key. Hosts of any other activity type ignore the tap.
     */
    public View.OnClickListener navClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == H5Fragment.this.leftBackButton || v == H5Fragment.this.backArrow2 || v == H5Fragment.this.leftBackIconfont || v == H5Fragment.this.transparentLeftBackButton || v == H5Fragment.this.transparentLeftBackIconfont) {
                UBTLogUtil.logAction("c_back", null);
                if (H5Fragment.this.getActivity() instanceof CtripBaseActivity) {
                    KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
                    ((CtripBaseActivity) H5Fragment.this.getActivity()).onKeyDown(KeyEvent.KEYCODE_BACK, keyEvent);
                }
            }
        }
    };
    /**
     * Handles the four actions that registerReceivers subscribes to.
     */
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Reloads only when the broadcast names this fragment's page, compared without regard
            // to case; an empty page name never matches.
            if ("TAG_UPDATE_NATIVE_PAGE".equalsIgnoreCase(action)) {
                String pageKey = intent.getStringExtra("pageName");
                if (!StringUtil.emptyOrNull(H5Fragment.this.pageName) && H5Fragment.this.pageName.equalsIgnoreCase(pageKey) && H5Fragment.this.webView != null) {
                    H5Fragment.this.webView.reload();
                }
            } else if ("update web view".equalsIgnoreCase(action)) {
                // A non-empty userInfo extra is stored in UrlResultHolder with no reload; an empty
                // one triggers a reload instead.
                String userJsInfo = intent.getStringExtra("userInfo");
                if (!StringUtil.emptyOrNull(userJsInfo)) {
                    UrlResultHolder.userInfo = userJsInfo;
                } else if (H5Fragment.this.webView != null) {
                    H5Fragment.this.webView.reload();
                }
            } else if ("android.net.conn.CONNECTIVITY_CHANGE".equalsIgnoreCase(action)) {
                // Network changes are pushed to the page as the JSON from AppVersionUtil, and only
                // when the bridge is supported.
                if (H5Fragment.this.webView != null && H5Fragment.this.webView.isBridgeSupport) {
                    H5Fragment.this.webView.callBackToH5("network_did_changed", AppVersionUtil.getNetworkStatusJson());
                }
            } else if (action.equals("APP_LOW_MEMORY_WARNING") && !H5Fragment.this.resumed) {
                if (H5Fragment.isH5ContainerActivity(H5Fragment.this.activity)) {
                    H5Fragment.this.destroyWebView();
                }
                LogUtil.d("ZZ", "Fragment onReceived to process !");
            }
        }
    };
    public int loadTimeoutMs = 60000;
    /**
     * Main-looper handler that showPageInfo uses to show its dialog from a JS result callback;
     * destroyWebView sets it to null.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Receives the results that onRequestPermissionsResult forwards. The request code says which
     * feature asked, so one permission can resume different listeners.
     */
    public PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onShowRequestPermissionRationale(int requestCode, boolean isFromPermissionFragment, String... permissions) {
            // On rationale, the permissions are requested again through permissionFragment rather
            // than through this fragment.
            if (permissions != null && permissions.length > 0) {
                PermissionsDispatcher.requestPermissionsByFragment(H5Fragment.this.permissionFragment, requestCode, permissions);
            }
        }

        @Override
        public void onPermissionsGranted(int requestCode, int[] grantResults, String... permissions) {
            // Each granted permission is checked on its own, so one request for several
            // permissions can resume several features in a single pass. For example,
            // ACCESS_FINE_LOCATION with code 1 restarts the web view's locate listener and with
            // code 17 the geolocation one, each with the command it saved.
            if (permissions != null && permissions.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    if ("android.permission.ACCESS_FINE_LOCATION".equalsIgnoreCase(permissions[i])) {
                        if (requestCode == 1) {
                            if (H5Fragment.this.webView != null) {
                                H5LocateEventListener locateEventListener = H5Fragment.this.webView.getLocateEventListener();
                                if (locateEventListener != null) {
                                    locateEventListener.startLocate(locateEventListener.getUrlCommand());
                                }
                            }
                        } else if (requestCode == 17 && H5Fragment.this.webView != null) {
                            H5HyGeoLocationEventListener geoLocationEventListener = H5Fragment.this.webView.getHyGeoLocationEventListener();
                            if (geoLocationEventListener != null) {
                                geoLocationEventListener.startLocate(geoLocationEventListener.getUrlCommand());
                            }
                        }
                    }
                    // Camera grants: code 2 resumes QR scanning on the util listener, 8 on the
                    // hybrid business listener, and 18 resumes liveness with true.
                    if ("android.permission.CAMERA".equalsIgnoreCase(permissions[i]) && H5Fragment.this.webView != null && H5Fragment.this.utilEventListener != null) {
                        if (requestCode == 2) {
                            H5Fragment.this.utilEventListener.startScanQRCode(H5Fragment.this.utilEventListener.getUrlCommand());
                        } else if (requestCode == 8) {
                            if (H5Fragment.this.hyBusinessEventListener != null) {
                                H5Fragment.this.hyBusinessEventListener.startScanQRCode(H5Fragment.this.hyBusinessEventListener.getUrlCommand());
                            }
                        } else if (requestCode == 18) {
                            H5Fragment.this.utilEventListener.startLiveNessFromCallback(H5Fragment.this.utilEventListener.getUrlCommand(), true);
                        }
                    }
                    // Phone grants resume the pending call whatever the request code is.
                    if ("android.permission.CALL_PHONE".equalsIgnoreCase(permissions[i]) && H5Fragment.this.webView != null && H5Fragment.this.utilEventListener != null) {
                        H5Fragment.this.utilEventListener.callPhoneAfterPermission(H5Fragment.this.utilEventListener.getUrlCommand());
                    }
                    // Contacts grants: code 5 goes to the business listener and code 9 to the
                    // hybrid tool listener.
                    if ("android.permission.READ_CONTACTS".equalsIgnoreCase(permissions[i])) {
                        if (requestCode == 5) {
                            if (H5Fragment.this.webView != null && H5Fragment.this.businessEventListener != null) {
                                H5Fragment.this.businessEventListener.readContact();
                            }
                        } else if (requestCode == 9 && H5Fragment.this.webView != null && H5Fragment.this.hyToolEventListener != null) {
                            H5Fragment.this.hyToolEventListener.readContact();
                        }
                    }
                    // Calendar grants resume adding the calendar entry whatever the request code
                    // is.
                    if ("android.permission.WRITE_CALENDAR".equalsIgnoreCase(permissions[i]) && H5Fragment.this.webView != null) {
                        H5CalendarEventListener calendarEventListener = H5Fragment.this.webView.getCalendarEventListener();
                        if (calendarEventListener != null) {
                            calendarEventListener.addCalendarAfterPermission(calendarEventListener.getUrlCommand());
                        }
                    }
                }
            }
        }

        @Override
        public void onPermissionsDenied(int requestCode, int[] grantResults, String... permissions) {
            // Only a denied camera request with code 18 is reported back, with false, so liveness
            // can end; other denials are dropped.
            if (permissions != null && permissions.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    if ("android.permission.CAMERA".equalsIgnoreCase(permissions[i]) && H5Fragment.this.webView != null && H5Fragment.this.utilEventListener != null && requestCode == 18) {
                        H5Fragment.this.utilEventListener.startLiveNessFromCallback(H5Fragment.this.utilEventListener.getUrlCommand(), false);
                    }
                }
            }
        }

        // Permission errors are ignored; the waiting feature gets no callback.
        @Override
        public void onPermissionsError(int requestCode, int[] grantResults, String message, String... permissions) {
        }
    };

    /**
     * No-argument constructor the framework uses when it re-creates the fragment; arguments set
     * through setArguments survive that re-creation.
     */
    public H5Fragment() {
    }

    /**
     * Convenience constructor. A null bundle leaves the arguments unset, and onActivityCreated
     * then skips all argument parsing.
     */
    @SuppressLint("ValidFragment")
    public H5Fragment(Bundle bundle) {
        if (bundle != null) {
            setArguments(bundle);
        }
    }

    /**
     * Finishes the host activity, and does nothing once the fragment is detached.
     */
    public final void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public static String genPdfViewerUrl(String pdfUrl) {
        String result = "";
        try {
            String domain = "mobile.example";
            if (Env.isFAT()) {
                domain = "fat.mobile.example";
            } else if (Env.isUAT()) {
                domain = "uat.mobile.example";
            }
            if (pdfUrl.startsWith("https")) {
                result = String.format("https://%s/AppPDFWebApp/web/viewer.html?file=%s", new Object[]{domain, Uri.encode(pdfUrl)});
            } else {
                result = String.format("http://%s/AppPDFWebApp/web/viewer.html?file=%s?disable_redirect_https=1", new Object[]{domain, Uri.encode(pdfUrl)});
            }
            LogUtil.d("H5Fragment", "genPDFRequestUrl url is:" + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Finds this fragment type for a context. An H5Container returns its own field; otherwise the
     * first matching fragment in the activity's support fragment manager is returned. Other
     * contexts, or no match, give null.
     */
    public static ctrip.android.view.h5.view.H5Fragment getH5Fragment(Context context) {
        List<Fragment> frgList;
        if (context instanceof H5Container) {
            return ((H5Container) context).h5Fragment;
        }
        if ((context instanceof FragmentActivity) && ((FragmentActivity) context).getSupportFragmentManager() != null && (frgList = ((FragmentActivity) context).getSupportFragmentManager().getFragments()) != null && !frgList.isEmpty()) {
            for (Fragment frg : frgList) {
                if (frg instanceof ctrip.android.view.h5.view.H5Fragment) {
                    return (ctrip.android.view.h5.view.H5Fragment) frg;
                }
            }
        }
        return null;
    }

    /**
     * Defaults to the blue bar when no style has been applied yet, so callers such as the share
     * button always get a colour.
     */
    public H5TitleBarEnum getTitleBarEnum() {
        if (this.titleBarEnum == null) {
            this.titleBarEnum = H5TitleBarEnum.BLUE_TITLE_BAR;
        }
        return this.titleBarEnum;
    }

    public String getCurrentUrl() {
        return this.currentUrl;
    }

    /**
     * Shrinks the title bar and floating back arrow to zero size instead of hiding them, so later
     * setVisibility calls cannot show them again. It only acts when the
     * hide_navbar_and_back_always argument was set.
     */
    public final void hideNavbarViews() {
        if (this.hideNavbarAndBackAlways) {
            ViewGroup.LayoutParams titleBarLayoutParams = this.titleBarContainer.getLayoutParams();
            titleBarLayoutParams.height = 0;
            titleBarLayoutParams.width = 0;
            this.titleBarContainer.setLayoutParams(titleBarLayoutParams);
            ViewGroup.LayoutParams backArrowLayoutParams = this.backArrow2.getLayoutParams();
            backArrowLayoutParams.height = 0;
            backArrowLayoutParams.width = 0;
            this.backArrow2.setLayoutParams(backArrowLayoutParams);
        }
    }

    /**
     * Shows a draggable debug button whose taps open a menu of debug actions. The bounds are the
     * screen width and the screen height less 150 pixels, read once here, so a later rotation
     * keeps the old bounds.
     */
    public final void setupSettingButton() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        final int width = dm.widthPixels;
        final int height = dm.heightPixels - 150;
        this.settingButton = (TextView) this.rootView.findViewById(ViewIds9.setting);
        this.settingButton.setVisibility(View.VISIBLE);
        this.settingButton.setOnTouchListener(new View.OnTouchListener() {
            // Raw position at the last event, used for step-by-step moves, and at the press, used
            // to tell a tap from a drag.
            private int lastRawX;
            private int lastRawY;
            private float downRawX;
            private float downRawY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        this.lastRawX = (int) event.getRawX();
                        this.lastRawY = (int) event.getRawY();
                        this.downRawX = event.getRawX();
                        this.downRawY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // A release within 5 pixels of the press on both axes counts as a tap;
                        // anything further was a drag and opens nothing.
                        if (Math.abs(event.getRawX() - this.downRawX) < 5.0f && Math.abs(event.getRawY() - this.downRawY) < 5.0f) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(H5Fragment.this.activity);
                            List<String> items = new ArrayList<>();
                            items.add("设置");
                            items.add("刷新");
                            items.add("页面增量信息");
                            items.add("获取页面URL");
                            // The production-debug item is listed only outside test environments,
                            // so the list has five entries in test environments and six elsewhere.
                            if (!Env.isTestEnv()) {
                                items.add("关闭生产模式debug功能");
                            }
                            items.add("返回");
                            builder.setItems((String[]) items.toArray(new String[items.size()]), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case 0:
                                            H5Fragment.this.activity.getApplicationContext();
                                            AppConfigManager.getInstance();
                                            throw null;
                                        case 1:
                                            if (H5Fragment.this.webView != null) {
                                                H5Fragment.this.webView.reload();
                                            }
                                            break;
                                        case 2:
                                            H5Fragment.this.showPageInfo();
                                            break;
                                        case 3:
                                            H5Fragment.this.showUrlDialog();
                                            // falls through: the temp file is deleted as well
                                        case 4:
                                            H5Fragment.this.deleteTempFileInstance();
                                            break;
                                        case 5:
                                            H5Fragment.this.activity.finish();
                                            break;
                                        default:
                                            return;
                                    }
                                }
                            });
                            builder.show();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Moves the view by the change since the last event, then clamps it inside
                        // the bounds. For a 100-pixel-wide view and a width of 1080, a move to
                        // left 1000 gives right 1100, which is clamped to left 980 and right 1080.
                        int dx = ((int) event.getRawX()) - this.lastRawX;
                        int dy = ((int) event.getRawY()) - this.lastRawY;
                        int left = v.getLeft() + dx;
                        int bottom = v.getBottom() + dy;
                        int right = v.getRight() + dx;
                        int top = v.getTop() + dy;
                        if (left < 0) {
                            left = 0;
                            right = v.getWidth() + 0;
                        }
                        if (top < 0) {
                            top = 0;
                            bottom = v.getHeight() + 0;
                        }
                        if (right > width) {
                            left = width - v.getWidth();
                            right = width;
                        }
                        if (bottom > height) {
                            top = height - v.getHeight();
                            bottom = height;
                        }
                        // The layout is set directly on the view, so the position holds only until
                        // the parent lays out again.
                        v.layout(left, top, right, bottom);
                        this.lastRawX = (int) event.getRawX();
                        this.lastRawY = (int) event.getRawY();
                        v.postInvalidate();
                        break;
                }
                // Returning true consumes every event, so the button's own click handling never
                // runs.
                return true;
            }
        });
    }

    /**
     * Inflates the container layout without a parent and wires its views. The web view container
     * must be found before createWebView, which attaches the new web view to it, and both title
     * bars are wired here before onActivityCreated applies their styles.
     */
    public final void initRootView(LayoutInflater inflater) {
        this.rootView = inflater.inflate(LayoutRes.common_acitvity_h5container_layout, null);
        this.webViewContainer = (LinearLayout) this.rootView.findViewById(ViewIds9.h5_webview_container);
        this.videoLayout = (ViewGroup) this.rootView.findViewById(ViewIds9.h5_video_layout);
        this.mainContentLayout = (ViewGroup) this.rootView.findViewById(ViewIds9.h5_main_content);
        initTitleBarViews(inflater);
        createWebView();
        View titleRightButton1 = this.rootView.findViewById(ViewIds9.common_titleview_btn_right1);
        if (titleRightButton1 != null) {
            titleRightButton1.setVisibility(View.INVISIBLE);
        }
        View titleRightButton2 = this.rootView.findViewById(ViewIds9.common_titleview_btn_right2);
        if (titleRightButton2 != null) {
            titleRightButton2.setVisibility(View.INVISIBLE);
        }
        // The loading layout's retry button reloads through refreshClickListener.
        this.ctripLoadingLayout = (CtripLoadingLayout) this.rootView.findViewById(ViewIds9.promotion_loading_content);
        this.ctripLoadingLayout.setRefreashClickListener(this.refreshClickListener);
        this.ctripLoadingLayout.setShowEmptyStateView(true);
        this.titleBarContainer = (ViewGroup) this.rootView.findViewById(ViewIds9.h5container_titleview);
        setupDebugConsole();
        // A long press on an image offers to download it. Returning false keeps the web view's own
        // long-press handling, and errors from the hit test are swallowed.
        this.webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                try {
                    WebView.HitTestResult webViewHitTestResult = ((WebView) v).getHitTestResult();
                    if (webViewHitTestResult == null) {
                        return false;
                    }
                    if (webViewHitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                        String downloadUrl = webViewHitTestResult.getExtra();
                        LogUtil.d("devuser-h5-click", "====" + downloadUrl);
                        if (!TextUtils.isEmpty(downloadUrl)) {
                            H5Fragment.this.showDownloadDialog(downloadUrl);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
    }

    /**
     * Remote debugging of web contents is turned on when either log flag is on, but the on-screen
     * console and drag button appear only with xlg logging. The click view toggles the console,
     * and hiding it also empties it, so reopening starts clean.
     */
    private void setupDebugConsole() {
        if (LogUtil.xlgEnabled() || LogUtil.toastLgEnable()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        if (LogUtil.xlgEnabled()) {
            View consoleLayout = this.rootView.findViewById(ViewIds9.consoleLayout);
            consoleLayout.setVisibility(View.VISIBLE);
            this.consoleMessageView = (TextView) consoleLayout.findViewById(ViewIds9.message);
            this.consoleMessageView.setMovementMethod(ScrollingMovementMethod.getInstance());
            this.rootView.findViewById(ViewIds9.click).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (H5Fragment.this.consoleMessageView.getVisibility() == View.GONE) {
                        H5Fragment.this.consoleMessageView.setVisibility(View.VISIBLE);
                        return;
                    }
                    H5Fragment.this.consoleMessageView.setVisibility(View.GONE);
                    H5Fragment.this.consoleMessageView.setText("");
                }
            });
            setupSettingButton();
        }
    }

    /**
     * Looks up the title bar views and attaches navClickListener to every back control. The
     * transparent bar reuses the normal bar's IDs, so its buttons are searched within
     * transparentTitleBar to get its own copies. The right-hand texts and the status bar padding
     * start hidden until a style or PDF handling shows them.
     */
    public final void initTitleBarViews(LayoutInflater inflater) {
        this.leftBackButton = (ImageView) this.rootView.findViewById(ViewIds9.common_titleview_btn_left);
        this.leftBackButton.setOnClickListener(this.navClickListener);
        this.leftBackIconfont = (IconFontView) this.rootView.findViewById(ViewIds9.common_titleview_btn_left_iconfont);
        this.leftBackIconfont.setOnClickListener(this.navClickListener);
        this.rightBtnIconfont = (IconFontView) this.rootView.findViewById(ViewIds9.common_titleview_btn_right2_iconfont);
        this.backArrowIconFont = (IconFontView) this.rootView.findViewById(ViewIds9.left_btn_back_arrow);
        this.titleTextView = (TextView) this.rootView.findViewById(ViewIds9.common_titleview_text);
        this.titleBottomLine = this.rootView.findViewById(ViewIds9.view_comm_h5_title_bottom_line);
        this.bottomShadow = this.rootView.findViewById(ViewIds9.view_comm_h5_title_bottom_shadow);
        this.rightNavTextView2 = (TextView) this.rootView.findViewById(ViewIds9.common_right_navbar_textview2);
        if (this.rightNavTextView2 != null) {
            this.rightNavTextView2.setVisibility(View.INVISIBLE);
        }
        this.rightNavTextView1 = (TextView) this.rootView.findViewById(ViewIds9.common_right_navbar_textview1);
        if (this.rightNavTextView1 != null) {
            this.rightNavTextView1.setVisibility(View.INVISIBLE);
        }
        this.titleBarPaddingView = this.rootView.findViewById(ViewIds9.h5container_transparent_titleview_paddingview);
        this.titleBarPaddingView.setVisibility(View.GONE);
        this.transparentTitleBar = (ViewGroup) this.rootView.findViewById(ViewIds9.h5container_transparent_titleview);
        this.transparentLeftBackButton = (ImageView) this.transparentTitleBar.findViewById(ViewIds9.common_titleview_btn_left);
        this.transparentLeftBackButton.setOnClickListener(this.navClickListener);
        this.transparentLeftBackIconfont = (IconFontView) this.transparentTitleBar.findViewById(ViewIds9.common_titleview_btn_left_iconfont);
        this.transparentLeftBackIconfont.setOnClickListener(this.navClickListener);
        this.leftRoundel = this.transparentTitleBar.findViewById(ViewIds9.left_roundel_for_transparent);
        this.right1Roundel = this.transparentTitleBar.findViewById(ViewIds9.right1_roundel_for_transparent);
        this.right2Roundel = this.transparentTitleBar.findViewById(ViewIds9.right2_roundel_for_transparent);
        this.titleShadowBg = (ViewGroup) this.rootView.findViewById(ViewIds9.layout_shadow_bg);
        this.backArrow2 = (IconFontView) this.rootView.findViewById(ViewIds9.left_btn_back_arrow_2);
        this.backArrow2.setOnClickListener(this.navClickListener);
    }

    /**
     * For web URLs, asks the page for location.href and shows it. The result callback may arrive
     * off the main thread, so the dialog is posted to mainHandler. Non-http URLs are described by
     * PackageUtil, and an empty URL shows nothing.
     */
    public final void showPageInfo() {
        if (!StringUtil.emptyOrNull(this.currentUrl)) {
            if (this.currentUrl.startsWith("http") && this.utilEventListener != null) {
                this.utilEventListener.asyncExecuteJS("location.href", new H5WebView.JsResultCallback() {
                    @Override
                    public void onResult(final String result) {
                        H5Fragment.this.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog.Builder builder = new AlertDialog.Builder(H5Fragment.this.activity);
                                builder.setMessage("直连页面:" + result);
                                builder.setTitle("页面信息");
                                builder.setNegativeButton("Cancel", null);
                                builder.create().show();
                            }
                        });
                    }
                });
            } else {
                PackageUtil.showPackageInfoForURL(this.activity, this.currentUrl);
            }
        }
    }

    /**
     * Shows currentUrl and lets the user copy it; the clipboard gets the value current at click
     * time.
     */
    public final void showUrlDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setMessage(this.currentUrl);
        builder.setTitle("页面URL");
        builder.setNegativeButton("Cancel", null);
        builder.setPositiveButton("CopyURL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ClipboardManager clipboard = (ClipboardManager) FoundationContextHolder.getContext().getSystemService("clipboard");
                if (clipboard != null) {
                    clipboard.setText(H5Fragment.this.currentUrl);
                }
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * After the user confirms, the image is queued with the system DownloadManager into the public
     * Downloads folder, named from its URL. A missing download service or any exception shows the
     * same toast.
     */
    public final void showDownloadDialog(final String url) {
        DownloadConfirmDialog downloadDialog = new DownloadConfirmDialog();
        downloadDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String fileName = URLUtil.guessFileName(url, null, null);
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                    DownloadManager downloadManager = (DownloadManager) H5Fragment.this.getActivity().getSystemService("download");
                    if (downloadManager != null) {
                        downloadManager.enqueue(request);
                    } else {
                        Toast.makeText(H5Fragment.this.getActivity(), "抱歉，您的手机暂不支持此操作", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(H5Fragment.this.getActivity(), "抱歉，您的手机暂不支持此操作", Toast.LENGTH_SHORT).show();
                }
            }
        });
        downloadDialog.show(getChildFragmentManager(), "show");
    }

    /**
     * Connects the web view to this fragment and caches its listeners. init receives the fragment,
     * the URL and a listener whose log callback adds timestamped lines to the debug console on the
     * UI thread, only when xlg logging is on.
     */
    public void initWebView() {
        this.webView.init(this, this.currentUrl, new H5WebView.WebViewEventListener() {
            @Override
            public void onVisitedHistoryUpdated(WebView webView, String url, boolean isReload) {
            }

            @Override
            public void onLogWritten(final String log) {
                final Activity hostActivity = H5Fragment.this.getActivity();
                if (LogUtil.xlgEnabled() && !StringUtil.emptyOrNull(log) && hostActivity != null) {
                    hostActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String time = DateUtil.getCalendarStrBySimpleDateFormat(DateUtil.getCurrentCalendar(), 12);
                            if (H5Fragment.this.consoleMessageView != null) {
                                H5Fragment.this.consoleMessageView.append(time + ":" + log + "\r\n");
                            }
                        }
                    });
                }
            }
        });
        this.chromeClient = new H5VideoChromeClient(this.mainContentLayout, this.videoLayout, null, this.webView) {
            @Override
            public boolean onConsoleMessage(ConsoleMessage message) {
                AppConfigManager.getInstance();
                throw null;
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                try {
                    AppConfigManager.getInstance();
                    throw null;
                } catch (Exception e) {
                    e.printStackTrace();
                    result.cancel();
                    H5Fragment.this.pendingJsResult = null;
                    return false;
                }
            }

            @Override
            public boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
                AppConfigManager.getInstance();
                throw null;
            }

            // Pages whose origin passes StringUtil's URL check get every requested resource at
            // once. Otherwise the user decides in a dialog. With no live activity the request is
            // denied, and cancelling the dialog also denies, so backing out still answers the
            // request.
            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                Uri origin = request.getOrigin();
                if (origin != null && StringUtil.isCtripURL(origin.toString())) {
                    request.grant(request.getResources());
                    return;
                }
                Activity hostActivity = H5Fragment.this.getActivity();
                if (hostActivity == null || hostActivity.isFinishing()) {
                    request.deny();
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
                builder.setTitle("权限请求");
                builder.setMessage((origin == null ? "" : origin.toString()) + " 请求使用: " + TextUtils.join(", ", request.getResources()));
                builder.setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.grant(request.getResources());
                    }
                });
                builder.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.deny();
                    }
                });
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        request.deny();
                    }
                });
                builder.show();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            // The document title replaces the bar title only when the URL carries useviewtitle=1
            // in any case, and it is capped at half the screen width.
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (H5Fragment.this.getCurrentUrl().toLowerCase().contains("useviewtitle=1")) {
                    H5Fragment.this.titleTextView.setMaxWidth(DeviceUtil.getScreenWidth() / 2);
                    H5Fragment.this.titleTextView.setText(title);
                }
            }

            @Override
            @TargetApi(21)
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                LogUtil.d(H5Fragment.TAG, "onShowFileChooser---1");
                AppConfigManager.getInstance();
                throw null;
            }
        };
        WatchReporter.getListenerRegistry().register(getActivity(), this.webView);
        // Entering video full screen hides the system bars, keeps the screen on and lets the user
        // rotate; leaving restores the flags and locks portrait.
        this.chromeClient.setFullScreenListener(new H5VideoChromeClient.FullScreenListener() {
            @Override
            public void onFullScreenChange(boolean enterFullScreen) {
                if (enterFullScreen) {
                    WindowManager.LayoutParams lp = H5Fragment.this.getActivity().getWindow().getAttributes();
                    lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    lp.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    H5Fragment.this.getActivity().getWindow().setAttributes(lp);
                    H5Fragment.this.getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    H5Fragment.this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                    return;
                }
                WindowManager.LayoutParams lp = H5Fragment.this.getActivity().getWindow().getAttributes();
                // -1025 is ~1024 and -129 is ~128, the complements of FLAG_FULLSCREEN (0x400) and
                // FLAG_KEEP_SCREEN_ON (0x80), so these two lines clear exactly the bits set on
                // entry.
                lp.flags &= -1025;
                lp.flags &= -129;
                H5Fragment.this.getActivity().getWindow().setAttributes(lp);
                H5Fragment.this.getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                H5Fragment.this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
        this.webView.setWebChromeClient(this.chromeClient);
        this.webView.requestFocusFromTouch();
        // These listener fields are used by permission results, activity results, back handling
        // and dialog callbacks, and they stay null until this has run. On the recreate path,
        // loadContent runs initWebView again while webViewInitialized is false.
        this.utilEventListener = this.webView.getUtilEventListener();
        this.dialogFragmentEventHandler = this.webView.getDialogFragmentEventHandler();
        this.navEventListener = this.webView.getNavEventListener();
        this.businessEventListener = this.webView.getBusinessEventListener();
        this.hyToolEventListener = this.webView.getHyToolEventListener();
        this.hyBusinessEventListener = this.webView.getHyBusinessEventListener();
        this.hyAppEventListener = this.webView.getHyAppEventListener();
    }

    /**
     * True when the URL has ishidenavbar=yes in any case, otherwise the current hideNavBar value.
     * For example, ...?isHideNavBar=YES returns true even when hideNavBar is false.
     */
    public final boolean shouldHideNavBar(String url) {
        boolean hide = this.hideNavBar;
        if (!TextUtils.isEmpty(url) && url.toLowerCase().contains("ishidenavbar=yes")) {
            return true;
        }
        return hide;
    }

    /**
     * Checks the lower-cased currentUrl for sharelink=1, so ShareLink=1 matches too.
     */
    public final boolean isShareLink() {
        if (this.currentUrl.toLowerCase().contains("sharelink=1")) {
            return true;
        }
        return false;
    }

    /**
     * Only URLs starting with http are considered. If the path does not end in .pdf
     * (case-sensitive), only the optional browser button is set. A PDF is logged, kept in pdfUrl,
     * given a title and a download or browser button, and finally loaded through the viewer page.
     */
    public final void handlePdfUrl(String newUrl) {
        if (!StringUtil.emptyOrNull(newUrl) && newUrl.toLowerCase().startsWith("http")) {
            Uri urlUri = Uri.parse(newUrl);
            if (StringUtil.emptyOrNull(urlUri.getPath()) || !urlUri.getPath().endsWith(".pdf")) {
                if (isDefaultBrowserOpen(newUrl)) {
                    showOpenInBrowser(newUrl);
                }
                return;
            }
            Map<String, Object> metricTags = new HashMap<>();
            metricTags.put("url", newUrl);
            UBTLogUtil.logMetric("hybrid_load_pdf", 1, metricTags);
            this.pdfUrl = newUrl;
            String title = this.urlTitle;
            String path = urlUri.getPath();
            int index = path.lastIndexOf("/");
            // An explicit url title wins; otherwise the last path segment is used, so
            // /files/guide.pdf becomes guide.pdf.
            if (StringUtil.emptyOrNull(this.urlTitle)) {
                if (index >= 0) {
                    path = path.substring(index + 1);
                }
                if (!StringUtil.emptyOrNull(path)) {
                    title = path;
                }
            }
            this.titleTextView.setText(title);
            // The browser button and the download button share rightNavTextView2, so only one of
            // them is set.
            if (isDefaultBrowserOpen(newUrl)) {
                showOpenInBrowser(newUrl);
            } else {
                final String pdfTitle = title;
                this.rightNavTextView2.setVisibility(View.VISIBLE);
                this.rightNavTextView2.setText("下载");
                this.rightNavTextView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!FastClickChecker.isFastClick()) {
                            AppConfigManager.getInstance();
                            throw null;
                        }
                    }
                });
            }
            // This runs last, so the viewer URL replaces whatever showOpenInBrowser stored in
            // currentUrl; the viewer gets the unstripped address.
            this.currentUrl = genPdfViewerUrl(newUrl);
        }
    }

    /**
     * Loads literal text first, then HTML, then the URL with a package check. Receivers and the
     * event bus are registered on every call, and registerReceivers unregisters first so repeated
     * calls keep a single registration.
     */
    public void loadContent() {
        if (!this.webViewInitialized) {
            initWebView();
        }
        registerReceivers();
        registerEventBus();
        if (this.webView != null) {
            if (!StringUtil.emptyOrNull(this.stringDataToLoad)) {
                // Plain text is shown with a default font size of 32.
                this.webView.getSettings().setDefaultFontSize(32);
                this.webView.loadData(this.stringDataToLoad, "text/plain; charset=UTF-8", null);
            } else if (!StringUtil.emptyOrNull(this.htmlDataToLoad)) {
                this.webView.loadData(this.htmlDataToLoad, "text/html; charset=UTF-8", null);
            } else {
                this.webView.loadUrlWithPackageCheck(this.currentUrl, null);
            }
        }
    }

    /**
     * Turns an unread event into the page's message-box callback. The old unreadType maps DOT to
     * MESSAGE and NUM to IM, and anything else to NONE's name; unreadTypeV2 is always the raw enum
     * name. A NUM event with count 3 sends unreadType IM, unreadTypeV2 NUM and unreadCount 3.
     */
    public final void notifyUnreadChanged(UnreadMsgEvent unreadMsgEvent) {
        if (unreadMsgEvent == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            String unreadType = UnreadType.NONE.name();
            UnreadType unreadType2 = unreadMsgEvent.unreadType;
            if (unreadType2 == UnreadType.DOT) {
                unreadType = "MESSAGE";
            } else if (unreadType2 == UnreadType.NUM) {
                unreadType = "IM";
            }
            String unreadTypeV2 = unreadMsgEvent.unreadType.name();
            jsonObject.put("unreadType", unreadType);
            jsonObject.put("unreadTypeV2", unreadTypeV2);
            jsonObject.put("unreadCount", unreadMsgEvent.unreadCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (this.webView != null) {
            this.webView.callBackToH5("c_global_onCtripMessageboxMsgDidChanged", jsonObject);
        }
    }

    public final boolean needAppendFromFlag(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return true;
            }
            JSONObject hostAndKey = getFromFlagConfig();
            if (hostAndKey != null && hostAndKey.length() > 0) {
                Iterator<String> fromFlagSet = hostAndKey.keys();
                while (fromFlagSet.hasNext()) {
                    String host = fromFlagSet.next();
                    String key = hostAndKey.getString(host);
                    if (!TextUtils.isEmpty(host) && url.contains(host) && url.contains(key)) {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "needAppendFromFlagConfig exception", e);
        }
        return true;
    }

    /**
     * True when the URL contains isDefaultBrowserOpen=1 (exact case) or the extra params bundle
     * sets isDefaultBrowserOpen to "1"; a null bundle counts as unset.
     */
    public final boolean isDefaultBrowserOpen(String newUrl) {
        boolean isDefaultBrowserOpenValueTrue = (this.extParamsBundle == null || !"1".equals(this.extParamsBundle.getString("isDefaultBrowserOpen", ""))) ? false : true;
        if ((TextUtils.isEmpty(newUrl) || !newUrl.contains("isDefaultBrowserOpen=1")) && !isDefaultBrowserOpenValueTrue) {
            return false;
        }
        return true;
    }

    /**
     * Reads the AppendFromFlagConfig mobile config and returns its hostAndKey object only when
     * open is true. A missing config, a closed switch or an error give an empty object. An open
     * config without hostAndKey gives null, which needAppendFromFlag checks for.
     */
    public final JSONObject getFromFlagConfig() {
        JSONObject jsonObject = new JSONObject();
        try {
            CtripMobileConfigManager.CtripMobileConfigModel configModel = CtripMobileConfigManager.getMobileConfigModelByCategory("AppendFromFlagConfig");
            if (configModel == null) {
                return jsonObject;
            }
            JSONObject config = configModel.configJSON();
            if (config != null && config.optBoolean("open", false)) {
                jsonObject = config.optJSONObject("hostAndKey");
            }
            LogUtil.d(TAG, "notAppendFromFlagList jsonObj:" + (config == null ? "" : config.toString()));
        } catch (Exception e) {
            LogUtil.e(TAG, "notAppendFromFlagList exception", e);
        }
        return jsonObject;
    }

    /**
     * Sends web_view_did_appear with the page name and the pending bridge callback name, then
     * clears that name in UrlResultHolder so a later appearance does not send it again. Nothing is
     * sent when the bridge is unsupported. If building the JSON fails, the partly filled object is
     * still sent.
     */
    public void notifyPageAppear() {
        if (this.webView != null && this.webView.isBridgeSupport) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("pageName", this.pageName);
                jsonObject.put("callbackString", UrlResultHolder.getJsBridgeName());
                UrlResultHolder.setJsBridgeName("");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                if (this.webView != null) {
                    this.webView.callBackToH5("web_view_did_appear", jsonObject);
                }
            } catch (Exception e2) {
                LogUtil.d(e2.getMessage(), (Throwable) e2);
            }
        }
    }

    /**
     * Counterpart to notifyPageAppear, sent from onPause with only the page name.
     */
    public void notifyPageDisappear() {
        if (this.webView != null && this.webView.isBridgeSupport) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("pageName", this.pageName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                if (this.webView != null) {
                    this.webView.callBackToH5("web_view_did_disappear", jsonObject);
                }
            } catch (Exception e2) {
                LogUtil.d(e2.getMessage(), (Throwable) e2);
            }
        }
    }

    /**
     * Returns true when the fragment consumed the back press and false when the activity should
     * handle it. The page is always told through sendBackEvent first, then full-screen video is
     * left if it is active.
     */
    public boolean handleBackPressed() {
        sendBackEvent();
        if (this.chromeClient.exitFullScreenIfNeeded()) {
            return true;
        }
        // If the loading view is still up, the seconds since pageStartTime are logged with any
        // recorded network error code, so pages left before showing can be tracked.
        if (this.ctripLoadingLayout != null && this.ctripLoadingLayout.getLoadingViewVisible()) {
            double timePassed = ((double) (System.currentTimeMillis() - this.pageStartTime)) / 1000.0d;
            HashMap<String, String> metricTags = new HashMap<>();
            if (this.errorCode != 0) {
                metricTags.put("errorCode", "" + PackageLogUtil.formatNetworkErrorCode(this.errorCode));
            }
            PackageLogUtil.logH5MetricsForURL(this.currentUrl, "o_hy_not_show_when_back", Double.valueOf(timePassed), metricTags, true);
        }
        // An open invoice title flow is closed and the press consumed. A pending QR scan is
        // relaunched, and handling continues.
        if (!TextUtils.isEmpty(this.invoiceTitle) && this.businessEventListener != null) {
            Bus.callData(getActivity(), "personinfo/close_invoice_title", this.invoiceTitle);
            this.businessEventListener.emptyInvoiceTitleCallback();
            this.invoiceTitle = "";
            return true;
        } else if (this.scanQrPending) {
            Bus.callData(getActivity(), "qrcode/scanQRCode");
            this.scanQrPending = false;
        }
        // With dialog fragments showing or fragments on the back stack, false is returned so the
        // activity can handle them.
        if ((getActivity() instanceof CtripBaseActivity) && (((CtripBaseActivity) getActivity()).getDialogFragmentTags().size() > 0 || getFragmentManager().getBackStackEntryCount() != 0)) {
            wakeupHome();
            return false;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("tagname", "back");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String js = UrlResultHolder.buildBridgeCallbackScript(json);
        // The page's bridge back handler gets the first chance, and a result of "true" means the
        // page handled it. Any other result falls back to web history, and with no history the
        // activity finishes. The callback is asynchronous, so this method returns true before the
        // page answers.
        if (!this.onlyUseWebViewHistoryBack && this.utilEventListener != null && this.webView != null && this.webView.isBridgeSupport) {
            this.utilEventListener.asyncExecuteJS(js, new H5WebView.JsResultCallback() {
                @Override
                public void onResult(String result) {
                    if (!Boolean.parseBoolean(result)) {
                        if (H5Fragment.this.webView == null || !H5Fragment.this.webView.canGoBack()) {
                            try {
                                H5Fragment.this.wakeupHome();
                                H5Fragment.this.finishActivity();
                            } catch (Exception e) {
                                LogUtil.d("H5 nullpoint");
                            }
                        } else {
                            H5Fragment.this.webView.goBack();
                        }
                    }
                }
            });
        } else if (this.webView == null || !this.webView.canGoBack()) {
            wakeupHome();
            finishActivity();
        } else {
            this.webView.goBack();
        }
        // An error page finishes the activity at once, whichever branch ran above.
        if (this.ctripLoadingLayout.getErrorViewVisible()) {
            wakeupHome();
            finishActivity();
        }
        return true;
    }

    /**
     * Applies the fragment arguments and the first page styling. It runs after onCreateView, so
     * the title views already exist.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        Integer metricValue = 1;
        // Without arguments, the URL and flags keep their defaults and only the view state below
        // is applied.
        if (args != null) {
            this.currentUrl = args.getString("load url");
            this.isCtripUrl = StringUtil.isCtripURL(this.currentUrl);
            UrlResultHolder.setJsBridgeSource(this.currentUrl);
            // A javascript: load URL is logged as a metric and closes the activity before anything
            // else is read.
            if (this.currentUrl != null && this.currentUrl.toLowerCase().startsWith("javascript")) {
                Map<String, Object> hackTags = new HashMap<>();
                hackTags.put("loadURL", this.currentUrl);
                UBTLogUtil.logMetric("o_h5_xss_hack", metricValue, hackTags);
                getActivity().finish();
                return;
            }
            this.stringDataToLoad = args.getString("STRING_DATA_TO_LOAD");
            this.htmlDataToLoad = args.getString("HTML_DATA_TO_LOAD");
            this.onlyUseWebViewHistoryBack = args.getBoolean("ONLY_USE_WEBVIEW_HISTORY_BACK", false);
            this.showLoading = args.getBoolean("show_loading", this.showLoading);
            this.loadingTips = args.getString("LOADING_TIPS");
            LogUtil.d("load url =" + this.currentUrl);
            // Runs before the page name and styling so that lastUrl holds the URL as it was passed
            // in.
            appendFromFlag();
            String pageName2 = args.getString("page name");
            if (TextUtils.isEmpty(pageName2)) {
                pageName2 = "";
            }
            setPageName(pageName2);
            this.urlTitle = args.getString("url title");
            // Either the argument flag or an ishidenavbar=yes marker in the URL hides the bar.
            this.hideNavBar = args.getBoolean("hide nav bar flag", this.hideNavBar) || shouldHideNavBar(this.currentUrl);
            this.hideNavbarAndBackAlways = args.getBoolean("hide_navbar_and_back_always", false);
            this.navbarStyleEnabled = args.getBoolean("navbar_style", true);
            // May be null when the argument is missing; isDefaultBrowserOpen allows for that.
            this.extParamsBundle = args.getBundle("ext_params_bundle");
            this.changeNavbarContent = args.getBoolean("change_navbar_content", true);
            HashMap<String, String> metricTags = new HashMap<>();
            metricTags.put("loadURL", this.currentUrl);
            if (HttpServiceProxyClient.getInstance().needProxyWebViewResourceRequest(this.currentUrl)) {
                metricTags.put("useProxyMode", "true");
            }
            PackageLogUtil.logH5MetricsForURL(this.currentUrl, "o_hy_create_view", metricValue, metricTags);
        }
        // shouldDisableAutoRender also tags the page watch entry, so it runs even when there are
        // no arguments.
        if (shouldDisableAutoRender()) {
            PageWatchManager.getInstance().setWatching(getActivity(), false);
        }
        // The floating back arrow stands in for the hidden bar so the user can still leave the
        // page.
        if (this.hideNavBar) {
            this.titleBarContainer.setVisibility(View.GONE);
            this.backArrow2.setVisibility(View.VISIBLE);
        } else {
            this.titleBarContainer.setVisibility(View.VISIBLE);
            this.backArrow2.setVisibility(View.GONE);
        }
        if (!StringUtil.emptyOrNull(this.urlTitle)) {
            this.titleTextView.setText(this.urlTitle);
        }
        if (this.showLoading) {
            showLoadingView();
        }
        // Without a URL, for example when text or HTML content is loaded, the style and PDF steps
        // are skipped.
        if (TextUtils.isEmpty(this.currentUrl)) {
            return;
        }
        String titleBarStyle;
        // The first marker found decides the style, in this order: white, gray, transparent,
        // transparent status bar, then blue as the default. A URL with both navbarstyle=gray and
        // statusbarstyle=transparent gets gray. The round back-button backdrop is shown only for
        // transparent with showroundelfortransparent=true.
        if (this.currentUrl.toLowerCase().contains("navbarstyle=white")) {
            titleBarStyle = "white";
        } else if (this.currentUrl.toLowerCase().contains("navbarstyle=gray")) {
            titleBarStyle = "gray";
        } else if (this.currentUrl.toLowerCase().contains("navbarstyle=transparent")) {
            if (this.currentUrl.toLowerCase().contains("showroundelfortransparent=true")) {
                this.showRoundelForTransparent = true;
            }
            titleBarStyle = "transparent";
        } else if (this.currentUrl.toLowerCase().contains("statusbarstyle=transparent")) {
            titleBarStyle = "transparent_status_bar";
        } else {
            titleBarStyle = "blue";
        }
        if (this.navbarStyleEnabled) {
            setTitleBarStyle(titleBarStyle, false, this.changeNavbarContent);
        }
        // PDF handling comes after styling; for a PDF it sets the title to the url title or the
        // file name.
        handlePdfUrl(this.currentUrl);
        hideNavbarViews();
        applyAgingMode();
    }

    /**
     * Both request codes answer an address pick for a hybrid page: 65281 goes to the business
     * listener and 65282 to the hybrid tool listener. A cancelled pick or missing data passes null
     * so the page still gets an answer.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 65281) {
            if (this.businessEventListener != null) {
                if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                    this.businessEventListener.callbackAddressToHybrid(data.getData());
                } else {
                    this.businessEventListener.callbackAddressToHybrid(null);
                }
            }
        } else if (requestCode == 65282 && this.hyToolEventListener != null) {
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                this.hyToolEventListener.callbackAddressToHybrid(data.getData());
            } else {
                this.hyToolEventListener.callbackAddressToHybrid(null);
            }
        }
    }

    /**
     * Both orientations recompute the title width cap, because half the screen width changes after
     * rotation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.titleTextView.setMaxWidth(DeviceUtil.getScreenWidth() / 2);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.titleTextView.setMaxWidth(DeviceUtil.getScreenWidth() / 2);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConfigManager.getInstance();
        throw null;
    }

    /**
     * Builds the whole view tree, including the web view, and keeps the inflater in a field.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.layoutInflater = inflater;
        initRootView(inflater);
        return this.rootView;
    }

    /**
     * On the first resume, resumed is still true and the content loads. After onPause it is false,
     * so coming back only resumes the web view without reloading. When the low-memory path
     * destroyed the web view, it is recreated, shown with the loading view and loaded again.
     */
    @Override
    public void onResume() {
        if (this.webView != null) {
            if (this.resumed) {
                loadContent();
            }
            this.webView.onResume();
        } else if (this.webViewDestroyed) {
            createWebView();
            showLoadingView();
            loadContent();
            this.webViewDestroyed = false;
        }
        this.resumed = true;
        super.onResume();
    }

    /**
     * Clearing resumed here stops the next onResume from reloading and also lets the low-memory
     * broadcast tear the web view down.
     */
    @Override
    public void onPause() {
        if (this.webView != null) {
            this.webView.onPause();
        }
        this.resumed = false;
        notifyPageDisappear();
        super.onPause();
    }

    /**
     * The calendar listener is told while the web view still exists. The page is then removed from
     * H5PageManager, the memory monitor stops once no page is left, and the web view is released.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!(this.webView == null || this.webView.getCalendarEventListener() == null)) {
            this.webView.getCalendarEventListener().onActivityDestroyed();
        }
        if (this.fullScreenSetListener != null) {
            CtripStatusBarUtil.removeOnFullScreenSetListener(this.fullScreenSetListener);
        }
        H5PageManager.popH5PageFromList(this);
        if (H5PageManager.getPageListSize() == 0) {
            H5MemMonitorTimer.stopMemoryMonitor();
        }
        destroyWebView();
    }

    /**
     * Tells the page it appeared, hands it any pending data, and then re-attaches the web view
     * wrapper if the container was emptied.
     */
    @Override
    public void onStart() {
        super.onStart();
        notifyPageAppear();
        notifyDataReceived();
        showWebView();
        registerEventBus();
        LogUtil.e("-------fragment onStart");
    }

    /**
     * Dismisses the open dialog and cancels a pending JS dialog result so the page's script is not
     * left waiting while the fragment is hidden.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        if (this.pendingJsResult != null) {
            this.pendingJsResult.cancel();
            this.pendingJsResult = null;
        }
        unregisterEventBus();
    }

    /**
     * Fires c_global_back_event into the page and ignores the result. Errors, including a null web
     * view, are caught and logged, so back handling carries on.
     */
    public final void sendBackEvent() {
        try {
            JSONObject backEvent = new JSONObject();
            backEvent.put("tagname", "c_global_back_event");
            String js = UrlResultHolder.buildBridgeCallbackScript(backEvent);
            this.webView.asyncExcuteJS(js, new H5WebView.JsResultCallback() {
                @Override
                public void onResult(String value) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("error when send back event:", e.getMessage());
        }
    }

    /**
     * Matches the style name against the enum names without regard to case and recolours the bar.
     * White and gray show the bottom line, gray also shows the shadow, and blue hides both.
     * changeStatusBar controls the status bar colour only for these three; both transparent styles
     * always make the window transparent. Unknown names fall through to blue.
     */
    public void setTitleBarStyle(String titleBarStyle, boolean fromH5, boolean changeStatusBar) {
        H5TitleBarEnum whiteTitleBar = H5TitleBarEnum.WHITE_TITLE_BAR;
        if (StringUtil.equalsIgnoreCase(whiteTitleBar.getName(), titleBarStyle)) {
            this.titleBarEnum = whiteTitleBar;
            this.titleBarContainer.setBackgroundColor(whiteTitleBar.getBackgroundColor());
            this.backArrowIconFont.setTextColor(this.titleBarEnum.getIconColor());
            this.leftBackIconfont.setTextColor(this.titleBarEnum.getIconColor());
            // White and gray use the dark back-arrow image, and blue uses the white one.
            this.leftBackButton.setImageResource(DrawableIds.common_btn_black_back);
            this.titleTextView.setTextColor(this.titleBarEnum.getTitleColor());
            this.titleBottomLine.setBackgroundColor(this.titleBarEnum.getLineColor());
            this.titleBottomLine.setVisibility(View.VISIBLE);
            this.bottomShadow.setVisibility(View.GONE);
            if (changeStatusBar) {
                CtripStatusBarUtil.setStatusBarForWhiteTitleBar(getActivity());
            }
        } else if (StringUtil.equalsIgnoreCase(H5TitleBarEnum.GRAY_TITLE_BAR.getName(), titleBarStyle)) {
            H5TitleBarEnum grayTitleBar = H5TitleBarEnum.GRAY_TITLE_BAR;
            this.titleBarEnum = grayTitleBar;
            this.titleBarContainer.setBackgroundColor(grayTitleBar.getBackgroundColor());
            this.backArrowIconFont.setTextColor(this.titleBarEnum.getIconColor());
            this.leftBackIconfont.setTextColor(this.titleBarEnum.getIconColor());
            this.leftBackButton.setImageResource(DrawableIds.common_btn_black_back);
            this.titleTextView.setTextColor(this.titleBarEnum.getTitleColor());
            this.titleBottomLine.setVisibility(View.VISIBLE);
            this.titleBottomLine.setBackgroundColor(this.titleBarEnum.getLineColor());
            this.bottomShadow.setVisibility(View.VISIBLE);
            if (changeStatusBar) {
                CtripStatusBarUtil.setStatusBarForH5GrayThemeTitleBar(getActivity());
            }
        } else if (StringUtil.equalsIgnoreCase(H5TitleBarEnum.TRANSPARENT_TITLE_BAR.getName(), titleBarStyle)) {
            // The transparent style swaps the normal bar for the overlay bar and pads it by the
            // status bar height so its buttons sit below the status bar.
            H5TitleBarEnum transparentTitleBarEnum = H5TitleBarEnum.TRANSPARENT_TITLE_BAR;
            this.titleBarContainer.setVisibility(View.GONE);
            this.transparentTitleBar.setVisibility(View.VISIBLE);
            this.titleBarEnum = transparentTitleBarEnum;
            this.transparentTitleBar.setBackgroundColor(transparentTitleBarEnum.getBackgroundColor());
            this.transparentLeftBackIconfont.setTextColor(this.titleBarEnum.getIconColor());
            if (this.showRoundelForTransparent && this.leftRoundel != null) {
                this.leftRoundel.setVisibility(View.VISIBLE);
            }
            if (this.titleBarPaddingView != null) {
                ViewGroup.LayoutParams paddingLayoutParams = this.titleBarPaddingView.getLayoutParams();
                paddingLayoutParams.height = CtripStatusBarUtil.getStatusBarHeight(getActivity());
                this.titleBarPaddingView.setLayoutParams(paddingLayoutParams);
                this.titleBarPaddingView.setVisibility(View.VISIBLE);
            }
            CtripStatusBarUtil.setTransparentForWindow(getActivity());
        } else if (StringUtil.equalsIgnoreCase(H5TitleBarEnum.TRANSPARENT_STATUS_BAR.getName(), titleBarStyle)) {
            // Hides the title bar without showing the overlay bar, and leaves titleBarEnum
            // unchanged.
            this.titleBarContainer.setVisibility(View.GONE);
            CtripStatusBarUtil.setTransparentForWindow(getActivity());
        } else {
            H5TitleBarEnum blueTitleBar = this.titleBarEnum = H5TitleBarEnum.BLUE_TITLE_BAR;
            this.titleBarContainer.setBackgroundColor(blueTitleBar.getBackgroundColor());
            this.backArrowIconFont.setTextColor(this.titleBarEnum.getIconColor());
            this.leftBackIconfont.setTextColor(this.titleBarEnum.getIconColor());
            this.leftBackButton.setImageResource(DrawableIds.common_btn_white_back);
            this.titleTextView.setTextColor(this.titleBarEnum.getTitleColor());
            this.titleBottomLine.setVisibility(View.GONE);
            this.bottomShadow.setVisibility(View.GONE);
            if (changeStatusBar) {
                CtripStatusBarUtil.setStatusBarForBlueTitleBar(getActivity());
            }
        }
        // Share links get a share button tinted for the current bar; it shares the title text and
        // the current URL.
        if (isShareLink()) {
            this.rightBtnIconfont.setCode("\ue020");
            this.rightBtnIconfont.setTextColor(getTitleBarEnum().getIconColor());
            this.rightBtnIconfont.setVisibility(View.VISIBLE);
            this.rightBtnIconfont.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareManager.getInstance().share(H5Fragment.this.getActivity(), H5Fragment.this.titleTextView.getText().toString(), "", H5Fragment.this.getCurrentUrl(), "");
                }
            });
        }
    }

    /**
     * Applies only to white and gray bars; other styles ignore the call. The background colour is
     * used only for gray, on the shadow backdrop.
     */
    public void setTitleBarColorStyle(boolean shouldShowBottomLineAndArrowBackground, boolean shouldShowBottomShadow, int titleBarBackgroundColor) {
        if (this.titleBarEnum == H5TitleBarEnum.WHITE_TITLE_BAR) {
            this.titleBottomLine.setVisibility(shouldShowBottomLineAndArrowBackground ? View.VISIBLE : View.GONE);
        }
        if (this.titleBarEnum == H5TitleBarEnum.GRAY_TITLE_BAR) {
            this.titleBottomLine.setVisibility(shouldShowBottomLineAndArrowBackground ? View.VISIBLE : View.GONE);
            this.bottomShadow.setVisibility(shouldShowBottomShadow ? View.VISIBLE : View.GONE);
            this.titleShadowBg.setBackgroundColor(titleBarBackgroundColor);
        }
    }

    public void setNavEventListener(H5NavEventListener navEventListener2) {
        this.navEventListener = navEventListener2;
    }

    /**
     * Unregisters first and ignores the error when nothing was registered, so the call made by
     * every loadContent keeps a single registration. Registration failures are swallowed as well.
     */
    public final void registerReceivers() {
        IntentFilter statusBarHeightFilter = new IntentFilter();
        statusBarHeightFilter.addAction("update web view");
        statusBarHeightFilter.addAction("TAG_UPDATE_NATIVE_PAGE");
        statusBarHeightFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        statusBarHeightFilter.addAction("APP_LOW_MEMORY_WARNING");
        try {
            getActivity().unregisterReceiver(this.broadcastReceiver);
            LogUtil.d("ZZ", "unregisterReceiver broadcastReceiver ");
        } catch (Exception e) {
        }
        try {
            // Apps targeting API 34 or later on Android 14 or later must pass an export flag for
            // runtime receivers.
            if (Build.VERSION.SDK_INT < 34 || getActivity().getApplicationInfo().targetSdkVersion < 34) {
                getActivity().registerReceiver(this.broadcastReceiver, statusBarHeightFilter);
            } else {
                getActivity().registerReceiver(this.broadcastReceiver, statusBarHeightFilter, Context.RECEIVER_NOT_EXPORTED);
            }
            LogUtil.d("ZZ", "registerReceiver broadcastReceiver ");
        } catch (Exception e2) {
        }
    }

    public final void registerEventBus() {
        CtripEventBus.register(this);
    }

    public final void unregisterEventBus() {
        CtripEventBus.unregister(this);
    }

    /**
     * Returns early when the home module says to return immediately, or when more than one
     * activity is running or on the stack. Only when this page is the last one does it go on to
     * the second block. A failed check, including a null answer that cannot be unboxed, also leads
     * to the second block.
     */
    public final void wakeupHome() {
        try {
            boolean returnImmediately = (Boolean) Bus.callData(getContext(), "home/get_returnImmediately");
            LogUtil.e("wakeupHomeIfNeed:" + returnImmediately);
            if (returnImmediately) {
                return;
            }
            if (FoundationContextHolder.getActivityCount() > 1) {
                return;
            }
            ArrayList<String> activityStackList = ActivityStack.getActivityStackList();
            if (activityStackList != null && activityStackList.size() > 1) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            AppConfigManager.getInstance();
            throw null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the bakurl query parameter of currentUrl and Base64-decodes it into a string with the
     * platform default charset; a missing parameter gives an empty string. Malformed Base64 makes
     * the decode throw IllegalArgumentException to the caller.
     */
    public String getBakUrl() {
        String encodeStr = PathUtil.getQueryParam("bakurl", this.currentUrl);
        if (TextUtils.isEmpty(encodeStr)) {
            return "";
        }
        return new String(Base64.decode(encodeStr, Base64.NO_WRAP));
    }

    /**
     * Saves the incoming URL in lastUrl, then adds the from flag through the URL utility unless
     * the config says the URL already carries it.
     */
    public void appendFromFlag() {
        this.lastUrl = this.currentUrl;
        if (needAppendFromFlag(this.currentUrl)) {
            this.currentUrl = CtripURLUtil.addFromFlagForURL(this.currentUrl);
        }
    }

    /**
     * Turns the right text button into an open-in-browser action and sets currentUrl to the URL
     * without isDefaultBrowserOpen. The system ACTION_VIEW intent gets FLAG_ACTIVITY_NEW_TASK, and
     * failures such as no app to handle it are only logged.
     */
    public final void showOpenInBrowser(final String originUrl) {
        if (TextUtils.isEmpty(originUrl)) {
            return;
        }
        final String newUrl = stripDefaultBrowserParam(originUrl);
        this.rightNavTextView2.setVisibility(View.VISIBLE);
        this.rightNavTextView2.setText("浏览器打开");
        this.rightNavTextView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!FastClickChecker.isFastClick()) {
                        Uri uri = Uri.parse(newUrl);
                        Intent i = new Intent("android.intent.action.VIEW", uri);
                        i.setFlags(i.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
                        H5Fragment.this.startActivity(i);
                    }
                } catch (Exception e) {
                    LogUtil.e(H5Fragment.TAG, "openUrlWithDefaultBrowser exception", e);
                }
            }
        });
        this.currentUrl = newUrl;
    }

    /**
     * Clears any error and shows loading. Tips from the LOADING_TIPS argument are used once and
     * then cleared, so a later refresh shows the default text; without tips, xlg builds show the
     * URL instead.
     */
    @Override
    public void showLoadingView() {
        LogUtil.e("show loading view invoked........");
        Map<String, Object> tags = new HashMap<>();
        tags.put("pageCode", "");
        UBTLogUtil.logDevTrace("dev_loadingview_show", tags);
        if (this.ctripLoadingLayout != null) {
            this.ctripLoadingLayout.hideError();
            this.ctripLoadingLayout.showLoading();
            if (StringUtil.emptyOrNull(this.loadingTips)) {
                if (LogUtil.xlgEnabled()) {
                    this.ctripLoadingLayout.setTipsDescript("测试【不是Bug】,URL:" + this.currentUrl);
                }
            } else {
                this.ctripLoadingLayout.setTipsDescript(this.loadingTips);
                this.loadingTips = "";
            }
        }
    }

    /**
     * Once the page is up, applies the orientation the URL asks for. A URL with orientation=
     * follows the sensor when PathUtil reads it as landscape and is otherwise locked to portrait,
     * and URLs without the marker keep the current setting. The floating back arrow shown during
     * loading is hidden.
     */
    @Override
    public void hideLoadingView() {
        if (!(getActivity() == null || getActivity().isFinishing())) {
            if (this.currentUrl != null && this.currentUrl.contains("orientation=")) {
                if (PathUtil.isLandscapeUrl(this.currentUrl)) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                } else {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        }
        LogUtil.e("hide loading view invoked........");
        if (this.ctripLoadingLayout != null) {
            this.ctripLoadingLayout.hideLoading();
        }
        this.backArrow2.setVisibility(View.GONE);
    }

    public void removeFullScreenListener() {
        CtripStatusBarUtil.removeOnFullScreenSetListener(this.fullScreenSetListener);
    }

    /**
     * Detaches the web view wrapper; onStart's showWebView adds it back when the container is
     * empty.
     */
    public void clearWebViewContainer() {
        if (this.webViewContainer != null) {
            this.webViewContainer.removeAllViews();
        }
    }

    /**
     * Sends the pending bridge data object from UrlResultHolder with the page name, then clears it
     * so the data is delivered only once.
     */
    public void notifyDataReceived() {
        if (this.webView != null && this.webView.isBridgeSupport) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("pageName", this.pageName);
                jsonObject.put("data", UrlResultHolder.getJsBridgeObject());
                UrlResultHolder.setJsBridgeObject("");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                if (this.webView != null) {
                    this.webView.callBackToH5("web_view_did_onReceiveData", jsonObject);
                }
            } catch (Exception e2) {
                LogUtil.d(e2.getMessage(), (Throwable) e2);
            }
        }
    }

    /**
     * Unregisters the receiver and the event bus, clears and detaches the web view and drops the
     * references. webViewDestroyed then tells onResume to rebuild and tells showWebView not to
     * re-attach.
     */
    public final void destroyWebView() {
        try {
            this.activity.unregisterReceiver(this.broadcastReceiver);
            unregisterEventBus();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.webView != null) {
            this.webView.clear();
            this.webViewContainer.removeAllViews();
            this.webView = null;
        }
        if (this.mainHandler != null) {
            this.mainHandler = null;
        }
        this.webViewDestroyed = true;
        LogUtil.d("ZZ", "Fragment destroyWebView ");
    }

    /**
     * As well as deciding, it marks FCP as an empty ext param on this activity's page watch entry.
     * It returns true when the host activity class carries KeepAnnotation, or when the URL
     * contains disableAutoCheckRender=1 exactly; a null URL gives false.
     */
    public boolean shouldDisableAutoRender() {
        WatchEntry watchEntry;
        if (getActivity() != null && (watchEntry = PageWatchManager.getInstance().getPageInfo(getActivity())) != null) {
            Map<String, String> startedAsync = new HashMap<>();
            startedAsync.put("FCP", "");
            if (watchEntry.getExtParams() != null) {
                watchEntry.getExtParams().putAll(startedAsync);
            } else {
                watchEntry.mergeExtParams(startedAsync);
            }
        }
        if (getActivity() != null && getActivity().getClass().isAnnotationPresent(KeepAnnotation.class)) {
            return true;
        }
        if (this.currentUrl == null) {
            return false;
        }
        return this.currentUrl.contains("disableAutoCheckRender=1");
    }

    /**
     * Also registers this fragment in H5PageManager under the name; onDestroy removes it, and the
     * page list size is what stops the memory monitor.
     */
    public void setPageName(String pageName) {
        this.pageName = pageName;
        H5PageManager.pushH5PageToList(pageName, this);
    }

    /**
     * Uses the event bus's default thread mode, so it runs on the posting thread.
     */
    @Subscribe
    public void onEvent(UnreadMsgEvent unreadMsgEvent) {
        LogUtil.d(TAG, "UnreadMsgEvent");
        notifyUnreadChanged(unreadMsgEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFocusEvent(FocusEvent event) {
        if (event != null && event.focused) {
            if (this.webView != null) {
                this.webView.requestFocus();
            }
        }
    }

    /**
     * Removes isDefaultBrowserOpen=1 before the URL is opened. In the middle, the following & goes
     * too, so a?isDefaultBrowserOpen=1&x=1 becomes a?x=1. At the end, a?x=1&isDefaultBrowserOpen=1
     * becomes a?x=1&, and the trailing & is then trimmed to give a?x=1.
     */
    public final String stripDefaultBrowserParam(String url) {
        if (!isDefaultBrowserOpen(url)) {
            return url;
        }
        try {
            String deleteStr = "isDefaultBrowserOpen=1";
            if (!url.endsWith("isDefaultBrowserOpen=1")) {
                deleteStr = deleteStr + "&";
            }
            url = url.replace(deleteStr, "");
            // Also trims a dangling ?, so a?isDefaultBrowserOpen=1 becomes a. URLs flagged only
            // through the bundle come back unchanged apart from this trim.
            if (url.endsWith("&") || url.endsWith("?")) {
                url = url.substring(0, url.length() - 1);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "deleteDefaultBrowserOpenInLoadUrl exception", e);
        }
        return url;
    }

    /**
     * True when the top activity's class name contains H5Container; a null name gives false.
     */
    public static boolean isH5ContainerActivity(Activity activity) {
        String topActivityName = AppVersionUtil.getTopActivityClassName(activity);
        return topActivityName != null && topActivityName.contains("H5Container");
    }

    /**
     * In the aging accessibility mode, the title is limited to one line, 600 pixels wide, at 30
     * dp.
     */
    public final void applyAgingMode() {
        if (!FoundationLibConfig.getBaseInfoProvider().getAgingAccessibleMode()) {
            return;
        }
        this.titleTextView.setMaxWidth(600);
        this.titleTextView.setMaxLines(1);
        this.titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30.0f);
    }

    /**
     * For menu item 4103, builds the all-orders page URL with a from marker that depends on the
     * network state. If it equals lastUrl, the page reloads in place and the item is consumed;
     * otherwise the framework handles it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item != null && item.getItemId() == 4103) {
            String orderUrl = PathUtil.getModuleUrl("myctrip") + "index.html";
            if (NetworkStateUtil.checkNetworkState()) {
                orderUrl = orderUrl + "#orders/allorders?from=native_myctrip";
            } else {
                orderUrl = orderUrl + "#orders/allorders?from=offline";
            }
            if (!StringUtil.emptyOrNull(orderUrl) && orderUrl.equals(this.lastUrl)) {
                if (this.webView != null) {
                    this.webView.reload();
                }
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Known dialog tags are forwarded to the web view's dialog handler and other tags are ignored;
     * md5_check_fail is forwarded the same way in its own branch.
     */
    @Override
    public void onPositiveBtnClick(String dialogTag) {
        if (!StringUtil.emptyOrNull(dialogTag)) {
            if (dialogTag.equalsIgnoreCase("update_version_dialog") || dialogTag.equalsIgnoreCase("H5UtilPlugin_go_weixin") || dialogTag.equalsIgnoreCase("PDF_error_go_systembrowse") || dialogTag.equalsIgnoreCase("H5UtilPlugin_NetWork_Unconnect") || dialogTag.equalsIgnoreCase("FORCE_UPDATE_TAG") || dialogTag.equalsIgnoreCase("NEW_VERSION_ZERO_TAG")) {
                if (this.dialogFragmentEventHandler != null) {
                    this.dialogFragmentEventHandler.onPositiveBtnClick(dialogTag);
                }
            } else if (dialogTag.equalsIgnoreCase("md5_check_fail")) {
                if (this.dialogFragmentEventHandler != null) {
                    this.dialogFragmentEventHandler.onPositiveBtnClick(dialogTag);
                }
            }
        }
    }

    /**
     * Only these four tags get a negative-button callback; all other tags are ignored.
     */
    @Override
    public void onNegtiveBtnClick(String dialogTag) {
        if (!StringUtil.emptyOrNull(dialogTag) && (dialogTag.equalsIgnoreCase("H5UtilPlugin_go_weixin") || dialogTag.equalsIgnoreCase("FORCE_UPDATE_TAG") || dialogTag.equalsIgnoreCase("update_version_dialog") || dialogTag.equalsIgnoreCase("PDF_error_go_systembrowse"))) {
            if (this.dialogFragmentEventHandler != null) {
                this.dialogFragmentEventHandler.onNegtiveBtnClick(dialogTag);
            }
        }
    }

    /**
     * Passes the results, together with permissionListener, to PermissionsDispatcher.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsDispatcher.onRequestPermissionsResult(requestCode, permissions, grantResults, this.permissionListener);
    }

    /**
     * Re-adds the wrapper only when the container is empty, a wrapper exists and the web view was
     * not destroyed, so calling it on every onStart never adds it twice.
     */
    public void showWebView() {
        if (this.webViewContainer != null && this.webViewContainer.getChildCount() == 0 && this.historyPullLayout != null && !this.webViewDestroyed) {
            LinearLayout.LayoutParams webViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.webViewContainer.addView(this.historyPullLayout, webViewLayoutParams);
            LogUtil.e("-------showWebView-----");
        }
    }

    /**
     * Builds a new web view wrapped in a HistoryPullLayout and attaches it when the container
     * already exists. The full-screen listener is created once and reused; 200 ms after each
     * full-screen change it invalidates and relayouts the root view on the UI thread. onDestroy
     * removes it.
     */
    public void createWebView() {
        this.webView = new H5WebView(getContext());
        LinearLayout.LayoutParams webViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.historyPullLayout = new HistoryPullLayout(getContext());
        this.historyPullLayout.setContentView(this.webView);
        if (this.webViewContainer != null) {
            this.webViewContainer.addView(this.historyPullLayout, webViewLayoutParams);
        }
        if (this.fullScreenSetListener == null) {
            this.fullScreenSetListener = new OnFullScreenSetListener() {
                @Override
                public void onFullScreenSet() {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (H5Fragment.this.rootView != null) {
                                H5Fragment.this.rootView.postInvalidate();
                                H5Fragment.this.rootView.requestLayout();
                            }
                        }
                    }, 200L);
                }

                @Override
                public void onFullScreenExit() {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (H5Fragment.this.rootView != null) {
                                H5Fragment.this.rootView.postInvalidate();
                                H5Fragment.this.rootView.requestLayout();
                            }
                        }
                    }, 200L);
                }
            };
        }
        CtripStatusBarUtil.addOnFullScreenSetListener(this.fullScreenSetListener);
    }

    /**
     * Deletes the file d.x from the external app directory when external storage is mounted; a
     * missing file is skipped.
     */
    public final void deleteTempFileInstance() {
        if (Environment.getExternalStorageState().equals("mounted")) {
            String tempFilePath = FileUtil.getExternalDir().getAbsolutePath() + "/";
            File tempFile = new File(tempFilePath, "d.x");
            if (tempFile.exists()) {
                tempFile.delete();
            }
        }
    }

}
