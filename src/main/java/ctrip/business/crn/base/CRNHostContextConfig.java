/*
 * Answers CRNConfig's context questions by asking CRNGlobalConfig's host delegate again on every
 * call, so a delegate replaced later is used without rebuilding this object. Most methods forward
 * the call and return the result unchanged. Four methods turn host types into CRNConfig's types:
 * the network hook is checked with instanceof, the channel info is copied field by field, the
 * plugins are filtered, and the fragment shadow is wrapped. Only correctCurrentActivity,
 * needClearViewsWhenDestory and ignoreSoLibLoadFailed do not call host(). With no delegate set,
 * every other method throws NullPointerException.
 */
package ctrip.business.crn.base;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.reactnative.CRNBaseFragment;
import ctrip.android.reactnative.CRNConfig;
import ctrip.android.reactnative.CRNFragmentShadow;
import ctrip.android.reactnative.CRNGlobalConfig;
import ctrip.android.reactnative.modules.NativeCRNHTTPClientModule;
import ctrip.android.reactnative.modules.NativeChannelModule;
import ctrip.android.reactnative.packages.CRNChannelEnv;
import ctrip.android.reactnative.packages.CRNHTTPClient;
import ctrip.android.reactnative.plugins.CRNPlugin;
import ctrip.foundation.FoundationContextHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.CRNActivityShadow;
import unnamed.CRNInstancePool;
import unnamed.CRNNativePlugin;

/**
 * The host's context for CRNConfig (CRNInit hands it to CRNConfig.init). Every answer is the one
 * the host delegate CRNInit gives CRNGlobalConfig, read at call time.
 */
public class CRNHostContextConfig implements CRNConfig.CRNContextConfig {

    /**
     * Nothing is cached here, and each call reads the delegate again.
     */
    private static CRNGlobalConfig.CRNHostDelegate host() {
        return CRNGlobalConfig.getHostDelegate();
    }

    @Override
    public Application getApplication() {
        return host().getApplication();
    }

    /**
     * The host's network listener, when it is also a CRNHTTPClient hook; otherwise null.
     */
    @Override
    public CRNHTTPClient.CRNNetworkHook getCRNNetworkHook() {
        NativeCRNHTTPClientModule.CRNHttpListener hook = host().getCRNNetworkHook();
        // instanceof is false for null, so a missing hook and a hook of the wrong type both return
        // null.
        return hook instanceof CRNHTTPClient.CRNNetworkHook ? (CRNHTTPClient.CRNNetworkHook) hook : null;
    }

    /**
     * The host's channel info in the old module's form (it has no mktId, which stays "").
     */
    @Override
    public CRNChannelEnv.ChannelInfo getChannelInfo() {
        NativeChannelModule.ChannelInfo hostInfo = host().getChannelInfo();
        // With no host info this returns null, not an empty ChannelInfo.
        if (hostInfo == null) {
            return null;
        }
        // A new copy is made on each call. Later changes to the host's object do not reach a copy
        // that was already handed out.
        CRNChannelEnv.ChannelInfo channelInfo = new CRNChannelEnv.ChannelInfo();
        channelInfo.sourceId = hostInfo.sourceId;
        channelInfo.telephone = hostInfo.telephone;
        channelInfo.voipChannel = hostInfo.voipChannel;
        channelInfo.alianceId = hostInfo.alianceId;
        channelInfo.ouId = hostInfo.ouId;
        channelInfo.sId = hostInfo.sId;
        return channelInfo;
    }

    @Override
    public String getSubEnv() {
        return host().getSubEnv();
    }

    @Override
    public boolean needHookResource() {
        return host().needHookResource();
    }

    @Override
    public boolean syncLoadScript() {
        return host().syncLoadScript();
    }

    @Override
    public Activity getCurrentActivity() {
        return host().getCurrentActivity();
    }

    /**
     * As the host's delegate does: the page becomes the current activity.
     */
    @Override
    public void correctCurrentActivity(CtripBaseActivity ctripBaseActivity) {
        // This goes straight to FoundationContextHolder and does not call host(), so it works even
        // when no delegate is set.
        FoundationContextHolder.correctCurrentActivity(ctripBaseActivity);
    }

    @Override
    public Map<String, String> getDeviceInfo() {
        return host().getDeviceInfo();
    }

    @Override
    public void logMarketPagePerformance(String productName, String pageCode, Map<String, String> metricsDTO) {
        host().logMarketPagePerformance(productName, pageCode, metricsDTO);
    }

    /**
     * The host's delegate has no such setting, and nothing in the host clears a page's views when it goes.
     */
    @Override
    public boolean needClearViewsWhenDestory() {
        return false;
    }

    @Override
    public void checkToSetCookie() {
        host().checkToSetCookie();
    }

    @Override
    public List<NativeModule> getExtNativeModules(ReactApplicationContext reactApplicationContext) {
        return host().getExtNativeModules(reactApplicationContext);
    }

    @Override
    public List<ViewManager> getExtViewManagers(ReactApplicationContext reactApplicationContext) {
        return host().getExtViewManagers(reactApplicationContext);
    }

    @Override
    public List<ReactPackage> getExtReactPackages() {
        return host().getExtReactPackages();
    }

    /**
     * The host's plugins that are CRNPlugins; the others are served through CRNGlobalConfig.
     */
    @Override
    public List<CRNPlugin> getExtCRNPlugins() {
        // A new list is built on each call and keeps the host's order. Entries that are not
        // CRNPlugins are left out, and a null list from the host makes the for-each throw
        // NullPointerException.
        List<CRNPlugin> plugins = new ArrayList<>();
        for (CRNNativePlugin plugin : host().getExtCRNPlugins()) {
            if (plugin instanceof CRNPlugin) {
                plugins.add((CRNPlugin) plugin);
            }
        }
        return plugins;
    }

    @Override
    public boolean hasResumedActivity() {
        return host().hasResumedActivity();
    }

    @Override
    public CRNActivityShadow getCRNActivityShadow() {
        return host().getCRNActivityShadow();
    }

    /**
     * The host's fragment shadow, told of each CRNBaseFragment lifecycle step; null when the host has none.
     */
    @Override
    public CRNFragmentShadow getCRNFragmentShadow() {
        // The host's shadow is taken once and captured as final, so the wrapper keeps calling that
        // same object even if the delegate changes later.
        final unnamed.CRNFragmentShadow shadow = host().getCRNFragmentShadow();
        if (shadow == null) {
            return null;
        }
        // A new wrapper is made on each call, so two calls return different objects. Each of the
        // eight lifecycle callbacks passes the same fragment straight on to the host's shadow.
        return new CRNFragmentShadow() {
            @Override
            public void onCreate(CRNBaseFragment fragment) {
                shadow.onCreate(fragment);
            }

            @Override
            public void onResume(CRNBaseFragment fragment) {
                shadow.onResume(fragment);
            }

            @Override
            public void onPause(CRNBaseFragment fragment) {
                shadow.onPause(fragment);
            }

            @Override
            public void onStart(CRNBaseFragment fragment) {
                shadow.onStart(fragment);
            }

            @Override
            public void onStop(CRNBaseFragment fragment) {
                shadow.onStop(fragment);
            }

            @Override
            public void onCreateView(CRNBaseFragment fragment) {
                shadow.onCreateView(fragment);
            }

            @Override
            public void onDestoryView(CRNBaseFragment fragment) {
                shadow.onDestoryView(fragment);
            }

            @Override
            public void onDestory(CRNBaseFragment fragment) {
                shadow.onDestory(fragment);
            }
        };
    }

    @Override
    public boolean blockUBTLogByProductName(Map<String, ?> tags) {
        return host().blockUBTLogByProductName(tags);
    }

    @Override
    public CRNInstancePool.ReuseInstanceConfig getReuseInstanceConfig() {
        return host().getReuseInstanceConfig();
    }

    @Override
    public String renderABType() {
        return host().renderABType();
    }

    /**
     * As CRNInit's delegate answers: a failed native library load is not ignored.
     */
    @Override
    public boolean ignoreSoLibLoadFailed() {
        return false;
    }
}
