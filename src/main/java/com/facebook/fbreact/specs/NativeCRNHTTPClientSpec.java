/*
 * Declares the bridge contract for the JS module named "CRNHTTPClient". Requests started with
 * fetch and sendPBRequest, and reads through getPBCacheResponse, settle a Promise. The cache and
 * in-flight checks are blocking calls that return a boolean, a WritableMap or a String straight to
 * JS, while cancelFetch and removeCache return nothing.
 */
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import unnamed.CodegenMethod;

public abstract class NativeCRNHTTPClientSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "CRNHTTPClient";

  public NativeCRNHTTPClientSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  /**
   * The Promise is settled once, by resolve or reject, and JS receives that outcome as the awaited
   * result of the call.
   */
  @ReactMethod
  @CodegenMethod
  public abstract void fetch(String obj, ReadableMap option, Promise promise);

  @ReactMethod
  @CodegenMethod
  public abstract void cancelFetch(String module, ReadableMap option);

  /**
   * Blocks the JS thread and returns a boolean that JS receives as true or false.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @CodegenMethod
  public abstract boolean isSameRequestOnRoad(ReadableMap option);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @CodegenMethod
  public abstract WritableMap getCacheResponse(ReadableMap option);

  /**
   * Takes the same option map as getCacheResponse but returns a String instead of a WritableMap.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @CodegenMethod
  public abstract String getCacheResponseString(ReadableMap option);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @CodegenMethod
  public abstract WritableMap getFetchResponse(ReadableMap option);

  @ReactMethod
  @CodegenMethod
  public abstract void removeCache(ReadableMap option);

  /**
   * Takes the URL path, the request body map and the request config map in that order, before the
   * Promise.
   */
  @ReactMethod
  @CodegenMethod
  public abstract void sendPBRequest(String urlPath, ReadableMap reqBodyMap, ReadableMap requestConfigMap, Promise promise);

  @ReactMethod
  @CodegenMethod
  public abstract void getPBCacheResponse(ReadableMap extraInfo, Promise promise);

  /**
   * Takes no arguments and returns a WritableMap synchronously.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @CodegenMethod
  public abstract WritableMap getRequestHeader();
}
