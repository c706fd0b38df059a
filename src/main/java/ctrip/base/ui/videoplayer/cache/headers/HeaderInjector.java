/*
 * Contract for supplying extra HTTP request headers, keyed by header name, for a given video URL.
 */
package ctrip.base.ui.videoplayer.cache.headers;

import java.util.Map;

public interface HeaderInjector {

    Map<String, String> addHeaders(String url);
}
