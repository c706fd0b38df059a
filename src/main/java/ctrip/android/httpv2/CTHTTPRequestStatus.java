package ctrip.android.httpv2;

/**
 * Where a streamed request stands, for its metrics.
 */
public enum CTHTTPRequestStatus {
    /**
     * Renaming these lowercase constants changes name() and any text built from it.
     */
    send,
    success,
    fail,
    cancel
}
