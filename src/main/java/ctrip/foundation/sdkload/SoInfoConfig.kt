/*
 * Holds one parsed entry of the asset config; a field stays null when its key is absent.
 */
package ctrip.foundation.sdkload

import com.alibaba.fastjson.JSONObject

import ctrip.foundation.ProguardKeep

@ProguardKeep
class SoInfoConfig {
    var loadType: Int? = null

    var name: String? = null

    var libs: JSONObject? = null

    var priorityLevel: Int? = null
}
