/*
 * Declares the abstract React Native module that JavaScript finds under the string in NAME, which
 * getName returns; a concrete subclass supplies both event methods.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

public abstract class NativeCollectorSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "Collector";

  public NativeCollectorSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  /**
   * Neither event method returns a value or takes a Callback, so the JavaScript caller never
   * learns whether the event was handled.
   */
  @CodegenMethod
  @ReactMethod
  public abstract void collectEvent(ReadableMap params);

  @CodegenMethod
  @ReactMethod
  public abstract void collectEventV2(ReadableMap params);
}
