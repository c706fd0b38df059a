/*
 * Keeps the soft keyboard height in a static cache backed by key-value storage, so storage is read
 * once and written only when the height changes.
 */
package ctrip.base.ui.emoticonkeyboard.kpswitch.core;

import ctrip.foundation.storage.CTKVStorage;

public class KPSwitchConfig {
    public static int cachedKeyboardHeight = 0;

    public static int getKeyboardHeight() {
        // Zero means not yet loaded, so a stored height of zero makes every call read storage
        // again; 800 is the fallback when nothing is stored.
        if (cachedKeyboardHeight == 0){
            cachedKeyboardHeight = CTKVStorage.getInstance().getInt("emoticon_keyboard_data", "keyboard_height",800);
        }
        return cachedKeyboardHeight;
    }

    public static boolean saveKeyboardHeight(int value) {
        // Returns false for an unchanged or negative value, so callers notify only on a real
        // change.
        if (cachedKeyboardHeight == value) {
            return false;
        }
        if (value < 0) {
            return false;
        }
        cachedKeyboardHeight = value;
        CTKVStorage.getInstance().setInt("emoticon_keyboard_data", "keyboard_height",value);
        return true;
    }


}
