/*
 * Abstract React Native module registered under NAME with a single asynchronous entry point. JS
 * calls scanQRCode and gets its result only through the Callback it passes.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

public abstract class NativeQRCodeSpec extends ReactContextBaseJavaModule implements TurboModule {
    public static final String NAME = "QRCode";

    @Override // com.facebook.react.bridge.NativeModule
    public String getName() {
        return NAME;
    }

    public NativeQRCodeSpec(ReactApplicationContext context) {
        super(context);
    }

    /**
     * callback is the only way a result returns; React Native lets a Callback be invoked once.
     */
    @ReactMethod
    @CodegenMethod
    public abstract void scanQRCode(Callback callback);
}
