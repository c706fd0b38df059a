package com.norvavio.h5.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.norvavio.h5.activity.CtripBaseApplication;

/** The H5 container's own preferences (webapp versions, GUID, copy flags). */
public class SharedPreferencesUtil {

    private static final String PREFS_NAME = "h5_container_preferences";

    private static SharedPreferences prefs() {
        return CtripBaseApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean hasKey(String key) {
        return prefs().contains(key);
    }

    public static boolean readBooleanValue(String key) {
        return prefs().getBoolean(key, false);
    }

    /** The stored text, "" when none. */
    public static String readStringValue(String key) {
        return prefs().getString(key, "");
    }

    public static void writePreference(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void writePreference(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
