/*
 * Dispatches calls from JavaScript to plugin methods by reflection. registerPlugins scans each
 * plugin's public methods for CRNBridgeMethod, checks the first four parameter types, and stores a
 * MethodBinding under a "module.function" key made by composeKey. callNativeMethod looks up that
 * exact key first, then the module's "*" key, and invokes the bound method with the activity,
 * function name, params and callback. The registry is read and written only while synchronized on
 * itself. The static helpers build the status maps that callbacks receive: status 0 for success,
 * and -1 with function and errorDesc for errors.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;

import ctrip.android.reactnative.CRNBaseActivity;
import ctrip.android.reactnative.CRNGlobalConfig;
import ctrip.android.reactnative.preloadv2.CRNBaseActivityV2;
import ctrip.foundation.util.UBTLogUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallbackHelper {
    /**
     * Pairs a reflected method with the plugin instance it is invoked on.
     */
    public static class MethodBinding {
        public Method method;
        public CRNNativePlugin plugin;
    }

    public static WritableNativeMap createResultMap(int status, String errorDesc) {
        WritableNativeMap extra = new WritableNativeMap();
        extra.putInt("status", status);
        extra.putString("errorDesc", errorDesc);
        return extra;
    }

    public static WritableNativeMap createFullResultMap(int status, String function, String errorDesc) {
        WritableNativeMap extra = new WritableNativeMap();
        extra.putInt("status", status);
        extra.putString("function", function);
        extra.putString("errorDesc", errorDesc);
        return extra;
    }

    public static WritableNativeMap createErrorMap(String function, String options) {
        return createFullResultMap(-1, function, options);
    }

    public static WritableNativeMap createSuccessMap() {
        WritableNativeMap extra = new WritableNativeMap();
        extra.putInt("status", 0);
        return extra;
    }

    public static WritableNativeMap createSuccessMapWithFunction(String function) {
        WritableNativeMap extra = new WritableNativeMap();
        extra.putInt("status", 0);
        extra.putString("function", function);
        return extra;
    }

    public static Number getNumber(ReadableMap readableMap, String name) {
        // Present values are read with getDouble, so the result is always a Double (3 comes back
        // as 3.0); a missing key gives null.
        return readableMap.hasKey(name) ? Double.valueOf(readableMap.getDouble(name)) : null;
    }

    public static String getString(ReadableMap readableMap, String name) {
        return readableMap.hasKey(name) ? readableMap.getString(name) : null;
    }

    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first loaded, which happens on the first getInstance
         * call; JVM class initialisation ensures only one instance is created.
         */
        public static final CallbackHelper INSTANCE = new CallbackHelper();

        public static CallbackHelper get() {
            return INSTANCE;
        }
    }

    public static CallbackHelper getInstance() {
        return InstanceHolder.get();
    }

    public static String composeKey(String moduleName, String functionName) {
        // Registration and lookup both build keys here, so names match after
        // CRNIntentUtil.normalize: module "M" and function "f" become normalize("M") + "." +
        // normalize("f").
        return String.format("%s.%s", CRNIntentUtil.normalize(moduleName), CRNIntentUtil.normalize(functionName));
    }

    public static void invokeCallback(Callback callback, Object... args) {
        if (callback != null) {
            try {
                // Exceptions thrown by the callback are printed and never reach the caller; a null
                // callback is ignored.
                callback.invoke(args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps composed keys to bindings; the code here only adds entries and never removes them, and
     * a later binding under the same key replaces the earlier one.
     */
    public final HashMap<String, MethodBinding> methodRegistry = new HashMap();
    /**
     * Set only after a scan finishes; once it is true, later registerPlugins calls do nothing,
     * even with a different plugin list.
     */
    public boolean registered = false;

    public CallbackHelper() {
    }

    public Object callNativeMethod(Activity activity, String moduleName, String functionName, ReadableMap readableMap, Callback callback, boolean returnResult) {
        MethodBinding callee = null;
        // With an empty module or function name, nothing is looked up and the method returns
        // false.
        if (!TextUtils.isEmpty(moduleName) && !TextUtils.isEmpty(functionName)) {
            String key = composeKey(moduleName, functionName);
            synchronized (methodRegistry) {
                callee = (MethodBinding) methodRegistry.get(key);
                if (callee == null) {
                    // Fall back to a plugin-wide wildcard binding
                    key = composeKey(moduleName, "*");
                    callee = (MethodBinding) methodRegistry.get(key);
                }
            }
            if (callee != null) {
                if (activity == null) {
                    // Used only when the caller passes null; the host may still return null, which
                    // is then passed to the plugin unchanged.
                    activity = CRNGlobalConfig.getHostDelegate().getCurrentActivity();
                }
                if (activity instanceof CRNBaseActivity) {
                    ((CRNBaseActivity) activity).setPluginActivityIsEmpty(false);
                } else if (activity instanceof CRNBaseActivityV2) {
                    ((CRNBaseActivityV2) activity).setPluginActivityIsEmpty(false);
                }
                try {
                    // Needed when a public method is declared in a class that is not public, such
                    // as an anonymous plugin class; otherwise invoke throws
                    // IllegalAccessException.
                    if (!callee.method.isAccessible()) {
                        callee.method.setAccessible(true);
                    }
                    // Exactly four arguments are passed, so only methods with exactly the four
                    // checked parameters can run; any other arity throws here and takes the error
                    // path.
                    Object result = callee.method.invoke(callee.plugin, activity, functionName, readableMap, callback);
                    // With returnResult the plugin's return value (possibly null) is passed
                    // through; otherwise true just means "dispatched". No binding or an exception
                    // gives false.
                    return returnResult ? result : true;
                } catch (Exception e) {
                    e.printStackTrace();
                    // The JavaScript side gets a status -1 map whose errorDesc names the module,
                    // the function and the exception message.
                    invokeCallback(callback, createErrorMap(functionName, "callFunction error: " + moduleName + "." + functionName + ", error:" + e.getMessage()));
                    Map<String, Object> map = new HashMap();
                    map.put("error", e.getMessage());
                    map.put("source", "invokeCallback");
                    map.put("moduleName", moduleName);
                    map.put("functionName", functionName);
                    UBTLogUtil.logDevTrace("o_crn_callNativeWithCallback_error", map);
                }
            }
        }
        return false;
    }

    public void registerPlugins(List<CRNNativePlugin> plugins) {
        if (this.registered) {
            return;
        }
        // If the scan throws on a bad signature, registered stays false and the bindings added
        // before the exception stay in the registry.
        scanPluginMethods(plugins);
        this.registered = true;
    }

    public void scanPluginMethods(List<CRNNativePlugin> plugins) {
        if (plugins != null) {
            MethodBinding binding;
            for (CRNNativePlugin plugin : plugins) {
                // getMethods returns public methods only, inherited ones included.
                Method[] methods = plugin.getClass().getMethods();
                if (methods != null) {
                    for (Method method : methods) {
                        CRNBridgeMethod annotation = method.getAnnotation(CRNBridgeMethod.class);
                        if (annotation != null) {
                            Class<?>[] parameterTypes = method.getParameterTypes();
                            // Types are compared by identity, so a parameter declared as a
                            // subclass such as a specific Activity type fails; only the first four
                            // parameters are checked.
                            if (parameterTypes == null || parameterTypes.length < 4 || parameterTypes[0] != Activity.class || parameterTypes[1] != String.class
                                    || parameterTypes[2] != ReadableMap.class || parameterTypes[3] != Callback.class) {
                                // One bad method aborts the whole scan, including the plugins
                                // after it in the list.
                                throw new IllegalArgumentException("The parameter tyeps of CRNPluginMethod is illegal! Must be [Activity String ReadableMap Callback]!");
                            } else {
                                binding = new MethodBinding();
                                binding.plugin = plugin;
                                binding.method = method;
                                synchronized (methodRegistry) {
                                    // A non-empty value wins over functions; if both are empty,
                                    // the method is not registered at all.
                                    if (!TextUtils.isEmpty(annotation.value())) {
                                        String key = composeKey(plugin.getPluginName(), annotation.value());
                                        this.methodRegistry.put(key, binding);
                                    } else if (annotation.functions().length > 0) {
                                        // One binding can be registered under several names; the
                                        // name "*" creates the module-wide fallback that
                                        // callNativeMethod uses.
                                        for (String n : annotation.functions()) {
                                            String key = composeKey(plugin.getPluginName(), n);
                                            methodRegistry.put(key, binding);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
