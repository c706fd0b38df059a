/*
 * Exposes the cookie store held by CookieManager's singleton to JavaScript, in both callback and
 * synchronous forms. Each callback method that has a Sync twin calls it first and then invokes the
 * success callback with a map from CallbackHelper.createSuccessMap. The Sync methods wrap all
 * store access in a try block that discards exceptions, so bad input or a store failure shows only
 * as an empty or partial result. setSOTPCookie reads none of its parameters.
 */
package ctrip.android.reactnative.modules;

import androidx.annotation.NonNull;

import com.facebook.fbreact.specs.NativeSOTPCookieSpec;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.module.annotations.ReactModule;

import ctrip.business.comm.CookieManager;
import ctrip.business.model.header.Extention;

import java.util.ArrayList;
import java.util.List;

import unnamed.CallbackHelper;

@ReactModule(name = NativeSOTPCookieModule.NAME)
public class NativeSOTPCookieModule extends NativeSOTPCookieSpec {

  /**
   * Registered module name, also returned by getName.
   */
  public static final String NAME = "SOTPCookie";

  public NativeSOTPCookieModule(ReactApplicationContext context) {
    super(context);
  }

  @Override
  @NonNull
  public String getName() {
    return NAME;
  }

  /**
   * 获取sotp cookie
   */
  @Override
  public void getSOTPCookie(Callback success) {
    // The success map and the cookie map are passed to CallbackHelper.invokeCallback as separate
    // arguments; how they are combined is up to that helper.
    WritableMap writableMap = CallbackHelper.createSuccessMap();

    WritableMap params = getSOTPCookieSync();

    CallbackHelper.invokeCallback(success, writableMap, params);
  }

  /**
   * 获取sotp cookie
   */
  @Override
  public WritableMap getSOTPCookieSync() {
    // The map is created before the try block so that a failure still returns it. It is then
    // either empty or holds the cookies copied before the exception.
    WritableMap writableMap = new WritableNativeMap();
    try {
      List<Extention> cookieList = CookieManager.getInstance().getAllCookies();
      // A null or empty list leaves the map empty.
      if (cookieList != null && cookieList.size() > 0) {

        for (Extention extention : cookieList) {
          // Each cookie becomes one string entry keyed by its Key. If two cookies share a Key, the
          // later one in the list replaces the earlier.
          writableMap.putString(extention.Key, extention.Value);
        }
      }
    } catch (Exception ignore) {
    }

    return writableMap;
  }

  /**
   * 不做处理，直接回调成功
   */
  @Override
  public void setSOTPCookie(ReadableMap params, Callback success) {
    WritableMap writableMap = CallbackHelper.createSuccessMap();
    CallbackHelper.invokeCallback(success, writableMap);
  }

  /**
   * 添加sotp cookie，限定在指定的服务的Host范围下生效
   */
  @Override
  public void setSOTPCookieForDomainList(ReadableMap params, Callback success) {
    // The store step runs before the callback and cannot throw out of this call, so success is
    // reported whether or not the cookie was stored.
    setSOTPCookieForDomainListSync(params);

    WritableMap writableMap = CallbackHelper.createSuccessMap();
    CallbackHelper.invokeCallback(success, writableMap);
  }

  /**
   * 添加sotp cookie，限定在指定的服务的Host范围下生效
   */
  @Override
  public void setSOTPCookieForDomainListSync(ReadableMap params)  {
    try {
      String key = params.getString("key");
      String value = params.getString("value");
      // The array is copied into a plain List<String> for CookieManager. If domainList is absent,
      // this step throws inside the try and nothing is stored.
      ReadableArray domainList = params.getArray("domainList");

      List<String> domainListStrList = new ArrayList<String>();
      for (int i = 0; i < domainList.size(); i++) {
        domainListStrList.add(domainList.getString(i));
      }
      CookieManager.getInstance().setCookieForDomainList(key, value, domainListStrList);
    } catch (Exception ignore) {
    }
  }

  /**
   * 添加sotp cookie，限定在指定的服务的ServiceCode范围下生效
   */
  @Override
  public void setSOTPCookieForServiceCodeList(ReadableMap params, Callback success) {
    // Follows the same order as the domain variant: store first, then report success regardless of
    // the outcome.
    setSOTPCookieForServiceCodeListSync(params);
    
    WritableMap writableMap = CallbackHelper.createSuccessMap();
    CallbackHelper.invokeCallback(success, writableMap);
  }

  /**
   * 添加sotp cookie，限定在指定的服务的ServiceCode范围下生效
   */
  @Override
  public void setSOTPCookieForServiceCodeListSync(ReadableMap params)  {
    try {
      String key = params.getString("key");
      String value = params.getString("value");
      // Mirrors the domain variant, but the list holds service codes and goes to
      // setCookieForServiceCodeList. An empty array still makes the call, with an empty list.
      ReadableArray serviceCodeList = params.getArray("serviceCodeList");

      List<String> serviceCodeListStrList = new ArrayList<String>();
      for (int i = 0; i < serviceCodeList.size(); i++) {
        serviceCodeListStrList.add(serviceCodeList.getString(i));
      }
      CookieManager.getInstance().setCookieForServiceCodeList(key, value, serviceCodeListStrList);
    } catch (Exception ignore) {
    }
  }
}
