/*
 * Abstract contract for the User native module, the largest spec among these. Most methods take a
 * parameter map and run asynchronously, replying through a callback when they have one. Four are
 * blocking and return a map directly: getUserInfoSync, isTask, getClientInfo and
 * getOwnershipVerifyInfo.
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

abstract public class NativeUserSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "User";

  public NativeUserSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  @ReactMethod
  @CodegenMethod
  abstract public void getUserInfo(ReadableMap params, Callback callback);

  /**
   * Blocking counterpart of getUserInfo, but it takes no parameter map.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @CodegenMethod
  abstract public WritableMap getUserInfoSync();

  /**
   * Fire-and-forget: JavaScript gets no confirmation that the write completed.
   */
  @ReactMethod
  @CodegenMethod
  abstract public void writeUserInfo(ReadableMap params);

  @ReactMethod
  @CodegenMethod
  abstract public void userLogin(ReadableMap params, Callback callback);

  @ReactMethod
  @CodegenMethod
  abstract public void nonMemberUserLogin(ReadableMap params, Callback callback);

  /**
   * No callback, so JavaScript is not told when this finishes.
   */
  @ReactMethod
  @CodegenMethod
  abstract public void finishedLogin(ReadableMap obj);

  @ReactMethod
  @CodegenMethod
  abstract public void callNative(ReadableMap obj, Callback callback);

  @ReactMethod
  @CodegenMethod
  abstract public void taskHandler(ReadableMap params);

  /**
   * Blocking even though it takes parameters, so the JavaScript thread waits for the returned map.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @CodegenMethod
  abstract public WritableMap isTask(ReadableMap params);

  @ReactMethod
  @CodegenMethod
  abstract public void verifyBindPhone(ReadableMap obj, Callback callback);

  @ReactMethod
  @CodegenMethod
  abstract public void deeplinkWithCallback(ReadableMap params, Callback callback);

  /**
   * Blocking and parameterless; the JavaScript thread waits for the returned map.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @CodegenMethod
  abstract public WritableMap getClientInfo();

  /**
   * No callback, so JavaScript is not told when this finishes.
   */
  @ReactMethod
  @CodegenMethod
  abstract public void logOutByLoginCheck(ReadableMap obj);

  @ReactMethod
  @CodegenMethod
  abstract public void checkRealName(ReadableMap obj, Callback callback);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @CodegenMethod
  abstract public WritableMap getOwnershipVerifyInfo(ReadableMap params);

  @ReactMethod
  @CodegenMethod
  abstract public void bindThirdParty(ReadableMap data, Callback callback);

  @ReactMethod
  @CodegenMethod
  abstract public void bindWechat(ReadableMap params, Callback callback);

  @ReactMethod
  @CodegenMethod
  abstract public void slideCheck(ReadableMap obj, Callback callback);
}
