/*
 * Runs on ThreadUtils after setProviderPlugin's delay. It registers the current host activity with
 * ProviderRegistry only when it is a CRN page activity. Success is reported either way, so any
 * other activity leaves the earlier registration in place.
 */
package ctrip.android.reactnative.xagent

import com.facebook.react.bridge.Callback
import ctrip.android.reactnative.CRNBaseActivity
import ctrip.android.reactnative.CRNGlobalConfig
import ctrip.android.reactnative.preloadv2.CRNBaseActivityV2
import unnamed.CallbackHelper

/** Registers the current CRN activity as provider host, then reports success. */
internal class DelayedCallbackTask(
    private val callback: Callback?,
    private val function: String
) : Runnable {
    override fun run() {
        val activity = CRNGlobalConfig.getHostDelegate().getCurrentActivity()
        if (activity is CRNBaseActivity || activity is CRNBaseActivityV2) {
            ProviderRegistry.setActivity(activity)
        }
        CallbackHelper.invokeCallback(
            callback,
            CallbackHelper.createSuccessMapWithFunction(function)
        )
    }
}
