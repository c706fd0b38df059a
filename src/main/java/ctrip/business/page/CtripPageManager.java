/*
 * Keeps a process-wide registry that maps a page name to how that page wants to be told it was
 * popped, and dispatches pop results through it. Callers register a page with one of the add
 * methods. A later popPageWithCallback for that name picks its branch from whichever field of the
 * PageCallbackParam is set: a JavaScript callback in a hybrid web view, an event on the React
 * Native bus, or a Java OnPopPageCallback. Each add replaces any earlier entry for the same name,
 * so a page holds one kind of callback at a time, and removePageCallback drops it.
 */
package ctrip.business.page;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.facebook.react.bridge.WritableNativeMap;

import ctrip.android.basebusiness.activity.ActivityStack;
import ctrip.android.bus.Bus;
import ctrip.android.view.h5.view.H5WebView;
import ctrip.android.view.h5v2.view.H5BaseWebView;
import ctrip.android.view.h5v2.view.H5Container;
import ctrip.android.view.h5v2.view.H5Fragment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.H5FragmentBase;
import unnamed.ReactJsonConverter;
import unnamed.PagePopHandler;

public class CtripPageManager implements PagePopHandler {
    /**
     * Keyed by page name. A value may be null, and popPageWithCallback treats that the same as an
     * unknown page.
     */
    private Map<String, PageCallbackParam> mRegisterPageWithCallback = new HashMap<>();

    private static CtripPageManager mPageHandler;

    private CtripPageManager() {
    }

    /**
     * Creates the single instance lazily on first call, and the registry lives in that instance.
     */
    public static CtripPageManager instance() {
        if (mPageHandler == null) mPageHandler = new CtripPageManager();
        return mPageHandler;
    }

    /**
     * Only an empty page name is rejected. A null callback name is stored as is, and because
     * dispatch only tests the field for non-null, such an entry sends nothing.
     */
    public void addCRNPageCallback(String pageName, String callBackName) {
        if (!TextUtils.isEmpty(pageName)) {
            PageCallbackParam param = new PageCallbackParam();
            param.mCRNFunction = callBackName;
            mRegisterPageWithCallback.put(pageName, param);
        }
    }

    /**
     * Unlike the CRN variant, both the page name and the callback name must be non-empty;
     * otherwise nothing is registered and any earlier entry stays.
     */
    public void addHybridPageCallback(String pageName, String callBackName) {
        if (!TextUtils.isEmpty(pageName) && !TextUtils.isEmpty(callBackName)) {
            PageCallbackParam param = new PageCallbackParam();
            param.mHybridCallback = callBackName;
            mRegisterPageWithCallback.put(pageName, param);
        }
    }

    /**
     * Stores null for the name, so the page is known to the registry but popping it sends no
     * callback.
     */
    public void addNativePage(String pageName) {
        if (!TextUtils.isEmpty(pageName))
            mRegisterPageWithCallback.put(pageName, null);
    }

    @Override
    public void popPageWithCallback(ActivityStack.ActivityProxy proxy,
                                    String pageName, JSONObject object) {
        // Nothing happens unless the proxy is non-null, the page name is non-empty and the proxy
        // is an Activity, because each branch below casts it to Context.
        if (proxy != null) {
            if (!TextUtils.isEmpty(pageName) &&
                    proxy instanceof  Activity) {
                PageCallbackParam param = mRegisterPageWithCallback.get(pageName);
                if (param == null) { // 没有找到页面Callback信息
                    return;
                }

                if (param.mHybridCallback != null) {// hybrid页面带过来的callback
                    // The proxy type decides which web view stack holds the page: H5Container
                    // activities use the v2 fragment and its JS holder, and others use the older
                    // H5Fragment. In both cases a missing fragment or web view drops the callback
                    // without error.
                    boolean useH5V2 = proxy instanceof H5Container;
                    if (useH5V2) { // 使用Ctrip新h5 Container
                        H5FragmentBase h5Fragment = H5Fragment.find((Context) proxy);
                        if (h5Fragment != null) {
                            H5BaseWebView webView = h5Fragment.webView;
                            if (webView != null) {
                                webView.getLoadJsHolder().callBackToH5(param.mHybridCallback, null, object);
                            }
                        }
                    } else {
                        ctrip.android.view.h5.view.H5Fragment h5Fragment = ctrip.android.view.h5.view.H5Fragment.getH5Fragment((Context) proxy);
                        if (h5Fragment != null) {
                            H5WebView webView = h5Fragment.webView;
                            if (webView != null) {
                                webView.callBackToH5(param.mHybridCallback, object);
                            }
                        }
                    }
                }
                else if (param.mCRNFunction != null) {// CRN页面带过来的callback
                    // The JSON payload is converted to a React map, and an empty map is used when
                    // there is no payload or the conversion yields null, so the event always
                    // carries at least pageName. Example: payload {"a":1} popped from page "Home"
                    // becomes {a:1, pageName:"Home"}, and a pageName key in the payload is
                    // overwritten.
                    WritableNativeMap nativeMap = null;
                    if (object != null) {
                        nativeMap = ReactJsonConverter.toWritableMap(object);
                    }

                    if (nativeMap == null) {
                        nativeMap = new WritableNativeMap();
                    }
                    if (!TextUtils.isEmpty(pageName)) {
                        nativeMap.putString("pageName", pageName);
                    }
                    // The map is posted to the shared crnPageEvent bus endpoint with the proxy as
                    // argument; the stored mCRNFunction string is not itself sent.
                    Bus.callData(((Context) proxy), "reactnative/crnPageEvent", proxy, nativeMap);
                }
                else if (param.mPopPageCallback != null) {
                    param.mPopPageCallback.popPageWithParamters(object);
                }
            }
        }


    }

    /**
     * The containsKey test only guards the remove, so removing an unknown or empty name does
     * nothing.
     */
    public void removePageCallback(String pageName) {
        if (!TextUtils.isEmpty(pageName)) {
            if (mRegisterPageWithCallback.containsKey(pageName)) {
                mRegisterPageWithCallback.remove(pageName);
            }
        }
    }

    /**
     * Replaces any entry for the name with one holding the given callback. A null callback makes
     * the entry behave like addNativePage(String).
     */
    public void addNativePage(String pageName, OnPopPageCallback callback) {
        if (!TextUtils.isEmpty(pageName)) {
            PageCallbackParam param = new PageCallbackParam();
            param.mPopPageCallback = callback;
            mRegisterPageWithCallback.put(pageName, param);
        }
    }

    /**
     * Each add method sets at most one of the three fields. The private constructor means
     * instances are created only inside CtripPageManager.
     */
    public static class PageCallbackParam
    {
        public String mCRNFunction;
        public String mHybridCallback;
        public OnPopPageCallback mPopPageCallback;

        private PageCallbackParam() {
        }
    }

}
