/*
 * Declares the bridge contract for the JS module named "Channel", whose single method blocks the
 * JS thread and returns a WritableMap.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

public abstract class NativeChannelSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "Channel";

  public NativeChannelSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  /**
   * Takes no arguments; getConstantsV2 also appears on the Application spec, but each is reached
   * through its own module name.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @CodegenMethod
  public abstract WritableMap getConstantsV2();
}
