/*
 * Declares the abstract React Native module that JavaScript reaches under the name in NAME, with
 * fourteen logging-style entry points a concrete subclass must implement. Every method carries
 * @ReactMethod and returns void, so JS fires each call and gets no result back. Payloads cross the
 * bridge as ReadableMap for keyed data, ReadableArray for lists and double for numbers.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

public abstract class NativeLogSpec extends ReactContextBaseJavaModule implements TurboModule {
    /**
     * JS looks the module up by this exact string through getName, so the JS side and this
     * constant must agree.
     */
    public static final String NAME = "Log";

    @Override // com.facebook.react.bridge.NativeModule
    public String getName() {
        return NAME;
    }

    /**
     * The context is handed to the base class, which keeps it so a subclass can reach it through
     * getReactApplicationContext.
     */
    public NativeLogSpec(ReactApplicationContext context) {
        super(context);
    }

    @ReactMethod
    @CodegenMethod
    public abstract void logCode(String code, ReadableMap params);

    @ReactMethod
    @CodegenMethod
    public abstract void logCustomExpose(String name, ReadableMap params);

    @ReactMethod
    @CodegenMethod
    public abstract void logDevTrace(String name, ReadableMap params);

    @ReactMethod
    @CodegenMethod
    public abstract void logError(String type, String message, String stack, ReadableMap params);

    @ReactMethod
    @CodegenMethod
    public abstract void logMarketPagePerformance(String pageName, String stage, ReadableMap params);

    /**
     * value is a double because JS numbers cross the bridge as doubles, so a count of 3 arrives
     * here as 3.0.
     */
    @ReactMethod
    @CodegenMethod
    public abstract void logMetric(String name, double value, ReadableMap params);

    @ReactMethod
    @CodegenMethod
    public abstract void logMonitor(String name, double value, ReadableMap params);

    @ReactMethod
    @CodegenMethod
    public abstract void logOrder(String event, String orderId, ReadableMap params);

    @ReactMethod
    @CodegenMethod
    public abstract void logPage(String pageName, ReadableMap params);

    /**
     * Unlike the other methods here, this one takes only a boolean and no params map.
     */
    @ReactMethod
    @CodegenMethod
    public abstract void logPageRenderFinished(boolean success);

    /**
     * args is a ReadableArray, so its items are positional rather than keyed.
     */
    @ReactMethod
    @CodegenMethod
    public abstract void logPromiseError(String message, ReadableArray args);

    /**
     * tag follows the params map, so JS must pass the three arguments in this order.
     */
    @ReactMethod
    @CodegenMethod
    public abstract void logTrace(String name, ReadableMap params, String tag);

    @ReactMethod
    @CodegenMethod
    public abstract void trackJSLog(String name, ReadableMap params);

    @ReactMethod
    @CodegenMethod
    public abstract void wsLog(String message);
}
