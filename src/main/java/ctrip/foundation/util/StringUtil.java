/*
 * Static string helpers that never throw on null: emptiness and blankness tests, parsing that
 * returns a fallback value, MD5 as upper-case hex, and URL checks. isCtripURL matches a URL's host
 * against a suffix list that setOwnDomainSuffixes replaces as a whole; both methods lock on that
 * list.
 */
package ctrip.foundation.util;

import android.net.Uri;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * String helpers: emptiness, safe number parsing, MD5, and URL checks.
 */
public class StringUtil {

    /** Host suffixes counted as the app's own sites; set from configuration. */
    private static final List<String> ownDomainSuffixes = new ArrayList<>();

    /**
     * Replaces the whole list; entries are trimmed and lower-cased, and null or blank entries are
     * dropped, so isCtripURL compares only normalized suffixes.
     */
    public static void setOwnDomainSuffixes(List<String> suffixes) {
        synchronized (ownDomainSuffixes) {
            ownDomainSuffixes.clear();
            if (suffixes != null) {
                for (String suffix : suffixes) {
                    if (suffix != null && suffix.trim().length() > 0) {
                        ownDomainSuffixes.add(suffix.trim().toLowerCase(Locale.ENGLISH));
                    }
                }
            }
        }
    }

    /** True for null and "". */
    public static boolean emptyOrNull(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * True when the array is null or any element is null or empty; a call with no arguments passes
     * an empty array and returns false.
     */
    public static boolean emptyOrNull(String... strs) {
        if (strs == null) {
            return true;
        }
        for (String str : strs) {
            if (emptyOrNull(str)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * Whitespace follows Character.isWhitespace, so "  \t" is blank and null is blank too.
     */
    public static boolean isBlank(CharSequence str) {
        if (str == null) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(CharSequence str) {
        return !isBlank(str);
    }

    public static String trim(String str) {
        return str == null ? null : str.trim();
    }

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /** The number, or 0 when the text is not one. */
    public static int toInt(String str) {
        return toInt(str, 0);
    }

    public static int toInt(String str, int defaultValue) {
        if (isBlank(str)) {
            return defaultValue;
        }
        try {
            // The text is trimmed before parsing, so " 42 " gives 42, while "4.2" or an
            // out-of-range "3000000000" throws NumberFormatException and yields defaultValue.
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The number, or 0 when the text is not one. */
    public static long toLong(String str) {
        return toLong(str, 0L);
    }

    public static long toLong(String str, long defaultValue) {
        if (isBlank(str)) {
            return defaultValue;
        }
        try {
            return Long.parseLong(str.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Fails to 0 on blank or unparsable text; Double.parseDouble also accepts forms such as "NaN"
     * and "1e3", which come back as NaN and 1000.0.
     */
    public static double toDouble(String str) {
        if (isBlank(str)) {
            return 0;
        }
        try {
            return Double.parseDouble(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Replaces every occurrence of target in str; null stays null. */
    public static String replaceStr(String str, String target, String replacement) {
        // An empty target would match between every character, so it returns str unchanged
        // instead.
        if (str == null || isEmpty(target)) {
            return str;
        }
        // A null replacement removes each match: replaceStr("a-b", "-", null) gives "ab".
        return str.replace(target, replacement == null ? "" : replacement);
    }

    public static String getMD5(String str) {
        // The bytes come from the platform default charset.
        return str == null ? "" : getMD5(str.getBytes());
    }

    /** Upper-case hex MD5 of the bytes, "" when they are null. */
    public static String getMD5(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] result = digest.digest(bytes);
            StringBuilder builder = new StringBuilder(result.length * 2);
            for (byte b : result) {
                // Masking with 0xff makes the byte non-negative before formatting, so byte -1
                // prints as "FF" and not with a sign.
                builder.append(String.format(Locale.ENGLISH, "%02X", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** True when the url's host is one of the app's own sites. */
    public static boolean isCtripURL(String url) {
        if (emptyOrNull(url)) {
            return false;
        }
        String host;
        try {
            host = Uri.parse(url.trim()).getHost();
        } catch (Exception e) {
            return false;
        }
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ENGLISH);
        synchronized (ownDomainSuffixes) {
            for (String suffix : ownDomainSuffixes) {
                // The match must be the whole host or end at a dot boundary: suffix "ctrip.com"
                // accepts "m.ctrip.com" and "ctrip.com" but not "notctrip.com".
                if (host.equals(suffix) || host.endsWith("." + suffix)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The url without its query and fragment, for logs and keys. */
    public static String formatUrlStr(String url) {
        if (url == null) {
            return "";
        }
        int end = url.length();
        int q = url.indexOf('?');
        if (q >= 0) {
            end = q;
        }
        int h = url.indexOf('#');
        // The cut is at whichever of '?' and '#' comes first: "a?x#y" gives "a", and "a#x?y" also
        // gives "a".
        if (h >= 0 && h < end) {
            end = h;
        }
        return url.substring(0, end);
    }

    public static boolean isFileForUrl(String url) {
        return url != null && url.trim().toLowerCase(Locale.ENGLISH).startsWith("file://");
    }
}
