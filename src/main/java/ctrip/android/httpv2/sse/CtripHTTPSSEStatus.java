/*
 * Enumerates the status values an SSE request can report.
 */
package ctrip.android.httpv2.sse;

import ctrip.foundation.ProguardKeep;

/**
 * sse的状态枚举
 */
@ProguardKeep
public enum CtripHTTPSSEStatus {
    unknown,
    success,
    fail,
    cancel,
    event
}
