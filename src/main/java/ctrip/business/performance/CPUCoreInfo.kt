/*
 * Holds one CPU core's maximum frequency and its string key-value details.
 */
package ctrip.business.performance

internal data class CPUCoreInfo (
    val maxFreq: Float,
    val info: Map<String, String>)
