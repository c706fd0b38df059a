/*
 * Declares an abstract React Native module with one asynchronous method, found by JavaScript under
 * NAME; a subclass implements the selection and reports back through the Callback.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

public abstract class NativeCountryCodeSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "CountryCode";

  public NativeCountryCodeSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  /**
   * The result can reach JavaScript only through the Callback, and React Native allows each
   * Callback to be invoked once.
   */
  @CodegenMethod
  @ReactMethod
  public abstract void selectCountryCode(ReadableMap options, Callback callback);
}
