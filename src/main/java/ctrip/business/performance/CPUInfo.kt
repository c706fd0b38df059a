package ctrip.business.performance

/**
 * cpu信息，包括核心数，核心信息
 */
internal data class CPUInfo(
    val coreCount: Int,
    val cpuCoreInfo: List<CPUCoreInfo>,
    val manufacturer: String = "",
    val model: String = ""
)
