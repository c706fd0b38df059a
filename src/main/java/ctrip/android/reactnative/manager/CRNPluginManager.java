/*
 * Routes bridge calls, named by plugin and function, to annotated methods on plugin objects
 * through reflection. registFunctions scans each plugin's own declared methods for CRNBridgeMethod
 * and checks their leading parameter types. It then stores the plugin and method pair under a
 * "plugin.function" key for each declared name. invokeCallback builds the same key, falls back to
 * the plugin's "*" entry, and invokes the method. Reads and writes of the map lock on the map
 * itself. The static helpers build the status maps that callbacks receive.
 */
package ctrip.android.reactnative.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;

import ctrip.android.reactnative.CRNConfig;
import ctrip.android.reactnative.plugins.CRNPlugin;
import unnamed.CRNBridgeMethod;
import ctrip.android.reactnative.utils.RNUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

/**
 * <p>CRNPlugin的代码管理类
 */
public class CRNPluginManager {

  // inner static class holding the singleton instance.
  public static class CRNPluginHolder {
    public static final CRNPluginManager INSTANCE = new CRNPluginManager();
  }

  /**
   * Registering the same key again replaces the earlier entry, so the last plugin registered for a
   * name wins.
   */
  public final HashMap<String, CRNPluginParam> mFunctionMap = new HashMap<>();

  /**
   * Only registCorePulgins reads this flag, and registFunctions can still add plugins after it is
   * set.
   */
  public boolean mLoadPlugin = false;

  public static CRNPluginManager get() {
    return CRNPluginHolder.INSTANCE;
  }

  private CRNPluginManager() {}

  /**
   * Returning null for an absent key lets callers tell a missing field from 0.
   */
  public static Number checkValidDouble(ReadableMap require, String key) {
    if (require.hasKey(key)) {
      return require.getDouble(key);
    }
    return null;
  }

  public static String checkValidString(ReadableMap require, String key) {
    if (require.hasKey(key)) {
      return require.getString(key);
    }
    return null;
  }

  public static class CRNPluginParam {
    public CRNPlugin mCRNPlugin;
    public Method mCallFunction;

    private CRNPluginParam() {}
  }

  /**
   * Registration and lookup both build keys here, so both names go through the same transform and
   * always produce matching keys.
   */
  public static String getFunctionKey(String pluginName, String functionName) {
    return String.format(
        "%s.%s", RNUtils.toLowerCase(pluginName), RNUtils.toLowerCase(functionName));
  }

  public static WritableNativeMap buildFailedMap(
      int status, String functionName, String errorDesc) {
    WritableNativeMap resultMap = new WritableNativeMap();
    resultMap.putInt("status", status);
    resultMap.putString("function", functionName);
    resultMap.putString("errorDesc", errorDesc);
    return resultMap;
  }

  /**
   * Failures default to status -1, while buildSuccessMap uses 0.
   */
  public static WritableNativeMap buildFailedMap(String functionName, String errorDesc) {
    return buildFailedMap(-1, functionName, errorDesc);
  }

  public static WritableNativeMap buildSuccessMap(String functionName) {
    WritableNativeMap resultMap = new WritableNativeMap();
    resultMap.putInt("status", 0);
    resultMap.putString("function", functionName);
    return resultMap;
  }

  /**
   * A null callback is ignored, and exceptions from invoke are printed and swallowed so they never
   * reach the caller.
   */
  public static void gotoCallback(Callback callback, Object... params) {
    if (callback != null) {
      try {
        callback.invoke(params);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Returns true only when a handler is found and invoked without throwing. An empty name or a
   * missing handler returns false without touching the callback. The handler receives the
   * requested functionName, which lets a "*" handler tell which function was asked for.
   */
  public boolean invokeCallback(
      Activity activity,
      String pluginName,
      String functionName,
      ReadableMap option,
      Callback callback) {
    if (!TextUtils.isEmpty(pluginName) && !TextUtils.isEmpty(functionName)) {
      String funKey = getFunctionKey(pluginName, functionName);
      CRNPluginParam pluginParam = null;
      synchronized (mFunctionMap) {
        pluginParam = mFunctionMap.get(funKey);
        if (pluginParam == null) {
          // fall back to the plugin's wildcard handler
          pluginParam = mFunctionMap.get(getFunctionKey(pluginName, "*"));
        }
      }
      if (pluginParam != null) {
        // The fallback activity comes from the current context config and can itself be null.
        if (activity == null) {
          activity = CRNConfig.getContextConfig().getCurrentActivity();
        }
        try {
          // This lets annotated methods that are not public still be invoked.
          if (!pluginParam.mCallFunction.isAccessible()) {
            pluginParam.mCallFunction.setAccessible(true);
          }
          pluginParam.mCallFunction.invoke(
              pluginParam.mCRNPlugin, activity, functionName, option, callback);
          return true;
        } catch (Exception e) {
          // Reflective errors land here, including exceptions thrown inside the plugin method. The
          // caller's callback then gets a status -1 map naming plugin and function.
          e.printStackTrace();
          gotoCallback(
              callback,
              buildFailedMap(
                  functionName,
                  "callFunction error: "
                      + pluginName
                      + "."
                      + functionName
                      + ", error:"
                      + e.getMessage()));
          return false;
        }
      } else {
        return false;
      }
    } else {
      return false;
    }
  }

  /**
   * The flag is set only after registration returns, so if registration throws, a later call will
   * try again.
   */
  public void registCorePulgins(List<CRNPlugin> corePlugins) {
    if (mLoadPlugin) {
      return;
    }

    registFunctions(corePlugins);

    mLoadPlugin = true;
  }

  public void registFunctions(List<CRNPlugin> pluginList) {
    if (pluginList == null) {
      return;
    }

    for (CRNPlugin item : pluginList) {
      Class<?> clazz = item.getClass();

      // Only methods declared on the plugin's own class are scanned, so inherited annotated
      // methods are not registered.
      Method[] methods = clazz.getDeclaredMethods();

      if (methods == null) {
        continue;
      }

      for (Method method : methods) {
        CRNBridgeMethod functionMethod = method.getAnnotation(CRNBridgeMethod.class);
        if (functionMethod != null) {
          Class<?>[] paramTypes = method.getParameterTypes();
          // At least four parameters are required, and the first four must be exactly these types
          // in this order. A mismatch throws and stops registration of the remaining methods and
          // plugins, but entries already stored stay in the map.
          if (paramTypes != null
              && paramTypes.length >= 4
              && paramTypes[0] == Activity.class
              && paramTypes[1] == String.class
              && paramTypes[2] == ReadableMap.class
              && paramTypes[3] == Callback.class) {} else {
            throw new IllegalArgumentException(
                "The parameter tyeps of CRNBridgeMethod is illegal! Must be"
                    + " [Activity String ReadableMap Callback]!");
          }

          // One param object is shared by every name in functions().
          CRNPluginParam pluginParam = new CRNPluginParam();
          pluginParam.mCRNPlugin = item;
          pluginParam.mCallFunction = method;

          synchronized (mFunctionMap) {
            // value() takes precedence over functions(), and a method with both empty is skipped.
            // Registering "*" makes it the plugin's fallback handler.
            if (!TextUtils.isEmpty(functionMethod.value())) {
              mFunctionMap.put(getFunctionKey(item.getPluginName(), functionMethod.value()), pluginParam);
            } else if (functionMethod.functions().length > 0) {
              for (String value : functionMethod.functions()) {
                mFunctionMap.put(
                        getFunctionKey(item.getPluginName(), value), pluginParam);
              }
            }
          }
        }
      }
    }
  }
}
