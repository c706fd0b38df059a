package com.ctrip.ibu.localization.shark.sharkeditor;

import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Which vendor ROM the device runs, by its manufacturer; the editor needs it because some vendors
 * grant the overlay permission in their own settings.
 */
public final class RomUtils {

    private RomUtils() {
    }

    private static boolean manufacturerIs(String name) {
        String manufacturer = Build.MANUFACTURER;
        // Locale.US keeps lower-casing the same under every default locale. contains also matches
        // manufacturer names that carry extra words.
        return !TextUtils.isEmpty(manufacturer) && manufacturer.toLowerCase(Locale.US).contains(name);
    }

    public static boolean isMiuiRom() {
        return manufacturerIs("xiaomi");
    }

    public static boolean isMeizuRom() {
        return manufacturerIs("meizu");
    }

    public static boolean isVivoRom() {
        return manufacturerIs("vivo");
    }

    /** ROMs whose overlay permission is kept in the vendor's own settings (MIUI, Flyme). */
    public static boolean isDomesticSpecialRom() {
        // Vivo is not counted here, although isVivoRom exists.
        return isMiuiRom() || isMeizuRom();
    }
}
