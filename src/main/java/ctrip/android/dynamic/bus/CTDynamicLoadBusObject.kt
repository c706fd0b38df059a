/*
 * A bus endpoint that answers one synchronous data request. For the check-SDK-load name, with a
 * non-null context and a non-empty string first param, it returns DynamicLoadManager's
 * checkSDKLoad result and passes it the current time. Every other data call returns false. The
 * async jobs do nothing, and the URL job returns null.
 */
package ctrip.android.dynamic.bus

import android.content.Context
import ctrip.android.bus.BusObject
import unnamed.DynamicLoadManager

/**
 * Object interface of business control.
 */
class CTDynamicLoadBusObject(host: String) : BusObject(host) {

    override fun doDataJob(context: Context?, name: String?, vararg params: Any?): Any? {
        if (name == CT_DYNAMIC_LOAD_BUS_NAME_CHECK_SDK_LOAD && context != null) {
            if (params.isNotEmpty()) {
                // The cast throws ClassCastException for a non-String argument, while a null
                // argument passes through as null and the call returns false.
                val loadId = params[0] as String?
                if (loadId != null && loadId.isNotEmpty()) {
                    return DynamicLoadManager.getInstance().checkSDKLoad(context, loadId, System.currentTimeMillis());
                }
            }
        }
        return false
    }

    override fun doAsyncDataJob(
        context: Context?,
        name: String?,
        callResultListener: BusObject.AsyncCallResultListener?,
        vararg params: Any?
    ) {

    }

    override fun doAsyncURLJob(
        context: Context?,
        urlDataString: String?,
        callResultListener: BusObject.AsyncCallResultListener?
    ) {

    }

    override fun doURLJob(context: Context?, urlDataString: String?): Any? {
        return null;
    }

    companion object {

        // 检查SDK是否已加载，params[0] 为 String 类型参数
        const val CT_DYNAMIC_LOAD_BUS_NAME_CHECK_SDK_LOAD = "ctdynamicload/checkSDKLoad"
    }
}
