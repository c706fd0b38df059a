/*
 * Immutable record of one click: time, token, optional xPath and extras.
 */
package ctrip.business.performance.data

data class CTMonitorClickEvent(val timeMs: Long, val token: String, val xPath: String?, val extra: Map<String, String>?)
