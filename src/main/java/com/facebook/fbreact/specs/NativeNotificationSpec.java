/*
 * Abstract React Native module registered under NAME with a single asynchronous entry point that a
 * subclass must implement. JS calls post with a name and a keyed map and gets nothing back.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

public abstract class NativeNotificationSpec extends ReactContextBaseJavaModule implements TurboModule {
    public static final String NAME = "Notification";

    @Override // com.facebook.react.bridge.NativeModule
    public String getName() {
        return NAME;
    }

    public NativeNotificationSpec(ReactApplicationContext context) {
        super(context);
    }

    /**
     * Returns void with no Callback or Promise, so JS cannot learn whether the post succeeded.
     */
    @ReactMethod
    @CodegenMethod
    public abstract void post(String name, ReadableMap params);
}
