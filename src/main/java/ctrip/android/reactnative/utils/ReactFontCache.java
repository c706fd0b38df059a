package ctrip.android.reactnative.utils;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Drops the typefaces React Native cached for a font family, so the next lookup loads the font
 * file again (after a font file was replaced by a package update). React Native's
 * ReactFontManager keeps its caches in private maps and has no call for this.
 */
public final class ReactFontCache {

    private ReactFontCache() {
    }

    /**
     * A null family is ignored. Each cache is cleared on its own, so failing to reach one still
     * clears the other.
     */
    public static void removeCache(String fontFamily) {
        if (fontFamily == null) {
            return;
        }
        Object fontManager = com.facebook.react.common.assets.ReactFontManager.getInstance();
        removeFrom(fontManager, "mFontCache", fontFamily);
        removeFrom(fontManager, "mCustomTypefaceCache", fontFamily);
    }

    private static void removeFrom(Object fontManager, String fieldName, String fontFamily) {
        try {
            // getDeclaredField looks only at the runtime class itself, not at its superclasses.
            Field field = fontManager.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            Object cache = field.get(fontManager);
            if (cache instanceof Map) {
                // Locking the map itself serializes this only with code that synchronizes on the
                // same map.
                synchronized (cache) {
                    ((Map<?, ?>) cache).remove(fontFamily);
                }
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            // A missing or renamed field is only logged, and the family then stays cached; the
            // caller never gets an error.
            e.printStackTrace();
        }
    }
}
