package unnamed

import ctrip.android.dynamic.bean.DynamicLoadType
import ctrip.android.pkg.PackageModel

/**
 * Names the hybrid package that carries an sdk's .so files for one ABI ("<abi>.<sdk>", the key
 * DynamicSoStore uses too) and the download queue priority for a load type.
 */
object DynamicPackageIds {

    @JvmStatic
    fun getPackageId(mappedAbi: String, sdkName: String): String {
        return "$mappedAbi.$sdkName"
    }

    @JvmStatic
    fun getDownloadParam(loadType: DynamicLoadType?): PackageModel.QueuePriority {
        return when (loadType) {
            DynamicLoadType.TYPE_BLOCKING_LOAD -> PackageModel.QueuePriority.VeryHigh
            DynamicLoadType.TYPE_FRONT_LOAD -> PackageModel.QueuePriority.High
            DynamicLoadType.TYPE_PRE_LOAD -> PackageModel.QueuePriority.Low
            null -> PackageModel.QueuePriority.Normal
        }
    }
}
