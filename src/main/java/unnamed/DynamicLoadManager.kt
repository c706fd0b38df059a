/*
 * Coordinates dynamic .so loads through one shared instance. pendingCallbacks maps an sdk name to
 * the callbacks waiting on its load: the first request installs a list and starts DynamicSoLoader
 * with a listener, later requests join that list, and the listener's success or failure hands the
 * result to every member once and removes the entry. An sdk already in DynamicSoStore answers at
 * once without touching the map.
 */
package unnamed

import android.content.Context
import ctrip.android.dynamic.bean.DyLoadResult
import ctrip.android.dynamic.bean.DynamicLoadType
import ctrip.android.dynamic.status.DynamicLoadStatus
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Starts dynamic .so loads and keeps one load per sdk in flight: a second request for an sdk
 * that is still loading waits for the first one's result.
 */
class DynamicLoadManager private constructor() {

    companion object {
        private val INSTANCE = DynamicLoadManager()

        @JvmStatic
        fun getInstance(): DynamicLoadManager = INSTANCE
    }

    /**
     * A key present means a load of that sdk is in flight; its list holds the callers still to be
     * told the result.
     */
    private val pendingCallbacks = ConcurrentHashMap<String, CopyOnWriteArrayList<SdkLoadCallback>>()

    /**
     * Whether the sdk is loaded, trying the local copy when it is not loaded yet.
     */
    fun checkSDKLoad(context: Context, loadId: String, checkTime: Long): Boolean {
        if (DynamicSoStore.instance.isLoaded(loadId)) {
            return true
        }
        return DynamicSoLoader.getInstance().loadSdk(context, loadId)
    }

    fun loadSdkAsync(context: Context, sdkName: String, forceNetForCheck: Boolean, callback: SdkLoadCallback?) {
        load(context, sdkName, forceNetForCheck, DynamicLoadType.TYPE_FRONT_LOAD, callback)
    }

    /**
     * Downloads and loads the sdk at low priority, with nobody waiting for the result.
     */
    fun preload(context: Context, sdkName: String) {
        load(context, sdkName, false, DynamicLoadType.TYPE_PRE_LOAD, null)
    }

    /**
     * Called by the loader once a load has ended; the sdk may be loaded again afterwards.
     */
    fun finishLoad(sdkName: String) {
        pendingCallbacks.remove(sdkName)
    }

    private fun load(context: Context, sdkName: String, forceNetForCheck: Boolean, loadType: DynamicLoadType, callback: SdkLoadCallback?) {
        if (DynamicSoStore.instance.isLoaded(sdkName)) {
            callback?.onLoadResult(DyLoadResult.RESULT_SUCCESS, sdkName, null)
            return
        }
        val callbacks = CopyOnWriteArrayList<SdkLoadCallback>()
        if (callback != null) {
            callbacks.add(callback)
        }
        // putIfAbsent picks one starter atomically: if two threads request "x" together, one gets
        // null and starts the load, the other gets that list back.
        val running = pendingCallbacks.putIfAbsent(sdkName, callbacks)
        if (running != null) {
            // A load of this sdk is already running; its result is shared.
            if (callback != null) {
                // Locking the list and checking identity pairs with the locked removal in
                // notifyResult, so a callback is either added before removal and then called, or
                // finds the entry gone and retries.
                synchronized(running) {
                    if (pendingCallbacks[sdkName] === running) {
                        running.add(callback)
                        return
                    }
                }
                // That load has already handed out its result; start over.
                load(context, sdkName, forceNetForCheck, loadType, callback)
            }
            // A null callback, as preload passes, simply returns while a load is running.
            return
        }
        val listener = object : DynamicLoadListener {
            override fun onLoadStatus(status: DynamicLoadStatus, bundleName: String, loadId: String, localPath: String, totalPath: String?) {
                // Other statuses are ignored; on failure totalPath is passed on as the error
                // message.
                if (status == DynamicLoadStatus.STATUS_LOAD_SUCCESS) {
                    notifyResult(callbacks, DyLoadResult.RESULT_SUCCESS, sdkName, null)
                } else if (status == DynamicLoadStatus.STATUS_LOAD_FAILED) {
                    notifyResult(callbacks, DyLoadResult.RESULT_FAILED, sdkName, totalPath)
                }
            }
        }
        DynamicSoLoader.getInstance().loadSdkWithAbiFallback(context, DynamicLoadTaskParam(sdkName, loadType, listener), forceNetForCheck)
    }

    private fun notifyResult(callbacks: CopyOnWriteArrayList<SdkLoadCallback>, result: DyLoadResult, sdkName: String, errorMsg: String?) {
        synchronized(callbacks) {
            // Removing by key and list together leaves in place a newer load's list registered
            // under the same name.
            pendingCallbacks.remove(sdkName, callbacks)
        }
        for (callback in callbacks) {
            callback.onLoadResult(result, sdkName, errorMsg)
        }
        callbacks.clear()
    }
}
