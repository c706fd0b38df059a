/*
 * Holds the bundle name constant for the dynamic tools module.
 */
package ctrip.android.basebusiness.remote.bean

import ctrip.foundation.ProguardKeep

@ProguardKeep
object RemoteLoadName {
    /**
     * 动态模块BundleName
     */
    const val NAME_CT_TRIP_TOOLS = "CTTripTools"
}
