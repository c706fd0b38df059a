package ctrip.business;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The state of each request by its token, so that a running request can see it was cancelled.
 */
public class ThreadStateManager {

    /**
     * An entry stays until removeThreadState is called for its token.
     */
    private static final ConcurrentHashMap<String, ThreadStateEnum> states = new ConcurrentHashMap<>();

    public static void setThreadState(String token, ThreadStateEnum state) {
        // ConcurrentHashMap rejects null keys and values, so nulls are dropped here instead of
        // throwing.
        if (token == null || state == null) {
            return;
        }
        states.put(token, state);
    }

    public static ThreadStateEnum getThreadState(String token) {
        return token == null ? null : states.get(token);
    }

    public static void removeThreadState(String token) {
        if (token != null) {
            states.remove(token);
        }
    }

    public static boolean isThreadStateCancel(String token) {
        // An unknown token counts as not cancelled.
        return token != null && states.get(token) == ThreadStateEnum.cancel;
    }
}
