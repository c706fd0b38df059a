/*
 * Declares the bridge contract for the JS module named "Ad". All five methods are asynchronous,
 * and a subclass supplies their bodies, which React Native reaches through the name getName
 * returns.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

public abstract class NativeADSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "Ad";

  public NativeADSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  /**
   * The only method here without a Callback, so JS gets no result or error back from this call.
   */
  @ReactMethod
  @CodegenMethod
  public abstract void adMonitor(ReadableMap info);

  @ReactMethod
  @CodegenMethod
  public abstract void adDownLoad(ReadableMap info, Callback listener);

  @ReactMethod
  @CodegenMethod
  public abstract void adJumpScheme(ReadableMap info, Callback listener);

  @ReactMethod
  @CodegenMethod
  public abstract void getAdDeviceInfo(ReadableMap fields, Callback listener);

  /**
   * The parameter named className is a ReadableMap, not a string, so JS must pass an object.
   */
  @ReactMethod
  @CodegenMethod
  public abstract void getPluginName(ReadableMap className, Callback listener);
}
