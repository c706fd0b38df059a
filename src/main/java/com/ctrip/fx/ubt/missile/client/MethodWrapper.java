package com.ctrip.fx.ubt.missile.client;

import java.util.Map;

/**
 * Wraps a hooked method call: before runs ahead of the call and may return a context map, which
 * after receives together with the call's target, result and arguments.
 */
public interface MethodWrapper {
    /**
     * The returned map reaches after as context, carrying state across the call.
     */
    Map<String, Object> before(Object object, Object... args);

    void after(Map<String, Object> context, Object object, Object result, Object... args);
}
