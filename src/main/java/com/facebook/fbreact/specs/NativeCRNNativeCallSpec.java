/*
 * Declares the bridge contract for the JS module named "CRNNativeCall". It is a generic entry
 * point taking a JSON string, a module name and an extra-info map, offered in one Callback form
 * and two blocking forms.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

public abstract class NativeCRNNativeCallSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "CRNNativeCall";

  public NativeCRNNativeCallSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  /**
   * Callback variant: the result reaches JS only through the callback, so the JS thread is not
   * held while the work runs.
   */
  @ReactMethod
  @CodegenMethod
  public abstract void callNativeWithCallback(String argjsonString, String argModuleName, ReadableMap extraInfo, Callback callback);

  /**
   * callNativeSync and callNative share one signature and both block the JS thread to return a
   * WritableMap; despite its name, callNative is synchronous here.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @CodegenMethod
  public abstract WritableMap callNativeSync(String argjsonString, String argModuleName, ReadableMap extraInfo);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @CodegenMethod
  public abstract WritableMap callNative(String argjsonString, String argModuleName, ReadableMap extraInfo);
}
