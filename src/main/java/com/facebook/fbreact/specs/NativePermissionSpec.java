/*
 * Abstract React Native module registered under NAME with three asynchronous entry points for a
 * subclass to implement. Each reports its result to JS through a Callback passed as the last
 * argument, and two of them take the requested permissions as a keyed map.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

public abstract class NativePermissionSpec extends ReactContextBaseJavaModule implements TurboModule {
    public static final String NAME = "Permission";

    @Override // com.facebook.react.bridge.NativeModule
    public String getName() {
        return NAME;
    }

    public NativePermissionSpec(ReactApplicationContext context) {
        super(context);
    }

    /**
     * permissions is a keyed map from JS; the answer returns through callback, which React Native
     * lets be invoked only once.
     */
    @ReactMethod
    @CodegenMethod
    public abstract void checkPermissions(ReadableMap permissions, Callback callback);

    /**
     * Takes no input besides callback, so the only output is whatever the subclass passes to it.
     */
    @ReactMethod
    @CodegenMethod
    public abstract void gotoSystemSetting(Callback callback);

    /**
     * Same argument shape as checkPermissions; the outcome reaches JS through callback.
     */
    @ReactMethod
    @CodegenMethod
    public abstract void requestPermissions(ReadableMap permissions, Callback callback);
}
