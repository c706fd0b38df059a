/*
 * The int codes 1 to 4 are what ClientLogWriter compares and stores in LogInfo.
 */
package com.ctrip.basebiz.phonesdk.wrap.sdkenum;

/**
 * 日志级别；值越小越严重，外部日志接口只接收值不大于其级别的日志
 */
public enum ClientLogLevel {
    ERROR(1),
    WARN(2),
    INFO(3),
    DEBUG(4);

    private final int value;

    ClientLogLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
