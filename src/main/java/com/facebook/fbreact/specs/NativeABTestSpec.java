/*
 * Declares the bridge contract for the JS module named "ABTest". A concrete subclass implements
 * every abstract method. Single and batch lookups each come in a Callback form and in a blocking
 * form that returns a WritableMap directly.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

public abstract class NativeABTestSpec extends ReactContextBaseJavaModule implements TurboModule {
  /**
   * React Native finds the module through the string getName returns, so renaming this breaks
   * every JS lookup of the module.
   */
  public static final String NAME = "ABTest";

  public NativeABTestSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  @ReactMethod
  @CodegenMethod
  public abstract void getABTestingInfo(String tunnelId, ReadableMap args, Callback listener);

  /**
   * Runs on the JS thread and blocks it until the map is returned, so the body should finish
   * quickly and never wait on that thread.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @CodegenMethod
  public abstract WritableMap getABTestingInfoSync(String tunnelId, ReadableMap args);

  @ReactMethod
  @CodegenMethod
  public abstract void getMultiABTestingInfo(ReadableArray tunnelInfo, Callback listener);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @CodegenMethod
  public abstract WritableMap getMultiABTestingInfoSync(ReadableArray tunnelInfo);

  /**
   * Has no synchronous twin, so its result reaches JS only through the listener.
   */
  @ReactMethod
  @CodegenMethod
  public abstract void doManualABTestExpr(String apmKey, String apmValue, Callback listener);
}
