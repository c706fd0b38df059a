package ctrip.android.flutter.callnative;

import android.app.Activity;

import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

/**
 * A native plugin that Flutter calls as "pluginName.methodName": the call goes to the plugin's
 * public method of that name marked with {@link CTFlutterPluginMethod}.
 */
public abstract class CTBaseFlutterPlugin {

    public abstract String getPluginName();

    /**
     * Calls the marked method named methodName; answers notImplemented when there is none, and an
     * error when it throws.
     */
    public void invokeMethod(String methodName, Activity activity, FlutterEngine flutterEngine, JSONObject params, MethodChannel.Result result) {
        Method method = findMethod(methodName);
        // A null result is allowed; every answer is then dropped, while the call still runs.
        if (method == null) {
            if (result != null) {
                result.notImplemented();
            }
            return;
        }
        try {
            method.invoke(this, activity, flutterEngine, params, result);
        } catch (InvocationTargetException e) {
            // Reports the method's own exception rather than the reflection wrapper, so the
            // message reads "pluginName.methodName failed: " followed by that cause.
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            if (result != null) {
                result.error("-1", getPluginName() + "." + methodName + " failed: " + cause, null);
            }
        } catch (IllegalAccessException e) {
            if (result != null) {
                result.error("-1", getPluginName() + "." + methodName + " failed: " + e, null);
            }
        }
    }

    /**
     * The public method named methodName marked with CTFlutterPluginMethod, or null.
     */
    public Method findMethod(String methodName) {
        if (methodName == null) {
            return null;
        }
        // getMethods lists public methods only, inherited ones included. Only the count of four
        // parameters is checked, not their types.
        for (Method method : getClass().getMethods()) {
            if (methodName.equals(method.getName()) && method.isAnnotationPresent(CTFlutterPluginMethod.class)
                    && method.getParameterTypes().length == 4) {
                return method;
            }
        }
        return null;
    }
}
