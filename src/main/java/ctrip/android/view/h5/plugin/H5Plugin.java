/*
 * Base class for H5 bridge plugins that sends results back to a page's web view, and that routes
 * home-page tags to the app's home screen instead. A plugin gets its host from one of the
 * constructors or from setAttachedView. Each host slot is filled only by that route, so several
 * may stay null. callBackToH5 first lets handleDefaultActionForTagName consume the tag, then
 * prefers the H5Fragment's web view over a directly attached H5WebView. The shared main-thread
 * Handler lets subclasses move work from JavaScript bridge threads onto the UI thread.
 */
package ctrip.android.view.h5.plugin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.env.Env;
import ctrip.android.basebusiness.eventbus.CtripEventBus;
import ctrip.android.view.h5.view.H5Fragment;
import ctrip.android.view.h5.view.H5WebView;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;

import unnamed.AppConfigManager;

// H5Plugin的基类。其他Plugin可继承。封装一些通用业务
public class H5Plugin {
    public static final int REQUEST_CODE_LOCATE = 1;
    public static final int REQUEST_CODE_CAMERA = 2;
    public static final int REQUEST_CODE_READ_PHONE_STATE = 3;
    public static final int REQUEST_CODE_READ_CONTACT = 5;
    public static final int REQUEST_CODE_CALL_PHONE = 6;
    public static final int REQUEST_CODE_WRITE_CALENDAR = 7;
    public static final int REQUEST_CODE_HY_CAMERA = 8;
    public static final int REQUEST_CODE_HY_READ_CONTACT = 9;
    public static final int REQUEST_CODE_HY_READ_PHONE_STATE = 16;
    public static final int REQUEST_CODE_HY_LOCATE = 17;
    public static final int REQUEST_CODE_LIVE_NESS_CAMERA  = 18;


    public String TAG = "";
    protected CtripBaseActivity h5Activity;
    protected Handler mHandler;
    protected Fragment mfragment;
    protected H5Fragment h5Fragment;
    protected Context mContext;
    protected H5URLCommand urlCommand;
    protected H5WebView mWebView;

    protected static final String kCallTagName = "call";
    protected static final String kCallTextTagName = "call_text";
    protected static final String kSearchTagName = "search";
    protected static final String kSearchTextTagName = "search_text";
    protected static final String kMoreHomeTagName = "more_home";
    protected static final String kHomeTagName = "home";
    protected static final String kHomeTextTagName = "home_text";

    // 处理本地定义的业务相关TagName
    private boolean handleDefaultActionForTagName(String tagName) {
        // A null or empty tag counts as handled, so callBackToH5 silently drops such callbacks.
        if (StringUtil.emptyOrNull(tagName)) return true;
        // The match ignores case, so "HOME_TEXT" and "More_Home" both take this branch and no
        // callback reaches the page.
        if (tagName.equalsIgnoreCase(kHomeTagName) || tagName
                .equalsIgnoreCase(kHomeTextTagName) || tagName.equalsIgnoreCase(kMoreHomeTagName)) {
            // as h5v2's H5Plugin does: the home page opens and the container closes
            AppConfigManager.getUrlHandler().openUrl("ctrip://wireless/");
            if (h5Activity != null) {
                h5Activity.finish();
            }
            return true;
        }
        return false;
    }

    public H5Plugin() {
        // Bound to the main looper, so anything posted here runs on the UI thread whatever thread
        // created the plugin.
        mHandler = new Handler(Looper.getMainLooper());
        mContext = FoundationContextHolder.getContext();
    }

    public H5Plugin(H5Fragment fragment) {
        this();
        this.h5Fragment = fragment;
        // The host activity must be a CtripBaseActivity or the cast throws; a detached fragment
        // gives null, which leaves h5Activity unset.
        h5Activity = (CtripBaseActivity) fragment.getActivity();
    }

    public H5Plugin(Fragment fragment) {
        this();
        mfragment = fragment;
        h5Activity = (CtripBaseActivity) fragment.getActivity();
    }

    public H5Plugin(H5WebView webView) {
        this();
        // No activity is known on this route, so home tags only open the home URL and finish
        // nothing.
        this.mWebView = webView;
    }

    public void init(H5WebView webView) {
    }

    public void init(H5Fragment fragment) {

    }

    // 回调H5
    public void callBackToH5(String tagName, Object value) {
        if (this.handleDefaultActionForTagName(tagName)) return;
        // The fragment's web view wins when both it and mWebView are set; with neither, the value
        // is dropped without error.
        if (this.h5Fragment != null && this.h5Fragment.webView != null) {
            this.h5Fragment.webView.callBackToH5(tagName, value);
        } else if (this.mWebView != null) {
            this.mWebView.callBackToH5(tagName, value);
        }
    }

    // 回调H5
    public void callBackToH5(String tagName, String subTag, Object value) {
        // Same routing as the two-argument overload, with subTag passed through unchanged.
        if (this.handleDefaultActionForTagName(tagName)) return;
        if (this.h5Fragment != null && this.h5Fragment.webView != null) {
            this.h5Fragment.webView.callBackToH5(tagName, subTag, value);
        } else if (this.mWebView != null) {
            this.mWebView.callBackToH5(tagName, subTag, value);
        }
    }

    public H5URLCommand getUrlCommand() {
        return this.urlCommand;
    }

    // 获取権限
    public boolean permissionIsGranted(String permission, String permissionDes) {
        // Returns true for every permission and description without checking anything.
        return true;
    }

    public void setAttachedView(Object attachedView, H5WebView webView) {
        // A null view changes nothing, and only the first matching instanceof branch runs.
        if (attachedView != null) {
            if (attachedView instanceof H5Fragment) {
                h5Fragment = (H5Fragment) attachedView;
                h5Activity = (CtripBaseActivity) h5Fragment.getActivity();
            } else if (attachedView instanceof H5WebView) {
                mWebView = (H5WebView) attachedView;
            } else if (attachedView instanceof Fragment) {
                mfragment = (Fragment) attachedView;
                // For a plain Fragment a null webView keeps any earlier mWebView, unlike the
                // activity branch, which overwrites it even with null.
                if (webView != null) {
                    mWebView = webView;
                }
                h5Activity = (CtripBaseActivity) mfragment.getActivity();
            } else if (attachedView instanceof CtripBaseActivity) {
                h5Activity = (CtripBaseActivity) attachedView;
                mWebView = webView;
            }
        }
    }

    public void clear() {
        // Subclasses that register with the event bus rely on this to unregister when the host is
        // torn down.
        CtripEventBus.unregister(this);
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }

    public void writeLog(final String param) {
        // Logging happens only in a test environment or when xlg logging is on, otherwise the call
        // does nothing.
        if (Env.isTestEnv() || LogUtil.xlgEnabled()) {
            if (this.mHandler != null) {
                this.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked inside the posted task, so a fragment detached between post and
                        // run just skips the log.
                        if (h5Fragment != null && h5Fragment.webView != null) {
                            h5Fragment.webView.writeLog("参数:" + param);
                        }
                    }
                });
            }
        }
    }

}
