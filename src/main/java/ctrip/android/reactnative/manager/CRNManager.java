package ctrip.android.reactnative.manager;

import android.util.DisplayMetrics;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.deviceinfo.DeviceInfoModule;
import com.facebook.react.runtime.ReactHostImpl;
import com.facebook.react.uimanager.DisplayMetricsHolder;

import ctrip.android.reactnative.CRNInstanceInfoRegistry;
import ctrip.android.reactnative.CRNURL;
import ctrip.crn.instance.CRNInstanceInfo;
import ctrip.crn.instance.CRNInstanceState;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import ctrip.android.reactnative.preloadv2.CRNInstanceManagerV2;
import unnamed.CRNInstancePool;

/**
 * Static entry points the CRN containers use on a React host: sending events to JS, marking a
 * host's use (loaded, bound to a page URL, released) in its CRNInstanceInfo, and resetting the
 * instance pool.
 */
public class CRNManager {
    private static final String TAG = "CRNManager";

    /**
     * When set, a fragment hidden by TRIM_MEMORY_UI_HIDDEN tells its page that the app went to the
     * background.
     */
    public static boolean trimEnabled = true;

    /**
     * Volatile, so a switch made on any thread is seen by the next preloadCRNInstance call.
     */
    private static volatile boolean preloadEnabled = true;

    public static boolean isPreloadEnabled() {
        return preloadEnabled;
    }

    public static void setPreloadEnabled(boolean enabled) {
        preloadEnabled = enabled;
    }

    /**
     * Preloads the page of the URL (its product's package and a started React host) for a page
     * opened later. A shared preload marks the product's host for reuse, so that the next page of
     * the product takes the pooled host. Nothing is done while preloading is disabled.
     */
    public static void preloadCRNInstance(CRNURL crnURL, boolean isShared) {
        if (!preloadEnabled || crnURL == null || !CRNURL.isCRNURL(crnURL.getUrl())) {
            return;
        }
        if (isShared && crnURL.getProductName() != null) {
            // The reuse flag is set before the preload starts.
            CRNInstancePool.setReuseFlag(crnURL.getProductName(), true);
        }
        // No identifier, so the key is generated from the product. The returned key is dropped and
        // no callback is given, so nothing here waits for the result.
        CRNInstanceManagerV2.getInstance().startPreload(null, crnURL, null);
    }

    /**
     * A host is alive while it has a React context with an active instance and has not been
     * destroyed.
     */
    public static boolean isHostAlive(ReactHostImpl host) {
        if (host == null || CRNInstanceInfoRegistry.isDestroyed(host)) {
            return false;
        }
        ReactContext context = host.getCurrentReactContext();
        return context != null && context.hasActiveReactInstance();
    }

    /**
     * Sends a device event to the host's JS. Returns false when the host is not alive or the send
     * failed.
     */
    public static boolean emitEvent(ReactHostImpl host, String eventName, WritableMap params) {
        if (!isHostAlive(host)) {
            return false;
        }
        try {
            host.getCurrentReactContext().emitDeviceEvent(eventName, params);
            return true;
        } catch (Throwable e) {
            LogUtil.e(TAG, "emitEvent " + eventName + " error", e);
            return false;
        }
    }

    public static void sendEvent(ReactHostImpl host, String eventName, WritableMap params) {
        // Same as emitEvent with the result ignored.
        emitEvent(host, eventName, params);
    }

    /** The host finished loading its bundle and now serves a page. */
    public static void onInstanceLoaded(ReactHostImpl host) {
        CRNInstanceInfo info = CRNInstanceInfoRegistry.get(host);
        if (info == null) {
            return;
        }
        info.instanceState = CRNInstanceState.Using;
        // Each load counts up and releaseInstance counts down; there is no upper check.
        info.inUseCount++;
        info.usedTimestamp = System.currentTimeMillis();
    }

    /** Records which page (URL and product) the host serves. */
    public static void bindUrl(ReactHostImpl host, CRNURL crnUrl) {
        CRNInstanceInfo info = CRNInstanceInfoRegistry.get(host);
        if (info == null || crnUrl == null) {
            return;
        }
        // Only records the page; the state and the use count stay unchanged.
        info.businessURL = crnUrl.getUrl();
        info.inUseProductName = crnUrl.getProductName();
    }

    /** Notes when an unbundled page started loading on the host. */
    public static void recordUnbundleLoad(ReactHostImpl host, long loadTime) {
        CRNInstanceInfo info = CRNInstanceInfoRegistry.get(host);
        if (info == null) {
            return;
        }
        // The load time is stored as a string of the given millis.
        info.extroInfo.put("unbundleLoadTime", String.valueOf(loadTime));
    }

    /**
     * The page left the host. A host whose surface was started has run page code and becomes
     * Dirty; one never shown goes back to Ready, unless it ended in Error. With destroyNow the
     * host leaves the pool at once.
     */
    public static void releaseInstance(ReactHostImpl host, CRNURL crnUrl, boolean surfaceStarted, boolean destroyNow) {
        CRNInstanceInfo info = CRNInstanceInfoRegistry.get(host);
        if (info != null) {
            // Never goes below 0, even when a release comes without a matching load.
            if (info.inUseCount > 0) {
                info.inUseCount--;
            }
            // Error is never overwritten here, so a failed host is not marked Ready again.
            if (info.instanceState != CRNInstanceState.Error) {
                info.instanceState = surfaceStarted ? CRNInstanceState.Dirty : CRNInstanceState.Ready;
            }
            info.usedTimestamp = System.currentTimeMillis();
        }
        // The pool call runs even for a host without info, after the state updates above.
        if (destroyNow) {
            CRNInstancePool.unregister(host);
        } else {
            CRNInstancePool.recycleIdle(host, false);
        }
    }

    /** New window metrics reach React Native and, when the host is alive, its JS dimensions. */
    public static void updateDisplayMetrics(DisplayMetrics displayMetrics, ReactHostImpl host) {
        if (displayMetrics == null) {
            return;
        }
        // The window metrics are stored even when the host is not alive, so React Native has them
        // whatever happens to the host.
        DisplayMetricsHolder.setWindowDisplayMetrics(displayMetrics);
        if (!isHostAlive(host)) {
            return;
        }
        try {
            DeviceInfoModule deviceInfoModule = host.getCurrentReactContext().getNativeModule(DeviceInfoModule.class);
            if (deviceInfoModule != null) {
                // Lets the JS side see the new dimensions.
                deviceInfoModule.emitUpdateDimensionsEvent();
            }
        } catch (Throwable e) {
            LogUtil.e(TAG, "updateDisplayMetrics error", e);
        }
    }

    /**
     * Drops every idle host of the pool (hosts in use stay), then runs the task on the main
     * thread.
     */
    public static void runAfterReset(final Runnable task) {
        for (ReactHostImpl host : CRNInstancePool.instances) {
            CRNInstanceInfo info = CRNInstanceInfoRegistry.get(host);
            // A host without info counts as idle and is dropped too.
            if (info == null || info.inUseCount <= 0) {
                CRNInstancePool.unregister(host);
            }
        }
        if (task != null) {
            // Runs even when no host was dropped.
            ThreadUtils.runOnUiThread(task);
        }
    }
}
