/*
 * Abstract React Native module registered under NAME with two asynchronous entry points for a
 * subclass to implement. isFileUploadSupported answers JS through a Promise, while
 * shouldStartLoadWithLockIdentifier returns nothing.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

public abstract class NativeRNCWebViewModuleSpec extends ReactContextBaseJavaModule implements TurboModule {
    public static final String NAME = "RNCWebViewModule";

    @Override // com.facebook.react.bridge.NativeModule
    public String getName() {
        return NAME;
    }

    public NativeRNCWebViewModuleSpec(ReactApplicationContext context) {
        super(context);
    }

    /**
     * The answer reaches JS only when the subclass resolves or rejects promise.
     */
    @ReactMethod
    @CodegenMethod
    public abstract void isFileUploadSupported(Promise promise);

    /**
     * lockIdentifier is a double because JS numbers cross as doubles, so an identifier of 7
     * arrives as 7.0.
     */
    @ReactMethod
    @CodegenMethod
    public abstract void shouldStartLoadWithLockIdentifier(boolean shouldStart, double lockIdentifier);
}
