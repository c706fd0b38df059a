/*
 * Answers bus data requests by URL. The one URL constant maps to a TXVideoEditor, and every other
 * URL yields null.
 */
package ctrip.base.bus

import android.content.Context
import ctrip.android.bus.BusObject
import unnamed.TXVideoEditor

class CTMediaBusObject : BusObject {
    companion object {

        const val CT_MEDIA_BUS_NAME_GET_TX_VIDEO_EDITOR = "ctmedia/getTXVideoEditor"
    }

    constructor(host: String) : super(host)

    override fun doDataJob(context: Context?, url: String?, vararg param: Any?): Any? {
        return when (url) {
            // A new instance is built on every call, since nothing is cached; the context and
            // param arguments are not read.
            CT_MEDIA_BUS_NAME_GET_TX_VIDEO_EDITOR -> TXVideoEditor()
            else -> null
        }
    }

    override fun doAsyncDataJob(context: Context?, url: String?, listener: AsyncCallResultListener?, vararg param: Any?) {

    }

    override fun doURLJob(context: Context?, url: String?): Any? {
        return null
    }

    override fun doAsyncURLJob(context: Context?, url: String?, listener: AsyncCallResultListener?) {

    }
}
