/*
 * Enumerates malfunction kinds, such as network faults, crashes, jank and resource shortages, as
 * fixed constants.
 */
package ctrip.business.malfunctioncenter

enum class CTMcCategory (){
    Network,
    WhiteScreen,
    PageLoad,
    Crash,
    MemoryWarning,
    ImageError,
    EnterPage,
    CodeErr,
    ClickJank,
    ScrollJank,
    Boot,
    Anr,
    JumpFail,
    DiskNotEnough,
    CpuSuperheat
}
