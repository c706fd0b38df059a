/*
 * Declares an abstract React Native module, exposed to JavaScript under NAME, that mixes one
 * blocking synchronous getter with asynchronous void methods.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import java.io.IOException;

import unnamed.CodegenMethod;

public abstract class NativeIBURNL10nConfigurationSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "IBURNL10nConfiguration";

  public NativeIBURNL10nConfigurationSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  /**
   * syncEnableBatchSearch also carries the sync prefix, but only this method blocks; it returns a
   * WritableMap directly to JavaScript.
   */
  @CodegenMethod
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract WritableMap syncGetConfigurationInfo();

  /**
   * This method does not block: it returns nothing, so JavaScript cannot observe when the setting
   * takes effect.
   */
  @CodegenMethod
  @ReactMethod
  public abstract void syncEnableBatchSearch(boolean enable);

  @CodegenMethod
  @ReactMethod
  public abstract void getConfigurationInfo(ReadableMap options, Callback callback);

  /**
   * It declares IOException, but it has no Callback, so no failure can be reported back to
   * JavaScript through one.
   */
  @CodegenMethod
  @ReactMethod
  public abstract void setDataSources(ReadableArray dataSources) throws IOException;
}
