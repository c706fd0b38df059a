package com.ctrip.basebiz.phonesdk.wrap.sdkenum;

/**
 * 运行环境
 */
public enum ClientEnvironment {
    /**
     * Only these two values exist, with no separate staging value.
     */
    DEBUG,   // 测试环境
    RELEASE  // 生产环境
}
