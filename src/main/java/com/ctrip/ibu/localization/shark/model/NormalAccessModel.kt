/*
 * Looks up a key through the shared data-source chain without changing the key.
 */
package com.ctrip.ibu.localization.shark.model

import com.ctrip.ibu.localization.shark.SharkDataModel

internal class NormalAccessModel : SharkAccessModel {
    override fun getSharkValue(model: SharkDataModel): String? {
        return super.getSharkValue(model)
    }
}
