/*
 * Reads and writes int and string flags in one private SharedPreferences file that the guide code
 * uses to remember whether a tip was shown and the last saved sticker tab flags; every call
 * reopens that file through the context from FoundationContextHolder.
 */
package ctrip.base.ui.imageeditor.multipleedit.guide;

import android.content.Context;
import android.content.SharedPreferences;

import ctrip.foundation.FoundationContextHolder;

public class GuideTipsUtil {

    public static final String KEY_STICKER_CLICK = "key_sticker_click";

    public static final String KEY_STICKER_LAST_TAB_FLAG_DATA = "key_sticker_last_tab_flag_data";

    public static int getIntValue(String key) {
        // Returns 0 for a key never stored, so callers cannot tell an absent key from a stored 0.
        return getGuidePreferences().getInt(key, 0);
    }

    public static void put(String key, int value) {
        SharedPreferences.Editor editor = getGuidePreferences().edit();
        editor.putInt(key, value);
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // following read already sees the new value.
        editor.apply();
    }

    public static String getValue(String key) {
        // Null means the key was never written; hasShow depends on this.
        return getGuidePreferences().getString(key, null);
    }

    public static void put(String key, String value) {
        SharedPreferences.Editor editor = getGuidePreferences().edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static SharedPreferences getGuidePreferences(){
        return FoundationContextHolder.getContext().getSharedPreferences("imagesedit_guide_sp", Context.MODE_PRIVATE);
    }
}
