/*
 * Declares the bridge contract for the JS module named "CRNSSEClient". createSSE takes an id and
 * options, callNativeSSE passes an option map with no reply, and callNativeSSESync returns a
 * WritableMap while blocking the JS thread.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

public abstract class NativeCRNSSEClientSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "CRNSSEClient";

  public NativeCRNSSEClientSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  /**
   * Neither createSSE nor callNativeSSE has a Callback or Promise, so JS gets no direct result
   * from them.
   */
  @ReactMethod
  @CodegenMethod
  public abstract void createSSE(String id, ReadableMap option);

  @ReactMethod
  @CodegenMethod
  public abstract void callNativeSSE(ReadableMap option);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @CodegenMethod
  public abstract WritableMap callNativeSSESync(ReadableMap option);
}
