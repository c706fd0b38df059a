/*
 * Declares an abstract React Native module for showing and hiding loading indicators, exposed to
 * JavaScript under NAME. Every method is asynchronous and returns void. Each indicator has a show
 * method and a matching hide method, and nothing here ties the pairs together, so balancing them
 * is up to the JavaScript caller.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

public abstract class NativeLoadingSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "Loading";

  public NativeLoadingSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  @CodegenMethod
  @ReactMethod
  public abstract void show(ReadableMap option);

  @CodegenMethod
  @ReactMethod
  public abstract void hide();

  @CodegenMethod
  @ReactMethod
  public abstract void showIconicLoading();

  @CodegenMethod
  @ReactMethod
  public abstract void hideIconicLoading();

  /**
   * Unlike show, this variant also takes a Callback; hideMaskLoading takes none.
   */
  @CodegenMethod
  @ReactMethod
  public abstract void showMaskLoading(ReadableMap config, Callback _callback);

  @CodegenMethod
  @ReactMethod
  public abstract void hideMaskLoading();

  /**
   * Same shape as showMaskLoading, with a ReadableMap and a Callback, whereas showIconicLoading
   * takes neither.
   */
  @CodegenMethod
  @ReactMethod
  public abstract void showIconicLoadingV2(ReadableMap options, Callback _callback);

  @CodegenMethod
  @ReactMethod
  public abstract void hideIconicLoadingV2();
}
