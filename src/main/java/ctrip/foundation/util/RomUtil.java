/*
 * Sorts the device into a maker's system family by matching lower-cased Build.BRAND and
 * Build.MANUFACTURER against known brand names. getRomTypeString tests the families in a fixed
 * order and falls back to the upper-cased manufacturer, or "UNKNOWN" when that is empty.
 */
package ctrip.foundation.util;

import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Which maker's system the device runs, from its build fields.
 */
public class RomUtil {

    private static String lower(String value) {
        // Locale.ENGLISH keeps case mapping independent of the device language, so a Turkish
        // locale cannot turn "I" into a dotless i and break the matches.
        return value == null ? "" : value.toLowerCase(Locale.ENGLISH);
    }

    private static boolean brandIs(String... names) {
        String brand = lower(Build.BRAND);
        String manufacturer = lower(Build.MANUFACTURER);
        for (String name : names) {
            // A substring match on either field is enough, so a brand of "redmi" alone still
            // counts as MIUI.
            if (brand.contains(name) || manufacturer.contains(name)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isMiui() {
        return brandIs("xiaomi", "redmi");
    }

    public static boolean isOppo() {
        return brandIs("oppo", "realme", "oneplus");
    }

    public static boolean isVivo() {
        return brandIs("vivo");
    }

    public static boolean isHuawei() {
        return brandIs("huawei", "honor");
    }

    public static String getRomTypeString() {
        // The first family that matches wins, so the order of these checks decides overlaps; for
        // example, "honor" gives "EMUI" and "oneplus" gives "COLOROS".
        if (isMiui()) {
            return "MIUI";
        }
        if (isHuawei()) {
            return "EMUI";
        }
        if (isOppo()) {
            return "COLOROS";
        }
        if (isVivo()) {
            return "FUNTOUCH";
        }
        String manufacturer = Build.MANUFACTURER;
        // Makers outside the four families are reported by name; a manufacturer of "samsung" gives
        // "SAMSUNG".
        return TextUtils.isEmpty(manufacturer) ? "UNKNOWN" : manufacturer.toUpperCase(Locale.ENGLISH);
    }
}
