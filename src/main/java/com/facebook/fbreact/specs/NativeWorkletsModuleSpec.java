/*
 * Declares the contract of the native module registered as "WorkletsModule", whose single method
 * JavaScript calls synchronously with a string of code and which returns a boolean.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

public abstract class NativeWorkletsModuleSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "WorkletsModule";

  public NativeWorkletsModuleSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  /**
   * Blocking: the JavaScript thread waits until the implementation returns.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @CodegenMethod
  public abstract boolean installTurboModule(String valueUnpackerCode);
}
