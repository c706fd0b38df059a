/*
 * Declares the bridge contract for the JS module named "Application". Application info is offered
 * both asynchronously through a Callback and as a blocking call, alongside a blocking
 * getConstantsV2 that returns a WritableMap.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

public abstract class NativeApplicationSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "Application";

  public NativeApplicationSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  /**
   * Async counterpart of getApplicationInfoSync; the result arrives only through the Callback,
   * here named descripton.
   */
  @ReactMethod
  @CodegenMethod
  public abstract void getApplicationInfo(Callback descripton);

  /**
   * Runs synchronously and holds the JS thread until the map is returned.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @CodegenMethod
  public abstract WritableMap getConstantsV2();

  @ReactMethod(isBlockingSynchronousMethod = true)
  @CodegenMethod
  public abstract WritableMap getApplicationInfoSync();
}
