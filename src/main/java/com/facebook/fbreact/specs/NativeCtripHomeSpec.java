/*
 * Declares an abstract React Native module whose two methods are both blocking synchronous calls,
 * so JavaScript receives their return values directly instead of through a callback.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

public abstract class NativeCtripHomeSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "CtripHome";

  public NativeCtripHomeSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  /**
   * Blocks the JavaScript thread until the subclass returns, so a slow lookup here stalls script
   * execution; the WritableMap reaches JavaScript as a plain object.
   */
  @CodegenMethod
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract WritableMap getHomeCityInfoSync();

  @CodegenMethod
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract String getABTestVersionSync(String testCode);
}
