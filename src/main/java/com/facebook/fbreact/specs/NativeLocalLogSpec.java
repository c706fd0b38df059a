/*
 * Declares an abstract React Native module with three logging methods, each taking a tag and a
 * message string from JavaScript, exposed under NAME.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

public abstract class NativeLocalLogSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "LocalLog";

  public NativeLocalLogSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  /**
   * These methods are asynchronous and void, so JavaScript carries on without waiting. Their names
   * begin with a capital letter, and JavaScript must match them exactly.
   */
  @CodegenMethod
  @ReactMethod
  public abstract void LogInfo(String tag, String log);

  @CodegenMethod
  @ReactMethod
  public abstract void LogWarning(String tag, String log);

  @CodegenMethod
  @ReactMethod
  public abstract void LogError(String tag, String log);
}
