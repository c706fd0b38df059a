package ctrip.android.reactnative.xagent

import android.app.Activity
import ctrip.business.xagent.XAgentDataManager
import java.lang.ref.WeakReference
import unnamed.CollectProvider
import unnamed.XAgentLogger

/**
 * Holds the current registered provider so we can call collectAIData / runToolCalls.
 */
object ProviderRegistry {
    /**
     * Held weakly so the registry does not keep a finished activity alive. getActivity can
     * therefore return null.
     */
    private var activityRef: WeakReference<Activity>? = null
    @Volatile
    private var defaultProvider: CollectProvider? = null
    @Volatile
    private var provider: CollectProvider? = null

    /**
     * Run tool calls with streaming: onToolResult(index, result) after each completes, completion() after all are done,
     * or with an error when no provider is registered.
     */
    fun runToolCalls(
        toolCalls: List<Map<String, Any>>,
        onToolResult: (Int, Map<String, Any>) -> Unit,
        completion: (Exception?) -> Unit
    ) {
        // The volatile field is read once into a local so a concurrent clearProviders cannot null
        // it between the check and the call.
        val prov = provider
        if (prov == null) {
            XAgentLogger.logRunToolCallsError("provider is Null")
            completion(
                Exception(
                    "[XAgent] Collect provider not registered. " +
                            "酒店 CRN 需使用 XAgentProvider 插件，或酒店 Native 页时调用 CTXAgent.setNativeCollectProvider()。"
                )
            )
            return
        }
        prov.startToolCalls(toolCalls, onToolResult, completion)
    }

    /**
     * Collect AI data: use registered provider if available, otherwise return appData holding the hotel global info.
     */
    fun fetchAIData(completion: (Map<String, Any>?, Exception?) -> Unit) {
        val prov = provider
        if (prov != null) {
            prov.collectAIData(completion)
            return
        }
        // Without a provider this still succeeds, returning only appData.hotelGlobalInfo, which is
        // an empty string when there is no data provider.
        val dataProvider = XAgentDataManager.dataProvider
        val hotelGlobalInfo = dataProvider?.combineHotelGlobalInfo() ?: ""
        val defaultData = mapOf(
            "appData" to mapOf(
                "hotelGlobalInfo" to hotelGlobalInfo
            )
        )
        XAgentLogger.logDefaultAIData(defaultData)
        completion(defaultData, null)
    }

    @Synchronized
    fun getActivity(): Activity? = activityRef?.get()

    @Synchronized
    fun setActivity(activity: Activity?) {
        XAgentLogger.logSetActivity(activity == null)
        // A null activity keeps the previous reference but still installs XAgentCollectProvider as
        // the provider.
        activity?.let {
            activityRef?.clear()
            activityRef = WeakReference(it)
        }
        defaultProvider = XAgentCollectProvider.instance
        provider = defaultProvider
        XAgentLogger.logSetActivity(activity == null)
    }

    @Synchronized
    fun clearProviders() {
        // clear() empties this WeakReference for every holder of the same object, not just this
        // field.
        activityRef?.clear()
        defaultProvider = null
        provider = null
        XAgentLogger.logClearProviders()
    }
}
