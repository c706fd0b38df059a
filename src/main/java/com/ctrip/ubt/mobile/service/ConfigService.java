/*
 * Stores UBT's string settings in one private shared-preferences file and reads them back, with
 * long parsing layered on the string read. Callers pass a Context on every call. Each read falls
 * back to the caller's default when the context, key or stored text can't be used.
 */
package com.ctrip.ubt.mobile.service;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/** UBT's small persistent settings (page flows, counters, check results), in shared preferences. */
public class ConfigService {
    private static final String PREFS = "ubt_settings";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getSettings(Context context, String key, String defaultValue) {
        // A null context or key returns the default without touching preferences. Any exception
        // from the read, such as a non-string value stored under the key, also returns the
        // default.
        if (context == null || key == null) return defaultValue;
        try {
            return prefs(context).getString(key, defaultValue);
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    /** The setting as a long, or defaultValue if it is missing or not a number. */
    public static long getSettingsLongValue(Context context, String key, long defaultValue) {
        // Reads with a null default so a missing key can be told apart from stored text. For
        // example, " 42 " parses to 42 after trimming, and "abc" gives defaultValue.
        String value = getSettings(context, key, null);
        if (value == null) return defaultValue;
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static void updateSettings(Context context, String key, String value) {
        if (context == null || key == null) return;
        // apply writes in the background, so a read right after still sees the new value but the
        // disk write may not have finished.
        prefs(context).edit().putString(key, value).apply();
    }

    /** Stores every entry of settings. */
    public static void addInfoToSettings(Context context, Map<String, String> settings) {
        if (context == null || settings == null || settings.isEmpty()) return;
        // One editor and one apply, so all entries are stored together. Entries with a null key
        // are skipped.
        SharedPreferences.Editor editor = prefs(context).edit();
        for (Map.Entry<String, String> entry : settings.entrySet()) {
            if (entry.getKey() != null) editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }
}
