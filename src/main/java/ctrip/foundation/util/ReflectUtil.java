/*
 * Looks up methods, including non-public ones, by class and method name and calls them. The static
 * block fetches Class.forName, Class.getDeclaredMethod and Class.getDeclaredField as Method
 * objects once, and getMethod then calls the first two through Method.invoke rather than directly.
 * Failures are logged and turn into null results instead of exceptions.
 */
package ctrip.foundation.util;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Method;

public class ReflectUtil {

    public static final String TAG = "ReflectUtil";

    /**
     * Any of these left null by a failed static lookup makes canReflection false, and getMethod
     * then returns null without trying.
     */
    private static Method sForNameMethod;
    private static Method sGetDeclaredMethod;
    private static Method sGetFieldMethod;

    static {
        try {
            sForNameMethod = Class.class.getDeclaredMethod("forName", new Class[]{String.class});

            sGetDeclaredMethod = Class.class.getDeclaredMethod(
                    "getDeclaredMethod",
                    new Class[]{String.class, Class[].class}
            );

            sGetFieldMethod = Class.class.getDeclaredMethod(
                    "getDeclaredField", new Class[]{String.class}
            );
        } catch (Throwable e) {
            LogUtil.e(TAG, Log.getStackTraceString(e));
        }
    }

    private static boolean canReflection() {
        return sForNameMethod != null
                && sGetDeclaredMethod != null
                && sGetFieldMethod != null;
    }


    @Nullable
    public static Method getMethod(@NonNull String className,
                                   @NonNull String methodName,
                                   Class[] parameterTypes) {
        Method sMethod = null;

        // getDeclaredMethod finds only methods declared on that class itself, not inherited ones,
        // and parameterTypes must match exactly. Any failure, including an unknown class or
        // method, is logged and null is returned.
        if (canReflection()) {
            try {
                Class<?> targetCls = (Class<?>) sForNameMethod
                        .invoke(null, className);

                sMethod = (Method) sGetDeclaredMethod.invoke(
                        targetCls, methodName, parameterTypes
                );
                // Lets private and protected methods be invoked.
                sMethod.setAccessible(true);
            } catch (Throwable e) {
                LogUtil.e(TAG, Log.getStackTraceString(e));
            }
        }

        return sMethod;
    }


    /**
     * A null result means either that the method returned null or void, or that lookup or
     * invocation failed; the two cases cannot be told apart. The method is looked up again on
     * every call.
     */
    public static Object invokeMethod(@NonNull Object target,
                                      @NonNull String className,
                                      @NonNull String methodName,
                                      Class[] parameterTypes,
                                      Object... args) {
        Object result = null;

        try {
            Method method = getMethod(className, methodName, parameterTypes);
            if (method != null) {
                result = method.invoke(target, args);
            }
        } catch (Throwable e) {
            LogUtil.e(TAG, Log.getStackTraceString(e));
        }

        return result;
    }
}
