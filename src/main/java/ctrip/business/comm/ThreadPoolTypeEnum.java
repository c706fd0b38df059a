package ctrip.business.comm;

/**
 * The SOTP thread pools whose state ThreadPoolEvent logs.
 */
public enum ThreadPoolTypeEnum {
    /**
     * These names are logged as poolType, so renaming one changes what the monitor records.
     */
    SOTP_SEND_NEW,
    SOTP_RESPONSE_HANDLE,
    SOTP_RESPONSE_HANDLE_v3
}
