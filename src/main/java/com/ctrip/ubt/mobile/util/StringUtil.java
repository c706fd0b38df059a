package com.ctrip.ubt.mobile.util;

import java.util.Locale;

/** String helpers for UBT. */
public class StringUtil {

    public static boolean emptyOrNull(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEmpty(String str) {
        return emptyOrNull(str);
    }

    /** Formats with Locale.US, so numbers never use another locale's digits or separators. */
    public static String formatToUSString(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }

    /** The string, or "" for null. */
    public static String formatNullString(String str) {
        return str == null ? "" : str;
    }

    /** The string as an int, or 0 if it is not a number. */
    public static int toInt(String str) {
        if (emptyOrNull(str)) {
            return 0;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(str.trim());
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }
}
