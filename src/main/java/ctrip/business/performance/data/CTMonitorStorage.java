/*
 * Static wrapper over one private SharedPreferences file. Every call looks the file up again
 * through the monitor's Application. Until one is set, reads return false or null and writes are
 * dropped without error.
 */
package ctrip.business.performance.data;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import ctrip.business.performance.CTMonitorContext;

/** Small values the monitor keeps across launches (e.g. an ANR report to send next time). */
public class CTMonitorStorage {
    private static final String PREFS = "ctmonitor_storage";

    private static SharedPreferences prefs() {
        Application app = CTMonitorContext.getApplication();
        return app == null ? null : app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean contains(String key) {
        SharedPreferences sp = prefs();
        return sp != null && sp.contains(key);
    }

    public static String getString(String key) {
        SharedPreferences sp = prefs();
        return sp == null ? null : sp.getString(key, null);
    }

    public static void putString(String key, String value) {
        SharedPreferences sp = prefs();
        // apply() writes to disk in the background, so a getString right after in the same process
        // already sees the value, but a process death just after may lose it.
        if (sp != null) sp.edit().putString(key, value).apply();
    }

    public static void clear(String key) {
        SharedPreferences sp = prefs();
        if (sp != null) sp.edit().remove(key).apply();
    }
}
