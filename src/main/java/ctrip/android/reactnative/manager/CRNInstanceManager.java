package ctrip.android.reactnative.manager;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;

import ctrip.android.reactnative.CRNInstanceInfoRegistry;
import ctrip.foundation.util.LogUtil;

/**
 * Helpers on a bridge-mode React instance (ReactInstanceManager): whether it can take calls, and
 * sending a device event to its JS.
 */
public class CRNInstanceManager {
    private static final String TAG = "CRNInstanceManager";

    /** The instance has a React context with an active instance and was not destroyed. */
    public static boolean isReactInstanceReady(ReactInstanceManager instanceManager) {
        // The destroyed mark is checked first, so a destroyed instance is refused even while its
        // context still exists.
        if (instanceManager == null || CRNInstanceInfoRegistry.isDestroyed(instanceManager)) {
            return false;
        }
        ReactContext context = instanceManager.getCurrentReactContext();
        return context != null && context.hasActiveReactInstance();
    }

    /** Sends the event to the instance's JS when it is ready; errors are logged. */
    public static void emitDeviceEventMessage(ReactInstanceManager instanceManager, String eventName, WritableMap params) {
        if (!isReactInstanceReady(instanceManager)) {
            return;
        }
        try {
            // A failure here is only logged; the caller gets no result and cannot tell that the
            // event was lost.
            instanceManager.getCurrentReactContext().emitDeviceEvent(eventName, params);
        } catch (Throwable e) {
            LogUtil.e(TAG, "emitDeviceEventMessage " + eventName + " error", e);
        }
    }
}
