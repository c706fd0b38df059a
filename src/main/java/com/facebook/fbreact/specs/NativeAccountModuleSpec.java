/*
 * Declares the bridge contract for the JS module named "ZTAccountModule". It exposes three
 * blocking getters, each returning a String straight to JS rather than through a Callback.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

public abstract class NativeAccountModuleSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "ZTAccountModule";

  public NativeAccountModuleSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  /**
   * Each getter here runs on the JS thread and blocks it until its String comes back, so a slow
   * lookup stalls all JS work.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @CodegenMethod
  public abstract String getT6User();

  @ReactMethod(isBlockingSynchronousMethod = true)
  @CodegenMethod
  public abstract String getZtUser();

  @ReactMethod(isBlockingSynchronousMethod = true)
  @CodegenMethod
  public abstract String getT6UserList();
}
