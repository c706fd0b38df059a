/*
 * Wraps a React Native bridge Callback in a mutable holder that is marked to be kept.
 */
package unnamed;

import com.facebook.react.bridge.Callback;

import ctrip.foundation.ProguardKeep;

/**
 * 回调事件
 */
@ProguardKeep
public class CallbackEvent {
    public Callback callback;

    public CallbackEvent(Callback callback) {
        this.callback = callback;
    }
}
