/*
 * Holds one provider, set only through init; each later call replaces it.
 */
package ctrip.business.xagent

object XAgentDataManager {

    @JvmStatic
    var dataProvider: IXAgentDataProvider? = null
        private set

    @JvmStatic
    fun init(dataProvider: IXAgentDataProvider) {
        this.dataProvider = dataProvider
    }
}
