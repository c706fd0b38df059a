/*
 * Declares an abstract React Native module with one asynchronous method, exposed to JavaScript
 * under NAME; subclasses implement it and report through the supplied Callback.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

public abstract class NativeDevelopSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "Develop";

  public NativeDevelopSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  /**
   * args arrives as a read-only map from JavaScript, and React Native allows callback to be
   * invoked only once.
   */
  @CodegenMethod
  @ReactMethod
  public abstract void registryIconFont(ReadableMap args, Callback callback);
}
