/*
 * Hosts a React Native page inside an Android fragment. It parses the page URL from the fragment
 * arguments, asks CRNInstanceManagerV2 for a preloaded instance under a callback key, and when
 * onInstancePreloaded delivers a ready ReactHostImpl it mounts either the prerendered surface or a
 * new one into containerLayout. A self-rescheduling timeout runnable then counts checks and
 * escalates from executor-switching reloads to an automatic retry and finally to a display-timeout
 * error. JS, native and preload errors pass through reportNativeError, which may start a retry,
 * maps them to numeric codes, reports them and calls the ErrorCallback on the UI thread. Lifecycle
 * callbacks forward pause, resume, back and results to the host, emit container events to JS, and
 * record load steps and timings in the activity's page watch entry.
 */
package ctrip.android.reactnative.preloadv2;

import ctrip.android.reactnative.CRNInstanceInfoRegistry;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.deviceinfo.DeviceInfoModule;
import com.facebook.react.modules.statusbar.StatusBarModule;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.runtime.ReactHostImpl;
import com.facebook.react.runtime.ReactSurfaceImpl;
import com.facebook.react.uimanager.DisplayMetricsHolder;
import com.facebook.soloader.SoLoader;

import ctrip.android.basebusiness.activity.ActivityIdentifyInterface;
import ctrip.android.basebusiness.env.Env;
import ctrip.android.basebusiness.eventbus.CtripEventBus;
import ctrip.android.basebusiness.utils.Tick;
import ctrip.android.pkg.PackageCacheManager;
import ctrip.android.pkg.PackageManager;
import ctrip.android.pkg.util.DecompressCacheUtil;
import ctrip.android.pkg.util.PackageUtil;
import ctrip.android.pkg.util.PackageV3Config;
import ctrip.android.reactnative.CRNURL;
import ctrip.android.reactnative.OnReactRootViewDisplayCallback;
import ctrip.android.reactnative.CRNGlobalConfig;
import ctrip.android.reactnative.manager.CRNJSExecutorManager;
import ctrip.android.reactnative.manager.CRNManager;
import ctrip.android.reactnative.modules.NativePageModule;
import ctrip.android.reactnative.modules.NativeToastModule;
import ctrip.android.reactnative.modules.NativeUserBaseModule;
import ctrip.android.reactnative.views.CtripLoadingLayout;
import ctrip.android.reactnative.views.LoadingViewCallback;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.business.performance.CTBackEventMonitor;
import ctrip.crn.instance.CRNInstanceInfo;
import ctrip.crn.instance.CRNInstanceState;
import ctrip.crn.instance.JSExecutorType;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.FoundationLibConfig;
import ctrip.foundation.pagemeta.CTPageMeta;
import ctrip.foundation.pagemeta.PageType;
import ctrip.foundation.remote.RemotePackageEffectiveTraceManager;
import ctrip.foundation.remote.RemotePackageLoadTraceManager;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.NetworkStateUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import unnamed.WatchEntry;
import unnamed.NullChecks;
import unnamed.CRNLifecycleCallback;
import unnamed.CRNMonitorUtil;
import unnamed.CRNErrorReporter;
import unnamed.CRNFragmentListener;
import unnamed.ViewIds7;
import unnamed.PageWatchManager;
import unnamed.CRNFragmentShadow;
import unnamed.CRNIntentUtil;
import unnamed.ContactPickEvent;
import unnamed.LayoutBounds;
import unnamed.TraceTag;
import unnamed.ReactJsonConverter;
import unnamed.CRNInstancePool;

/**
 * Implements the back-button handler so the host can fall back to invokeDefaultOnBackPressed,
 * ComponentCallbacks2 for onTrimMemory and configuration changes, the layout-change listener for
 * layoutHostView frames, the root-view display callback, and the CRN listener interfaces that
 * declare notifyCRNError and onInstancePreloaded.
 */
public class CRNBaseFragmentV2 extends Fragment implements DefaultHardwareBackBtnHandler, ComponentCallbacks2, OnReactRootViewDisplayCallback, View.OnLayoutChangeListener, CRNFragmentListener, CRNLifecycleCallback {
    public CRNURL crnUrl;

    public ReactInstanceManager reactInstanceManager;
    public ReactInstanceCallback instanceListener;
    public ErrorCallback errorCallback;
    /**
     * Host currently bound to this page. It is set from a successful preload entity, cleared by
     * reloadReactInstance and onDestroyView, and used by most methods to look up CRNInstanceInfo
     * through CRNInstanceInfoRegistry, so nearly every access is guarded by a null check.
     */
    public ReactHostImpl reactHost;
    /**
     * Surface shown in containerLayout. It is either taken over from the preload entity or created
     * in onInstancePreloaded, and it is detached and nulled in detachReactRootView.
     */
    public ReactSurfaceImpl reactSurface;
    public TraceTag pageInfo;

    /**
     * Number of timeout ticks counted while the fragment is started. It drives the thresholds in
     * timeoutRunnable (over 2, exactly 5, over 5, over 10) and is reset to 0 whenever an instance
     * is mounted, a reload is requested without checkOnly, or the view is created or destroyed.
     */
    public int checkCount = 0;
    /**
     * Set once the root view reports that it is displayed. It stops the timeout loop, lets
     * NativePageModule take over back handling and allows dimension updates on resume.
     */
    public boolean pageDisplayed;
    public boolean restoredBySystem = false;
    public DisplayMetrics displayMetrics = new DisplayMetrics();
    public Bundle launchBundle = null;
    public ViewDisplayedListener viewDisplayListener;
    public boolean started;
    public String networkType;
    public boolean networkChangePending;
    public View layoutHostView;
    public LayoutBounds.Bounds lastLayoutFrame;
    /**
     * Interval in ms between timeout ticks, replaced from CRNGlobalConfig in onCreateView. With
     * the default of 1000 ms, the over-10 check fires on the eleventh counted tick, about 11 s of
     * started time after mounting.
     */
    public long delayTime = 1000;
    /**
     * Device strategy mode from CRNGlobalConfig. A value of 2 enables the MIXED-to-HERMES reload
     * in timeoutRunnable, and the value is also stored in the watch entry through
     * setFetchRetryCount.
     */
    public int deviceStrategy = 0;
    public boolean usedCountRecorded = false;

    public String instanceUnionId;

    public LifecycleState lifecycleState;

    /**
     * Static, so one value is shared by every instance of this class. Each onCreate resets it to
     * false, and error reports log it.
     */
    public static boolean autoReloaded = false;
    public boolean viewDestroyed = false;
    /**
     * When true, reactRootViewPageDisplay does not call viewDisplayListener. The retry click
     * handler sets it back to false before reloading.
     */
    public boolean callbackDisabled = false;
    public long startTime = 0;
    public long createTime;
    public boolean surfaceStarted;
    public boolean enteredBackground;

    public boolean hasAppeared = false;
    public boolean appearNotified = false;

    public boolean jsHandleBackEvent = false;
    public boolean firstResume = true;
    // for unit statistic
    public Vector<String> crnPageNames = new Vector<>();
    /**
     * Copied from the preload entity in onInstancePreloaded and written into the watch entry by
     * settleCurrentUIWatch. The mapping is preRenderFlag from hasError or preloading, hasPrerender
     * from ready, isCachedInstance from fromCache, and fromCache from destroyed.
     */
    public boolean preRenderFlag = false;
    public boolean fromCache = false;
    public boolean hasPrerender = false;
    public boolean isCachedInstance = false;

    /**
     * Set by reportNativeError according to errorFrom and cleared when a new instance is bound. A
     * later display timeout uses them to choose code -601 when the JS flag is set, -602 when only
     * the native flag is set, and -603 otherwise.
     */
    public boolean nativeFatalFlag = false;
    public boolean jsFatalFlag = false;

    /**
     * True once a surface has been created or taken over and started. isRendering reads it, and
     * the over-10 branch of the timeout runnable stops quietly while it is false.
     */
    public boolean surfaceCreated = false;
    /**
     * Name of the last lifecycle callback reached. It is logged with errors, retries and bak-URL
     * redirects.
     */
    public String fragmentStatus = "NONE";
    /**
     * Incremented each time a prerendered surface from the preload entity is taken over. A value
     * of 1 is passed to the watch entry's setLaunchedFromPush and logged as preRenderCRN.
     */
    public int preloadCount = 0;
    /**
     * Result of the containerViewDidAppear emit in onResume. When it is false,
     * reactRootViewPageDisplay emits the event again.
     */
    public boolean containerAppeared;

    /**
     * Three-state store for the remote reactOvertimeRetryEnable switch: -1 means not read yet, 1
     * means enabled and 0 means disabled.
     */
    public volatile int retryConfigValue = -1;
    /**
     * Cause of the current reload (click, auto, MIX2HERMES, ByJS). It is written to the watch
     * entry and logged with retries and redirects.
     */
    public volatile String reloadReason = "click";
    /**
     * Guards the Hermes fallback reload inside timeoutRunnable so that it runs at most once
     * between onCreate calls.
     */
    public boolean retryForError = false;

    /**
     * Reloads made through retryLoadReactInstance and the JS-requested reload. The automatic paths
     * require it to be below 1, and once it reaches 1, retryLoadReactInstance opens a bak URL
     * instead of reloading when one exists.
     */
    public int retryCount;
    /**
     * Set when the timeout error is raised or the view is destroyed. isTimedOut then makes the
     * next tick end the loop.
     */
    public boolean timeoutShown;
    /**
     * Key under which this fragment is registered with CRNInstanceManagerV2 for preload results.
     * It comes from the arguments or from a startPreload call.
     */
    public String callbackKey;
    public FrameLayout containerLayout;
    /**
     * String form of a PreloadType. It is written to the watch entry as the interrupt reason.
     */
    public String preloadType;
    // 顶部占位View
    public View topHolderView;
    /**
     * Optional hook obtained from the host delegate in onCreate. Each lifecycle callback is
     * forwarded to it when it is present.
     */
    public CRNFragmentShadow fragmentShadow;

    /**
     * jsCrash或nativeRiskCrash时retry统计
     */
    public volatile AtomicInteger hermesRetryCount = null;
    /**
     * Both counters are created in onCreate. handleJSErrorByDefaultRetry stops once the JS count
     * reaches JS_MAX_RETRY, and handleHermesJSErrorByRetry stops once the Hermes count exceeds
     * HERMES_MAX_RETRY.
     */
    public volatile AtomicInteger jsRetryCount = null;
    private static final int HERMES_MAX_RETRY = 3;
    private static final int JS_MAX_RETRY = 1;
    /**
     * Reloads made after a rn_business.bundle load failure, at most 2. It is reset in onCreate and
     * onDestroy.
     */
    public int bundleRetryCount = 0;
    private static final long MAX_HERMES_RENDER_WAIT = 5 * 1000; // 页面渲染完成超过5秒后发生的hermes异常不做重试

    /**
     * Preload origin labels. toString returns the short tag stored in preloadType and in the watch
     * entry.
     */
    public enum PreloadType {
        PRELOAD_AUTO("auto"),
        PRELOAD_FRONT("front"),
        PRELOAD_RETRY("retry"),
        NO_PRELOAD("none");

        String mPreloadType;

        PreloadType(String type) {
            mPreloadType = type;
        }

        @Override
        public String toString() {
            return mPreloadType;
        }
    }

    /**
     * Decompression type of the delivered package's build. It is looked up in onInstancePreloaded
     * and written to the watch entry as the page source type.
     */
    public String decompressType = "unknown";

    /**
     * Taken from the CRNFromLaunch argument. When true, the loading view is shown even if the URL
     * asks to hide the default loading.
     */
    public boolean fromLaunch = false;

    /**
     * One trace id per product name, fixed at first use so that the status, check-start and
     * load-result traces for the same product share it.
     */
    public final ConcurrentHashMap<String, Long> traceIdMap = new ConcurrentHashMap<>();


    /**
     * Watchdog that reschedules itself, started each time onInstancePreloaded binds an instance.
     * Each tick either ends the loop, requests a reload and returns, raises the display-timeout
     * error, or posts itself again after delayTime.
     */
    public final Runnable timeoutRunnable = new Runnable() {

        @Override
        public void run() {
            // There is nothing to watch without a URL, and returning without re-posting ends the
            // loop.
            if (getCrnUrl() == null || TextUtils.isEmpty(getCrnUrl().urlStr)) {
                return;
            }

            // Online 源不做超时检查
            if (getCrnUrl().getRnSourceType() == CRNURL.SourceType.Online) {
                return;
            }

            // Ticks count only between onStart and onStop, so time spent in the background does
            // not move the page toward a timeout.
            if (isStartedFlag()) {
                checkCount++;
            }

            // 如果pageDisplayed后不再出现无响应
            if (isPageDisplayed() || isTimedOut()) {
                // Removing any queued copy and returning without re-posting ends the loop for
                // good.
                ThreadUtils.removeCallback(timeoutRunnable);
                return;
            }

            //设备降级，超过2次自动重试
            if (getDeviceStrategy() == 2
                    && getRetryCount() < 1
                    && CRNGlobalConfig.isDeviceTypeAllowed(getCrnUrl().getProductName())) {
                // If the surface already has child views, content is on screen even though no
                // display was reported, so the watchdog stops instead of reloading. Exceptions
                // from the view lookup are ignored and the reload check below still runs.
                try {
                    if ((getReactSurface() != null) &&
                            (getReactSurface().getView()) != null) {
                        if (getReactSurface().getView().getChildCount() > 0) {
                            ThreadUtils.removeCallback(getTimeoutRunnable());
                            return;
                        }
                    }
                } catch (Throwable e) {
                    // nothing...
                }

                // Example: with strategy 2 and no earlier retry, the third counted tick
                // (checkCount 3) on an instance running the MIXED executor, while the executor
                // manager would now pick HERMES for this URL, reloads with reason MIX2HERMES.
                if (checkCount > 2 && getReactHost() != null && CRNInstanceInfoRegistry.get(getReactHost()) != null
                        && CRNInstanceInfoRegistry.get(getReactHost()).jsExecutorType == JSExecutorType.MIXED &&
                        CRNJSExecutorManager.getInstance().getJsExecutorType(getCrnUrl()) == JSExecutorType.HERMES) {
                    reloadReason = "MIX2HERMES";
                    // The watch entry for the hosting activity records the reason. When the
                    // device-strategy reset switch is on, its start time is restarted so that the
                    // reload is timed from now.
                    WatchEntry entry = PageWatchManager.getInstance().getPageInfo(CRNBaseFragmentV2.this.getActivity());
                    if (entry != null) {
                        entry.setCrnLoadState(reloadReason);
                        if (CRNGlobalConfig.isDeviceStrategyReset()) {
                            //重新获取打开容器开始时间
                            entry.setStartTime(System.currentTimeMillis());
                        }
                    }
                    // retryLoadReactInstance increments retryCount on this path because no bak URL
                    // is consulted while it is 0, so this branch and the one below can each fire
                    // only while retryCount is still 0.
                    retryLoadReactInstance();
                    return;
                }
            }

            //设备降级后仍然无响应，第5次检查的时候自动重试RN加载机制
            if ((checkCount == 5)
                    && isRetryConfigEnabled()
                    && getRetryCount() < 1
                    && CRNGlobalConfig.isDeviceTypeAllowed(getCrnUrl().getProductName())) {
                try {
                    if ((getReactSurface() != null) &&
                            (getReactSurface().getView()) != null) {
                        if (getReactSurface().getView().getChildCount() > 0) {
                            ThreadUtils.removeCallback(getTimeoutRunnable());
                            return;
                        }
                    }
                } catch (Throwable e) {
                    // nothing...
                }

                reloadReason = "auto";
                WatchEntry entry = PageWatchManager.getInstance().getPageInfo(CRNBaseFragmentV2.this.getActivity());

                if (entry != null) {
                    entry.setCrnLoadState(reloadReason);
                    if (CRNGlobalConfig.isDeviceStrategyReset()) {
                        //重新获取打开容器开始时间
                        entry.setStartTime(System.currentTimeMillis());
                    }
                }

                retryLoadReactInstance();
                return;
            }

            // 超过10次检查仍未显示
            if (checkCount > 10) {
                // With no surface created yet there is nothing rendering to time out, so the loop
                // stops without an error.
                if (!isRendering()) {
                    ThreadUtils.removeCallback(getTimeoutRunnable());
                    return;
                }
                try {
                    if ((getReactSurface() != null) &&
                            (getReactSurface().getView()) != null) {
                        if (getReactSurface().getView().getChildCount() > 0) {
                            ThreadUtils.removeCallback(getTimeoutRunnable());
                            return;
                        }
                    }
                } catch (Throwable e) {
                    // nothing...
                }
                // Marking the timeout before reporting makes any later tick stop through
                // isTimedOut.
                timeoutShown = true;
                final String errorFrom = "display-timeout-error";

                if (getReactHost() != null &&
                        CRNInstanceInfoRegistry.get(getReactHost()) != null) {
                    // logCRNPageNotRenderError later reads this count and marks the instance as
                    // Error when it is above zero.
                    CRNInstanceInfoRegistry.get(getReactHost()).countTimeoutError++;
                }


                final String message = "CRN load timeout(>10s) error, show retry page：";
                // Goes through invokeError and notifyCRNError into reportNativeError with error
                // code 0, which maps display-timeout-error to -601, -602 or -603 from the fatal
                // flags.
                invokeErrorOn(errorFrom, message, true);
                CRNMonitorUtil.logTimeoutRetry(getReactHost());
            } else {
                // 超时未显示时改用 Hermes 重试
                try {
                    // From tick 6 to tick 10, a page still rendering on a MIXED instance, with
                    // lazy load enabled and a product listed for Hermes retry, reloads once.
                    // resetTms true is passed on to the watch entry's setSubPage.
                    if (getCrnUrl() != null
                            && !isViewDestroyed()
                            && isRendering()
                            && checkCount > 5
                            && !isRetryForError()
                            && getReactHost() != null && CRNJSExecutorManager.getInstance().isLazyLoadEnabled()
                            && CRNInstanceInfoRegistry.get(getReactHost()) != null && CRNInstanceInfoRegistry.get(getReactHost()).jsExecutorType == JSExecutorType.MIXED
                            && CRNIntentUtil.isHermesRetryProduct(getCrnUrl().getProductName())) {
                        // Set before reloading so that this branch cannot fire again for this
                        // fragment.
                        retryForError = true;
                        reloadReactInstance(false, true);

                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put("productName", getCrnUrl().getProductName());
                        hashMap.put("checkCount", checkCount);
                        hashMap.put("fragmentStatus", getFragmentStatus());
                        UBTLogUtil.logDevTrace("o_crn_timeout_retry_hermes", hashMap);
                    }
                } catch (Throwable e) {
                    // nothing;
                }
                // Every tick that passes all the checks above posts itself again after delayTime
                // ms.
                ThreadUtils.postDelayed(getTimeoutRunnable(), getDelayTime());
            }
        }
    };

    /**
     * Registered on the attached context in onCreateView for connectivity changes and unregistered
     * in onDestroyView. Each broadcast goes to notifyNetworkChange, which drops repeats of the
     * same network type.
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.d("Network Connection Changed");
            notifyNetworkOn();
        }
    };

    private void setReactHost(ReactHostImpl crnReactHost) {
        this.reactHost = crnReactHost;
    }

    private void setReloadReason(String reloadReason) {
        this.reloadReason = reloadReason;
    }

    private void setCallbackDisabled(boolean callbackDisabled) {
        this.callbackDisabled = callbackDisabled;
    }

    /**
     * Used by reloadReactInstance to tear down the current host before the field is cleared.
     */
    private void detachHost(ReactHostImpl crnReactHost) {
        detachReactRootView(crnReactHost);
    }

    /**
     * Each call returns an identifier whose code contains the current timestamp.
     */
    private ActivityIdentifyInterface createActivityIdentifier() {
        return createReloadIdentifier();
    }

    private boolean isRetryConfigEnabled() {
        return getRetryConfig();
    }

    private void invokeErrorOn(String errorFrom, String message, boolean fatal) {
        invokeError(errorFrom, message, fatal);
    }

    private void logPageNotRender() {
        logCRNPageNotRenderError();
    }

    private void notifyNetworkOn() {
        notifyNetworkChange();
    }


    /**
     * Returns the visible CRN fragment of a FragmentActivity context, or null for any other
     * context.
     */
    public static CRNBaseFragmentV2 findFromContext(Context context) {
        if (context instanceof FragmentActivity) {
            FragmentManager fragmentManager = ((FragmentActivity) context)
                    .getSupportFragmentManager();
            return findVisibleFragment(fragmentManager);
        }
        return null;
    }

    /**
     * Depth-first search. The first visible fragment at this level wins if it is a
     * CRNBaseFragmentV2; otherwise its child manager is searched. Returns null for a null manager
     * or an empty list.
     */
    public static CRNBaseFragmentV2 findVisibleFragment(FragmentManager fragmentManager) {
        Fragment visibleFrag = null;
        CRNBaseFragmentV2 result = null;

        if (fragmentManager != null) {
            List<Fragment> fragmentList = fragmentManager.getFragments();
            if (!fragmentList.isEmpty()) {
                for (Fragment frag : fragmentList) {
                    if (frag.isVisible()) {
                        visibleFrag = frag;
                        break;
                    }
                }

                if (visibleFrag != null) {
                    if (visibleFrag instanceof CRNBaseFragmentV2) {
                        result = (CRNBaseFragmentV2) visibleFrag;
                    } else {
                        // The recursion ends at managers that have no fragments or no match.
                        result = findVisibleFragment(visibleFrag
                                .getChildFragmentManager());
                    }
                }

                // Fallback: the first other CRN fragment at this level, visible or not, in list
                // order.
                if (result == null) {
                    for (Fragment frag : fragmentList) {
                        if (frag != visibleFrag && frag instanceof CRNBaseFragmentV2) {
                            return (CRNBaseFragmentV2) frag;
                        }
                    }
                }
            }
        }

        return result;
    }

    private long getDelayTime() {
        return delayTime;
    }

    private int getDeviceStrategy() {
        return deviceStrategy;
    }

    /**
     * Tears down the page's React side in this order: JS is told the container is released, the
     * surface view is unmounted and detached, reactHost is paused and destroyed, then the given
     * host is released to CRNManager and the pool. The surface steps use the reactHost field and
     * the release steps use the argument; both callers pass the field.
     */
    private void detachReactRootView(ReactHostImpl host) {
        if (host != null) {
            // The event is sent first, while the host can still deliver it.
            CRNManager.emitEvent(host, "containerViewDidReleased", null);
        }

        if (reactSurface != null) {
            try {
                final ViewParent parent = reactSurface.getView().getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(reactSurface.getView());
                }
                // Any failure in this block is logged, and the remaining steps, including nulling
                // reactSurface, are skipped.
                reactSurface.detach();
                reactHost.onHostDestroy();
                reactHost.destroy("destroy", null);
                reactSurface = null;
            } catch (Throwable e) {
                LogUtil.e("ReactNative", "ReactRootView detached error", e);
            }
        }

        try {
            if (host != null) {
                // Passes whether a surface was started for this page. Failures are ignored so that
                // the pool step still runs.
                CRNManager.releaseInstance(host, crnUrl, surfaceStarted,
                        false);
            }
        } catch (Throwable e) {
            // nothing;
        }
        CRNInstancePool.destroyInstance(host);
    }

    private String getFragmentStatus() {
        return fragmentStatus;
    }

    private boolean isViewDestroyed() {
        return viewDestroyed;
    }

    private boolean isRendering() {
        return surfaceCreated;
    }

    /**
     * Builds the initial props bundle for createSurface. It copies launchBundle, then adds trace
     * and timing ids, the restore flag and view flags, and, when a URL is present, the viewport
     * size, package paths, URL query and parameters, runtime info and host extras. Later puts
     * replace earlier ones with the same key.
     */
    private Bundle getLaunchOptions(CRNURL crnurl) {
        Bundle bundle = new Bundle();
        try {
            // A failure while copying launchBundle is ignored so that the required keys below are
            // still added.
            if (launchBundle != null && launchBundle.size() > 0) {
                bundle.putAll(launchBundle);
            }
        } catch (Exception e) {
            // nothing
        }

        bundle.putString("containerSequenceId", pageInfo.traceId);
        bundle.putString("initTimestamp", "" + createTime);
        bundle.putString("appLaunchId", FoundationContextHolder.APPLICATION_LAUNCH_ID);
        bundle.putBoolean("isRestoredBySystem", restoredBySystem);
        Bundle arguments = getArguments();
        // An explicit __isCRNView argument takes precedence. Otherwise the flag is set only when
        // the raw URL contains __isCRNView=1, and it is left absent rather than false.
        if (arguments != null && arguments.containsKey("__isCRNView")) {
            bundle.putBoolean("__isCRNView", arguments.getBoolean("__isCRNView"));
        } else {
            if (crnurl != null && !TextUtils.isEmpty(crnurl.urlStr) && crnurl.urlStr.contains("__isCRNView=1")) {
                bundle.putBoolean("__isCRNView", true);
            }
        }

        if (arguments != null && arguments.containsKey("crnIsFoldEmbedding")) {
            bundle.putBoolean("isFoldEmbedding", arguments.getBoolean("crnIsFoldEmbedding"));
        }
        // Without a URL, only the generic keys above are returned.
        if (crnurl == null) {
            return bundle;
        }
        if (crnurl.getDependencyPackagesList() != null
                && !crnurl.getDependencyPackagesList().isEmpty()) {
            bundle.putString("dependencyPackages", crnurl.getDependencyPackagesStr(false));
        }
        // The viewport size comes from layoutHostView's last measurement, so a view not yet
        // measured passes 0 for both values.
        if (layoutHostView != null) {
            int height = layoutHostView.getMeasuredHeight();
            int width = layoutHostView.getMeasuredWidth();
            if (width >= 0) {
                bundle.putDouble("viewPortWidth", width);
            }
            if (height >= 0) {
                bundle.putDouble("viewPortHeight", height);
            }
        }

        String productName = crnurl.getProductName();
        bundle.putString(
                "webappPath",
                PackageUtil.getWebappWorkDirByModule(productName)
                        .getAbsolutePath());
        bundle.putBundle("urlQuery", ReactJsonConverter.toBundle(crnurl.getUrlQuery()));
        bundle.putString("url", crnurl.getUrl());
        bundle.putString("initialProperties", crnurl.initParams);
        bundle.putBoolean("forceSetFont", CRNGlobalConfig.shouldSetFont(crnurl));
        // reuseInstance is true when the instance's extra info contains the extraReuseInstance
        // key, whatever its value.
        if (reactHost != null
                && CRNInstanceInfoRegistry.get(reactHost) != null
                && CRNInstanceInfoRegistry.get(reactHost).extroInfo != null) {
            bundle.putBoolean("reuseInstance",
                    CRNInstanceInfoRegistry.get(reactHost).extroInfo.containsKey("extraReuseInstance"));
        }

        // __crn_fetch_from_cache is false whenever it is present, and it is added only when
        // instance info exists.
        if (reactHost != null
                && CRNInstanceInfoRegistry.get(reactHost) != null) {
            bundle.putString("jsRuntime", CRNInstanceInfoRegistry.get(reactHost).jsExecutorType.name());
            bundle.putBoolean("__crn_fetch_from_cache", false);
        }

        bundle.putString(
                "buildId",
                PackageUtil.getBuildIdByInstallPath(PackageUtil
                        .getHybridModuleDirectoryPath(productName)));

        if (StringUtil.isNotEmpty(CRNGlobalConfig.getUiHook().getLoadingFailedText())) {
            bundle.putString("__crn_network_error", CRNGlobalConfig.getUiHook().getLoadingFailedText());
        }

        // 添加Host扩展参数
        if (CRNGlobalConfig.hostDelegate != null
                && CRNGlobalConfig.hostDelegate.getExtInitParams(productName) != null) {
            // Host extras are added last, so they replace any key set above.
            bundle.putAll(CRNGlobalConfig.hostDelegate.getExtInitParams(productName));
        }

        return bundle;
    }

    private String getCallbackKey() {
        return callbackKey;
    }

    /**
     * Resumes the host with the attached activity and this fragment as back-button handler.
     * Exceptions are logged rather than thrown, and non-activity contexts are skipped.
     */
    private void instanceHostResume() {
        if (getAttchedContext() instanceof Activity) {
            Activity attachedActivity = (Activity) getAttchedContext();
            if (reactHost != null && attachedActivity != null) {
                try {
                    reactHost.onHostResume(attachedActivity, this);
                } catch (Throwable e) {
                    LogUtil.e("CRNBaseFragmentV2_onHostResume", Log.getStackTraceString(e));
                }

            }
        }
    }

    private CRNURL getCrnUrl() {
        return crnUrl;
    }

    private Runnable getTimeoutRunnable() {
        return timeoutRunnable;
    }

    private ErrorCallback getErrorCallback() {
        return errorCallback;
    }

    private boolean isStartedFlag() {
        return started;
    }

    /**
     * Sends network_did_changed only to a live host and only when the network type differs,
     * ignoring case, from the last stored one. The first call after creation always differs
     * because networkType starts as null. Exceptions are swallowed.
     */
    private void notifyNetworkChange() {
        try {
            final String networkTypeInfo = NetworkStateUtil
                    .getNetworkTypeInfo();
            if (!networkTypeInfo.equalsIgnoreCase(networkType)) {
                networkType = networkTypeInfo;
                if (CRNManager.isHostAlive(reactHost)) {
                    final WritableMap map = Arguments.createMap();
                    map.putString("networkType", networkType);
                    CRNManager.emitEvent(reactHost,
                            "network_did_changed", map);
                }
            }
        } catch (Exception e) {
            // ignore
        }
    }

    private String getPreloadType() {
        return preloadType;
    }

    private ReactHostImpl getReactHost() {
        return reactHost;
    }

    private boolean isPageDisplayed() {
        return pageDisplayed;
    }

    private ReactSurfaceImpl getReactSurface() {
        return reactSurface;
    }

    // 设置顶部覆盖View的颜色
    private void setTopHolderViewBackground(String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }

        if (topHolderView == null) {
            return;
        }
        try {
            // Example: "FFFFFF" becomes "#FFFFFF". A value that Color.parseColor rejects is
            // ignored, and the view keeps its current background.
            if (!color.startsWith("#")) {
                color = "#" + color;
            }
            topHolderView.setBackgroundColor(Color.parseColor(color));
        } catch (Exception e) {
        }
    }

    /**
     * Shows the activity's loading view only when the activity implements LoadingViewCallback, the
     * URL does not ask to hide the default loading or the page comes from launch, and the view is
     * not destroyed.
     */
    private void showLoadingViewInActivity(CtripLoadingLayout.Type loadingType) {
        try {
            if (getAttchedContext() instanceof LoadingViewCallback) {
                if (crnUrl != null
                        && (!crnUrl.needHideDefaultLoading() || fromLaunch)) {
                    if (!viewDestroyed) {
                        ((LoadingViewCallback) getAttchedContext()).showLoadingView("", loadingType);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int getRetryCount() {
        return retryCount;
    }

    private boolean isRetryForError() {
        return retryForError;
    }

    private void setCallbackKey(String callbackKey) {
        this.callbackKey = callbackKey;
    }

    private boolean isTimedOut() {
        return timeoutShown;
    }

    private void setPreloadType(String preloadType) {
        this.preloadType = preloadType;
    }

    private void setCheckCount(int checkCount) {
        this.checkCount = checkCount;
    }

    /**
     * Opens the bak URL and finishes the hosting activity when the URL asks for
     * jumpdirectbakurl=yes and a bak URL exists, and returns true only then. Here result holds
     * whether the bak URL is empty.
     */
    public boolean tryRedirectBakUrl() {
        String bakUrl = getBakUrl();
        boolean result = StringUtil.isEmpty(bakUrl);
        //需要允许url跳转并且有bakUrl情况下，走bakUrl
        if (isBakUrlJump() && !result) {
            HashMap<String, Object> extraMap = new HashMap<>();
            extraMap.put("productName", crnUrl.getProductName());
            extraMap.put("reloadReason",reloadReason);
            extraMap.put("fragmentStatus",fragmentStatus);

            CRNGlobalConfig.getNavigator().openUrl(getAttchedContext(), bakUrl, "");
            extraMap.put("bakUrl", CRNMonitorUtil.sanitizeUrl(bakUrl));
            UBTLogUtil.logDevTrace("o_crn_query_redirect_h5", extraMap);
            if (getAttchedContext() instanceof Activity) {
                ((Activity) getAttchedContext()).finish();
            }
            return true;
        }
        return false;
    }

    public boolean isBakUrlJump() {
        if (crnUrl == null) {
            return false;
        }
        // The flag is found by a substring test on CRNIntentUtil's normalized form of the URL.
        String url = CRNIntentUtil.normalizeUrl(crnUrl.urlStr);
        return url.contains("jumpdirectbakurl=yes");
    }


    /**
     * Click handler for the activity's retry page, installed only on CRNBaseActivityV2, which
     * matches the cast inside. Clicks within 200 ms of the last accepted one are dropped. An
     * accepted click re-enables the display callback, logs the not-rendered state of the current
     * instance, shows a retry loading view and starts a reload.
     */
    private View.OnClickListener refreshListener() {
        return new View.OnClickListener() {

            private long lastClickTime = 0L;

            @Override
            public void onClick(View v) {
                // 200毫秒内重复点击不处理
                if ((System.currentTimeMillis() - lastClickTime) > 200) {
                    setCallbackDisabled(false);
                    lastClickTime = System.currentTimeMillis();
                    logPageNotRender();
                    setReloadReason("click");
                    ((CRNBaseActivityV2) getAttchedContext()).showLoading(false, CtripLoadingLayout.Type.retry);
                    retryLoadReactInstance();
                }
            }
        };
    }

    /**
     * Each identifier carries the current timestamp, so every preload request made with it gets a
     * distinct identify code.
     */
    public final ActivityIdentifyInterface createReloadIdentifier() {
        return new ActivityIdentifyInterface() {
            @Override
            public String getActivityIdentifyCode() {
                // don't use same self identifier
                return "_crn_base_reload_" + System.currentTimeMillis();
            }
        };
    }

    public final void hideLoading() {
        try {
            if (getAttchedContext() instanceof LoadingViewCallback) {
                ((LoadingViewCallback) getAttchedContext()).hideLoadingView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final boolean isFromLaunch() {
        if (fromLaunch) {
            return true;
        }

        return false;
    }

    /**
     * Central error path. A retryable JS or Hermes message triggers a reload and stops here.
     * Background -401/-403/-404 errors are dropped. Otherwise the instance may be marked Error, a
     * numeric code is derived, the fatal flags are set, a display failure is traced, a report with
     * context goes to CRNErrorReporter when a host exists, and the ErrorCallback receives the
     * codes on the UI thread.
     */
    public final void reportNativeError(String errorFrom, String message, String errorStacks, String exceptionStack,
                                   boolean isFatal, int errorCode, int bizErrorCode) {
        LogUtil.e("ReactNative", "errorFrom: " + errorFrom + "|errorMessage: " + message +
                "|errorStack:" + exceptionStack + "|isFatal:" + isFatal);
        if (handleJSErrorByDefaultRetry(message)) {
            return;
        }
        if (handleHermesJSErrorByRetry(message)) {
            return;
        }
        // Codes -401, -403 and -404 raised while the app is in the background are dropped
        // completely, with no report and no callback.
        if (!FoundationContextHolder.isAppOnForeground() && (errorCode == -401 ||
                errorCode == -403 || errorCode == -404)) {
            return;
        }

        CRNInstanceInfo instanceInfo = null;
        if (reactHost != null) {
            instanceInfo = CRNInstanceInfoRegistry.get(reactHost);
        }
        // Only fatal errors, or errors after the page was displayed, mark the instance as Error; a
        // non-fatal error during loading leaves its state unchanged.
        if (instanceInfo != null && (isFatal || pageDisplayed)) {
            instanceInfo.instanceState = CRNInstanceState.Error;
        }

        if (isFatal) {
            if (getActivity() != null) {
                settleCurrentUIWatch("crn_load_fail");
            }
        }

        // Every Online-source page gets -305. Other pages start at -503, which is refined by
        // errorFrom and the stack text when errorCode is 0, or replaced by errorCode when it is
        // -401, -402, -403, -404 or -407. Example: a js-fatal-error whose stack mentions rn_common
        // yields -501.
        int fixedErrorCode;
        if (crnUrl != null && crnUrl.getRnSourceType() == CRNURL.SourceType.Online) {
            fixedErrorCode = -305;

        } else {
            fixedErrorCode = -503;

            if (errorCode == 0) {
                switch (errorFrom) {
                    case "js-fatal-error":
                    case "o_crn_fatal_error":
                    case "o_crn_soft_error":
                        if (errorStacks != null &&
                                (errorStacks.contains("rn_common") || errorStacks.contains("common_android"))) {
                            fixedErrorCode = -501;
                        } else if (errorStacks != null && getCRNURL() != null
                                && getCRNURL().dependencyPackagesList != null
                                && getCRNURL().dependencyPackagesList.size() > 0) {
                            // 依赖包均未命中时保持默认错误码
                            for (String s : getCRNURL().dependencyPackagesList) {
                                if (errorStacks.contains(s)) {
                                    fixedErrorCode = -504;
                                    break;
                                }
                            }
                        } else {
                            // Reached when errorStacks is null or the URL has no dependency
                            // packages.
                            fixedErrorCode = -502;
                        }
                        break;
                    // A display timeout is blamed on whichever fatal flag an earlier report set,
                    // with JS checked first.
                    case "display-timeout-error":
                        if (jsFatalFlag) {
                            fixedErrorCode = -601;
                        } else if (nativeFatalFlag) {
                            fixedErrorCode = -602;
                        } else {
                            fixedErrorCode = -603;
                        }
                        break;
                    case "native-fatal-error":
                    case "illegal-parameters-error":
                    default:
                        break;
                }
            } else if (errorCode == -401 || errorCode == -402 || errorCode == -403
                    || errorCode == -404 || errorCode == -407) {
                fixedErrorCode = errorCode;
            }
        }

        // The flags are set after the code is chosen, so the current error does not affect its own
        // timeout classification.
        if ("native-fatal-error".equals(errorFrom)) {
            nativeFatalFlag = true;
        }
        if ("js-fatal-error".equals(errorFrom) ||
                "o_crn_fatal_error".equals(errorFrom) ||
                "o_crn_soft_error".equals(errorFrom)) {
            jsFatalFlag = true;
        }

        final int finalErrorCode = fixedErrorCode;

        // Only fatal errors before display count as a failed load for the remote-package trace.
        if (isFatal && !pageDisplayed) {
            recordCRNViewDisplayFailed(fixedErrorCode, message);
        }

        final int finalBizErrorCode;
        // A bizErrorCode of 0 means the caller had none, so the derived code fills both slots.
        if (bizErrorCode == 0) {
            finalBizErrorCode = fixedErrorCode;
        } else {
            finalBizErrorCode = bizErrorCode;
        }

        if (reactHost != null) {
            // 超时问题走进来
            if (StringUtil.equalsIgnoreCase("display-timeout-error", errorFrom)) {
                // For a timeout in a host activity other than CRNBaseActivityV2 whose instance has
                // no recorded fatal errors, the report is skipped and only the callback is sent.
                if (getActivity() != null && !(getActivity() instanceof CRNBaseActivityV2) && instanceInfo != null) {
                    if (instanceInfo.countJSFatalError == 0 && instanceInfo.countLogFatalError == 0 && instanceInfo.countNativeFatalError == 0) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ThreadUtils.removeCallback(getTimeoutRunnable());
                                if (getErrorCallback() != null && !isViewDestroyed()) {
                                    getErrorCallback().onErrorBrokeCallback(finalErrorCode, message, exceptionStack, finalBizErrorCode);
                                }
                            }
                        });
                        return;
                    }
                }
            }

            HashMap<String, Object> aroundHashMap = new HashMap<>();
            aroundHashMap.put("message", message);
            aroundHashMap.put("stack", exceptionStack);
            aroundHashMap.put("errorFrom", errorFrom);
            aroundHashMap.put("exitPage", pageDisplayed);
            // Any state other than RESUMED counts as background, including the time before the
            // first resume.
            aroundHashMap.put("isErrorInBackground", lifecycleState == LifecycleState.RESUMED ? "false" : "true");
            aroundHashMap.put("isAppForeground", FoundationContextHolder.isAppOnForeground());
            aroundHashMap.put("activityStatus", getActivity() != null && getActivity() instanceof CRNBaseActivityV2 ? ((CRNBaseActivityV2) getActivity()).getActivityStatus() : "EMPTY");
            aroundHashMap.put("fragmentStatus", fragmentStatus);
            aroundHashMap.put("deviceType", DeviceUtil.getDeviceTypeLevelV2().ordinal());
            aroundHashMap.put("deviceTypeStrategy", CRNGlobalConfig.getDeviceStrategyMode());
            aroundHashMap.put("delayTime", delayTime);
            aroundHashMap.put("autoReloaded", autoReloaded);
            aroundHashMap.put("crnURL", CRNMonitorUtil.sanitizeUrl(crnUrl.getUrl()));
            aroundHashMap.put("errCode", fixedErrorCode);
            if (!ctrip.android.basebusiness.env.Package.isMCDPackage()) {
                aroundHashMap.put("isMCDPackage", "false");
                aroundHashMap.put("isProductEnv", String.valueOf(Env.isProductEnv()));
            }
            aroundHashMap.put("errorSource", "CRNBaseFragmentV2");

            // The product name loaded into the instance is preferred over the one in the URL.
            String productName = null;
            if (instanceInfo != null) {
                productName = instanceInfo.inUseProductName;
            } else if (crnUrl != null) {
                productName = crnUrl.getProductName();
            }

            CRNErrorReporter.reportError(errorFrom, reactHost, productName, message, errorStacks, aroundHashMap, pageInfo,
                    isFatal, false, true);
        }

        // Pending ticks are removed first so that the watchdog does not fire after an error is
        // shown. The callback is skipped once the view is destroyed.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ThreadUtils.removeCallback(getTimeoutRunnable());
                if (getErrorCallback() != null && !isViewDestroyed()) {
                    getErrorCallback().onErrorBrokeCallback(finalErrorCode, message, exceptionStack, finalBizErrorCode);
                }
            }
        });
    }

    /**
     * Tags the activity's watch entry with this page's identifiers and registers an event that,
     * when the watch check finishes, sends product, page, total time and success to JS as
     * pageRenderCheckFinish. If the host is missing or the emit fails, a dev trace records the
     * error instead. onDestroyView clears the event.
     */
    public final void setupWatchEntry() {
        WatchEntry entry = PageWatchManager.getInstance().getPageInfo(getActivity());

        if (entry != null) {
            // Called from onCreateView after crnUrl has been checked, so the URL is present here.
            entry.setCrnBizInfo(crnUrl.getInstanceUnionID());
            entry.setLaunchedFromPush(preloadCount == 1);
            entry.setInterruptReason(preloadType);
            entry.setCrnLoaded(true);

            entry.setWatchEntryEvent(new WatchEntry.WatchEntryEvent() {
                @Override
                public void onWatchEntry(double totalTimeSecond, WatchEntry entry_) {
                    Exception exception = null;
                    if (reactHost != null) {
                        try {
                            WritableMap writableNativeMap = new WritableNativeMap();
                            writableNativeMap.putString("productName", entry_.getProductName());
                            writableNativeMap.putString("pageName", entry_.getPageName());
                            writableNativeMap.putDouble("totalTime", totalTimeSecond);
                            writableNativeMap.putBoolean("isSuccess", entry_.isSuccess());
                            CRNManager.emitEvent(reactHost, "pageRenderCheckFinish", writableNativeMap);
                        } catch (Exception e) {
                            exception = e;
                        }
                    } else {
                        exception = new IllegalStateException("ReactInstanceManager is NULL.");
                    }

                    if (exception != null) {
                        Map<String, Object> logMap = new HashMap<>();
                        logMap.put("msg", exception.getMessage());
                        logMap.put("from", "onCheckFinish");
                        UBTLogUtil.logDevTrace("o_crn_emit_device_event_error", logMap);
                    }
                }
            });
        }
    }

    public void reloadInstance(boolean checkOnly) {
        reloadReactInstance(checkOnly, false);
    }

    /**
     * Discards the current host and requests a new preload for the same URL, whose result arrives
     * again in onInstancePreloaded. checkOnly leaves checkCount and pending ticks untouched, and
     * resetTms goes to the watch entry's setSubPage. All the work runs in a runnable handed to
     * ThreadUtils.runOnUiThread.
     */
    public void reloadReactInstance(final boolean checkOnly, final boolean resetTms) {
        if (crnUrl == null) {
            return;
        }

        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!checkOnly) {
                    ThreadUtils.removeCallback(getTimeoutRunnable());
                }

                // detached current react root view
                try {
                    // The current host is detached and the field cleared before the new preload,
                    // so the next onInstancePreloaded binds the new host. A failure during detach
                    // is logged and the reload continues.
                    final ReactHostImpl host = getReactHost();
                    detachHost(host);
                    setReactHost(null);
                } catch (Throwable t) {
                    Log.e("ReactNative", "reloadReactInstanceWhenError", t);
                }

                // 标识主动retry
                if (getActivity() != null) {
                    WatchEntry entry = PageWatchManager.getInstance().getPageInfo(getActivity());
                    if (entry != null) {
                        setPreloadType(PreloadType.PRELOAD_RETRY.toString());
                        entry.setInterruptReason(getPreloadType());
                        entry.setSubPage(resetTms);
                        entry.setRenderStartTime(System.currentTimeMillis());
                    }
                }

                if (!checkOnly) {
                    // 重置检查次数
                    setCheckCount(0);
                    // 重置定时任务
                    ThreadUtils.removeCallback(getTimeoutRunnable());
                }

                // When the view is already gone, no new preload starts, although the old host was
                // released above.
                if (isViewDestroyed()) {
                    return;
                }

                // start preload
                setCallbackKey(CRNInstanceManagerV2.getInstance().startPreload(
                        createActivityIdentifier(),
                        getCrnUrl(),
                        null));

                // Registering under the new key routes the new preload result to
                // onInstancePreloaded.
                CRNInstanceManagerV2.getInstance().registerCallback(getCallbackKey(), CRNBaseFragmentV2.this);
            }
        });
    }

    public void setInstanceListener(final ReactInstanceCallback instanceListener) {
        this.instanceListener = instanceListener;
    }

    public void setErrorCallback(ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    /**
     * 添加页面渲染成功的监听事件
     */
    public void setViewDisplayListener(ViewDisplayedListener listener) {
        this.viewDisplayListener = listener;
    }

    /**
     * Traces the remote-package status under this product's shared trace id; true is sent as ready
     * and false as loading.
     */
    public final void reportRemotePackageStatus(String productName, boolean isEffective) {
        RemotePackageEffectiveTraceManager.traceCRNPageRemotePackageStatus(
                getTraceId(productName),
                localActivityClassName(),
                productName,
                crnUrl == null ? "" : crnUrl.getUrl(),
                isEffective ? "ready" : "loading");
    }

    /**
     * 添加打开过的CRN@pageName
     * @param pageName 页面名
     */
    public void addCRNPageName(String pageName) {
        // The vector is recreated when it is null, so adding a name does not fail.
        if (this.crnPageNames == null) {
            this.crnPageNames = new Vector<>();
        }
        this.crnPageNames.add(pageName);
    }

    /**
     * Receives each preload result for this fragment's key. It returns early if the view is
     * destroyed, records the decompress type and load step, and unregisters the preload callback.
     * It may then reload when JS asked for it. On success it binds the host, records statistics,
     * mounts a surface and restarts the watchdog; on failure it retries a bundle load or reports a
     * native fatal error.
     */
    @Override
    public void onInstancePreloaded(CRNPreloadInstanceEntity entity) {
        // A result that arrives after onDestroyView stops the watchdog and is otherwise dropped;
        // the host it carries is not bound.
        if (viewDestroyed) {
            checkCount = 0;
            ThreadUtils.removeCallback(timeoutRunnable);
            return;
        }

        try {
            // The type is looked up from the build id, and any failure records unknown.
            decompressType = DecompressCacheUtil.getModuleDecompressType(entity.buildId);
        } catch (Throwable e) {
            decompressType = "unknown";
        }

        FragmentActivity activity = getActivity();
        // UI Watch setup
        if (activity != null) {
            settleCurrentUIWatch("crn_get_instance");
        }

        // 缓存的实例需要移除预加载回调和移出
        try {
            // Removes the preload callback for the entity's page name and notifies other listeners
            // for it. Failures are ignored.
            if (entity != null) {
                CRNInstanceManagerV2.getInstance().removeCallback(entity.pageName);
                CRNInstanceManagerV2.getInstance().notifyListeners(entity.pageName);
            }
        } catch (Throwable e) {
            // nothing
        }

        // An instance flagged needReload by JS gets one reload per fragment when the reload switch
        // equals 1. retryCount is bumped here directly rather than through retryLoadReactInstance.
        if ((entity != null && entity.reactHost != null
                && CRNInstanceInfoRegistry.get(entity.reactHost) != null)
                && CRNInstanceInfoRegistry.get(entity.reactHost).needReload
                && retryCount < 1
                && CRNGlobalConfig.getReloadAndroidSwitch() == 1) {
            retryCount++;
            reloadReason = "ByJS";

            //覆盖needReload原因
            HashMap<String, Object> aroundHashMap = new HashMap<>();
            aroundHashMap.put("reloadReason", reloadReason);
            CRNMonitorUtil.logHostEvent(entity.reactInstanceManager, pageInfo, "o_crn_reload_check", 1, aroundHashMap);
            reloadInstance(false);
            return;
        }

        // Success requires result code 0, a host with registered info, and a current React
        // context.
        if (entity != null && entity.resultCode == 0
                && entity.reactHost != null &&
                CRNInstanceInfoRegistry.get(entity.reactHost) != null &&
                entity.reactHost.getCurrentReactContext() != null) {
            // A new instance starts with cleared fatal flags, so timeout codes reflect only its
            // own errors.
            this.jsFatalFlag = false;
            this.nativeFatalFlag = false;
            entity.cancelled = true;
            this.reactHost = entity.reactHost;
            preRenderFlag = entity.hasError || entity.preloading;
            hasPrerender = entity.ready;
            isCachedInstance = entity.fromCache;
            fromCache = entity.destroyed;
            if (instanceListener != null) {
                instanceListener.onGetReactInstanceManager(reactHost);
            }

            // Use this instance
            CRNInstanceInfoRegistry.get(reactHost).enterViewTime = createTime;
            // enterViewTime above and the unbundle record both use createTime, the fragment's
            // creation time, so they measure from page open rather than from preload.
            if (crnUrl != null && crnUrl.isUnbundleURL()) {
                CRNManager.recordUnbundleLoad(reactHost, createTime);
            }
            // 增加使用上报的逻辑
            if (!TextUtils.isEmpty(crnUrl.getProductName()) && CRNInstanceInfoRegistry.get(reactHost) != null) {
                try {
                    // needReportUsage is cleared before reporting, so an instance reports its
                    // usage only once even if several pages use it.
                    boolean reportUsage = CRNInstanceInfoRegistry.get(reactHost).needReportUsage;
                    if (reportUsage) {
                        CRNInstanceInfoRegistry.get(reactHost).needReportUsage = false;
                        PackageManager.reportPackageUsage(crnUrl.getProductName(), reportUsage);
                    }
                } catch (Throwable t) {
                    // nothing
                }
            }

            //启动Instance时前置判断jsError
            if (reactHost != null && CRNInstanceInfoRegistry.get(reactHost) != null && !TextUtils.isEmpty(CRNInstanceInfoRegistry.get(reactHost).mLoadInstanceErrorMessage)) {
                // A load error recorded while the instance was being built goes through the same
                // retry handlers as runtime errors. If one of them starts a reload, binding stops
                // here and the watchdog is not restarted.
                if (handleJSErrorByDefaultRetry(CRNInstanceInfoRegistry.get(reactHost).mLoadInstanceErrorMessage)) {
                    return;
                }
                if (handleHermesJSErrorByRetry(CRNInstanceInfoRegistry.get(reactHost).mLoadInstanceErrorMessage)) {
                    return;
                }
            }

            // UI Watch setup
            if (activity != null) {
                WatchEntry entry = PageWatchManager.getInstance().getPageInfo(activity);
                if (entry != null && CRNInstanceInfoRegistry.get(reactHost) != null) {
                    entry.setInterruptReason(getPreloadType());
                    entry.setCrnLoaded(true);
                    // Package load time is the entity's start time plus its load time, capped at
                    // 8000 ms.
                    entry.setPkgLoadTime(Math.min(8 * 1000, (long) (entity.startTime + entity.loadTime)));
                    settleCurrentUIWatch("crn_load_success");

                    entry.setPixelCheckSkipped(CRNInstanceInfoRegistry.get(reactHost).isFetchV3);
                    entry.setPixelCheckDone(CRNInstanceInfoRegistry.get(reactHost).isPixelCheckDone());
                    // The device type level ordinal and the device strategy are stored through
                    // these two watch-entry setters.
                    entry.setPendingFetchCount(DeviceUtil.getDeviceTypeLevelV2().ordinal());
                    entry.setFetchRetryCount(getDeviceStrategy());
                    Map<String, String> extendParams = new HashMap<>();
                    if (crnUrl != null) {
                        String productName = crnUrl.getProductName();
                        boolean fixPreRender =
                                CRNGlobalConfig.isFixedPreRenderAllowed(productName);
                        extendParams.put("enableUseCacheString", fixPreRender ? "1" : "0");
                        entry.mergeExtParams(extendParams);
                    }

                    entry.setCrnRenderTime(CRNInstanceInfoRegistry.get(reactHost).commonInstanceLoadStatTime);
                    entry.setPageLoadDelay(CRNInstanceInfoRegistry.get(reactHost).commonInstanceLoadFinishTime);

                    //业务参数
                    if (CRNInstanceInfoRegistry.get(reactHost).jsExecutorType != null) {
                        // Hermes instances are tagged v6, and every other executor is tagged v5.
                        if (JSExecutorType.HERMES == CRNInstanceInfoRegistry.get(reactHost).jsExecutorType) {
                            entry.setCrnLoadBusinessType("v6");
                        } else {
                            entry.setCrnLoadBusinessType("v5");
                        }
                        extendParams = new HashMap<>();
                        extendParams.put("parallelcompile", CRNJSExecutorManager.getInstance().isParallelCompileEnable() ? "1" : "0");

                        extendParams.put("jsRuntime", CRNInstanceInfoRegistry.get(reactHost).jsExecutorType.name());
                        boolean resMemoryLoad =
                                CRNGlobalConfig.isResMemoryLoadEnabled(CRNInstanceInfoRegistry.get(reactHost).inUseProductName);
                        extendParams.put("enableLoadResFromMemory", resMemoryLoad ? "1" : "0");
                        extendParams.put("pkgInstallOrDownloadInfo", String.valueOf(entity.retryCount));
                        entry.mergeExtParams(extendParams);
                    }

                    // 记录预加载的下载包耗时
                    if (entity.createdAt > 0 && createTime > 0 && entity.createdAt > createTime) {
                        // pkgRealCostTime is in seconds: an entity created 1500 ms after the
                        // fragment gives "1.5". Only positive gaps are recorded here.
                        extendParams = new HashMap<>();
                        extendParams.put("pkgRealCostTime", "" + (entity.createdAt - createTime) / 1000.0);
                        entry.mergeExtParams(extendParams);
                    }

                    // With a valid createTime the key is always written, as "0" when the entity
                    // was not created after the fragment. getInstanceTime is ready minus entity
                    // creation, or ready minus fragment creation when the entity has no creation
                    // time.
                    if (createTime > 0) {
                        extendParams = new HashMap<>();
                        if (entity.createdAt > 0 && createTime > 0 && entity.createdAt > createTime) {
                            extendParams.put("pkgRealCostTime", "" + (entity.createdAt - createTime) / 1000.0);
                        } else {
                            extendParams.put("pkgRealCostTime", "0");
                        }
                        if (entity.readyAt > 0) {
                            if (entity.createdAt > 0) {
                                extendParams.put("getInstanceTime", "" + (entity.readyAt - entity.createdAt) / 1000.0);
                            } else {
                                extendParams.put("getInstanceTime", "" + (entity.readyAt - createTime) / 1000.0);
                            }
                        }
                        extendParams.put("allowFixedPreRender", CRNGlobalConfig.isFixedPreRenderEnabled() ? "1" : "0");
                        entry.mergeExtParams(extendParams);
                    }
                    //记录入参prePage
                    if (StringUtil.isNotEmpty(CRNInstanceInfoRegistry.get(reactHost).prePage)) {
                        extendParams = new HashMap<>();
                        extendParams.put("prePage", CRNInstanceInfoRegistry.get(reactHost).prePage);
                        entry.mergeExtParams(extendParams);
                    }
                }
            }

            // usedCountRecorded lets each fragment add one to the use count only once, even after
            // reloads bind a different host.
            if (!this.usedCountRecorded && CRNInstanceInfoRegistry.get(reactHost) != null) {
                this.usedCountRecorded = true;
                CRNInstanceInfoRegistry.get(reactHost).usedCount++;
            }

            CRNManager.onInstanceLoaded(reactHost);
            CRNManager.bindUrl(reactHost, crnUrl);
            // FLAG_SECURE makes the window content excluded from screenshots and non-secure
            // displays while the page is shown.
            if (crnUrl.needForbidScreenCapture()
                    && getActivity() != null) {
                try {
                    getActivity().getWindow().addFlags(
                            WindowManager.LayoutParams.FLAG_SECURE);
                } catch (Throwable e) {
                    // nothing;
                }
            }
            // call instance host resume
            if (CRNManager.isHostAlive(reactHost)) {
                instanceHostResume();
            }
            surfaceStarted = true;
            // A surface delivered with the entity was prerendered during preload. It is taken
            // over, the trigger methods of the native page, user and toast modules are called, JS
            // receives preRenderViewDidShow, and the surface is moved into containerLayout and
            // started. Nulling the entity's reference afterwards keeps it from being used twice.
            if (entity.reactSurface != null) {
                if (reactHost.getCurrentReactContext() != null) {
                    try {
                        // StatusBarModule.renderStatusBar() dropped: the forked RN's StatusBarModule re-applied the page's style; stock has no such call.
                    } catch (Throwable throwable) {
                        //nothing
                    }

                    try {
                        NativePageModule module = reactHost.getCurrentReactContext().getNativeModule(NativePageModule.class);
                        if (module != null) module.triggerPageOperations();
                    } catch (Throwable throwable) {
                        //nothing
                    }

                    try {
                        NativeModule module = reactHost.getCurrentReactContext().getNativeModule(NativeUserBaseModule.class);
                        if (module instanceof NativeUserBaseModule) {
                            ((NativeUserBaseModule) module).triggerUserOperations();
                        }
                    } catch (Throwable throwable) {
                        //nothing
                    }

                    try {
                        NativeModule module = reactHost.getCurrentReactContext().getNativeModule(NativeToastModule.class);
                        if (module instanceof NativeToastModule) {
                            ((NativeToastModule) module).triggerPageOperations();
                        }
                    } catch (Throwable throwable) {
                        //nothing
                    }

                    if (CRNManager.isHostAlive(reactHost)) {
                        CRNManager.emitEvent(reactHost, "preRenderViewDidShow", Arguments.createMap());
                    }
                }
                // Counts takeovers; a value of 1 means this page's first surface came from
                // prerendering.
                preloadCount++;
                reactSurface = entity.reactSurface;
                OnReactRootViewDisplayCallback.watch(reactSurface, CRNBaseFragmentV2.this);
                // the surface is attached to its host by ReactHost.createSurface (the forked RN set it again here).
                if (containerLayout != null) {
                    // removeAllViews drops any previous surface view before the new one fills the
                    // container.
                    containerLayout.removeAllViews();
                    containerLayout.addView(reactSurface.getView(), new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                }
                reactSurface.start();
                entity.reactSurface = null;
                // UI Watch setup
                WatchEntry entry = PageWatchManager.getInstance().getPageInfo(getActivity());
                if (entry != null) {
                    //预加载状态判断
                    entry.setLaunchedFromPush(preloadCount == 1);
                }
            } else {
                // Otherwise a new surface is built. Any old surface is detached, the time since
                // view creation is logged, and the surface is created with the module name and
                // launch options, then mounted, prerendered and started.
                if (reactSurface != null && reactHost != null) {
                    reactSurface.detach();
                }
                HashMap<String, Object> aroundHashMap = new HashMap<>();
                aroundHashMap.put("timeCost", System.currentTimeMillis() - startTime);
                CRNMonitorUtil.logHostMetric(reactHost, pageInfo,
                        "o_crn_create_time_count", 1, aroundHashMap);
                // reactHost is already assigned above, so getLaunchOptions reports jsRuntime and
                // reuseInstance for the new instance.
                reactSurface = (ReactSurfaceImpl) reactHost.createSurface(getAttchedContext(),
                        crnUrl.getModuleName(), getLaunchOptions(crnUrl));
                // markEntryRootView / setAllowStatistic dropped: render statistics of the forked RN's surface.
                OnReactRootViewDisplayCallback.watch(reactSurface, CRNBaseFragmentV2.this);
                // the surface is attached to its host by ReactHost.createSurface (the forked RN set it again here).

                if (containerLayout != null) {
                    containerLayout.removeAllViews();
                    containerLayout.addView(reactSurface.getView(), new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                }

                if (LogUtil.xlgEnabled()) {
                    Log.i("ReactNative", "startReactApplication url:" + crnUrl.getUrl());
                }

                reactSurface.prerender();
                surfaceCreated = true;
                reactSurface.start();
            }

            // setIgnoreMetricChangeWhenOrientationChanged (fold devices) dropped: a switch of the forked RN's surface.

            updateMetric();

            // The watchdog restarts from zero for each bound instance. Removing pending ticks
            // first keeps two loops from running at once.
            checkCount = 0;
            ThreadUtils.removeCallback(timeoutRunnable);
            ThreadUtils.postDelayed(timeoutRunnable, delayTime);
            surfaceCreated = true;

            HashMap<String, Object> aroundHashMap = new HashMap<>();
            if (activity instanceof CRNBaseActivityV2) {
                aroundHashMap.put("activityStatus", ((CRNBaseActivityV2) activity).getActivityStatus());
            }
            aroundHashMap.put("fragmentStatus", fragmentStatus);
            aroundHashMap.put("from", "CRNBaseFragmentV2");
            aroundHashMap.put("preRenderCRN", preloadCount == 1);
            CRNMonitorUtil.logHostMetric(reactHost, pageInfo, "o_crn_start_load", 1, aroundHashMap);

            return;
        }

        //自动重试bundle 载bundle异常时，重试最多2次
        if ("Load rn_business.bundle failed.".equals(entity.errorMessage)) {
            // Example: the first and second failures reload with bundleRetryCount 1 and 2; the
            // third falls through to error reporting.
            if (bundleRetryCount < 2) {
                bundleRetryCount++;
                reloadInstance(false);
                return;
            }
        }

        // Failure path: the loading view is hidden and the watchdog stopped before the error is
        // handled.
        hideLoading();
        ThreadUtils.removeCallback(timeoutRunnable);

        // 记录错误
        reactHost = entity.reactHost;
        // The failed entity's host, which may be null, has replaced reactHost, so
        // reportNativeError looks up that host's info.
        int errorCode = entity.resultCode;
        int bizErrorCode = entity.errorCode;
        String messageStr = entity.errorMessage;
        // exceptionStack joins result code, detail and message as code|detail|message.
        String exceptionStack = entity.resultCode + "|" + entity.errorDetail + "|" + entity.errorMessage;

        // preload超时且有reactHost的情况，返回了pending的结果
        if ("Preload time-out error.".equalsIgnoreCase(messageStr)
                && reactHost != null) {
            // No error is reported for this pending result.
            return;
        }
        // Reported as fatal with the entity's codes. Result codes -401, -402, -403, -404 and -407
        // pass through unchanged, and other codes become -503 for local sources.
        reportNativeError("native-fatal-error",
                messageStr, messageStr, exceptionStack, true, errorCode, bizErrorCode);
    }

    public void enableJSHandleBackEvent(boolean isEnable) {
        this.jsHandleBackEvent = isEnable;
    }

    /**
     * Returns null after onDestroyView, which releases the layout.
     */
    public View getAttachedContainer() {
        return containerLayout;
    }

    public Context attachedContext;

    /**
     * Falls back from the context saved in onCreateView, to the fragment's activity, to the host
     * delegate's current activity. The result can still be null.
     */
    public Context getAttchedContext() {
        Context context = attachedContext;
        if (context == null) {
            context = getActivity();
        }

        if (context == null) {
            context = CRNGlobalConfig.getHostDelegate().getCurrentActivity();
        }

        return context;
    }

    /**
     * Reads the bakurl query parameter, ignoring case, and Base64-decodes it with the platform
     * default charset. Returns an empty string when there is no URL or parameter; input that is
     * not valid Base64 makes Base64.decode throw IllegalArgumentException to the caller.
     */
    public String getBakUrl() {
        if (crnUrl == null)
            return "";

        String bakUrl = "";
        String encodedUrl = CRNURL.getQueryIgnoreCase("bakurl", crnUrl.urlStr);
        if (!TextUtils.isEmpty(encodedUrl)) {
            bakUrl = new String(Base64.decode(encodedUrl, Base64.NO_WRAP));
        }

        return bakUrl;
    }

    public TraceTag getCRNPageInfo() {
        return pageInfo;
    }

    public CRNURL getCRNURL() {
        return crnUrl;
    }

    public ReactHostImpl getReactInstance() {
        return reactHost;
    }

    public ReactInstanceManager getReactInstanceManager() {
        return reactInstanceManager;
    }

    /**
     * The remote CRNConfig JSON is read only while retryConfigValue is -1. The
     * reactOvertimeRetryEnable value is stored as 1 or 0 and returned. A missing config model or
     * JSON returns false.
     */
    public final boolean getRetryConfig() {
        if (retryConfigValue == -1) {
            CtripMobileConfigManager.CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory("CRNConfig");
            if (model != null) {
                JSONObject jsonObject = model.configJSON();
                if (jsonObject != null) {
                    retryConfigValue = jsonObject.optBoolean("reactOvertimeRetryEnable") ? 1 : 0;
                    return retryConfigValue != 0;
                }
            }
        }
        return false;
    }

    /**
     * Returns a per-product id created from the current time on the first request, and 0 for an
     * empty name. synchronized keeps the check and the put together when called from several
     * threads.
     */
    public final synchronized long getTraceId(String productName) {
        if (TextUtils.isEmpty(productName)) {
            return 0;
        }
        try {
            long traceId = System.currentTimeMillis();
            if (traceIdMap.containsKey(productName)) {
                traceId = traceIdMap.get(productName);
            } else {
                traceIdMap.put(productName, traceId);
            }
            return traceId;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * When JS is not handling back, or there is no host or URL, the page-finish event is logged
     * and the activity handles back natively. Otherwise the host's onBackPressed passes the event
     * to JS, which can return it through invokeDefaultOnBackPressed.
     */
    public void goBack() {
        if (getAttchedContext() instanceof Activity) {
            Activity activity = (Activity) getAttchedContext();
            activity.getWindow().getDecorView().clearAnimation();
            if (reactHost == null || crnUrl == null || !this.isEnableJSHandleBackEvent()) {
                CTBackEventMonitor.INSTANCE.onPageFinish(activity, "CRNFragment_goBack");
                activity.onBackPressed();
            } else {
                reactHost.onBackPressed();
            }
        }
    }

    /**
     * Returns true when it started a reload for a retryable Hermes error. It gives up once the
     * counter exceeds HERMES_MAX_RETRY, when there is no URL, host info or message, or when
     * rendering finished more than MAX_HERMES_RENDER_WAIT ago. A retry needs rn_business.jsbundle
     * in the unbundle work path and deletes the cached _crn_config_v6 entry first.
     */
    public final boolean handleHermesJSErrorByRetry(final String message) {
        if (hermesRetryCount != null && hermesRetryCount.get() > HERMES_MAX_RETRY) {
            return false;
        }

        if (crnUrl == null ||
                reactHost == null || CRNInstanceInfoRegistry.get(reactHost) == null ||
                TextUtils.isEmpty(message)) {
            return false;
        }

        // A renderDoneTime above 2000 is treated as a timestamp. Example: an error 6000 ms after
        // the render-done time exceeds the 5000 ms window and is not retried.
        if (CRNInstanceInfoRegistry.get(reactHost).renderDoneTime > 2000 &&
                System.currentTimeMillis() - CRNInstanceInfoRegistry.get(reactHost).renderDoneTime > MAX_HERMES_RENDER_WAIT) {
            return false;
        }
        if (CRNMonitorUtil.isHermesErrorRetryable(message)) {
            try {
                if (FileUtil.isFileExistPlus(crnUrl.getUnbundleWorkPath() + "/rn_business.jsbundle")) {
                    //删除缓存
                    String configCachePath = crnUrl.getUnbundleWorkPath() + "/_crn_config_v6";
                    if (FileUtil.isFileExistPlus(configCachePath)) {
                        FileUtil.delFile(configCachePath);
                    }
                } else {
                    return false;
                }
            } catch (Throwable t) {
                //nothing
            }
            // Exceptions from the file checks are ignored and the retry still happens.
            if (hermesRetryCount != null) {
                hermesRetryCount.incrementAndGet();
            }
            CRNMonitorUtil.logRetryEvent(CRNInstanceInfoRegistry.get(reactHost).inUseProductName, message, "AUTO_MIXED_RETRY");
            reloadInstance(false);
            return true;
        }
        return false;
    }

    /**
     * Reloads at most JS_MAX_RETRY (1) times per onCreate for messages that CRNMonitorUtil marks
     * as retryable, and only before the instance has recorded a render-done time. Returns true
     * when a reload was started, so callers stop handling the error.
     */
    public final boolean handleJSErrorByDefaultRetry(final String message) {
        if (jsRetryCount != null && jsRetryCount.get() >= JS_MAX_RETRY) {
            return false;
        }

        if (crnUrl == null ||
                reactHost == null || CRNInstanceInfoRegistry.get(reactHost) == null ||
                TextUtils.isEmpty(message)) {
            return false;
        }

        //renderdone后不允许重试
        if (CRNInstanceInfoRegistry.get(reactHost).renderDoneTime > 0) {
            return false;
        }

        if (CRNMonitorUtil.isJsErrorRetryable(message)) {
            if (jsRetryCount != null) {
                jsRetryCount.incrementAndGet();
            }
            CRNMonitorUtil.logRetryEvent(CRNInstanceInfoRegistry.get(reactHost).inUseProductName, message, "AUTO_RETRY");
            reloadInstance(false);
            return true;
        }
        return false;
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        if (getAttchedContext() instanceof FragmentActivity) {
            ((FragmentActivity) getAttchedContext()).onBackPressed();
        }
    }

    /**
     * Uses the message as the stack text and an empty exception stack, then takes the normal error
     * path with error and business codes 0.
     */
    public final void invokeError(String errorFrom, final String message, final boolean fatal) {
        String errorStacks = message;
        String exceptionStack = "";
        notifyCRNError(errorFrom, message, errorStacks, exceptionStack, fatal);
    }

    /**
     * Returns true when JS should receive back presses. That is the case when NativePageModule
     * enabled it after display, or, inside CRNBaseActivityV2, when jsHandleBackEvent is set or the
     * URL's module or product name is one of the three listed names.
     */
    public final boolean isEnableJSHandleBackEvent() {
        boolean isCRNActivity = false;
        try {
            isCRNActivity = getActivity() instanceof CRNBaseActivityV2;
        } catch (Throwable e) {
            // nothing
        }

        boolean enableNativeBack = false;
        if (pageDisplayed && reactHost != null) {
            ReactContext context = reactHost.getCurrentReactContext();
            if (context != null) {
                NativePageModule nativeModule = context.getNativeModule(NativePageModule.class);
                if (nativeModule != null) {
                    enableNativeBack = nativeModule.isEnableJSHandleBackEvent();
                }
            }
        }

        //Native通过bridge，JS通过注册MessageQueue设置返回事件控制
        if (enableNativeBack) {
            return true;
        }

        //return true的时候，Native不处理，由JS处理；return false的时候，Native处理
        if (isCRNActivity) {
            if (jsHandleBackEvent
                    || (crnUrl != null &&
                    (("rn_search".equals(crnUrl.getModuleName())
                            || "rn_search".equals(crnUrl.getProductName()))
                    || ("rn_destination_home".equals(crnUrl.getModuleName())
                    || "rn_destination_home".equals(crnUrl.getProductName()))
                    || ("rn_xtaro_destination".equals(crnUrl.getModuleName())
                    || "rn_xtaro_destination".equals(crnUrl.getProductName()))))) {
                return true;
            }
        }
        return false;
    }

    /**
     * requireActivity throws when the fragment is not attached, so the exception is swallowed and
     * the host delegate's current activity is tried. Returns an empty string when neither exists.
     */
    public final String localActivityClassName() {
        Activity activity = null;
        try {
            activity = requireActivity();
        } catch (Exception e) {
        }
        if (activity == null) {
            activity = CRNGlobalConfig.hostDelegate.getCurrentActivity();
        }
        if (activity == null) {
            return "";
        }
        return activity.getLocalClassName();
    }

    /**
     * Logs the state in which a page is left: the instance's fatal counts, loading and activity
     * state, and whether it rendered. Any JS, native or timeout fatal marks the instance as Error.
     * When a started surface never rendered in CRNBaseActivityV2, a not-shown metric with the
     * seconds since creation is logged too; the leave metric is logged on every call.
     */
    @SuppressLint("DefaultLocale")
    public final void logCRNPageNotRenderError() {
        HashMap<String, Object> aroundHashMap = new HashMap<>();
        // hasError starts as true, so a missing instance is reported as an error.
        boolean isRendered = false,
                hasError = true;

        if (reactHost != null && CRNInstanceInfoRegistry.get(reactHost) != null) {
            CRNInstanceInfo info = CRNInstanceInfoRegistry.get(reactHost);
            isRendered = info.isRendered;
            int jsFatal = info.countJSFatalError;
            aroundHashMap.put("jsFatal", jsFatal);
            int nativeFatal = info.countNativeFatalError;
            aroundHashMap.put("nativeFatal", nativeFatal);
            aroundHashMap.put("logFatal", info.countLogFatalError);
            int timeoutFatal = info.countTimeoutError;
            aroundHashMap.put("timeoutFatal", timeoutFatal);
            if (getActivity() != null && getActivity() instanceof LoadingViewCallback) {
                aroundHashMap.put("code", ((LoadingViewCallback) getActivity()).getLoadFailedCode());
            }
            if (getActivity() != null && getActivity() instanceof CRNBaseActivityV2) {
                aroundHashMap.put("activityStatus", ((CRNBaseActivityV2) getActivity()).getActivityStatus());
            }
            aroundHashMap.put("fragmentStatus", fragmentStatus);
            aroundHashMap.put("message",
                    String.format(
                            "This ReactInstance has %d JavaScript errors and %d Native errors.",
                            jsFatal, nativeFatal));

            if (jsFatal > 0 || nativeFatal > 0 || timeoutFatal > 0) {
                info.instanceState = CRNInstanceState.Error;
                aroundHashMap.put("loadPageFailed", true);
                hasError = true;
            } else {
                hasError = false;
            }
        } else {
            aroundHashMap.put("message", "NULL-Instance");
        }

        if (crnUrl != null && !TextUtils.isEmpty(crnUrl.getUrl())) {
            aroundHashMap.put("crnURL", CRNMonitorUtil.sanitizeUrl(crnUrl.getUrl()));
        }

        aroundHashMap.put("isRendered", isRendered ? "true" : "false");
        aroundHashMap.put("hasError", hasError ? "true" : "false");
        aroundHashMap.put("from", "CRNBaseFragmentV2");

        if (surfaceStarted && !isRendered && getActivity() != null &&
                getActivity() instanceof CRNBaseActivityV2) {
            // Example: a page created at T and left at T+3500 ms logs 3.5.
            double totalTimeS = (System.currentTimeMillis() - createTime) / 1000.0f;
            CRNMonitorUtil.logHostMetric(reactHost, pageInfo,
                    "o_crn_not_show_error", totalTimeS, aroundHashMap);
        }
        CRNMonitorUtil.logHostMetric(reactHost, pageInfo,
                "o_crn_leave_crn_page", 1, aroundHashMap);
    }

    /**
     * Notified in onInstancePreloaded each time a host is bound, including after reloads.
     */
    public interface ReactInstanceCallback {
        /**
         * 回调获取当前Fragment的ReactHostImpl
         *
         * @param instance ReactInstance
         */
        void onGetReactInstanceManager(ReactHostImpl instance);
    }

    /**
     * Receives the final codes from reportNativeError on the UI thread, and is not called once the
     * view is destroyed.
     */
    public interface ErrorCallback {
        /**
         * 回调获取错误code, errorMessage, logMessage
         *
         * @param errorCode    错误code
         * @param errorMessage 错误信息
         * @param logMessage   日志信息
         * @param bizErrorCode 业务侧自定义错误码
         */
        void onErrorBrokeCallback(final int errorCode, final String errorMessage, final String logMessage, final int bizErrorCode);
    }

    /**
     * Entry point from the listener interface. Error and business codes of 0 let reportNativeError
     * derive the code itself.
     */
    @Override
    public void notifyCRNError(String errorFrom, String message, String errorStacks, String exceptionStack, boolean isFatal) {
        reportNativeError(errorFrom, message, errorStacks, exceptionStack, isFatal, 0, 0);
    }

    /**
     * Forwards every result to the host. Request code 1000 is the contact pick started by
     * requestContanct; its result is posted on the event bus together with the tag saved there.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (getAttchedContext() instanceof Activity && reactHost != null) {
            reactHost.onActivityResult((Activity) getAttchedContext(), requestCode, resultCode, data);
        }

        if (requestCode == 1000) {
            ContactPickEvent contactPickEvent = new ContactPickEvent();
            if (data != null) {
                contactPickEvent.data = data.getData();
            }
            contactPickEvent.success = resultCode == Activity.RESULT_OK;
            contactPickEvent.tag = contactRequestTag;

            CtripEventBus.post(contactPickEvent);
        }
    }

    /**
     * Sends display metrics to the host only when they changed since the last call, forwards the
     * configuration when the host has registered info, then refreshes the window metrics.
     * displayMetrics keeps the last seen values for the comparison.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Context attchedContext = getContext();
        if (attchedContext == null) {
            LogUtil.e("CRNBaseFragmentV2_onConfigurationChanged", "context is null");
            // 添加monitor上线日志
            Map<String, Object> aroundHashMap = new HashMap<>();
            aroundHashMap.put("from", "onConfigurationChanged");
            UBTLogUtil.logDevTrace("o_plt_crn_fragment_context_null", aroundHashMap);
            return;
        }

        Resources resources = attchedContext.getResources();
        DisplayMetrics newDisplayMetrics = resources.getDisplayMetrics();
        if (!displayMetrics.equals(newDisplayMetrics)) {
            displayMetrics.setTo(newDisplayMetrics);
            CRNManager.updateDisplayMetrics(newDisplayMetrics, reactHost);
        }

        if (reactHost != null && CRNInstanceInfoRegistry.get(reactHost) != null) {
            reactHost.onConfigurationChanged(attchedContext);
        }

        updateMetric();
    }

    /**
     * Resets per-creation state: retry counters, flags, lifecycle state and creation time. It
     * registers this fragment for memory and configuration callbacks on the attached context. With
     * the fold-activity switch on, registration is skipped inside CRNBaseActivityV2 and React's
     * display metrics are initialised from the activity.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Tick.start("CRNBaseFragmentV2");
        //设置CRNFragmentShadow
        fragmentShadow = CRNGlobalConfig.getHostDelegate().getCRNFragmentShadow();
        Tick.end();
        resetStatisticFileds();
        fragmentStatus = "onCreate";
        if (fragmentShadow != null) {
            fragmentShadow.onCreate(this);
        }

        this.preloadCount = 0;
        this.enteredBackground = false;
        bundleRetryCount = 0;
        this.pageDisplayed = false;
        this.surfaceCreated = false;
        retryForError = false;
        this.jsHandleBackEvent = false;
        // autoReloaded is static, so this resets it for every other live instance as well.
        autoReloaded = false;
        this.lifecycleState = LifecycleState.BEFORE_CREATE;
        this.createTime = System.currentTimeMillis();
        // New counters give each creation its own retry budget.
        hermesRetryCount = new AtomicInteger(0);
        jsRetryCount = new AtomicInteger(0);
        // 注册 ComponentCallbacks
        if (FoundationLibConfig.getBaseInfoProvider() != null && FoundationLibConfig.getBaseInfoProvider().enableFoldActivity()) {
            if (!(getAttchedContext() instanceof CRNBaseActivityV2) && getAttchedContext() != null) {
                getAttchedContext().registerComponentCallbacks(this);
            }

            if (getActivity() != null &&
                    getActivity().getResources() != null &&
                    getActivity().getResources().getDisplayMetrics() != null) {
                DisplayMetricsHolder.initDisplayMetrics(getActivity());
            }
        } else {
            if (getAttchedContext() != null) {
                getAttchedContext().registerComponentCallbacks(this);
            }
        }

        CRNGlobalConfig.getHostDelegate().checkToSetCookie();
    }

    /**
     * Sets up the page: it registers the connectivity receiver, inflates the layout, reads timing
     * config and arguments, validates the URL, shows loading, makes sure a preload runs for the
     * URL and registers for its result, then starts the watch entry and logging. An invalid URL,
     * or one containing ../, ends early and returns the bare layout after an error or a finished
     * activity.
     */
    @Nullable
    @Override
    public View
    onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Saved so that getAttchedContext and the receiver unregistering still work when
        // getActivity later returns null.
        this.attachedContext = getContext();
        if (this.networkReceiver != null && this.attachedContext != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            this.attachedContext.registerReceiver(networkReceiver, filter);
        }
        View fragmentView =
                View.inflate(getAttchedContext(),
                        CRNGlobalConfig.getUiHook().getCRNFragmentLayoutResId(), null);
        containerLayout = fragmentView.findViewById(ViewIds7.rnRootContainer);

        // Config values are read on every view creation and replace the field defaults.
        delayTime = CRNGlobalConfig.getDelayTime();
        deviceStrategy = CRNGlobalConfig.getDeviceStrategyMode();

        String traceId = null;
        if (getArguments() != null) {
            traceId = getArguments().getString("CRNPageInfoKey");
            fromLaunch = getArguments().getBoolean("CRNFromLaunch");
        }
        pageInfo = TraceTag.withTagAndId("CRNBaseFragmentV2", traceId);
        surfaceStarted = false;
        fragmentStatus = "onCreateView";

        // 获取URL
        if (getArguments() != null && getArguments().containsKey("CRNURLKey")
                && !TextUtils.isEmpty(getArguments().getString("CRNURLKey"))) {
            // The URL argument is decoded before it is parsed.
            String url = CRNIntentUtil.decodeUrl(getArguments().getString(
                    "CRNURLKey"));
            crnUrl = new CRNURL(url);
        }

        // No preload starts for an invalid URL. The error goes through reportNativeError, which
        // keeps code -503 for illegal-parameters-error.
        if (crnUrl == null || !CRNURL.isCRNURL(crnUrl.urlStr)) {
            invokeError("illegal-parameters-error",
                    "IllegalArgument CRNURL is null.", true);
            return fragmentView;
        }

        // 获取本次URL id
        if (getArguments() != null
                && getArguments().containsKey("CRNInstanceUnionID")) {
            // A union id from the arguments replaces the one in the URL.
            instanceUnionId = getArguments().getString("CRNInstanceUnionID");
            crnUrl.setInstanceUnionID(instanceUnionId);
        }

        //需要隐藏加载框，除了启动页业务加载框需要显示以外
        if (!crnUrl.needHideDefaultLoading()) {
            showLoadingViewInActivity(CtripLoadingLayout.Type.loadbusiness);
        } else {
            if (isFromLaunch()) {
                showLoadingViewInActivity(CtripLoadingLayout.Type.launch);
            }
        }

        // The refresh listener is installed only on CRNBaseActivityV2, which matches the cast
        // inside it.
        if (getAttchedContext() instanceof CRNBaseActivityV2) {
            ((CRNBaseActivityV2) getAttchedContext())
                    .setRefreshListener(refreshListener());
        }

        // URL contains ../
        if (crnUrl.getUrl().contains("../")) {
            // Rejected before any preload. An activity host is simply finished, and other contexts
            // show an error.
            if (getAttchedContext() instanceof Activity) {
                ((Activity) getAttchedContext()).finish();
            } else {
                // 错误页面
                invokeError("illegal-parameters-error",
                        "IllegalArgument CRNURL contains '..'.", true);
            }
            return fragmentView;
        }

        if (getArguments() != null
                && getArguments().containsKey("CRNURLFormFrameWork")) {
            getArguments().getBoolean("CRNURLFormFrameWork");
        }

        // The package cache entry for the product is refreshed before the preload checks.
        PackageCacheManager.updateCacheByModuleName(crnUrl.getProductName());

        // 当前页面是否直接打开的
        boolean instanceHadPreloaded = false;
        if (getArguments() != null && getArguments().containsKey("CRNHadPreloaded")) {
            instanceHadPreloaded = getArguments().getBoolean("CRNHadPreloaded");
        }

        callbackKey = null;
        if (getArguments() != null
                && getArguments().containsKey("CRNCallbackKey")) {
            callbackKey = getArguments().getString("CRNCallbackKey");
        }

        // Defaults to auto, replaced by the CRNPreloadType argument, and set to retry when this
        // fragment starts its own preload below.
        preloadType = PreloadType.PRELOAD_AUTO.toString();
        if (getArguments() != null && getArguments().containsKey("CRNPreloadType")) {
            preloadType = getArguments().getString("CRNPreloadType");
        }

        // Only logged, as delayTime in the create-view metric.
        long delayOpenTime = 0;
        if (getArguments() != null && getArguments().containsKey("CRNDelayOpenTime")) {
            delayOpenTime = getArguments().getLong("CRNDelayOpenTime");
        }

        //顶部HolderView
        topHolderView = fragmentView.findViewById(ViewIds7.top_holder_view);

        // Android 10 及以上显示顶部占位View
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && getActivity() instanceof CRNBaseActivityV2
                && CRNGlobalConfig.needsAndroidXFix(crnUrl)) {
            topHolderView.setVisibility(View.VISIBLE);
            // The color comes from the URL's top-holder query value, and an empty value leaves the
            // view unchanged.
            setTopHolderViewBackground(crnUrl.getQueryTopHolderColor());
        }

        // Online sources get the URL policy applied and do not start a local preload below.
        if (CRNURL.SourceType.Online == crnUrl.getRnSourceType()) {
            CRNIntentUtil.applyUrlPolicy(crnUrl);
        }

        // A local page with no key, or whose key has no processing preload for the product, starts
        // its own preload, and the new key replaces the argument key.
        if (crnUrl.getRnSourceType() != CRNURL.SourceType.Online &&
                (TextUtils.isEmpty(callbackKey) || !CRNInstanceManagerV2.getInstance().isPreloadProcessing(callbackKey, crnUrl.getProductName()))) {
            preloadType = PreloadType.PRELOAD_RETRY.toString();
            callbackKey = CRNInstanceManagerV2.getInstance().startPreload(
                    createReloadIdentifier(),
                    crnUrl,
                    null);
        }

        // The ready check decides which package status is traced and whether the download loading
        // view is shown.
        if (CRNInstanceManagerV2.getInstance().isPreloadReady(callbackKey, crnUrl.getProductName())) {
            reportRemotePackageStatus(crnUrl.getProductName(), false);
            showLoadingViewInActivity(CtripLoadingLayout.Type.preloaddownload);
        } else {
            reportRemotePackageStatus(crnUrl.getProductName(), true);
        }

        // From here the preload result reaches onInstancePreloaded.
        CRNInstanceManagerV2.getInstance().registerCallback(callbackKey, CRNBaseFragmentV2.this);

        // Watch state is reset before any result can restart the watchdog.
        checkCount = 0;
        timeoutShown = false;
        pageDisplayed = false;
        if (fragmentShadow != null) {
            fragmentShadow.onCreateView(CRNBaseFragmentV2.this);
        }

        // startTime is the base for the creation-time metric logged when a surface is created.
        startTime = System.currentTimeMillis();
        setupWatchEntry();

        if (getActivity() != null) {
            WatchEntry entry = PageWatchManager.getInstance().getPageInfo(getActivity());
            if (entry != null) {
                entry.setCrnLoaded(true);
                entry.setCrnLoadStep("crn_create_view");
                //CRN渲染开始
                entry.setRenderStartTime(System.currentTimeMillis());
                entry.setInterruptReason(preloadType);
                entry.setSharkLoaded(instanceHadPreloaded);
            }
        }

        // Log for load actual CRN Page
        CRNGlobalConfig.getNavigator().logCRNPage(crnUrl.getUrl());

        // 更新加载框，出现JS加载文案
        startLoadingTimerForJSRenderInActivity();
        HashMap<String, Object> aroundHashMap = new HashMap<>();
        try {
            aroundHashMap.put("crnURL", CRNMonitorUtil.sanitizeUrl(crnUrl.getUrl()));
            aroundHashMap.put("productName", crnUrl.getProductName());
            aroundHashMap.put("instanceUnionID", crnUrl.getInstanceUnionID());
            aroundHashMap.put("isRestoredBySystem", restoredBySystem ? "1" : "0");
            aroundHashMap.put("from", "CRNBaseFragmentV2");
            aroundHashMap.put("delayTime", delayOpenTime);
            aroundHashMap.put("preloadType", preloadType);
            aroundHashMap.put("hadPreloaded", instanceHadPreloaded);
            // 添加ubt错误用户信息（和monitor无关）
            aroundHashMap.putAll(UBTLogUtil.wrapErrorUserInfo(crnUrl.getProductName(), -1));
        } catch (Exception e) {
            // do nothing
        }
        // Logged with no host, since none is bound yet.
        CRNMonitorUtil.logHostMetric(null, pageInfo, "o_crn_create_view", 1, aroundHashMap);
        return fragmentView;
    }

    /**
     * Unregisters the component callbacks under the same condition used to register them in
     * onCreate, so registration and removal stay paired.
     */
    @Override
    public void onDestroy() {
        resetStatisticFileds();
        fragmentStatus = "onDestroy";
        bundleRetryCount = 0;
        if (viewDisplayListener != null) {
            viewDisplayListener = null;
        }

        if (fragmentShadow != null) {
            fragmentShadow.onDestory(CRNBaseFragmentV2.this);
        }

        // 解绑定 ComponentCallbacks
        if (FoundationLibConfig.getBaseInfoProvider() != null && FoundationLibConfig.getBaseInfoProvider().enableFoldActivity()) {
            if (!(getAttchedContext() instanceof CRNBaseActivityV2) && getAttchedContext() != null) {
                getAttchedContext().unregisterComponentCallbacks(this);
            }
        } else {
            if (getAttchedContext() != null) {
                getAttchedContext().unregisterComponentCallbacks(this);
            }
        }

        super.onDestroy();
    }

    /**
     * Tears down in order: the view is flagged destroyed so late results and ticks are ignored,
     * layout listening stops, the watch event is cleared, and the watchdog and preload callback
     * are stopped. The leave metric is logged while the host still exists, then the host is
     * detached and destroyed and the views, receiver and context are released.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewDestroyed = true;
        removeHostView();

        WatchEntry entry = PageWatchManager.getInstance().getPageInfo(getActivity());
        if (entry != null) {
            entry.setWatchEntryEvent(null);
        }

        if (fragmentShadow != null) {
            fragmentShadow.onDestoryView(CRNBaseFragmentV2.this);
        }

        fragmentStatus = "onDestroyView";
        enteredBackground = false;
        // timeoutShown true makes any tick that still runs stop at once.
        timeoutShown = true;
        CRNInstanceManagerV2.getInstance().removeCallback(callbackKey);
        checkCount = 0;
        ThreadUtils.removeCallback(timeoutRunnable);

        // Logged before detaching so that the host's instance info can still be read.
        logCRNPageNotRenderError();

        if (crnUrl != null && crnUrl.getRnSourceType() == CRNURL.SourceType.Online) {
            CRNInstanceManagerV2.getInstance().setDebugHost(crnUrl, false);
        }

        detachReactRootView(reactHost);
        reactHost = null;

        // release other views
        if (containerLayout != null) {
            containerLayout = null;
        }

        if (topHolderView != null) {
            topHolderView = null;
        }

        // Unregistering uses the same context the receiver was registered on in onCreateView.
        if (networkReceiver != null && this.attachedContext != null) {

            this.attachedContext.unregisterReceiver(networkReceiver);
        }

        setInstanceListener(null);
        networkReceiver = null;
        this.attachedContext = null;
    }

    /**
     * Only changes of layoutHostView count. A frame that differs from the last one is sent to JS
     * as containerViewFrameChanged with new and old x, y, width and height. The last frame is
     * stored even without a host, so a change seen before binding is not sent again.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (v == this.layoutHostView) {
            LayoutBounds.Bounds newValue = LayoutBounds.from(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
            if (!newValue.equals(lastLayoutFrame) && reactHost != null) {
                WritableMap newFrame = new WritableNativeMap();
                newFrame.putDouble("x", newValue.getX());
                newFrame.putDouble("y", newValue.getY());
                newFrame.putDouble("width", newValue.getWidth());
                newFrame.putDouble("height", newValue.getHeight());
                WritableMap oldFrame = new WritableNativeMap();
                oldFrame.putDouble("x", newValue.getOldX());
                oldFrame.putDouble("y", newValue.getOldY());
                oldFrame.putDouble("width", newValue.getOldWidth());
                oldFrame.putDouble("height", newValue.getOldHeight());
                WritableMap param = new WritableNativeMap();
                param.putMap("new", newFrame);
                param.putMap("old", oldFrame);
                CRNManager.emitEvent(reactHost, "containerViewFrameChanged", param);
            }
            lastLayoutFrame = newValue;
        }
    }

    /**
     * An AssertionError from onHostPause is swallowed so that pausing continues, and JS then
     * receives containerViewDidDisappear.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (fragmentShadow != null) {
            fragmentShadow.onPause(CRNBaseFragmentV2.this);
        }

        fragmentStatus = "onPause";
        lifecycleState = LifecycleState.BEFORE_RESUME;

        if (getAttchedContext() instanceof Activity) {
            Activity attachedActivity = (Activity) getAttchedContext();
            if (CRNManager.isHostAlive(reactHost)) {
                try {
                    reactHost.onHostPause(attachedActivity);
                } catch (AssertionError ignored) {
                }

                CRNManager.emitEvent(reactHost,
                        "containerViewDidDisappear", null);
            }
        }
    }

    /**
     * After 100 ms it re-initialises display metrics and, for a displayed page, asks
     * DeviceInfoModule to emit updated dimensions. The first resume starts the remote-package
     * check trace. The host is resumed, and JS receives AppEnterForeground after a background
     * trim, containerViewDidAppear (once only after hasAppeared is set), and any network change
     * deferred since onStop.
     */
    @Override
    public void onResume() {
        super.onResume();

        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Context context = getActivity();
                    if (context == null) {
                        context = FoundationContextHolder.getCurrentActivity();
                    }
                    if (context != null &&
                            context.getResources() != null &&
                            context.getResources().getDisplayMetrics() != null) {
                        DisplayMetricsHolder.initDisplayMetrics(context);
                    }

                    if (context != null && getReactHost() != null) {
                        if (isPageDisplayed() && !isViewDestroyed()) {
                            DeviceInfoModule module = getReactHost().getCurrentReactContext()
                                    .getNativeModule(DeviceInfoModule.class);
                            if (module != null) {
                                module.emitUpdateDimensionsEvent();
                            }
                        }
                    }
                } catch (Throwable t) {
                    // do nothing;
                }
            }
        }, 100L);

        if (firstResume) {
            String productName = crnUrl == null ? "" : crnUrl.getProductName();
            RemotePackageEffectiveTraceManager.traceCRNRemotePackageCheckStart(
                    getTraceId(productName),
                    localActivityClassName(),
                    productName,
                    crnUrl == null ? "" : crnUrl.getUrl());
            firstResume = false;
        }
        if (fragmentShadow != null) {
            fragmentShadow.onResume(CRNBaseFragmentV2.this);
        }
        fragmentStatus = "onResume";
        lifecycleState = LifecycleState.RESUMED;
        if (CRNManager.isHostAlive(reactHost)) {
            instanceHostResume();
        }

        // enteredBackground is set by onTrimMemory when this fragment's activity was on top.
        if (enteredBackground) {
            enteredBackground = false;
            final WritableMap map = new WritableNativeMap();
            map.putBoolean("isContainerOnTop", getActivity() == CRNGlobalConfig.getHostDelegate().getCurrentActivity());
            CRNManager.emitEvent(reactHost, "AppEnterForeground", map);
        }
        if (hasAppeared) {
            if (!appearNotified) {
                containerAppeared = CRNManager.emitEvent(reactHost, "containerViewDidAppear", null);
                appearNotified = true;
            }
        } else {
            containerAppeared = CRNManager.emitEvent(reactHost, "containerViewDidAppear", null);
        }

        // onStop sets networkChangePending, so the network type is checked again after every stop.
        if (networkChangePending) {
            networkChangePending = false;
            notifyNetworkChange();
        }
        // usedTimestamp is refreshed only for rendered instances.
        if (this.reactHost != null && CRNInstanceInfoRegistry.get(this.reactHost) != null && CRNInstanceInfoRegistry.get(this.reactHost).isRendered) {
            CRNInstanceInfoRegistry.get(this.reactHost).usedTimestamp = System.currentTimeMillis();
        }

        setCRNPageMetaInfo();
    }

    @Override
    public void onStart() {
        super.onStart();

        if (fragmentShadow != null) {
            fragmentShadow.onStart(CRNBaseFragmentV2.this);
        }

        fragmentStatus = "onStart";
        // started gates the checkCount increments in the timeout runnable.
        started = true;
    }

    @Override
    public void onStop() {
        super.onStop();

        if (fragmentShadow != null) {
            fragmentShadow.onStop(CRNBaseFragmentV2.this);
        }

        fragmentStatus = "onStop";
        started = false;
        // Connectivity broadcasts can still arrive while stopped, so the network is checked again
        // on the next resume.
        networkChangePending = true;
    }

    /**
     * Trim calls within 300 ms of the last handled one are ignored.
     */
    public long lastTrimTime = 0;

    /**
     * On TRIM_MEMORY_UI_HIDDEN with trimming enabled, it checks that the React native library
     * loads, then tells JS the app entered the background and remembers whether this fragment's
     * activity was on top for the matching foreground event.
     */
    @Override
    public void onTrimMemory(int level) {
        if (System.currentTimeMillis() - lastTrimTime < 300) {
            return;
        }
        lastTrimTime = System.currentTimeMillis();

        if (CRNManager.trimEnabled && level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            try {
                // If the native library cannot be loaded, no event is emitted.
                SoLoader.loadLibrary("reactnativejni");
            } catch (Throwable ignored) {
                return;
            }

            try {
                enteredBackground = getActivity() == CRNGlobalConfig.getHostDelegate().getCurrentActivity();
                WritableMap map = new WritableNativeMap();
                map.putBoolean(
                        "isContainerOnTop",
                        getActivity() == CRNGlobalConfig.getHostDelegate().getCurrentActivity());
                CRNManager.emitEvent(reactHost, "AppEnterBackground", map);
            } catch (Exception e) {
                Map<String, Object> logMap = new HashMap<>();
                logMap.put("msg", e.getMessage());
                logMap.put("from", "onTrimMemory");
                UBTLogUtil.logDevTrace("o_crn_emit_device_event_error", logMap);
            }
        }
    }

    /**
     * Called when the root view first shows content. It ends loading and the watchdog, notifies
     * the display listener unless disabled, emits containerViewDidAppear if the emit in onResume
     * did not succeed, and traces the successful load.
     */
    @Override
    public void reactRootViewPageDisplay() {
        pageDisplayed = true;
        hideLoading();
        ThreadUtils.removeCallback(timeoutRunnable);

        if (viewDisplayListener != null && !callbackDisabled) {
            viewDisplayListener.reactViewDisplayed();
        }

        if (!containerAppeared) {
            CRNManager.emitEvent(reactHost, "containerViewDidAppear", null);
        }

        // 记录渲染成功的信息
        recordCRNViewDisplaySuccess();
    }

    public RemotePackageLoadTraceManager loadTraceManager;

    // 记录渲染失败的信息
    public final void recordCRNViewDisplayFailed(int errorCode, String message) {
        // The trace manager is created at the first failure and kept, so later retries and a final
        // success are traced with it.
        if (loadTraceManager == null) {
            loadTraceManager = new RemotePackageLoadTraceManager();
        }
        String productName = crnUrl == null ? "" : crnUrl.getProductName();
        loadTraceManager.traceCRNRemotePackageLoadResult(
                getTraceId(productName),
                localActivityClassName(),
                productName,
                crnUrl == null ? "" : crnUrl.getUrl(),
                false,
                errorCode,
                message);
    }

    // 记录渲染成功的信息
    public final void recordCRNViewDisplaySuccess() {
        // Success is traced only when an earlier failure created the manager; dropping the manager
        // afterwards means one load result is traced only once.
        if (loadTraceManager != null) {
            String productName = crnUrl == null ? "" : crnUrl.getProductName();
            loadTraceManager.traceCRNRemotePackageLoadResult(
                    getTraceId(productName),
                    localActivityClassName(),
                    productName,
                    crnUrl == null ? "" : crnUrl.getUrl(),
                    true,
                    0);
        }
        loadTraceManager = null;
    }

    public void removeHostView() {
        if (layoutHostView != null) {
            layoutHostView.removeOnLayoutChangeListener(this);
        }

        layoutHostView = null;
    }

    public String contactRequestTag;

    /**
     * Opens the system picker for phone contacts, and the tag comes back with the result in
     * onActivityResult. Non-activity contexts do nothing.
     */
    public void requestContanct(String tag) {
        if (!(getAttchedContext() instanceof Activity)) {
            return;
        }

        contactRequestTag = tag;
        Intent intent = new Intent(Intent.ACTION_PICK,
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        ((Activity) getAttchedContext()).startActivityForResult(intent,
                1000);
    }

    /**
     * Clears the page-name list and any pending load trace. Called in onCreate and onDestroy.
     */
    public final void resetStatisticFileds() {
        crnPageNames.clear();
        loadTraceManager = null;
    }

    /**
     * Retry used by the click handler and the watchdog. Once retryCount is at least 1, a bak URL
     * in the page URL is opened instead and the activity finished; otherwise retryCount is bumped,
     * the instance reloaded and the retry logged. Example: the first click reloads and moves
     * retryCount from 0 to 1, and a second click with a bakurl redirects.
     */
    public void retryLoadReactInstance() {
        HashMap<String, Object> aroundHashMap = new HashMap<>();
        aroundHashMap.put("productName", crnUrl.getProductName());
        aroundHashMap.put("reloadReason", reloadReason);

        String bakUrl = "";
        boolean hasBak = false;
        if (retryCount >= 1) {
            bakUrl = getBakUrl();
            hasBak = !StringUtil.isEmpty(bakUrl);
        }

        // The load trace, when a failure created one, counts each retry.
        if (loadTraceManager != null) {
            loadTraceManager.retryCountIncrease();
        }

        aroundHashMap.put("fragmentStatus", fragmentStatus);

        if (hasBak) {
            CRNGlobalConfig.getNavigator().openUrl(getAttchedContext(), bakUrl, "");
            aroundHashMap.put("bakUrl", CRNMonitorUtil.sanitizeUrl(bakUrl));
            if (getAttchedContext() instanceof Activity) {
                ((Activity) getAttchedContext()).finish();
            }
        } else {
            retryCount++;
            reloadInstance(false);
            CRNMonitorUtil.logHostMetric(reactHost, pageInfo,
                    "o_crn_reload_check", 1, aroundHashMap);
        }
    }

    /**
     * Records this page's product as the CRN page of the current activity. Hidden fragments and
     * missing URLs are skipped, and errors are ignored.
     */
    public final void setCRNPageMetaInfo() {
        try {
            if (crnUrl == null || isHidden()) {
                return;
            }

            String currentActivityClassName = getActivity() == null ? "" :
                    getActivity().getClass().getName();

            CTPageMeta.getInstance().setPageProductName(crnUrl.getProductName(), currentActivityClassName, PageType.CRN);
        } catch (Exception e) {
        }
    }

    public void setRestoredBySystem(boolean restoredBySystem) {
        this.restoredBySystem = restoredBySystem;
    }

    /**
     * Writes the given load step and the current instance, executor, package and prerender state
     * into the activity's watch entry. Here the v5/v6 tag depends on whether the corrected
     * business bundle path contains rn_business.hbcbundle, while onInstancePreloaded sets it from
     * the bound executor.
     */
    public final void settleCurrentUIWatch(String loadStep) {
        WatchEntry entry = PageWatchManager.getInstance().getPageInfo(getActivity());
        if (entry != null) {
            entry.setCrnLoadStep(loadStep);
            entry.setInterruptReason(getPreloadType());

            entry.setCrnLoaded(true);
            entry.setPageSourceType(decompressType);

            if (reactHost != null && CRNInstanceInfoRegistry.get(reactHost) != null) {
                if (CRNInstanceInfoRegistry.get(reactHost).instanceState != null) {
                    entry.setCrnInstanceState(CRNInstanceInfoRegistry.get(reactHost).instanceState.name());
                    entry.setCrnInstanceID(CRNInstanceInfoRegistry.get(reactHost).instanceID);
                }

                if (CRNInstanceInfoRegistry.get(reactHost).originalInstanceStatus != null) {
                    Map<String, String> extMap = new HashMap<>();
                    extMap.put("originalInstanceStatus", CRNInstanceInfoRegistry.get(reactHost).originalInstanceStatus.name());
                    entry.mergeExtParams(extMap);
                }
            }

            // This part depends only on the URL, so it is filled in even before a host is bound.
            if (crnUrl != null) {
                JSExecutorType jsExecutorType = CRNJSExecutorManager.getInstance().getJsExecutorType(crnUrl);
                String bizBundleUrl = CRNURL.correctRNBusinessPath(jsExecutorType, crnUrl.getUrl());
                if (bizBundleUrl.contains("rn_business.hbcbundle")) {
                    entry.setCrnLoadBusinessType("v6");
                } else {
                    entry.setCrnLoadBusinessType("v5");
                }

                String productName = crnUrl.getProductName();
                String installPath = PackageUtil
                        .getHybridModuleDirectoryPath(productName);

                Map<String, String> extParams = new HashMap<>();
                extParams.put("jsRuntime", jsExecutorType.name()); //Hermes / JSCore
                extParams.put("parallelcompile", CRNJSExecutorManager.getInstance().isParallelCompileEnable() ? "1" : "0"); //如果为1的情况下可以看 jsRuntime 具体执行方式
                boolean resMemoryLoad =
                        CRNGlobalConfig.isResMemoryLoadEnabled(productName);
                extParams.put("enableLoadResFromMemory", resMemoryLoad ? "1" : "0"); //1，从内存加载，0从文件

                extParams.put("hermesV4ABTestGroup", PackageV3Config.hermesABTestGroup());
                //下载包的方式
                extParams.put("packageDownloadType", PackageUtil.getPackageDownloadType(installPath));
                //记录对应ProductName 对应的hermesVersion
                CRNJSExecutorManager.NamePair namePair = CRNIntentUtil.getProductNamePair(productName);
                // The Hermes version is recorded only when the executor chosen for the URL is
                // HERMES and a name pair exists.
                if (null != namePair && JSExecutorType.HERMES == jsExecutorType) {
                    extParams.put("HermesVersion", namePair.packageId);
                }

                entry.mergeExtParams(extParams);
                //包下载地址
                entry.setLastRequestUrl(PackageUtil.getDownloadSourceByInstallPath(installPath));
            }

            entry.setRenderFinished(preRenderFlag);

            entry.setPageReady(hasPrerender);
            entry.setBlankPage(isCachedInstance);

            if (reactHost != null && CRNInstanceInfoRegistry.get(reactHost) != null) {
                entry.setCrnIsRequestNewPkg(CRNInstanceInfoRegistry.get(reactHost).fetchFromCache);
            }
        }
    }

    public final void startLoadingTimerForJSRenderInActivity() {
        try {
            if (getAttchedContext() != null && getAttchedContext() instanceof LoadingViewCallback) {
                ((LoadingViewCallback) getAttchedContext()).startLoadingTimerForJSRender();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface ViewDisplayedListener {
        /**
         * RNView 打开渲染成功的时候回调
         */
        void reactViewDisplayed();
    }

    /**
     * With the fold-activity switch on, copies the fragment's window metrics and the display's
     * real metrics into React's DisplayMetricsHolder, but only while a surface exists. With the
     * switch off it does nothing, and a null context is logged and skipped.
     */
    public final void updateMetric() {
        if (FoundationLibConfig.getBaseInfoProvider() != null && FoundationLibConfig.getBaseInfoProvider().enableFoldActivity()) {
            Context context = getContext();
            if (context == null) {
                LogUtil.e("CRNBaseFragmentV2_updateMetric", "context is null");
                Map<String, Object> aroundHashMap = new HashMap<>();
                aroundHashMap.put("from", "updateMetric");
                UBTLogUtil.logDevTrace("o_plt_crn_fragment_context_null", aroundHashMap);
                return;
            }

            Resources resources = getResources();
            DisplayMetrics windowDisplayMetrics = resources.getDisplayMetrics();
            DisplayMetrics displayOutMetrics = new DisplayMetrics();
            displayOutMetrics.setTo(windowDisplayMetrics);
            WindowManager windowManager =
                    (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            NullChecks.checkNotNull(windowManager, "WindowManager is null!");
            // getRealMetrics includes areas taken by system decorations, so the screen metrics can
            // exceed the window metrics.
            windowManager.getDefaultDisplay().getRealMetrics(displayOutMetrics);
            if (reactSurface != null) {
                // stock RN keeps the metrics globally (the forked RN's ReactSurfaceImpl.setDisplayMetrics kept them per surface)
                DisplayMetricsHolder.setWindowDisplayMetrics(windowDisplayMetrics);
                DisplayMetricsHolder.setScreenDisplayMetrics(displayOutMetrics);
            }
        }
    }
}
