/*
 * Abstract React Native module registered under NAME that mixes void tracing calls with blocking
 * synchronous getters, all left to a subclass. The blocking methods return a double, String or
 * boolean straight to the JS caller, while start, end and the trace methods give no reply.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

public abstract class NativeReplayCollectModuleSpec extends ReactContextBaseJavaModule implements TurboModule {
    public static final String NAME = "ReplayCollectModule";

    @Override // com.facebook.react.bridge.NativeModule
    public String getName() {
        return NAME;
    }

    public NativeReplayCollectModuleSpec(ReactApplicationContext context) {
        super(context);
    }

    @ReactMethod
    @CodegenMethod
    public abstract void end();

    /**
     * The result is a double because JS numbers are doubles; a sequence value of 5 reaches JS as
     * 5.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    @CodegenMethod
    public abstract double getAndIncreaseSequence();

    /**
     * Blocks the JS thread until the String is returned for key.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    @CodegenMethod
    public abstract String getCustom(String key);

    @ReactMethod(isBlockingSynchronousMethod = true)
    @CodegenMethod
    public abstract boolean getIsReplay();

    /**
     * request is a keyed map from JS, and the String is returned inline.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    @CodegenMethod
    public abstract String getNetworkId(ReadableMap request);

    /**
     * sessionId comes first and options second.
     */
    @ReactMethod
    @CodegenMethod
    public abstract void start(String sessionId, ReadableMap options);

    @ReactMethod
    @CodegenMethod
    public abstract void traceCustom(ReadableMap data);

    @ReactMethod
    @CodegenMethod
    public abstract void traceEvent(ReadableMap event);

    @ReactMethod
    @CodegenMethod
    public abstract void traceNetwork(ReadableMap data);
}
