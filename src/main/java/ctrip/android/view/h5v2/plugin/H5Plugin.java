/*
 * Base class for JavaScript-bridge plugins in an H5 page. setAttachedView records whichever host
 * the plugin is bound to (an H5Fragment, a plain Fragment, an H5WebView or an Activity) and then
 * calls init, so overrides see those fields already set. callBackToH5 lets a few "home" tag names
 * open the app home URL instead of calling back into JS. Otherwise it routes the callback through
 * the fragment's web view, or else mWebView. permissionIsGranted checks plugin and API names
 * against H5WhitelistManager using the current load and location URLs, preferring the fragment's
 * values over the attached web view's.
 */
package ctrip.android.view.h5v2.plugin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.env.Env;
import ctrip.android.basebusiness.eventbus.CtripEventBus;
import ctrip.android.view.h5.view.H5SourceEnum;
import ctrip.android.view.h5v2.view.H5BaseWebView;
import ctrip.android.view.h5v2.view.H5Fragment;
import ctrip.android.view.h5v2.view.H5WebView;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppConfigManager;
import unnamed.H5ConsoleUtils;
import unnamed.H5Util;
import unnamed.H5WhitelistManager;

/**
 * h5插件基类:
 */
public class H5Plugin {
    /**
     * The context is taken from FoundationContextHolder, so mContext is usable even before any
     * host is attached.
     */
    public H5Plugin() {
        mContext = FoundationContextHolder.getContext();
    }

    /**
     * Attach View在{@link #init(H5WebView)}之前调用,{@link #init(H5WebView)} 时能够得到
     * 正确的h5Activity 或者 h5Fragment实例
     *
     * @param view
     */
    public void setAttachedView(Object view, H5WebView h5WebView) {
        // A null host leaves every host field unchanged and skips init entirely.
        if (view == null) {
            return;
        }
        // Only the first matching branch runs, in this order. In the H5Fragment branch mWebView is
        // not set; later code reaches that web view through h5Fragment.webView instead.
        if (view instanceof H5Fragment) {
            h5Fragment = (H5Fragment) view;
            parentActivity = h5Fragment.getActivity();
            if (parentActivity instanceof CtripBaseActivity) {
                h5Activity = (CtripBaseActivity) parentActivity;
            }
        } else if (view instanceof H5WebView) {
            // The view itself is stored as the web view; the h5WebView argument is still passed to
            // init below.
            mWebView = (H5WebView) view;
        } else if (view instanceof Fragment) {
            mfragment = (Fragment) view;
            // A null h5WebView keeps any mWebView set earlier.
            if (h5WebView != null) {
                mWebView = h5WebView;
            }
            parentActivity = mfragment.getActivity();
            if (parentActivity instanceof CtripBaseActivity) {
                h5Activity = (CtripBaseActivity) parentActivity;
            }
        } else if (view instanceof CtripBaseActivity) {
            // The same instance fills both activity fields, while mWebView is overwritten even
            // when h5WebView is null.
            parentActivity = h5Activity = (CtripBaseActivity) view;
            mWebView = h5WebView;
        } else if (view instanceof Activity) {
            parentActivity = (Activity) view;
            mWebView = h5WebView;
        }
        // init runs only after the fields above are assigned, so an override can read h5Activity,
        // h5Fragment or mWebView.
        init(h5WebView);
    }

    /**
     * 初始化插件方法的时候从这里拿h5Activity对象.
     *
     * @param webView
     */
    public void init(H5WebView webView) {
    }

    /**
     * 父view: 这里特指{@link ctrip.android.view.h5v2.view.H5Fragment}
     */
    protected H5Fragment h5Fragment;
    /**
     * 父CtripBaseActivity
     */
    @Deprecated
    protected CtripBaseActivity h5Activity;
    protected Activity parentActivity;
    protected Fragment mfragment;
    /**
     * attach WebView
     */
    protected H5WebView mWebView;

    protected Handler mHandler = new Handler(Looper.getMainLooper());
    protected Context mContext;
    /**
     * Nothing in this class assigns it, so getUrlCommand returns null unless a subclass sets it.
     */
    protected H5URLCommand urlCommand;

    public H5URLCommand getUrlCommand() {
        return this.urlCommand;
    }

    /**
     * handleDefaultActionForTagName compares incoming tags with these names case-insensitively, so
     * "HOME" also counts.
     */
    protected static final String kHomeTagName = "home";
    protected static final String kHomeTextTagName = "home_text";
    protected static final String kMoreHomeTagName = "more_home";

    protected static final String kSearchTextTagName = "search_text";
    protected static final String kSearchTagName = "search";
    protected static final String kCallTagName = "call";
    protected static final String kCallTextTagName = "call_text";

    /**
     * Returns true when no JS callback should be made: either the tag is null or empty, or it is
     * one of the three home tags.
     */
    private boolean handleDefaultActionForTagName(String callbackTagName) {
        if (StringUtil.emptyOrNull(callbackTagName)) {
            return true;
        }
        if (callbackTagName.equalsIgnoreCase(kHomeTagName) || callbackTagName.equalsIgnoreCase(kHomeTextTagName) || callbackTagName.equalsIgnoreCase(kMoreHomeTagName)) {
            // The app home URL is opened first. The activity is then finished only if the host is
            // a CtripBaseActivity; a host known only as a plain Activity stays open.
            AppConfigManager.getUrlHandler().openUrl("ctrip://wireless/");
            if (h5Activity != null) {
                h5Activity.finish();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * h5 回调
     *
     * @param callBackTagName
     * @param jsonData
     */
    public void callBackToH5(String callBackTagName, Object jsonData) {

        // The fragment's web view takes precedence over mWebView. If neither exists, the callback
        // is dropped without error. The callback name is passed as null here.
        if (!handleDefaultActionForTagName(callBackTagName)) {
            if (h5Fragment != null && h5Fragment.webView != null) {
                h5Fragment.webView.getLoadJsHolder().invokeCallback(callBackTagName, null, jsonData, "plugin");
            } else if (mWebView != null) {
                mWebView.getLoadJsHolder().invokeCallback(callBackTagName, null, jsonData, "plugin");
            }
        }
    }

    /**
     * Routing is the same as the two-argument overload, but an explicit callback name is
     * forwarded.
     */
    public void callBackToH5(String callBackTagName, String callBackName, Object jsonData) {
        if (!handleDefaultActionForTagName(callBackTagName)) {
            if (h5Fragment != null && h5Fragment.webView != null) {
                h5Fragment.webView.getLoadJsHolder().invokeCallback(callBackTagName, callBackName, jsonData, "plugin");
            } else if (mWebView != null) {
                mWebView.getLoadJsHolder().invokeCallback(callBackTagName, callBackName, jsonData, "plugin");
            }
        }
    }

    public String TAG = "";

    public void writeLog(String message) {
        // Output happens only in a test environment or with xlg logging on, and only when hosted
        // by an H5Fragment that has a web view.
        if (Env.isTestEnv() || LogUtil.xlgEnabled()) {
            if (h5Fragment != null && h5Fragment.webView != null) {
                H5ConsoleUtils.logInfo("参数:" + message);
            }
        }
    }

    /**
     * Unregisters this plugin from CtripEventBus.
     */
    public void clear() {
        CtripEventBus.unregister(this);
    }

    /**
     * The fragment's location URL wins. If it is null or empty, the web view's URL is used
     * instead. The initial "" is returned only when there is no H5Fragment and no mWebView.
     */
    public String getCurrentLocationUrl() {
        String result = "";

        if (h5Fragment != null) {
            result = h5Fragment.getLocationUrl();
        }

        if (TextUtils.isEmpty(result)) {
            if (mWebView != null) {
                result = mWebView.getCurrentLocationURL();
            }
        }

        return result;
    }

    /**
     * Uses the same fallback order as getCurrentLocationUrl, but reads load URLs instead of
     * location URLs.
     */
    public String getCurrentLoadUrl() {
        String result = "";

        if (h5Fragment != null) {
            result = h5Fragment.getUrl();
        }

        if (TextUtils.isEmpty(result)) {
            if (mWebView != null) {
                result = mWebView.getCurrentLoadURL();
            }
        }

        return result;
    }

    /**
     * 业务方重写各自权限的策略
     *
     * @param plugin
     * @param api
     * @return boolean true 权限校验通过(默认无权限校验); false 权限校验失败
     */
    public boolean permissionIsGranted(String plugin, String api) {
        //默认无权限限制
        if (TextUtils.isEmpty(plugin) || TextUtils.isEmpty(api)) {
            // A missing plugin or API name bypasses the check and is granted.
            return true;
        }
        // A disabled whitelist grants every API.
        if (H5WhitelistManager.getInstance().isDisabled()) {
            return true;
        }

        //需要代理的 webview 默认放行
        if (h5Fragment != null && h5Fragment.webView != null) {
            // Web views that use the proxy strategy always get sendRequestByProxy. This shortcut
            // applies only when hosted by an H5Fragment.
            if (h5Fragment.webView.enableProxyStrategy() && "sendRequestByProxy".equals(api)) {
                return true;
            }
        }

        String currentLoadUrl = getCurrentLoadUrl();
        String currentLocationUrl = getCurrentLocationUrl();
        // Native is the fallback source when no web view is attached.
        H5SourceEnum sourceEnum = H5SourceEnum.Native;
        if (h5Fragment != null && h5Fragment.webView != null) {
            sourceEnum = h5Fragment.webView.getH5SourceEnum();
        } else if (mWebView != null) {
            sourceEnum = mWebView.getH5SourceEnum();
        }

        // The whitelist key joins both names with a dash; for example, plugin "Screen_a" and api
        // "resetScreenBrightness" give "Screen_a-resetScreenBrightness".
        String apiName = plugin + "-" + api;
        boolean hasPermission;
        String type;
        // For intercepted URLs, an allowed API returns at once with no trace, and a denial is
        // traced as hitBlacklist. For other URLs, the whitelist result is traced as
        // dependWhiteList whether it grants or denies.
        if (H5Util.shouldInterceptUrl(currentLoadUrl, currentLocationUrl, sourceEnum)) {
            hasPermission = H5WhitelistManager.getInstance().isAllowedForTrip(currentLoadUrl, apiName);
            if (hasPermission) {
                return true;
            }
            type = "hitBlacklist";
        } else {
            hasPermission = H5WhitelistManager.getInstance().hasApiPermission(currentLoadUrl, apiName);
            type = "dependWhiteList";
        }
        Map<String, String> newUBTMap = new HashMap<>();
        newUBTMap.put("currentLoadUrl", currentLoadUrl);
        newUBTMap.put("currentLocationUrl", currentLocationUrl);
        newUBTMap.put("api_tag", plugin);
        newUBTMap.put("api_name", api);
        newUBTMap.put("type", type);
        // The boolean is logged as the string "true" or "false".
        newUBTMap.put("hasPermission", hasPermission + "");
        UBTLogUtil.logDevTrace("app_h5_url_HasH5ApiPermission", newUBTMap);
        return hasPermission;
    }

    @Override
    public String toString() {
        // Returns the simple class name, for example "H5ScreenPlugin".
        return this.getClass().getSimpleName();
    }

    //------------------------------权限请求用的requestCode-----------------------------------//
    public static final int REQUEST_CODE_LOCATE = 0x01;
    /**
     * These request codes identify runtime permission prompts. They are hexadecimal, so
     * REQUEST_CODE_HY_READ_PHONE_STATE is 16, not 10, and all eleven values differ.
     */
    public static final int REQUEST_CODE_CAMERA = 0x02;
    public static final int REQUEST_CODE_READ_PHONE_STATE = 0x03;
    public static final int REQUEST_CODE_READ_CONTACT = 0x05;
    public static final int REQUEST_CODE_CALL_PHONE = 0x06;
    public static final int REQUEST_CODE_WRITE_CALENDAR = 0x07;
    public static final int REQUEST_CODE_HY_CAMERA = 0x08;
    public static final int REQUEST_CODE_HY_READ_CONTACT = 0x09;
    public static final int REQUEST_CODE_HY_READ_PHONE_STATE = 0x10;
    public static final int REQUEST_CODE_HY_LOCATE = 0x11;
    public static final int REQUEST_CODE_LIVE_NESS_CAMERA = 0x12;
}
