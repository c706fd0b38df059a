/*
 * Declares the bridge contract for the JS module named "BirthdayPicker". Its two asynchronous
 * pickers each read options from a ReadableMap and report back through a Callback.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

public abstract class NativeBirthdayPickerSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "BirthdayPicker";

  public NativeBirthdayPickerSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  @ReactMethod
  @CodegenMethod
  public abstract void selectDate(ReadableMap requestCode, Callback Callback);

  /**
   * Like selectDate, takes the options map first and the Callback last, matching the positional
   * order in which JS passes arguments.
   */
  @ReactMethod
  @CodegenMethod
  public abstract void selectDateAll(ReadableMap paras, Callback Callback);
}
