/*
 * Declares the bridge contract for the JS module named "ZTBundleInfoModule", with one blocking
 * synchronous method.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

public abstract class NativeBundleInfoModuleSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "ZTBundleInfoModule";

  public NativeBundleInfoModuleSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  /**
   * Takes an app name from JS and returns a String directly, holding the JS thread until it
   * returns; there is no Callback variant.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @CodegenMethod
  public abstract String getModuleInfo(String appName);
}
