package ctrip.business.hos;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.lang.reflect.Method;

/**
 * HarmonyOS (HMOS) support: whether the device runs HarmonyOS, and starting a HarmonyOS ability
 * (an app component named by its bundle and ability name) with an Intent.
 */
public class HMOSManager {

    /**
     * Null until the first check; the result is then kept for the life of the process.
     */
    private static Boolean isHMOS;

    /** True on HarmonyOS: its com.huawei.system.BuildEx reports the OS brand "harmony". */
    public static synchronized boolean isHMOS() {
        if (isHMOS == null) {
            boolean result = false;
            try {
                // This is looked up by reflection. A missing class or method, or a failing call,
                // means the device is not HarmonyOS.
                Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
                Method getOsBrand = buildEx.getMethod("getOsBrand");
                // The null receiver makes this a static call.
                Object brand = getOsBrand.invoke(null);
                result = brand != null && "harmony".equalsIgnoreCase(brand.toString());
            } catch (Throwable e) {
                result = false;
            }
            // A negative result is cached too, so the lookup runs only once.
            isHMOS = result;
        }
        return isHMOS;
    }

    /** An Intent for the ability abilityName of the bundle bundleName. */
    public static Intent buildHOSAbilityIntent(String bundleName, String abilityName) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(bundleName, abilityName));
        return intent;
    }

    /**
     * Starts the ability. It does nothing when the context or the intent is null.
     */
    public static void startHOSAbility(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
