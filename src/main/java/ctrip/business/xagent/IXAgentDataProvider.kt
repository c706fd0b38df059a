/*
 * Supplies combined hotel global info as a string, or null.
 */
package ctrip.business.xagent

interface IXAgentDataProvider {
    fun combineHotelGlobalInfo(): String?
}
