/*
 * Declares an abstract React Native module offering each string transform in two forms: blocking
 * synchronous methods that return a String directly, and asynchronous ones that pass the result to
 * a Callback. Subclasses implement both forms; the module name is NAME.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

public abstract class NativeEncryptSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "Encrypt";

  public NativeEncryptSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  /**
   * Here ReactMethod is written before CodegenMethod, and in Java the order of annotations has no
   * effect. The method blocks the JavaScript thread until the String is returned.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @CodegenMethod
  public abstract String MD5Sync(String plaintext);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @CodegenMethod
  public abstract String base64Sync(String plaintext);

  @ReactMethod
  @CodegenMethod
  public abstract void MD5(String plaintext, Callback callback);

  @ReactMethod
  @CodegenMethod
  public abstract void base64(String plaintext, Callback callback);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @CodegenMethod
  public abstract String encryptSync(String data, String key);

  @ReactMethod
  @CodegenMethod
  public abstract void encrypt(String data, String key, Callback callback);
}
