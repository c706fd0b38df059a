/*
 * Holds a replaceable data provider and reports the Google channel flag from it, answering false
 * while no provider is set.
 */
package ctrip.android.basebusiness.market

import ctrip.foundation.ProguardKeep

@ProguardKeep
object CTMarketManager {

    var marketDataProvider: CTMarketDataProvider? = null

    fun isGoogleChannel() : Boolean {
        return marketDataProvider?.isGoogleChannel()?:false
    }

}
