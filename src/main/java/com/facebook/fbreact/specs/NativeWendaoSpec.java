/*
 * Declares the contract of the native module registered as "Wendao". Only canShowWendaoSync is
 * synchronous, and JavaScript blocks until it returns its boolean. The remaining methods are
 * ordinary asynchronous calls despite their Sync suffix: they return nothing and take no callback,
 * so JavaScript gets no completion signal from them.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

public abstract class NativeWendaoSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "Wendao";

  public NativeWendaoSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  @CodegenMethod
  public abstract boolean canShowWendaoSync();

  @ReactMethod
  @CodegenMethod
  public abstract void addBlackListSync(ReadableMap sobj);

  @ReactMethod
  @CodegenMethod
  public abstract void addWhiteListSync(ReadableMap sobj);

  @ReactMethod
  @CodegenMethod
  public abstract void addNextPageToWhiteListSync();

  @ReactMethod
  @CodegenMethod
  public abstract void removeWhiteListSync(ReadableMap sobj);
}
