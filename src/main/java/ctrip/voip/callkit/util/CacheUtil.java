package ctrip.voip.callkit.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import unnamed.AppContext;
import unnamed.CacheEvent;

/**
 * Caches the SIP account id looked up for a user, per region (i18n), sub code and visitor state,
 * so a later call can start without waiting for the lookup; and keeps the host's event delegate.
 */
public class CacheUtil {

    private static final String PREFS_NAME = "voip_callkit_cache";
    private static final String KEY_PREFIX = "sip_id_";

    /**
     * Stays "" until setUserId. Keys written before that have an empty user part.
     */
    private static volatile String userId = "";
    private static volatile CacheEvent eventDelegate;

    public static void setUserId(String id) {
        userId = id == null ? "" : id;
    }

    public static String getUserId() {
        return userId;
    }

    public static void handleEvent(CacheEvent delegate) {
        eventDelegate = delegate;
    }

    public static CacheEvent getEventDelegate() {
        return eventDelegate;
    }

    /** The cached SIP id, or "" when none is cached or there is no context yet. */
    public static String getUserSipId(String i18n, String subCode, boolean isVisitor) {
        SharedPreferences prefs = getPrefs();
        if (prefs == null) {
            return "";
        }
        return prefs.getString(key(i18n, subCode, isVisitor), "");
    }

    public static void saveUserSipId(String i18n, String subCode, String sipId, boolean isVisitor) {
        SharedPreferences prefs = getPrefs();
        // An empty id is not stored, so an empty lookup result never overwrites a cached id.
        if (prefs == null || TextUtils.isEmpty(sipId)) {
            return;
        }
        // apply returns at once and writes to disk in the background.
        prefs.edit().putString(key(i18n, subCode, isVisitor), sipId).apply();
    }

    private static String key(String i18n, String subCode, boolean isVisitor) {
        // Visitors share one key per i18n and subCode whatever userId is. For example, user "u1"
        // with "en" and "2" gives "sip_id_u1_en_2". A null i18n appears as "null".
        return KEY_PREFIX + (isVisitor ? "visitor" : userId) + "_" + i18n + "_" + subCode;
    }

    private static SharedPreferences getPrefs() {
        // Without the app context there is nothing to read or write. Reads give "" and saves do
        // nothing.
        Context context = AppContext.context;
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
