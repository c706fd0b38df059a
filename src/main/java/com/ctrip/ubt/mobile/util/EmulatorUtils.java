/*
 * Reports an emulator when any build property matches a known emulator pattern.
 */
package com.ctrip.ubt.mobile.util;

import android.content.Context;
import android.os.Build;

/** Guesses from the build properties whether the app runs on an emulator. */
public class EmulatorUtils {
    public static boolean isEmulator(Context context) {
        // String.valueOf turns a null field into "null", so the checks below never throw.
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        String product = String.valueOf(Build.PRODUCT);
        String hardware = String.valueOf(Build.HARDWARE);
        // Any single match is enough, except brand and device, which must both start with
        // "generic".
        return fingerprint.startsWith("generic") || fingerprint.startsWith("unknown")
                || fingerprint.contains("emulator") || model.contains("google_sdk")
                || model.contains("Emulator") || model.contains("Android SDK built for")
                || product.contains("sdk") || hardware.contains("goldfish") || hardware.contains("ranchu")
                || (String.valueOf(Build.BRAND).startsWith("generic") && String.valueOf(Build.DEVICE).startsWith("generic"));
    }
}
