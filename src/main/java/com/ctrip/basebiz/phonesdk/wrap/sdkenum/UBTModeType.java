package com.ctrip.basebiz.phonesdk.wrap.sdkenum;

/**
 * 日志埋点方式
 */
public enum UBTModeType {
    NOUSEUBT,     // 不使用 UBT
    USEUBT_APP,   // 使用 App 已初始化的 UBT
    /**
     * Only here does the SDK set UBT up itself. USEUBT_APP relies on the app's setup.
     */
    USEUBT_SDK    // 由 SDK 自己初始化 UBT
}
