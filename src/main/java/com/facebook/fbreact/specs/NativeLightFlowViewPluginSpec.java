/*
 * Declares an abstract React Native module with a single blocking synchronous method, exposed to
 * JavaScript under NAME.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

public abstract class NativeLightFlowViewPluginSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "LightFlowViewPlugin";

  public NativeLightFlowViewPluginSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  /**
   * Blocks the JavaScript thread until the subclass returns. The double reaches JavaScript as a
   * plain number, with no Callback or map to carry an error.
   */
  @CodegenMethod
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract double getComponentHeight(ReadableMap channelInfo);
}
