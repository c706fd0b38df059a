/*
 * Abstract React Native module registered under NAME, with open and dismiss left for a subclass.
 * Both are asynchronous and answer JS by resolving or rejecting the Promise they receive.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

public abstract class NativeModuleTimePickerSpec extends ReactContextBaseJavaModule implements TurboModule {
    public static final String NAME = "RNCTimePicker";

    @Override // com.facebook.react.bridge.NativeModule
    public String getName() {
        return NAME;
    }

    public NativeModuleTimePickerSpec(ReactApplicationContext context) {
        super(context);
    }

    /**
     * With only a Promise argument, the JS caller awaits whatever the subclass settles it with.
     */
    @ReactMethod
    @CodegenMethod
    public abstract void dismiss(Promise promise);

    /**
     * options is the keyed map from JS; the result goes back through promise.
     */
    @ReactMethod
    @CodegenMethod
    public abstract void open(ReadableMap options, Promise promise);
}
