package unnamed

import ctrip.android.dynamic.bean.DynamicLoadType

/**
 * One load request for a dynamic .so sdk: its name, how urgently the package is downloaded, the
 * listener that gets the load statuses, and the ABI the current attempt uses.
 */
class DynamicLoadTaskParam(
    val sdkName: String,
    val downloadConfig: DynamicLoadType?,
    val listener: DynamicLoadListener?
) {
    var abiName: String = ""
}
