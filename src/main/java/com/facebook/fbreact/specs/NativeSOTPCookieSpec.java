/*
 * Declares the JavaScript-facing contract of the SOTPCookie native module. A concrete subclass
 * supplies every abstract method, and React Native routes JavaScript calls to them under the name
 * returned by getName. Reads come in two forms: a blocking one that returns a map, and a callback
 * one. Writes come in callback and fire-and-forget forms.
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

abstract public class NativeSOTPCookieSpec extends ReactContextBaseJavaModule implements TurboModule {
  /**
   * Registry key JavaScript uses to look this module up; renaming it breaks JavaScript lookups
   * that use the old name.
   */
  public static final String NAME = "SOTPCookie";

  public NativeSOTPCookieSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  /**
   * Blocking: the calling JavaScript thread waits until this returns, so the implementation has to
   * return quickly.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @CodegenMethod
  abstract public WritableMap getSOTPCookieSync();

  @ReactMethod
  @CodegenMethod
  abstract public void getSOTPCookie(Callback callback);

  @ReactMethod
  @CodegenMethod
  abstract public void setSOTPCookie(ReadableMap model, Callback callback);

  /**
   * Despite the Sync suffix this is not marked blocking, so it runs asynchronously and JavaScript
   * receives no result or completion signal.
   */
  @ReactMethod
  @CodegenMethod
  abstract public void setSOTPCookieForDomainListSync(ReadableMap model);

  @ReactMethod
  @CodegenMethod
  abstract public void setSOTPCookieForDomainList(ReadableMap model, Callback callback);

  @ReactMethod
  @CodegenMethod
  abstract public void setSOTPCookieForServiceCodeListSync(ReadableMap model);

  @ReactMethod
  @CodegenMethod
  abstract public void setSOTPCookieForServiceCodeList(ReadableMap model, Callback callback);
}
