/*
 * Enumerates the load types an SSE request can be tagged with.
 */
package ctrip.android.httpv2.sse;

import ctrip.foundation.ProguardKeep;

/**
 * sse使用的请求类型
 *
 */
@ProguardKeep
public enum CtripHTTPSSELoadType {
    unknown,
    network,
    cache,
    onroad,
    onroad_cache

}
