/*
 * Callbacks that IM forwards from native code, each given the IM that raised it; IM calls them
 * only when a handler is set.
 */
package com.ctrip.im;

import java.util.HashMap;

public interface IMEventHandler {
    void onOpened(IM im, String status, String error);
    void onClosed(IM im);
    void onFailed(IM im, String status, String error);
    void onMessage(IM im, String message);
    void onEvent(IM im, String name, HashMap<String, String> attributes);
    void onError(IM im, String status, String error);
    void onReconnect(IM im, int made, int delayMs, String status);
    void onReconnecting(IM im);
}
