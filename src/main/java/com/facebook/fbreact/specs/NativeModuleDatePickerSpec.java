/*
 * Abstract React Native module registered under NAME with two Promise-based entry points, open and
 * dismiss. JS sees an outcome only once the subclass resolves or rejects the Promise it is handed.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

public abstract class NativeModuleDatePickerSpec extends ReactContextBaseJavaModule implements TurboModule {
    public static final String NAME = "RNCDatePicker";

    @Override // com.facebook.react.bridge.NativeModule
    public String getName() {
        return NAME;
    }

    public NativeModuleDatePickerSpec(ReactApplicationContext context) {
        super(context);
    }

    /**
     * No value is returned; the caller learns the result only through promise.
     */
    @ReactMethod
    @CodegenMethod
    public abstract void dismiss(Promise promise);

    /**
     * options arrives as a keyed map from JS, and the result goes back through promise rather than
     * a return value.
     */
    @ReactMethod
    @CodegenMethod
    public abstract void open(ReadableMap options, Promise promise);
}
