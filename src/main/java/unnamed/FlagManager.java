package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.ctrip.ibu.localization.Shark;

import java.util.Locale;

/**
 * Country flags as emoji: a two-letter ISO country code becomes its pair of regional indicator
 * symbols ("HK" gives the Hong Kong flag). Taiwan's flag is shown only in the strict Taiwan mode
 * (the app used in Taiwan), where Taiwan also goes by its name for Taiwanese (IBUCountry).
 */
public class FlagManager {
    private static volatile FlagManager instance;

    private static final int REGIONAL_INDICATOR_A = 0x1F1E6;

    public static FlagManager getInstance() {
        if (instance == null) {
            synchronized (FlagManager.class) {
                if (instance == null) {
                    instance = new FlagManager();
                }
            }
        }
        return instance;
    }

    /** The device's country (network, SIM, then system locale), as CountryManager finds it. */
    public String resolveCountryCode(Context context) {
        return CountryManager.getInstance().getCountryCode(context);
    }

    /** The flag emoji of the country; "" for a code that is not two letters. */
    public String getFlag(String countryCode) {
        if (TextUtils.isEmpty(countryCode) || countryCode.length() != 2) {
            return "";
        }
        // Locale.US keeps the upper-casing from depending on the device language.
        String code = countryCode.toUpperCase(Locale.US);
        if ("TW".equals(code) && !isStrictTaiwan()) {
            return "";
        }
        // Capacity 4: each regional indicator lies outside the BMP and takes two chars.
        StringBuilder flag = new StringBuilder(4);
        for (int i = 0; i < code.length(); i++) {
            char c = code.charAt(i);
            // Two characters that are not both letters, such as digits, give "".
            if (c < 'A' || c > 'Z') {
                return "";
            }
            // Each letter becomes U+1F1E6 plus its offset from 'A': "HK" gives U+1F1ED U+1F1F0.
            flag.appendCodePoint(REGIONAL_INDICATOR_A + (c - 'A'));
        }
        return flag.toString();
    }

    /** True when the app's current locale is Taiwan's, or the device is in Taiwan. */
    public static boolean isStrictTaiwan() {
        if ("TW".equalsIgnoreCase(NumberFormats.currentLocale().getCountry())) {
            return true;
        }
        // Any failure while resolving the device country counts as not Taiwan.
        try {
            return "TW".equals(getInstance().resolveCountryCode(Shark.getContext()));
        } catch (Exception e) {
            return false;
        }
    }
}
