/*
 * Keeps up to two H5WebView instances created ahead of time so pages can open without waiting for
 * a WebView to be built. preload queues creation on the main looper's idle handler.
 * acquireWebViewInternal calls preload, then pops a cached view and points its
 * MutableContextWrapper at the caller's context, or builds a new view when the stack is empty.
 * Whether preloading runs is decided once, from remote config, the SDK level and a device
 * blacklist, then cached.
 */
package ctrip.android.view.h5v2;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Build;
import android.os.Looper;
import android.os.MessageQueue;
import android.webkit.WebView;

import androidx.annotation.Keep;
import androidx.annotation.MainThread;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.android.view.h5v2.view.H5WebView;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.FoundationLibConfig;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.util.CTLogUtil;
import ctrip.foundation.util.StringUtil;

import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONObject;

@Keep
@ProguardKeep
public class PreloadWebView {
    private static final Stack<H5WebView> mCachedWebViewStack = new Stack<>();
    // 最多缓存两个
    private static final int CACHED_WEBVIEW_MAX_NUM = 2;
    /**
     * Null until enabledPreload() first runs; afterwards it holds the decision for the life of the
     * single instance.
     */
    private Boolean enabledPreload = null;

    private PreloadWebView() {
    }

    private boolean enabledPreload() {
        if (enabledPreload == null) {
            CtripMobileConfigManager.CtripMobileConfigModel mobileConfigModel = CtripMobileConfigManager.getMobileConfigModelByCategory("HybridWebviewConfig");
            if (mobileConfigModel != null) {
                JSONObject configJson = mobileConfigModel.configJSON();
                if (configJson != null) {
                    // Preloading is off below this API level, which defaults to 29 when the config
                    // omits it.
                    int minSdkVersion = configJson.optInt("minSdkVersion", 29);
                    if (Build.VERSION.SDK_INT < minSdkVersion) {
                        this.enabledPreload = false;
                    } else {
                        this.enabledPreload = configJson.optBoolean("enable", true);
                        //黑名单中设备不能预加载
                        if (!FoundationLibConfig.getBaseInfoProvider().getPrivacyRestrictedMode()) {
                            String deviceName = Build.MODEL;
                            JSONArray blackList = configJson.optJSONArray("blackList");
                            if (null != blackList && blackList.length() > 0) {
                                if (StringUtil.isNotEmpty(deviceName)) {
                                    for (int i = 0; i < blackList.length(); i++) {
                                        // A case-insensitive exact match of Build.MODEL against
                                        // any entry disables preloading.
                                        if (deviceName.equalsIgnoreCase(blackList.optString(i))) {
                                            enabledPreload = false;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when the config category or its JSON is missing, so the SDK level alone decides.
        if (enabledPreload == null) {
            if (Build.VERSION.SDK_INT < 29) {
                enabledPreload = false;
            } else {
                enabledPreload = true; //默认Android 10 及以后系统预加载
            }
        }
        return enabledPreload;
    }


    public static PreloadWebView getInstance() {
        return InstanceHolder.get();
    }

    @MainThread
    public synchronized H5WebView acquireWebViewInternal(Context context) {
        //检查是否有预加载，如果没有先预加载一个
        preload();
        // The stack is last-in-first-out. Because preload only schedules creation for a later idle
        // moment, a call made while the stack is empty gets a freshly built, non-preloaded view.
        if (mCachedWebViewStack != null && !mCachedWebViewStack.isEmpty()) {
            H5WebView webView = mCachedWebViewStack.pop();
            // The cast holds for cached views because createWebView always builds them on a
            // MutableContextWrapper.
            MutableContextWrapper wrapper = (MutableContextWrapper) webView.getContext();
            wrapper.setBaseContext(context);
            return webView;
        } else {
            return new H5WebView(context,false);
        }
    }

    public void preload() {
        if (!enabledPreload()) {
            return;
        }
        // Each call registers another idle handler; all of them push onto the same stack and share
        // its size check.
        Looper.getMainLooper().getQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                if (mCachedWebViewStack.size() < CACHED_WEBVIEW_MAX_NUM) {
                    mCachedWebViewStack.push(createWebView());
                }
                // Returning true keeps the handler registered. From an empty stack, the first idle
                // pass pushes one view and stays; the second pushes another, reaches 2 and
                // unregisters.
                return mCachedWebViewStack.size() < CACHED_WEBVIEW_MAX_NUM;
            }
        });
    }

    /**
     * The holder class is initialised on its first access, so the singleton is created on the
     * first getInstance call.
     */
    public static class InstanceHolder {
        public static final PreloadWebView instance = new PreloadWebView();

        public static PreloadWebView get() {
            return instance;
        }
    }


    private H5WebView createWebView() {
        // Automation builds enable whole-document drawing before any WebView is created.
        if (ctrip.android.basebusiness.env.Package.isAutomationPackage()) {
            CTLogUtil.logInfo("autotest","webview\u8bbe\u7f6eenableSlowWholeDocumentDraw");
            WebView.enableSlowWholeDocumentDraw();
        }
        // Cached views are built on the application context; acquireWebViewInternal later swaps in
        // the caller's context.
        MutableContextWrapper contextWrapper = new MutableContextWrapper(FoundationContextHolder.getApplication());
        return new H5WebView(contextWrapper,true);
    }
}
