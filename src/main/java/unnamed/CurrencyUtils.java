/*
 * Resolves currency display data from localized strings looked up through Shark, under keys built
 * from the lower-cased currency code: format pattern, symbol, special symbol, and minimum and
 * minor digit counts. When a lookup comes back unresolved, a generic value or the code itself is
 * used instead. isValidValue is the shared test for an unresolved result: empty, "-1", or text
 * still beginning with "key.".
 */
package unnamed;

import android.text.TextUtils;

import com.ctrip.ibu.localization.Shark;
import com.ctrip.ibu.localization.shark.SharkAttributesKey;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CurrencyUtils {
    /**
     * Each argument that is null or not an integer keeps its default of 2, so ("0", "x") gives (0,
     * 2). Catching Throwable also covers the null case.
     */
    public static LabelIconPair<Integer, Integer> parseIntPair(String rawMinimum, String rawMinor) {
        int minimumUnits = 2;
        int minorUnits = 2;
        try {
            minimumUnits = Integer.valueOf(rawMinimum).intValue();
        } catch (Throwable ignore) {
        }
        try {
            minorUnits = Integer.valueOf(rawMinor).intValue();
        } catch (Throwable ignore) {
        }
        return new LabelIconPair<>(Integer.valueOf(minimumUnits), Integer.valueOf(minorUnits));
    }

    public static String getCurrencyFormat(String currencyCode) {
        if (TextUtils.isEmpty(currencyCode)) {
            // A null or empty code skips the lookup and converts the CURRENCY_SPACE_NUMBER
            // pattern.
            return FormatPatternConverter.convert("CURRENCY_SPACE_NUMBER");
        }
        // The fixed en-US locale keeps lower-casing independent of the device locale, so "TRY"
        // stays "try" even under a Turkish default.
        String key = "key.l10n.app.currency.format." + currencyCode.toLowerCase(new Locale("en", "US"));
        String value = Shark.getStringWithAppid("6002", key, new Object[0]);
        String format;
        // Missing, "-1" or unresolved values fall back to the generic format.
        if (TextUtils.isEmpty(value) || TextUtils.equals(value, "-1") || TextUtils.equals(value, key)) {
            format = Shark.getStringWithAppid("6002", "key.l10n.app.currency.format", new Object[0]);
        } else {
            format = value;
        }
        return FormatPatternConverter.convert(format);
    }

    public static String getCurrencySymbol(String currencyCode) {
        return TextUtils.isEmpty(currencyCode) ? "" : getSymbolFallback("key.l10n.app.currency.symbol." + currencyCode.toLowerCase(new Locale("en", "US")), currencyCode);
    }

    public static String getSpecialCurrencySymbol(String currencySymbol) {
        if (!TextUtils.isEmpty(currencySymbol)) {
            String special = Shark.getStringWithAppid("6002", "key.l10n.app.currency.symbol." + currencySymbol.toLowerCase(new Locale("en", "US")) + ".special", new Object[0]);
            // A currency without its own special symbol uses its ordinary symbol.
            if (!TextUtils.isEmpty(special) && isValidValue(special)) {
                return special;
            }
            Shark.getConfiguration();
            return getCurrencySymbol(currencySymbol);
        }
        return "";
    }

    /**
     * An empty code falls back to the current currency's name. Only an empty result or an echoed
     * key returns 2 early. A non-numeric value prints its exception and returns 2.
     */
    public static int getMinorUnits(String currencyCode) {
        String currencyName = TextUtils.isEmpty(currencyCode) ? CurrencyManager.getInstance().getCurrentCurrency().getName() : currencyCode;
        String key = "key.l10n.currency.minor." + currencyName.toLowerCase(new Locale("en", "US"));
        // The app id goes through an attributes map here instead of getStringWithAppid.
        Map attributesMap = new HashMap<>();
        attributesMap.put(SharkAttributesKey.AppID, "6002");
        String raw = Shark.getString(key, attributesMap);
        if (TextUtils.isEmpty(raw) || TextUtils.equals(key, raw)) {
            return 2;
        }
        try {
            return Integer.valueOf(raw).intValue();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 2;
        }
    }

    public static LabelIconPair<Integer, Integer> getMinimumAndMinor(String currencyCode) {
        String parsedCurrencyCode = TextUtils.isEmpty(currencyCode) ? CurrencyManager.getInstance().getCurrentCurrency().getName() : currencyCode;
        String keyMinimum = "key.l10n.currency.minimum." + parsedCurrencyCode.toLowerCase(new Locale("en", "US"));
        String keyMinor = "key.l10n.currency.minor." + parsedCurrencyCode.toLowerCase(new Locale("en", "US"));
        String sharkMinimum = Shark.getStringWithAppid("6002", keyMinimum, new Object[0]);
        String sharkMinor = Shark.getStringWithAppid("6002", keyMinor, new Object[0]);
        // Each count borrows the other's lookup when its own is invalid, else "2". Minimum "-1"
        // with minor "3" gives (3, 3); both invalid gives (2, 2).
        String fallbackMinimum = isValidValue(sharkMinimum) ? sharkMinimum : isValidValue(sharkMinor) ? sharkMinor : "2";
        String fallbackMinor = isValidValue(sharkMinor) ? sharkMinor : isValidValue(sharkMinimum) ? sharkMinimum : "2";
        return parseIntPair(fallbackMinimum, fallbackMinor);
    }

    public static String getSymbolFallback(String key, String currencyCode) {
        String symbol = Shark.getStringWithAppid("6002", key, new Object[0]);
        // An unresolved symbol ("-1", the key echoed back, empty) falls back to the code itself.
        if (!TextUtils.isEmpty(symbol) && isValidValue(symbol)) {
            return symbol;
        }
        Shark.getConfiguration();
        return currencyCode;
    }

    /**
     * Null counts as invalid through TextUtils.isEmpty, so callers may pass raw lookup results.
     */
    public static boolean isValidValue(String value) {
        return !TextUtils.isEmpty(value) && !value.equalsIgnoreCase("-1") && !value.startsWith("key.");
    }
}
