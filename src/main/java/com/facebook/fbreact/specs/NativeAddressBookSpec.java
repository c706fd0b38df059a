/*
 * Declares the bridge contract for the JS module named "AddressBook", with a single asynchronous
 * method whose result reaches JS through a Callback.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

public abstract class NativeAddressBookSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "AddressBook";

  public NativeAddressBookSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  /**
   * The Callback parameter, named contact, is the only channel for the result, and a React Native
   * Callback may be invoked only once per call.
   */
  @ReactMethod
  @CodegenMethod
  public abstract void selectContact(Callback contact);
}
