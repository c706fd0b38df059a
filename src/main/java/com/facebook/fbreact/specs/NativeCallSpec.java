/*
 * Declares the bridge contract for the JS module named "Call", with two methods that each take a
 * ReadableMap and send nothing back to JS.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

public abstract class NativeCallSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "Call";

  public NativeCallSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  /**
   * phoneNumber arrives as a ReadableMap, not a string, so JS must wrap the number in an object.
   */
  @ReactMethod
  @CodegenMethod
  public abstract void makeCall(ReadableMap phoneNumber);

  @ReactMethod
  @CodegenMethod
  public abstract void consultWidget(ReadableMap widgetInfo);
}
