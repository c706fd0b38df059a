package ctrip.android.basebusiness.market

/**
 * Tells CTMarketManager which app market the installed package comes from.
 */
interface CTMarketDataProvider {
    /**
     * True when the installed package comes from the Google Play channel.
     */
    fun isGoogleChannel(): Boolean
}
