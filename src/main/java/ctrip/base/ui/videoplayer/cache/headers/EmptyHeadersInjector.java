/*
 * Header injector that adds nothing: every URL gets a new, empty, mutable map.
 */
package ctrip.base.ui.videoplayer.cache.headers;

import java.util.HashMap;
import java.util.Map;

public class EmptyHeadersInjector implements HeaderInjector {

    @Override
    public Map<String, String> addHeaders(String url) {
        return new HashMap<>();
    }
}
