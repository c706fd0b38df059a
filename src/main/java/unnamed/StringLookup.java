package unnamed;

import android.content.Context;

import com.ctrip.ibu.localization.Shark;

import ctrip.foundation.FoundationContextHolder;

/**
 * Localised texts of the call screens. A string resource holds a localisation key; once the
 * host app has configured the call SDK, the key is looked up in Shark (the app's localisation
 * store), and the text the caller passes is shown when Shark has none.
 */
public final class StringLookup {
    /**
     * volatile so a config set on one thread is seen by lookups on other threads. Only the null
     * check is made; its contents are never read.
     */
    private static volatile Object config;

    private StringLookup() {}

    /** Set by the host app when it starts the call SDK; lookups go to Shark from then on. */
    public static void setConfig(Object sdkConfig) {
        config = sdkConfig;
    }

    public static String get(int keyRes, String defaultText) {
        Context context = FoundationContextHolder.context;
        // Until the app context is set, every lookup returns defaultText.
        if (context == null) {
            return defaultText;
        }
        String key;
        // getString throws a RuntimeException for an unknown id. The lookup then falls back to
        // defaultText.
        try {
            key = context.getString(keyRes);
        } catch (RuntimeException e) {
            return defaultText;
        }
        return getTextByKey(key, defaultText);
    }

    /**
     * getString, getText, lookup and resolve all delegate to get and behave the same.
     */
    public static String getString(int keyRes, String defaultText) {
        return get(keyRes, defaultText);
    }

    public static String getText(int keyRes, String defaultText) {
        return get(keyRes, defaultText);
    }

    public static String lookup(int keyRes, String defaultText) {
        return get(keyRes, defaultText);
    }

    public static String resolve(int keyRes, String defaultText) {
        return get(keyRes, defaultText);
    }

    /** The text Shark holds for key, or defaultText when there is none (or no Shark yet). */
    public static String getTextByKey(String key, String defaultText) {
        if (config == null || key == null || key.length() == 0 || !Shark.isSharkInit()) {
            return defaultText;
        }
        try {
            String text = Shark.getString(key);
            // A null or empty result counts as missing. So does a result equal to the key itself.
            if (text == null || text.length() == 0 || text.equals(key)) {
                return defaultText;
            }
            return text;
        } catch (RuntimeException e) {
            return defaultText;
        }
    }
}
