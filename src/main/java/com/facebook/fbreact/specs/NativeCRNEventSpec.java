/*
 * Declares the bridge contract for the JS module named "CRNEvent". JS registers listeners with
 * addEventListener, keyed by a callbackId, removes them by that same id, and fires events with
 * sendEvent.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

public abstract class NativeCRNEventSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "CRNEvent";

  public NativeCRNEventSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  /**
   * The callbackId given here is the handle removeEventListener later takes; a React Native
   * Callback may be invoked only once, so it cannot by itself carry more than one event.
   */
  @ReactMethod
  @CodegenMethod
  public abstract void addEventListener(String eventName, String callbackId, Callback callback);

  @ReactMethod
  @CodegenMethod
  public abstract void removeEventListener(String callbackId);

  @ReactMethod
  @CodegenMethod
  public abstract void sendEvent(String eventName, ReadableMap params);
}
