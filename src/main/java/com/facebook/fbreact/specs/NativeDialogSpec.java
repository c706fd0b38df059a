/*
 * Declares an abstract React Native module for four dialog variants, exposed to JavaScript under
 * NAME. All four are asynchronous: each takes a ReadableMap of content and a Callback that carries
 * the outcome.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

public abstract class NativeDialogSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "Dialog";

  public NativeDialogSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  /**
   * Because the Callback may fire long after this call returns, the JavaScript caller must not
   * wait on it; React Native allows one invocation per Callback.
   */
  @CodegenMethod
  @ReactMethod
  public abstract void showDialogWithText(ReadableMap content, Callback callback);

  @CodegenMethod
  @ReactMethod
  public abstract void showDialogWithSingleChoice(ReadableMap content, Callback callback);

  @CodegenMethod
  @ReactMethod
  public abstract void showDialogWithMutilChoice(ReadableMap content, Callback callback);

  @CodegenMethod
  @ReactMethod
  public abstract void showDialogWithEdit(ReadableMap content, Callback callback);
}
